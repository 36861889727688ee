/*
 * Shows a facilitator's reward/punish records for one month as a paged list, with a summary
 * header, month stepping and a filter by sub-worker. getData waits one second, resets to page 1,
 * clears the rows and asks the model for the "app.facilitator.rewards.list" tag with the page, the
 * month string and a worker id. success parses the reply into rewardRecordInList; initData then
 * updates or creates the header, and inflateData builds one row per record. updateRecordList uses
 * the page size of 10 to choose between the no-data row, a final page, or a page with the
 * load-more footer. The shared calender field holds the month: previous/next clicks move it,
 * initTime turns it into the display and request strings, and the list reloads. getSubWorker loads
 * the worker list, and the dialog built from it posts a refresh event for the chosen worker.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecord;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecordInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.rewardpunish.RewardPunishModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataHalfModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRuleModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRuleTopModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataHalfProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemRuleProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemRuleTopProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RewardPunishPresenter extends Presenter<RewardPunishActivity, RewardPunishModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read by onLoadMore when it asks for later pages; getData(String) passes its own argument and
     * does not set this field.
     */
    public String workerId;
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private Handler handler = new Handler();
    private LinearLayoutManager layoutManager;
    /**
     * Set only by updateRecordList from the size of the latest page; onLoadMore checks it before
     * asking for another page.
     */
    private boolean hasMore;//是否可以加载更多
    /**
     * Reset to 1 by both getData overloads and increased by onLoadMore; only an empty page 1
     * produces the no-data row.
     */
    private int pageIndex = 1;
    private RewardRecordInList rewardRecordInList;
    /**
     * Rebuilt on each response and holds only the newest page's rows before they are added to the
     * adapter.
     */
    private List itemModelList;
    //日历
    private Calendar calender;
    private String dateShow;
    private String dateUpload;
    /**
     * Display form with year and month markers; the upload form below is a plain year-dash-month
     * string sent with each request.
     */
    private SimpleDateFormat formatShow = new SimpleDateFormat("yyyy年MM月");
    private SimpleDateFormat formatUpload = new SimpleDateFormat("yyyy-MM");
    /**
     * Kept so that an open dialog can be dismissed before a new one takes its place.
     */
    private Dialog subWorkerListDialog;//选择下属工人弹框
    private SubWorkerList subWorkerList;

    @Override
    protected RewardPunishModel createPresenter() {
        return new RewardPunishModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // The calendar starts at the current moment, and initTime must run before getData because
        // the request uses dateUpload.
        calender = Calendar.getInstance(Locale.CHINA);
        initTime();
        initView();
        register();
        initEvent();
        getData();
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

    //初始化日期
    private void initTime() {
        // Both strings come from the same calendar value, so the header label and the requested
        // month always match.
        dateShow = formatShow.format(calender.getTime());
        dateUpload = formatUpload.format(calender.getTime());
    }

    private void register() {
        mAdapter.register(ItemRuleTopModel.class, new ItemRuleTopProvider(getView()));
        mAdapter.register(ItemRuleModel.class, new ItemRuleProvider(getView()));
        mAdapter.register(TNoDataHalfModel.class, new TNoDataHalfProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        // One footer instance is created and reused; updateRecordList adds it to the footer list
        // and removes it as paging requires.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
    }

    public void getSubWorker() {
        showProgressViewDialog();
        // The reply arrives in success under the "RewardPunishModelgetSubWorker" tag, and that
        // opens the selection dialog.
        model.getSubWorker("1");
    }

    //更新顶部数据和底部数据
    private void initData() {
        // Keeps a single header across reloads and pages: the existing header 0 is updated in
        // place and refreshed with notifyItemChanged(0); a new one is added only the first time.
        if (mAdapter.getHeaders().size() > 0) {
            ItemRuleTopModel topModel = (ItemRuleTopModel) mAdapter.getHeaders().get(0);
            topModel.setRewardRecord(rewardRecordInList);
            topModel.setShowDate(dateShow);
            mAdapter.notifyItemChanged(0);
        } else {
            ItemRuleTopModel topModel = new ItemRuleTopModel();
            topModel.setRewardRecord(rewardRecordInList);
            topModel.setShowDate(dateShow);
            mAdapter.addHeader(topModel);
        }
        inflateData();
    }

    //更新列表数据
    private void inflateData() {
        itemModelList = null;
        itemModelList = new ArrayList<>();
        // An empty reward list leaves itemModelList empty, and updateRecordList then decides
        // between the no-data row and the end of paging.
        if (rewardRecordInList.getRewardList().size() > 0) {
            //拼接每一条记录
            for (int i = 0; i < rewardRecordInList.getRewardList().size(); i++) {
                // The raw list is untyped, so each element is cast to RewardRecord before it is
                // wrapped in a row model.
                RewardRecord record = (RewardRecord) rewardRecordInList.getRewardList().get(i);
                ItemRuleModel ruleModel = new ItemRuleModel();
                ruleModel.setRewardRecord(record);
                itemModelList.add(ruleModel);
            }
        }
        updateRecordList();
    }

    //更新记录列表
    private void updateRecordList() {
        // Page 1 with no rows: the adapter is cleared, one no-data row is added and the footer is
        // removed, so no more loads follow.
        if (pageIndex == 1 && itemModelList.size() <= 0) {//无数据
            hasMore = false;
            mAdapter.clearData();
            TNoDataHalfModel noDataModel = new TNoDataHalfModel();
            noDataModel.setIconSrc(R.drawable.pic_no_appeal);
            noDataModel.setMessage("本月暂无数据");
            mAdapter.addData(noDataModel);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (itemModelList.size() < 10) {//没有更多数据了
            hasMore = false;
            mAdapter.addData(itemModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (itemModelList.size() >= 10) {//可以加载更多数据
            hasMore = true;
            mAdapter.addData(itemModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    private void getData() {
        showProgressViewDialog();
        // The reload runs after one second. Inside it the spinner is stopped, the footer is put
        // back into its loadable state, the rows are cleared, and the page returns to 1 before the
        // request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                getView().srlSwipeRefreshLayout.setRefreshing(false);
                mLoadMoreFooterModel.canLoadMore();
                mAdapter.clearData();
                pageIndex = 1;
                // The no-argument reload always sends an empty worker id, whatever worker was last
                // chosen.
                model.getIllegalStat("app.facilitator.rewards.list", pageIndex, dateUpload, "");
            }
        }, 1000);
    }

    /**
     * Same reload as getData() but sends the given worker id; the final modifier lets the delayed
     * Runnable read it.
     */
    public void getData(final String workerId) {
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                getView().srlSwipeRefreshLayout.setRefreshing(false);
                mLoadMoreFooterModel.canLoadMore();
                mAdapter.clearData();
                pageIndex = 1;
                model.getIllegalStat("app.facilitator.rewards.list", pageIndex, dateUpload, workerId);
            }
        }, 1000);
    }

    @Override
    public void success(String tag, Object obj) {
        dismissProgressViewDialog();
        switch (tag) {
            case "app.facilitator.rewards.list"://获取奖惩列表
                rewardRecordInList = null;
                // The parsed list goes straight to initData, which reads the header summary and
                // the reward list from it.
                rewardRecordInList = GsonUtils.fromJson((String) obj, RewardRecordInList.class);
                initData();
                break;
            case "RewardPunishModelgetSubWorker":
                subWorkerList = null;
                subWorkerList = GsonUtils.fromJson((String) obj, SubWorkerList.class);
                showSubWorkerListDialog();
                break;
        }
    }

    public void showSubWorkerListDialog() {
        DialogFactory.dismissDialog(subWorkerListDialog);
        // The dialog opens with the activity's current selectedIndex. A tap stores the worker's id
        // and index on the activity, posts a refresh event carrying the id, and closes the dialog.
        subWorkerListDialog = DialogFactory.getSubWorkerNamesDialogNew(getView().selectedIndex, getView(), subWorkerList, new DialogFactory.OnItemClickedListner() {
            @Override
            public void onClicked(SubWorker worker, int selectedIndex) {
                getView().inflateKey = worker.getWorkerId();
                getView().selectedIndex = selectedIndex;
                postEvent("actionRefreshRewardPunishActivity", worker.getWorkerId());
                DialogFactory.dismissDialog(subWorkerListDialog);
            }
        });
        // The activity's allWorkers entry is put at position 0 before the dialog is shown; with no
        // list or no workers, the dialog is not shown and fail reports a message instead.
        if (subWorkerList != null && subWorkerList.getWorkers().size() > 0) {
            subWorkerList.getWorkers().add(0, getView().allWorkers);
            subWorkerListDialog.show();
            subWorkerListDialog.setCanceledOnTouchOutside(false);
        } else {
            fail("您还没有工人");
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("ErrorRewardPunishActivity", msg);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore && (getView() != null)) {
                    mLoadMoreFooterModel.canLoadMore();
                    pageIndex++;
                    // Later pages use the workerId field, not the id passed to getData(String).
                    model.getIllegalStat("app.facilitator.rewards.list", pageIndex, dateUpload, workerId);
                }
            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View view, Object itemModel, int position) {
        // Every click is reported to the analytics helper before it is handled.
        UmengUtil.onEvent(getView(), "RewardPunishActivity", view);
        switch (view.getId()) {
            case R.id.tv_appeal:
                postEvent("gotoAppealListRewardPunishActivity");
                break;
            case R.id.rl_layout:
                RewardRecord record = (RewardRecord) itemModel;
                // A row tap opens the detail screen through an event that carries the record's
                // reward/punish id.
                postEvent("gotoRewardPunishDetailRewardPunishActivity", record.getRewardPunishId());
                break;
            case R.id.tv_punishmentTip:
                postEvent("gotoRewardPunishRuleRewardPunishActivity");
                break;
            //上一月 下一月
            case R.id.iv_last:
                // Calendar.add moves across year boundaries, so going back from January gives
                // December of the year before; initTime then rebuilds both strings before the
                // reload.
                calender.add(Calendar.MONTH, -1);
                initTime();
                getData();
                break;
            case R.id.iv_next:
                calender.add(Calendar.MONTH, 1);
                initTime();
                getData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current month through getData(), which sends no worker id.
        getData();
    }


}
