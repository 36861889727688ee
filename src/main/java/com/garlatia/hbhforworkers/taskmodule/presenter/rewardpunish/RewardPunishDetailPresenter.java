/*
 * Loads one reward/punish record and shows it as a list of rows, and also sets the state of the
 * appeal button and tip text above the list. initialize links the model callback, builds the
 * recycler view and row providers, attaches click and pull-to-refresh listeners, then calls
 * getDetail. getDetail waits one second, clears the adapter and asks the model for the record
 * under the "app.worker.rewards.detail" tag. success parses the JSON into the shared detail and
 * rewardRecord fields and calls updateData, which adds rows and sets the button. Parse errors and
 * model errors both go to fail, which posts an error event to the activity.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecordDetail;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecordNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.rewardpunish.RewardPunishDetailModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailAppealModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailAppealResultModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailTopModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemRewardPunishDetailAppealProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemRewardPunishDetailAppealResultProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemRewardPunishDetailTopProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishDetailActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;

import java.util.List;

/**
 * Acts as the model's callback, the adapter's click listener and the swipe layout's refresh
 * listener, so every result and user action for the screen comes back through this one object.
 */
public class RewardPunishDetailPresenter extends Presenter<RewardPunishDetailActivity, RewardPunishDetailModel> implements ModelCallBack, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    public RecyclerAdapter mAdapter;
    private Handler handler = new Handler();
    private LinearLayoutManager layoutManager;
    /**
     * Set together with rewardRecord by each successful load; updateData and the view-task click
     * read both fields.
     */
    private RewardRecordDetail detail;
    private RewardRecordNew rewardRecord;

    @Override
    protected RewardPunishDetailModel createPresenter() {
        return new RewardPunishDetailModel();
    }

    @Override
    public void initialize() {
        // The callback is set before getDetail runs so that the model's reply reaches success or
        // fail.
        model.setModelCallBack(this);
        initView();
        // Providers are registered before any rows are added, so the adapter knows how to bind
        // each row model type it receives.
        register();
        initEvent();
        getDetail();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());

        mAdapter = new RecyclerAdapter(getView());
        //设置下拉刷新的按钮的颜色
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());

        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void register() {
        mAdapter.register(ItemRewardPunishDetailTopModel.class, new ItemRewardPunishDetailTopProvider(getView()));
        mAdapter.register(ItemRewardPunishDetailAppealModel.class, new ItemRewardPunishDetailAppealProvider(getView()));
        mAdapter.register(ItemRewardPunishDetailAppealResultModel.class, new ItemRewardPunishDetailAppealResultProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
    }

    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Adds rows after any rows already present and never clears them; getDetail clears the adapter
     * before each request, so a refresh does not show rows twice.
     */
    private void updateData() {
        ItemRewardPunishDetailTopModel topModel = new ItemRewardPunishDetailTopModel();
        topModel.setTaskId(detail.getTaskId());
        topModel.setRewardRecord(rewardRecord);
        mAdapter.addData(topModel);

        // When the flag is 1 there is no appeal button or tip, and the appeal row is always added.
        if (rewardRecord.getRewardPunishFlag() == 1) {
            getView().tvAppeal.setVisibility(View.GONE);
            getView().tvTip.setVisibility(View.GONE);
            if (rewardRecord.getRewardPunishFlag() == 1) {
                ItemRewardPunishDetailAppealModel appealModel = new ItemRewardPunishDetailAppealModel();
                appealModel.setRewardRecord(rewardRecord);
                mAdapter.addData(appealModel);
            }
        } else {
            // This branch shows the button only when appeals are allowed and no appeal time is
            // recorded; detail's isTimeOut then decides whether the button is blue and clickable
            // (0) or gray and inert.
            if (rewardRecord.getIsAllowAppeal() == 1) {//允许申诉
                if (CheckUtil.isEmpty(rewardRecord.getAppealTime())) {//没有申诉过
                    getView().tvTip.setText(detail.getTip());
                    getView().tvAppeal.setVisibility(View.VISIBLE);
                    getView().tvTip.setVisibility(View.VISIBLE);
                    if (detail.getIsTimeOut() == 0) {//可申诉
                        getView().tvAppeal.setText("立即申诉");
                        getView().tvAppeal.setClickable(true);
                        getView().tvAppeal.setBackgroundResource(R.color.bg_color_blue);
                    } else {
                        getView().tvAppeal.setText("已过申诉期");
                        getView().tvAppeal.setClickable(false);
                        getView().tvAppeal.setBackgroundResource(R.color.gray);
                    }
                } else {//已申诉
                    // An appeal already exists, so its row replaces the button and tip.
                    ItemRewardPunishDetailAppealModel appealModel = new ItemRewardPunishDetailAppealModel();
                    appealModel.setRewardRecord(rewardRecord);
                    mAdapter.addData(appealModel);

                    getView().tvAppeal.setVisibility(View.GONE);
                    getView().tvTip.setVisibility(View.GONE);
                }
            } else {
                // Appeals are not allowed here, but the button and tip still show; the button
                // keeps the "apply now" label in gray and does not respond to taps.
                getView().tvAppeal.setVisibility(View.VISIBLE);
                getView().tvTip.setVisibility(View.VISIBLE);
                getView().tvTip.setText(detail.getTip());
                getView().tvAppeal.setText("立即申诉");
                getView().tvAppeal.setClickable(false);
                getView().tvAppeal.setBackgroundResource(R.color.gray);
            }
        }
        //驳回结果
        if (rewardRecord.getRewardPunishFlag() == 2 && !CheckUtil.isEmpty(rewardRecord.getRefuseTime()) && rewardRecord.getAppealStatus().contains("驳回")) {
            ItemRewardPunishDetailAppealResultModel resultModel = new ItemRewardPunishDetailAppealResultModel();
            resultModel.setRecord(rewardRecord);
            mAdapter.addData(resultModel);
        }
    }

    @Override
    public void success(String tag, Object obj) {
        dismissProgressViewDialog();
        switch (tag) {
            case "app.worker.rewards.detail":
                // The model hands back raw JSON as a String, which GsonUtils turns into the detail
                // bean.
                detail = null;
                detail = GsonUtils.fromJson((String) obj, RewardRecordDetail.class);
                // If detail is null, rewardRecord is also set to null, so the single check below
                // covers a failed parse as well as a missing nested record.
                rewardRecord = detail == null ? null : detail.getRewardPunishRecord();
                if (detail == null || rewardRecord == null) {
                    fail("获取奖惩详情失败！");
                } else {
                    updateData();
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // The error text reaches the activity as an event instead of a direct call on the view.
        postEvent("ErrorRewardPunishDetailActivity", msg);
    }

    @Override
    public void clickByViewId(View view, Object itemModel, int position) {
        UmengUtil.onEvent(getView(), "RewardPunishDetailActivity", view);
        switch (view.getId()) {
            // For image taps the provider passes the list of images as itemModel and the tapped
            // index as position; the popup is anchored to the title view.
            case R.id.iv_img:
                ImageView image = (ImageView) view;
                ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, image, (List) itemModel, position);
                break;
            case R.id.tv_viewTask:
                // Builds a TaskInfo from the loaded detail, copying its delete flag into isClosed,
                // so the task screen can open from this record.
                TaskInfo taskInfo = new TaskInfo();
                taskInfo.setIsClosed(detail.getIsDelete());
                taskInfo.setTaskId(detail.getTaskId());
                postEvent("gotoTaskDetailRewardPunishDetailActivity", taskInfo);
                break;
        }
    }

    private void getDetail() {
        showProgressViewDialog();
        if (getView() == null) {
            return;
        }
        // The swipe spinner stops at once; the progress dialog shows the wait until success or
        // fail dismisses it.
        getView().srlSwipeRefreshLayout.setRefreshing(false);
        // The request runs one second later, so the view is checked again inside the Runnable in
        // case the activity is gone by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // Clearing the adapter right before the request means updateData always starts
                // from an empty list.
                mAdapter.clearData();
                model.getRewardPunishDetail("app.worker.rewards.detail", getView().rewardPunishId);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same full reload as the first load.
        getDetail();
    }
}
