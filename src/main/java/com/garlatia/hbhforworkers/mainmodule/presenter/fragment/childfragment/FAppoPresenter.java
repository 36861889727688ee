/*
 * Presenter for a paged list of unfinished orders awaiting appointment, drawn by a RecyclerAdapter
 * inside the fragment's swipe-refresh layout. A refresh or load-more sends a request through the
 * model, and the JSON reply comes back in success, which picks its branch from the request method
 * name. List pages of ten items become TAppoModel rows, and a footer is shown only while more
 * pages may exist. Row clicks record the current task and start flows for calling, booking,
 * cancelling or viewing details. The booking flow checks the appointment condition, optionally
 * runs a validity check, then opens AppoActivity directly or after a confirmation dialog.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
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
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FAppoModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.AppoFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TAppoProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @description :  预约Present层
 */

public class FAppoPresenter extends FPresenter<AppoFragment, FAppoModel>
        implements
        ModelCallBack,
        LoadMoreFooterModel.LoadMoreListener,
        OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener {

    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private TaskInListNew taskInList;
    /**
     * Rows built from the latest page only; updateData appends it to the adapter rather than
     * replacing earlier pages.
     */
    private List tModelList;
    /**
     * One-based page number; row positions and the load-more step both assume pages of ten.
     */
    private int pageIndex = 1;
    /**
     * True when the last page was full (ten items), so onLoadMore may fetch another page.
     */
    private boolean hasMore = false;
    private Handler handler = new Handler();
    /**
     * Adapter index of the last clicked row, or -1 when no row is selected (after initialize and
     * after each list reload).
     */
    private int currentPosition;
    private String currentTaskId;
    /**
     * Kept from the appointment-condition reply because the later validity reply still needs its
     * type to choose how to open the booking page.
     */
    private ConditionResult conditionResult;
    /**
     * Rows whose countdown the one-second timer in leaveTimeUrge decrements; reset to an empty
     * list on every reload.
     */
    private List<TAppoModel> leaveTimeCountModelList;
    private boolean isStart;
    private TaskInfo currentTaskInfo;
    private Dialog appoCancelDialog = null;

    @Override
    protected FAppoModel createPresenter() {
        return new FAppoModel();
    }

    @Override
    public void initialize() {
        //presenter层持有model层
        model.setModelCallBack(this);
        // With -1, updateTask does nothing until a row has been clicked.
        currentPosition = -1;
        //初始化View
        initView();
        //加载注册流程
        registerModel();
        //初始化事件
        initEvent();

    }

    /**
     * 初始化View
     */
    private void initView() {
        // The adapter must exist before registerModel and initEvent run, since both call into it;
        // initialize keeps that order.
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue,
                R.color.bg_color_red,
                R.color.bg_color_warn,
                R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 加载注册流程
     */
    private void registerModel() {
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }


    /**
     * 初始化事件
     */
    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    private void taskRequest() {
        // Requests page pageIndex with ten rows; the reply is handled under the same method name
        // in success.
        model.getTaskAppoList("app.worker.order.workerNotFinishOrderList",pageIndex,10);
    }

    private void getTaskAppoListQuotation(){
        // The quotation list is fetched under the same method name, so its reply also goes through
        // the list branch in success.
        model.getTaskAppoListQuotation("app.worker.order.workerNotFinishOrderList",pageIndex,10);
    }

    private void inflaterData() {
        // Built fresh on each reply so updateData appends only the new page's rows.
        tModelList = null;
        tModelList = new ArrayList();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TAppoModel tModel = new TAppoModel();
                tModel.setTaskInfo(taskInList.getTaskList().get(i));
                // Absolute adapter position across pages, e.g. page 3, item 4 gives (3-1)*10+4 =
                // 24.
                tModel.setPosition((pageIndex - 1) * 10 + i);
                tModelList.add(tModel);
            }
            // Cleared so a later call without a new reply adds no rows twice.
            taskInList = null;
        }
        updateData();
    }

    /**
     * Runs a self-rescheduling one-second tick while any row still has a countdown; isStart is
     * true while the chain runs.
     */
    private void leaveTimeUrge() {
        isStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the chain once the fragment is gone, so the handler does not keep the tick
                // alive.
                if (getView() == null) {
                    isStart = false;
                    return;
                }
                if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        TAppoModel review = leaveTimeCountModelList.get(i);
                        long urgeLeaveTime = review.getLeaveTimeUrge();
                        // A negative count means the countdown is over, so the row leaves the list
                        // and is no longer refreshed.
                        if (urgeLeaveTime < 0) {
                            leaveTimeCountModelList.remove(i);
                        } else {
                            review.getTaskInfo().setLeaveTimeUrge(urgeLeaveTime - 1);
                            // Passing the model as payload asks the adapter for a partial rebind
                            // of that one row.
                            mAdapter.notifyItemChanged(review.getPosition(), review);
                            LogUtil.i("urgeLeaveTime:" + urgeLeaveTime + ",model.getPosition():" + review.getPosition());
                        }
                    }
                    // Schedules the next tick only while at least one row was in the list at the
                    // start of this pass.
                    leaveTimeUrge();
                } else {
                    isStart = false;
                }
            }
        }, 1000);
    }

    private void updateData() {
        // An empty first page shows a single no-data row; an empty later page falls to the next
        // branch, which appends nothing and drops the footer.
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
            mAdapter.addFooter(mLoadMoreFooterModel);
        }

    }

    /**
     * The confirm button repeats the warning check, then closes the condition dialog and opens the
     * booking screen with the cached task.
     */
    private void showAppoConformDialog() {
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                LaunchUtil.getInstance(getView().getContext())
                        .putExtra("taskInfo", currentTaskInfo)
                        .putExtra("srcActivity", "AppoFragment")
                        .startActivity(AppoActivity.class);
            }
        });
    }


    /**
     * Asks the server about the task stored in TaskCache by the booking click; the reply arrives
     * under "app.worker.order.validitf".
     */
    private void isVerify(){
        model.isVerify("app.worker.order.validitf",TaskCache.taskInfoCache.getTradeDetId(),"2343348","3");
    }

    /**
     * @param className  请求方法名
     * @param objParam   json字符串
     */
    @Override
    public void success(String className, Object objParam) {
        // Replies that arrive after the fragment is gone are dropped.
        if (getView() == null)
            return;
        dismissProgressViewDialog();
        switch (className) {
            case "app.worker.order.appocondition"://预约条件
                // Replaced on every condition reply so the validity branch uses the result for the
                // task just clicked.
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) objParam, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + className);
                    return;
                }

                // New-service tasks go through the validity check first; its reply then applies
                // the same type test to this stored conditionResult.
                if (currentTaskInfo.getIsNewService()){
                    isVerify();
                }else if (conditionResult.getType() == -1) {//直接开启预约页面
                    // When showQGAppWarn returns true, booking stops here and no screen is opened.
                    if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                        return;
                    }
                    LaunchUtil.getInstance(getView().getContext())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "AppoFragment")
                            .startActivity(AppoActivity.class);
                } else {//需要确认预约条件
                    showAppoConformDialog();
                }
                break;
            case "app.worker.order.workerNotFinishOrderList"://任务列表
                // A parse that yields null leaves taskInList null, so inflaterData treats it as an
                // empty page.
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) objParam, TaskInListNew.class);
                inflaterData();
                break;
            case "app.worker.order.reject":
                // A successful cancel asks this fragment and the today fragment to refresh through
                // events.
                postEvent("actionRefreshAppoFragment");
                postEvent("actionRefreshTodayFragment");
                break;
            case "app.worker.order.validitf":
                ValidityResult validityResult = GsonUtils.fromJson((String) objParam, ValidityResult.class);
                if (validityResult == null) {
                    fail("获取信息失败" + className);
                    return;
                }
                // A value of 1 ends the flow without booking: the message goes out through fail,
                // which shows it via the fragment's error event, and four list fragments are told
                // to refresh.
                if (validityResult.getIsWriteOff()==1){
                    fail("操作成功");
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshAppoFragment");
                    postEvent("actionRefreshArriveFragment");
                    postEvent("actionRefreshInstallFragment");
                }else{
                    // Same choice as in the condition branch: type -1 opens the booking page at
                    // once, any other type asks for confirmation.
                    if (conditionResult.getType() == -1) {//直接开启预约页面
                        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                            return;
                        }
                        LaunchUtil.getInstance(getView().getContext())
                                .putExtra("taskInfo", currentTaskInfo)
                                .putExtra("srcActivity", "AppoFragment")
                                .startActivity(AppoActivity.class);
                    } else {//需要确认预约条件
                        showAppoConformDialog();
                    }
                }
                break;
        }
    }

    @Override
    public void fail(String failMessage) {
        dismissProgressViewDialog();
        // The fragment receives the message as an "ErrorAppoFragment" event; success also uses
        // this path for notices.
        postEvent("Error" + "AppoFragment", failMessage);
    }

    @Override
    public void onLoadMore() {
        // The one-second delay throttles paging; hasMore and the view are checked when the delay
        // ends, not when the footer fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasMore || getView() == null) {
                    return;
                } else {
                    // Resets the footer before the next page is requested through the plain list
                    // request.
                    mLoadMoreFooterModel.canLoadMore();
                    pageIndex += 1;
                    taskRequest();
                }
            }
        }, 1000);
    }

    /**
     * 更新当前任务
     *
     * @param leaveTime
     */
    public void updateTask(String leaveTime) {
        // No row has been clicked since the last reload, so there is nothing to update.
        if (-1 == currentPosition) {
            return;
        }
        ((TAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void clickByViewId(View v, Object obj, int position) {
        // A second click on the same view id within one second is rejected with a notice.
        if (isDoubleClick(v.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        UmengUtil.onEvent(getView().getActivity(), "AppoFragment", v);
        // Recorded before the switch so updateTask and the reply handlers act on the row just
        // clicked.
        currentPosition = position;
        TaskInfo taskInfo = (TaskInfo) obj;
        currentTaskId = taskInfo.getTradeDetId();
        currentTaskInfo = taskInfo;
        switch (v.getId()) {
            case R.id.iv_phone:// 打电话
                postEvent("gotoCallAppoFragment", taskInfo);
                break;
            case R.id.btn_appo://预约
                // Cached so isVerify, which runs later in the condition reply, can read the same
                // task's id.
                TaskCache.taskInfoCache=(TaskInfo) obj;
                showProgressViewDialog();
                model.appoCondition("app.worker.order.appocondition", TaskCache.taskInfoCache.getTaskId());
                break;
            case R.id.btn_cancel_order://取消预约
                // Cancelling goes through a confirmation dialog before any request is sent.
                showAppoChangeDialog("是否确定取消", obj);
                break;
            case R.id.layout://查看详情
                postEvent("gotoTaskDetailAppoFragment", taskInfo);
                break;

        }

    }

    private void showAppoChangeDialog(String content, Object obj) {
        // The dialog is kept in a field so either button's handler can dismiss it.
        appoCancelDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", content,
                "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoCancelDialog);
                                break;
                            // Only the right button cancels: it caches the task and sends the
                            // reject request, whose reply triggers the refresh events in success.
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoCancelDialog);
                                TaskCache.taskInfoCache=(TaskInfo) obj;
                                showProgressViewDialog();
                                model.unAssign("app.worker.order.reject",TaskCache.taskInfoCache.getTaskId());
                                break;
                        }
                    }
                });
        appoCancelDialog.show();
    }

    @Override
    public void onRefresh() {
        getTaskList();
        // Besides the list, the host activity refreshes its no-network and no-GPS views.
        getView().mainActivity.refreshNonetAndNoGpsView();
    }

    /**
     * 获取任务列表
     */
    public void getTaskList() {
        postEvent("taskStatusTaskFragment");
        // The swipe spinner stops at once; the progress dialog stands in until the reply dismisses
        // it.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();

        // After a one-second delay the list state is reset and page one is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList<>();
                // Set true here but recomputed by updateData once page one arrives.
                hasMore = true;
                mAdapter.clearData();
                // Old adapter positions are invalid after clearData, so the selection is dropped.
                currentPosition = -1;
                pageIndex = 1;

                if(getView().getArguments()==null){
                    taskRequest();
                }else{
                    // Fragments created with the "isQuotationOrder" argument set to true load the
                    // quotation list; missing arguments or false load the normal list.
                    if (getView().getArguments().getBoolean("isQuotationOrder",false))
                        getTaskAppoListQuotation();
                    else
                        taskRequest();
                }
            }
        }, 1000);
    }

}
