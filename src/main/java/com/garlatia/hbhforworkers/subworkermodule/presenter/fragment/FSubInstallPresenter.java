/*
 * Drives a paged task list for a sub-worker's install tasks inside SubInstallFragment. initialize
 * wires the model callback, builds the RecyclerView adapter and its row providers, and hooks
 * refresh, load-more and click listeners. getTaskList (pull-to-refresh or after a finish) waits
 * one second, clears the list and asks the model for page 1; onLoadMore asks for the next page.
 * Each response comes back through success, is wrapped into row models by inflaterData, and
 * updateData decides between a no-data row, a final page or a page with a load-more footer. Row
 * clicks record the clicked task for later steps.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.fragment.FSubInstallModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubInstallModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubInstallProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubInstallFragment;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：服务商任务模块
 */
public class FSubInstallPresenter extends FPresenter<SubInstallFragment, FSubInstallModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * One-based page number sent with each request; getTaskList resets it to 1 and onLoadMore is
     * the only place that raises it.
     */
    private int pageIndex = 1;
    /**
     * Whether another page may exist; set by updateData from the size of the last page and checked
     * before onLoadMore requests more.
     */
    private boolean hasMore = false;
    private Handler handler = new Handler();
    private LinearLayoutManager layoutManager;
    private List tModelList;
    /**
     * Latest parsed response, kept only until inflaterData turns it into rows and nulls it.
     */
    private TaskInListNew taskInList;
    /**
     * Trade detail id of the last clicked row, later passed as "taskId" to EnvelopeActivity when a
     * finish reply allows a reward.
     */
    private String currentTaskId;
    private TaskInfo currentTaskInfo;
    /**
     * Adapter index of the last clicked row, or -1 when no row is selected; getTaskList resets it
     * because clearing the list makes old indexes meaningless.
     */
    private int currentPosition;

    @Override
    protected FSubInstallModel createPresenter() {
        return new FSubInstallModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        currentPosition = -1;
        initView();
        registerModel();
        initEvent();
    }


    private void initView() {


        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red,
                R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);

    }

    private void registerModel() {
        // The adapter picks the row layout by the class of each item, so every item type added in
        // updateData needs a provider registered here.
        mAdapter.register(TSubInstallModel.class, new TSubInstallProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    private void taskRequest() {
        // The two filter strings come from fields on the fragment's main activity; the reply
        // arrives asynchronously in success under "FSubInstallModelgetSubInstallList".
        model.getSubInstallList(pageIndex, StringUtils.getStringWithWord(getView().mainActivity.inflateKey, ""), StringUtils.getStringWithWord(getView().mainActivity.date, ""));
    }

    /**
     * Builds a fresh row list for each reply, so rows from a previous page are never appended
     * twice.
     */
    private void inflaterData() {
        tModelList = null;
        tModelList = new ArrayList();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TSubInstallModel model = new TSubInstallModel();
                model.setTaskInfo(taskInList.getTaskList().get(i));
                tModelList.add(model);
            }
            taskInList = null;
        }
        updateData();
    }

    private void updateData() {
        // A page of 10 or more rows is taken as possibly not the last: e.g. page 1 with 10 rows
        // shows the footer and sets hasMore, while page 2 with 4 rows (or 0) appends them and
        // drops the footer.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < 10) {
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() >= 10) {
            hasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            // The footer is removed before being added back so it is never attached twice and
            // stays below the newly appended rows.
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void success(String method, Object o) {
        // Replies that arrive after the fragment's view is gone are dropped.
        if (getView() == null)
            return;
        dismissProgressViewDialog();
        switch (method) {
            case "FSubInstallModelgetSubInstallList":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) o, TaskInListNew.class);
                inflaterData();

                break;
            case "FSubInstallModelfinish":
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTodayFragment");
                postEvent("actionRefreshTomorrowFragment");
                postEvent("actionRefreshDayAfterTomFragment");
                // After a finish, the other task lists are told to refresh by event and this list
                // reloads from page 1.
                getTaskList();

                FinishInfo finishInfo = GsonUtils.fromJson((String) o, FinishInfo.class);
                // The reward screen opens only when the reply's canOpenReward equals 1.
                if (finishInfo != null && finishInfo.getCanOpenReward() == 1) {
                    LaunchUtil.getInstance(getView().getActivity()).putExtra("taskId", currentTaskId)
                            .startActivity(EnvelopeActivity.class);
                }
                break;
        }
    }

    @Override
    public void fail(String error) {
        dismissProgressViewDialog();
        postEvent("Error" + "SubInstallFragment", error);
    }

    @Override
    public void onLoadMore() {
        // The one-second delay keeps the footer visible briefly; hasMore is read when the delay
        // ends, so a refresh that happens in between is seen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    pageIndex++;
                    taskRequest();
                }
            }
        }, 1000);
    }

    public void updateTask(String leaveTime) {
        // Does nothing until a row has been clicked since the last reset.
        if (-1 == currentPosition)
            return;
        ((TInstallModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        mAdapter.notifyItemChanged(currentPosition);
    }


    @Override
    public void clickByViewId(View view, Object bean, int position) {
        // Taps on the same view within one second are rejected and reported through fail, which
        // also posts the error message to the fragment.
        if (isDoubleClick(view.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "SubInstallFragment", view);

        currentPosition = position;
        TaskInfo info = (TaskInfo) bean;
        currentTaskId = info.getTradeDetId();
        currentTaskInfo = info;
        switch (view.getId()) {
            case R.id.layout:
                LaunchUtil.getInstance(getView().getActivity()).putExtra("srcActivity", "SubInstallFragment").putExtra("isDelete", String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId", currentTaskInfo.getTaskId()).putExtra("taskStep", currentTaskInfo.getStep()).startActivity(TaskDetailActivity.class);
                break;
            case R.id.btn_finish:
                String phone = info.getRunWorkerMobile();
                String name = info.getRunWorkerName();
                // The finish button opens a warning dialog that receives the runner's phone number
                // and a name-plus-phone message.
                showWarnDialog(getView().getActivity(), phone, name + "\n" + phone);
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + "SubInstallFragment", info);
                break;
        }
    }

    @Override
    public void onRefresh() {
        getTaskList();
    }

    public void getTaskList() {
        postEvent("taskStatusAssignOrderActivity");
        // The swipe spinner is stopped at once and the progress dialog is shown instead until a
        // reply or failure dismisses it.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null)
                    return;
                // Resetting paging and clearing rows inside the delayed task means the old list
                // stays on screen until the new request is sent.
                hasMore = true;
                mAdapter.clearData();
                currentPosition = -1;
                pageIndex = 1;
                taskRequest();
            }
        }, 1000);
    }
}
