/*
 * Drives the install-task list of a fragment. It sets up a RecyclerView adapter with providers for
 * task rows, an empty-list placeholder and a load-more footer, then asks the model for pages of
 * ten unfinished orders and turns each JSON reply into row models. A reload through getTaskList or
 * pull-to-refresh resets paging after a one-second delay. onLoadMore fetches the next page while
 * hasMore is true. Row clicks record the clicked position and task, so the later finish callback
 * and updateTask act on that row.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment;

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
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FInstallModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.InstallFragment;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TInstallProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;

import java.util.ArrayList;
import java.util.List;

public class FInstallPresenter extends FPresenter<InstallFragment, FInstallModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    private LoadMoreFooterModel mLoadMoreFooterModel;
    private List tModelList;    // 安装服务类
    private RecyclerAdapter mAdapter;
    /**
     * One-based page number. It is reset to 1 on reload, raised by one per load-more, and also
     * fixes each row's absolute position.
     */
    private int pageIndex = 1;
    /**
     * Set by updateData from the size of the last page; onLoadMore does nothing while it is false.
     */
    private boolean hasMore = false;
    private LinearLayoutManager layoutManager;
    private TaskInListNew taskInList;
    /**
     * Created with the presenter, so its delayed reloads and load-more requests run on the looper
     * of the thread that built it.
     */
    private Handler handler = new Handler();
    private boolean isStart;
    private List<TInstallModel> leaveTimeCountModelList;
    /**
     * Adapter index of the last clicked row, or -1 when no row has been clicked since the last
     * reload.
     */
    private int currentPosition;
    private String currentTaskId;
    private TaskInfo currentTaskInfo;

    @Override
    protected FInstallModel createPresenter() {
        return new FInstallModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        currentPosition = -1;

        // initView must run first, because registerModel and initEvent use the adapter it creates.
        initView();
        registerModel();
        initEvent();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        mAdapter.register(TInstallModel.class, new TInstallProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /*任务请求*/
    private void taskRequest() {
        getTaskInstallList();
    }

    private void getTaskInstallList() {
        // Asks for page pageIndex with ten rows; the reply reaches success under this same action
        // name.
        model.getTaskInstallList("app.worker.order.workerNotFinishOrderList", pageIndex, 10);
    }

    private void getTaskAppoListQuotation() {
        // Uses the same action name and page size as the normal list, so the reply goes through
        // the same branch of success.
        model.normalTaskInstallListQuotation("app.worker.order.workerNotFinishOrderList", pageIndex, 10);
    }

    /*分类整理Model*/
    private void inflaterData() {
        tModelList = null;
        // Rebuilt for every reply, so it holds only the rows of the latest page, which updateData
        // appends to the adapter.
        tModelList = new ArrayList();
        // If the reply could not be parsed, the list stays empty; on page 1 this shows the no-data
        // placeholder.
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TInstallModel tInstallModel = new TInstallModel();
                tInstallModel.setTaskInfo((TaskInfo) taskInList.getTaskList().get(i));
                // Position across all loaded pages, assuming ten rows per page: the fifth row (i =
                // 4) of page 3 gets 20 + 4 = 24.
                tInstallModel.setPosition((pageIndex - 1) * 10 + i);
                tModelList.add(tInstallModel);
            }
            // Cleared so the same reply is never inflated twice.
            taskInList = null;
        }
        updateData();
    }

    private void leaveTimeUrge() {
        isStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isStart = false;
                    return;
                }
                if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        TInstallModel tInstallModel = leaveTimeCountModelList.get(i);
                        long urgeLeaveTime = tInstallModel.getLeaveTimeUrge();
                        // 倒计时结束，移除
                        if (urgeLeaveTime < 0) {
                            leaveTimeCountModelList.remove(i);
                        } else {
                            tInstallModel.getTaskInfo().setLeaveTimeUrge(urgeLeaveTime - 1);
                            mAdapter.notifyItemChanged(tInstallModel.getPosition(), tInstallModel);
                            LogUtil.i("urgeLeaveTime:" + urgeLeaveTime + ",model.getPosition():" + tInstallModel.getPosition());
                        }
                    }
                    leaveTimeUrge();
                } else {
                    isStart = false;
                }
            }
        }, 1000);
    }

    private void updateData() {
        // Only an empty first page clears the adapter and shows the placeholder. An empty later
        // page falls to the next branch, which appends nothing and drops the footer.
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
            // On a full page the footer is taken off and put back after the appended rows, so
            // another page can be requested.
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void success(String action, Object data) {
        // The reply can arrive after the fragment is gone, and then nothing is touched.
        if (getView() == null) return;
        dismissProgressViewDialog();
        switch (action) {
            case "app.worker.order.workerNotFinishOrderList":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) data, TaskInListNew.class);
                inflaterData();
                break;
            // When an order is completed, the sibling list fragments are told to refresh and this
            // list reloads from page 1.
            case "app.worker.order.finish":
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshTodayFragment");
                postEvent("actionRefreshTomorrowFragment");
                postEvent("actionRefreshDayAfterTomFragment");
                getTaskList();
                FinishInfo finishInfo= GsonUtils.fromJson((String) data, FinishInfo.class);
                // currentTaskId is the trade detail id recorded at the last row click, not the
                // task id sent for verification.
                if (finishInfo != null && finishInfo.getCanOpenReward() == 1) {
                    LaunchUtil.getInstance(getView().getActivity())
                            .putExtra("taskId", currentTaskId)
                            .startActivity(EnvelopeActivity.class);
                }
                break;
        }
    }

    @Override
    public void fail(String errorMessage) {
        dismissProgressViewDialog();
        // Tagged with the fragment name so the fragment can pick out its own errors; clickByViewId
        // reuses this path for its too-frequent-click message.
        postEvent("Error" + "InstallFragment", errorMessage);
    }

    @Override
    public void onLoadMore() {
        // The next page is postponed by one second, and hasMore and the view are checked only when
        // the delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    // Raised before the request so inflaterData numbers the new rows from
                    // (pageIndex - 1) * 10.
                    pageIndex = pageIndex + 1;
                    taskRequest();
                }
            }
        }, 1000);
    }

    public void updateTask(String leaveTime) {
        // -1 means no row was clicked since the last reload, so there is nothing to update.
        if (-1 == currentPosition) return;
        // Assumes the row at currentPosition is still a task row.
        TInstallModel tInstallModel = (TInstallModel) mAdapter.getData().get(currentPosition);
        tInstallModel.getTaskInfo().setLeaveTime(leaveTime);
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void clickByViewId(View view, Object data, int position) {
        // A second tap on the same view id within 1000 ms is rejected and reported through fail.
        if (isDoubleClick(view.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        UmengUtil.onEvent(getView().getActivity(), "InstallFragment", view);
        // Recorded before dispatch so that updateTask and the finish reply in success act on this
        // row.
        currentPosition = position;
        final TaskInfo taskInfo = (TaskInfo) data;
        currentTaskId = taskInfo.getTradeDetId();
        currentTaskInfo = taskInfo;
        switch (view.getId()) {
            case R.id.layout:
                postEvent("gotoTaskDetail" + "InstallFragment", taskInfo);
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + "InstallFragment", taskInfo);
                break;
            case R.id.tv_feedBack:
                LaunchUtil.getInstance(getView().getContext())
                        .putExtra("mainOrderNo", currentTaskInfo.getMainOrderNo())//主单号
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .putExtra("isFeedback ", "1")
                        .startActivity(WorkCommitActivity.class);
                break;
            case R.id.btn_finish:    // 完工核销
                // Verification gets the task id, while the reward screen later gets the trade
                // detail id stored above.
                gotoVerify(getView().getActivity(), taskInfo.getTaskId());
                break;
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新无网状态
        getView().mainActivity.refreshNonetAndNoGpsView();
        // Updates the main activity's no-network and no-GPS view before reloading.
        getTaskList();
    }

    public void getTaskList() {
        postEvent("taskStatusTaskFragment");
        // The swipe spinner stops at once because the progress dialog covers the wait; success or
        // fail dismisses the dialog.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be gone by the time the delay ends.
                if (getView() == null) return;
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList<>();
                // Reset together with the page index so the first reply decides paging again. The
                // adapter is cleared here, not in updateData, so later pages append to an emptied
                // list.
                hasMore = true;
                mAdapter.clearData();
                currentPosition = -1;
                pageIndex = 1;

                // The fragment argument isQuotationOrder selects the quotation request; without
                // arguments the normal list is loaded.
                if (getView().getArguments() != null &&
                        getView().getArguments().getBoolean("isQuotationOrder", false)) {
                    // 报价
                    getTaskAppoListQuotation();
                } else {
                    taskRequest();
                }
            }
        }, 1000);
    }
}
