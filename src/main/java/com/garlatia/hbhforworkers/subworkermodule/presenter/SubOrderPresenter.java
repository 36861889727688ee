/*
 * Drives a paged list of sub orders on SubOrderActivity. getTaskList shows a progress dialog and,
 * after one second, resets to page 1 and asks the model for that page. success parses the JSON
 * reply, updates the count badge, and passes the tasks to inflaterData, which turns each TaskInfo
 * into an arrive row or an appointment row; updateData then appends the rows and decides whether
 * to show the load-more footer. Reaching the footer calls onLoadMore, which requests the next page
 * while hasMore is set. A row click stores its position and task; the sub-worker button fetches
 * candidates and opens a picker dialog, and a confirmed assignment sends a TransferInfoBean and
 * reloads from page one.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.SubOrderModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignAppoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignArriveModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TAssignAppoProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TAssignArriveProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.SubWorkerListDialogFactory;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class SubOrderPresenter extends Presenter<SubOrderActivity, SubOrderModel> implements
        ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener {
    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private TaskInListNew taskInList;
    /**
     * Page sent by taskRequest: getTaskList sets it to 1, onLoadMore increments it, and updateData
     * treats 1 as the first page when choosing the empty state.
     */
    private int pageIndex = 1;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Set to true before each reload and recomputed by updateData from the page size; onLoadMore
     * requests nothing while it is false.
     */
    private boolean hasMore = false;
    private TNoDataModel mNoDataModel;
    /**
     * Created with the presenter, so it binds to the looper of the constructing thread; both
     * delayed requests run on it.
     */
    private Handler handler = new Handler();
    /**
     * -1 means no row is selected; getTaskList resets it because the old positions no longer match
     * the cleared adapter.
     */
    private int currentPosition;
    private String currentTaskId;//当前处理的任务id
    /**
     * Set on each row click and read later by assignSub for the service id, so an assignment
     * applies to the most recently clicked row.
     */
    private TaskInfo currentTaskInfo;
    /**
     * The dialogs are kept in fields so an earlier instance can be dismissed before a new one is
     * built.
     */
    private Dialog subWorkerListDialog;
    private Dialog transferAffirmDialog;

    @Override
    protected SubOrderModel createPresenter() {
        return new SubOrderModel();
    }

    /**
     * 任务列表
     */
    private List tModelList;

    @Override
    public void initialize() {
        // The callback is registered before getTaskList so the first reply reaches success;
        // initView must run before registerModel and initEvent, which use mAdapter.
        model.setModelCallBack(this);
        currentPosition = -1;
        initView();
        registerModel();
        initEvent();
        getTaskList();
    }

    private void initView() {
        // The adapter is built first because registerModel and initEvent depend on it.
        mAdapter = new RecyclerAdapter(getView());

        getView().srlRefresh.setColorSchemeResources(
                R.color.blue,
                R.color.bg_color_red,
                R.color.bg_color_warn,
                R.color.msf_green);

        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }


    /**
     * 绑定数据与布局的关系
     */
    private void registerModel() {
        // Pairs each row model class with the provider that draws it; inflaterData produces only
        // the two task classes, and updateData adds the no-data row and footer.
        mAdapter.register(TAssignAppoModel.class, new TAssignAppoProvider(getView()));
        mAdapter.register(TAssignArriveModel.class, new TAssignArriveProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        //加载更多
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //加载更多脚布局
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        // The footer calls back into onLoadMore.
        mLoadMoreFooterModel.setLoadMoreListener(this);

        mNoDataModel = new TNoDataModel();
        // Empty-state row reused whenever the first page has no tasks.
        mNoDataModel.setIconSrc(R.drawable.pic_no_sub_order);
        mAdapter.setOnClickByViewIdListener(this);


        getView().srlRefresh.setOnRefreshListener(this);
    }

    private void taskRequest() {
        // Sends the current pageIndex, so callers must set pageIndex before calling this.
        model.getSubOrderList(pageIndex);
    }

    private void inflaterData() {
        // A fresh list on each call holds only the latest page; earlier rows already live in the
        // adapter.
        tModelList = null;
        tModelList = new ArrayList<>();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TaskInfo info = taskInList.getTaskList().get(i);
                // A step equal to TASK_STEP_ARRIVE gives an arrive row, and any other step gives
                // an appointment row, so every task produces exactly one row.
                if (TaskCode.TASK_STEP_ARRIVE == info.getStep()) {
                    TAssignArriveModel model = new TAssignArriveModel();
                    model.setTaskInfo(info);
                    tModelList.add(model);
                } else {
                    TAssignAppoModel model = new TAssignAppoModel();
                    model.setTaskInfo(info);
                    tModelList.add(model);
                }
            }

            // The parsed page is cleared once it has been converted, so a later call with no new
            // reply builds an empty list.
            taskInList = null;
        }

        updateData();
    }


    private void updateData() {

        // Page 1 with zero tasks replaces everything with the no-data row. On a later page an
        // empty result falls to the next branch, which adds nothing and drops the footer.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(mNoDataModel);

            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else {
            // Ten rows is the page-full threshold. For example, 7 rows sets hasMore to false and
            // removes the footer, while 10 rows sets it to true and re-adds the footer. Removing
            // it first keeps a single footer after the newly appended rows.
            if (tModelList.size() < 10) {
                hasMore = false;
                mAdapter.addData(tModelList);
                mAdapter.removeFooter(mLoadMoreFooterModel);
            } else {
                if (tModelList.size() >= 10) {
                    hasMore = true;
                    mAdapter.addData(tModelList);
                    mAdapter.removeFooter(mLoadMoreFooterModel);
                    mAdapter.addFooter(mLoadMoreFooterModel);
                }
            }
        }

    }

    @Override
    public void success(String tag, Object data) {

        // A reply that arrives after the view is gone is dropped.
        if (getView() == null) return;
        dismissProgressViewDialog();
        switch (tag) {
            case "SubOrderModelgetSubOrderList":

                taskInList = null;
                taskInList = GsonUtils.fromJson(
                        (String) data,
                        TaskInListNew.class);

                if (taskInList != null) {
                    // Badge rules: a count of 0 hides it, above 999 it shows "999+", and otherwise
                    // it shows the number. Only counts from 1 to 9 get 5dp side padding;
                    // everything else gets 2dp. For example, 5 shows "5" with 5dp and 42 shows
                    // "42" with 2dp.
                    if (taskInList.getTaskNum() == 0) {
                        getView().tvNum.setVisibility(View.GONE);
                    } else {
                        getView().tvNum.setVisibility(View.VISIBLE);
                        if (taskInList.getTaskNum() > 999) {
                            getView().tvNum.setText("999+");
                        } else {
                            getView().tvNum.setText(String.valueOf(taskInList.getTaskNum()));
                        }
                    }
                    if (taskInList.getTaskNum() < 10 && taskInList.getTaskNum() > 0) {
                        getView().tvNum.setPadding(CommonUtil.convertDipToPx(getView(), 5), 0, CommonUtil.convertDipToPx(getView(), 5), 0);
                    } else {
                        getView().tvNum.setPadding(CommonUtil.convertDipToPx(getView(), 2), 0, CommonUtil.convertDipToPx(getView(), 2), 0);
                    }
                    // Rows change only when parsing produced a non-null object.
                    inflaterData();
                }
                break;

            case "SubOrderModelgetSubWorker":
                // A null parse result is reported through fail instead of opening the picker.
                SubAssignInfo assignInfo = GsonUtils.fromJson((String) data, SubAssignInfo.class);
                if (assignInfo != null) {
                    showSubWorkerListDialog(assignInfo);
                } else {
                    fail("数据解析失败");
                }
                break;

            case "SubOrderModelassign":
                // The confirmation text goes through fail, which dismisses the progress dialog and
                // posts it as the activity's Error event. The picker is then closed and the list
                // is reloaded from page one.
                fail("指派成功");
                DialogFactory.dismissDialog(subWorkerListDialog);
                getTaskList();
                break;
        }

    }



    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        // The event key is "Error" joined with the activity name; every message from fail, whether
        // error or notice, uses it.
        postEvent("Error" + "SubOrderActivity", message);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // hasMore and the view are checked when the runnable runs, one second later, not when the
        // footer fires.
        handler.postDelayed(
                new Runnable() {
                    public void run() {
                        if (!hasMore || getView() == null) {
                            return;
                        }
                        mLoadMoreFooterModel.canLoadMore();
                        //发送请求
                        pageIndex++;
                        // pageIndex was just incremented, for example from 1 to 2, so this fetches
                        // the next page; its rows are appended through success.
                        taskRequest();
                    }
                },
                1000L);
    }

    /**
     * 跟新任务
     *
     * @param leaveTime
     */
    public void updateTask(String leaveTime) {
        // Returns when no row is selected. Otherwise it sets the leave time on the task at the
        // stored position, read as TAppoModel, and redraws only that item.
        if (-1 == currentPosition) return;
        ((TAppoModel) mAdapter.getData().get(currentPosition))
                .getTaskInfo()
                .setLeaveTime(leaveTime);

        mAdapter.notifyItemChanged(currentPosition);

    }


    /**
     * 条目监听
     *
     * @param view
     * @param o
     * @param currentPosition
     */
    @Override
    public void clickByViewId(View view, Object o, int currentPosition) {
        //防重复点击
        if (isDoubleClick(view.getId(), 1000)) {
            // When isDoubleClick rejects this view id within the 1000 ms window, a notice is
            // posted through fail and the click is ignored.
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        //统计次数
        UmengUtil.onEvent(getView(), getView().getClass().getSimpleName(), view);
        // Position and task are stored before the switch so that updateTask, assignSub and the
        // sub-worker reply can use them after this method returns; o must be a TaskInfo.
        this.currentPosition = currentPosition;
        //当前处理的任务id
        currentTaskId = ((TaskInfo) o).getTradeDetId();
        currentTaskInfo = (TaskInfo) o;
        switch (view.getId()) {
            case R.id.layout:
                // Opens the task detail screen, passing isClosed as a string and the task step.
                LaunchUtil.getInstance(getView())
                        .putExtra("srcActivity", getView().getClass().getSimpleName())
                        .putExtra("isDelete", String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId", currentTaskInfo.getTaskId())
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .startActivity(TaskDetailActivity.class);
                break;
            case R.id.iv_phone:
                // The clicked TaskInfo is posted under "gotoCall" plus the activity name.
                postEvent("gotoCall" + getView().getClass().getSimpleName(), o);

                break;
            case R.id.btn_sub:
                // The candidate list returns through success, which opens the picker.
                model.getSubWorker(currentTaskInfo.getTaskId());


                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and a successful assignment both go through getTaskList.
        getTaskList();

    }


    public void getTaskList() {

        showProgressViewDialog();
        // The swipe spinner stops at once while the progress dialog stays up until a reply
        // dismisses it.
        getView().srlRefresh.setRefreshing(false);

        handler.postDelayed(
                new Runnable() {
                    public void run() {
                        // The reset is done inside the delayed runnable, so the old rows stay
                        // visible for that one second.
                        hasMore = true;
                        mAdapter.clearData();
                        currentPosition = -1;
                        pageIndex = 1;
                        taskRequest();
                    }
                },
                1000L);
    }

    public void showSubWorkerListDialog(SubAssignInfo subAssignInfo) {
        // Any earlier picker is closed so that only one is open.
        DialogFactory.dismissDialog(subWorkerListDialog);

        final SubWorkerListDialogFactory  factory =
                new SubWorkerListDialogFactory(GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getSubWorkerListDialog(getView(),subAssignInfo,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(v.getId() == R.id.dialog_finish){

                // An entered amount above the order amount needs a second confirmation: 120
                // against 100 opens it, while 100 against 100 assigns directly.
                if(factory.getTranceAmount() > subAssignInfo.getOrderAmount()){
                    showTransferAffirmDialog(factory);
                }else {
                    assignSub(factory);
                }
            }else if (v.getId() == R.id.dialog_cancel){
                    DialogFactory.dismissDialog(subWorkerListDialog);
            }

            }
        });
        subWorkerListDialog.show();
    }

    /**
     * 二次确认
     * @param factory
     */
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory){
         // Any earlier confirmation dialog is closed first.
         DialogFactory.dismissDialog(transferAffirmDialog);

    transferAffirmDialog =  DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", "当前派单价格高于原价,请确认", "确认派单", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            // The left button only closes the confirmation, leaving the picker
                            // open so the amount can be changed.
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                break;

                            case R.id.tv_right_twobtn_dialog:
                                // The right button sends the assignment and closes both dialogs,
                                // even if assignSub sends nothing.
                                assignSub(factory);
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                DialogFactory.dismissDialog(subWorkerListDialog);

                                break;
                        }
                    }
                });

        transferAffirmDialog.show();
    }

    /**
     * 指派服务商
     */
    private void assignSub(SubWorkerListDialogFactory factory){
        TransferInfoBean transferInfo = factory.getTransferInfo();
        // If the factory returns no transfer info, no request is sent.
        if (transferInfo != null) {
            // The user id and token come from shared preferences; the service id is the task id of
            // the last clicked row.
            transferInfo.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            transferInfo.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            transferInfo.setServiceId(currentTaskInfo.getTaskId());
            model.assignSub(transferInfo);
        }
    }




}
