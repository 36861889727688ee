/*
 * Drives a fragment's paged list of sub-worker tasks. It sets up a RecyclerAdapter with three row
 * types, requests pages from FSubAppoModel, and turns each JSON reply that reaches success() into
 * list rows, dialogs or a new screen. A pull-to-refresh or getTaskList() resets the list to page 1
 * after a one-second delay, and load-more moves to the next page while hasMore holds. A row click
 * stores currentPosition and currentTaskInfo, which the assignment, appointment-condition and
 * updateTask paths read later, so a click must come before them. fail() posts both errors and
 * plain notices as an "ErrorSubAppoFragment" event.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.fragment.FSubAppoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubAppoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubAppoProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubAppoFragment;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.widget.SubWorkerListDialogFactory;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter itself is the model callback, the load-more listener, the row-click listener and
 * the refresh listener, so initEvent registers this one object with each of those sources.
 */
public class FSubAppoPresenter extends FPresenter<SubAppoFragment, FSubAppoModel> implements ModelCallBack,
        LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Holds the page parsed from the last list reply; inflaterData reads it once and then sets it
     * back to null.
     */
    private TaskInListNew taskInList;
    /**
     * Holds only the rows built from the page just received, not everything in the adapter; it is
     * rebuilt on each reply.
     */
    private List tModelList;
    /**
     * Page number sent with each request, starting at 1; getTaskList resets it to 1 and onLoadMore
     * increments it.
     */
    private int pageIndex = 1;
    /**
     * Whether another page may exist; updateData derives it from the size of the last page.
     */
    private boolean hasMore = false;
    private Dialog transferAffirmDialog, subWorkerListDialog;
    private Handler handler = new Handler();
    /**
     * Adapter index of the last clicked row; -1 means there is no valid row (after initialize or a
     * refresh), and updateTask then does nothing.
     */
    private int currentPosition;
    private String currentTaskId;
    private LinearLayoutManager layoutManager;
    private ConditionResult conditionResult;
    /**
     * The task of the last clicked row; it supplies the task id for assignment and the extras for
     * the appointment screen.
     */
    private TaskInfo currentTaskInfo;

    @Override
    protected FSubAppoModel createPresenter() {
        return new FSubAppoModel();
    }

    @Override
    public void initialize() {
        // The callback is set before anything can trigger a request, so every reply reaches
        // success or fail.
        this.model.setModelCallBack(this);
        currentPosition = -1;
        // initView must run first because registerModel and initEvent both use the adapter it
        // creates.
        initView();
        registerModel();
        initEvent();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn,
                R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        this.mAdapter.register(TSubAppoModel.class, new TSubAppoProvider(getView().getActivity()));
        this.mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        this.mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**
     * Sends the current page together with the search key and date held by the fragment's
     * mainActivity; each value goes through StringUtils.getStringWithWord with "" as the second
     * argument.
     */
    private void taskRequest() {
        this.model.getSubAppoList(pageIndex, StringUtils.getStringWithWord(getView().mainActivity.inflateKey, ""),
                StringUtils.getStringWithWord(getView().mainActivity.date, ""));
    }

    /**
     * Wraps each TaskInfo of the parsed page in a TSubAppoModel. If parsing gave null, the list
     * stays empty and updateData treats the reply as an empty page.
     */
    private void inflaterData() {
        tModelList = null;
        tModelList = new ArrayList();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TSubAppoModel tSubAppoModel = new TSubAppoModel();
                tSubAppoModel.setTaskInfo((TaskInfo) taskInList.getTaskList().get(i));
                tModelList.add(tSubAppoModel);
            }
            // The page is cleared after use so the same rows cannot be added twice.
            taskInList = null;
        }
        updateData();
    }

    /**
     * Uses 10 rows as the page size. For example, page 1 with 0 rows shows only the no-data row;
     * page 3 with 4 rows appends them and drops the footer, so loading stops; a page of 10 rows
     * keeps the footer and hasMore.
     */
    private void updateData() {
        // Only an empty first page clears the adapter. An empty later page goes to the next
        // branch, which appends nothing and removes the footer.
        if (1 == pageIndex && tModelList.size() <= 0) {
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
            // The footer is removed and then added again, so exactly one footer stays below the
            // rows just appended.
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void success(String url, Object res) {
        // Replies can arrive after the fragment is gone; without this check, getView() calls below
        // would fail.
        if (null == getView()) {
            return;
        }
        dismissProgressViewDialog();
        // Each key is the model class name followed by the request method name, so every case
        // matches exactly one model call.
        switch (url) {
            case "FSubAppoModelgetSubAppoList":
                taskInList = null;
                taskInList = (TaskInListNew) GsonUtils.fromJson((String) res, TaskInListNew.class);
                inflaterData();
                break;
            case "FSubAppoModelgetSubWorker":
                SubAssignInfo subAssignInfo = GsonUtils.fromJson((String) res, SubAssignInfo.class);
                // A null parse result is shown as a failure notice instead of opening an empty
                // dialog.
                if (subAssignInfo != null) {
                    showSubWorkerListDialog(subAssignInfo);
                } else {
                    fail("数据解析失败");
                }
                break;
            case "FSubAppoModelassign":
                fail("指派成功");
                // After a successful assignment, the whole list reloads from page 1 so the
                // assigned task's new state is shown.
                getTaskList();
                break;
            case "FSubAppoModelappoCondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) res, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + url);
                    return;
                }
                // Type -1 goes straight to AppoActivity unless showQGAppWarn returns true. Any
                // other type first shows the condition dialog built from conditionResult.
                if (conditionResult.getType() == -1) {
                    if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                        return;
                    }
                    LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "SubAppoFragment").startActivity(AppoActivity.class);
                } else {
                    showAppoConformDialog();
                }
                break;
        }
    }

    @Override
    public void fail(String url) {
        // Also used for plain notices such as the assignment-success text, so the progress dialog
        // is dismissed on every path.
        dismissProgressViewDialog();
        postEvent("Error" + "SubAppoFragment", url);
    }

    @Override
    public void onLoadMore() {
        // The one-second delay comes before the request. hasMore and the view are checked inside
        // the Runnable, so a refresh or detach during the wait is respected.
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

    public void updateTask(String time) {
        // Without a recorded click, or after a refresh reset the index, there is no row to update.
        if (-1 == currentPosition) {
            return;
        }

        ((TAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(time);
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void clickByViewId(View v, Object object, int itemPosition) {
        // A second click on the same view id within 1000 ms is rejected with a notice.
        if (isDoubleClick(v.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "SubAppoFragment", v);
        // These fields outlive the click; later asynchronous replies and dialog buttons read them.
        currentPosition = itemPosition;
        TaskInfo taskInfo = (TaskInfo) object;
        currentTaskId = taskInfo.getTradeDetId();
        currentTaskInfo = taskInfo;
        switch (v.getId()) {
            case R.id.btn_sub:
                // Only requests the sub-worker list; the dialog opens when the reply reaches
                // success.
                this.model.getSubWorker(currentTaskInfo.getTaskId());
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + "SubAppoFragment", taskInfo);
                break;
            case R.id.layout:
                // The closed flag is sent as a String through String.valueOf, together with the
                // task id and step.
                LaunchUtil.getInstance(getView().getActivity())
                        .putExtra("srcActivity", "SubAppoFragment")
                        .putExtra("isDelete", String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId", currentTaskInfo.getTaskId())
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .startActivity(TaskDetailActivity.class);
                break;
            case R.id.btn_appo:
                String workerPhone = taskInfo.getRunWorkerMobile();
                // The dialog text is the worker name and the phone number on separate lines.
                String customerNameMobile = taskInfo.getRunWorkerName() + "\n" + workerPhone;
                showWarnDialog(getView().getActivity(), workerPhone, customerNameMobile);
                break;
        }
    }

    @Override
    public void onRefresh() {
        getTaskList();
    }

    /**
     * 获取列表数据
     */
    public void getTaskList() {
        // Stops the swipe spinner at once and shows the progress dialog instead; the reset itself
        // runs one second later.
        postEvent("taskStatusAssignOrderActivity");
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // Positions of the cleared rows are no longer valid, so currentPosition goes back
                // to -1 together with the page reset.
                hasMore = true;
                mAdapter.clearData();
                currentPosition = -1;
                pageIndex = 1;
                taskRequest();
            }
        }, 1000);
    }

    /**
     * 显示子工人列表对话框
     */
    public void showSubWorkerListDialog(final SubAssignInfo subAssignInfo) {
        // Any previous sub-worker dialog is dismissed first so dialogs do not stack.
        DialogFactory.dismissDialog(subWorkerListDialog);
        // The factory is built with the user's permission to change the price.
        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getSubWorkerListDialog(getView().getActivity(), subAssignInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_finish) {
                    // A higher price needs confirmation. With an order amount of 100, entering 120
                    // opens the confirmation dialog, while 100 assigns at once.
                    if (factory.getTranceAmount() > subAssignInfo.getOrderAmount()) {
                        showTransferAffirmDialog(factory);
                    } else {
                        assignSub(factory);
                        DialogFactory.dismissDialog(subWorkerListDialog);
                    }
                } else if (v.getId() == R.id.dialog_cancel) {
                    DialogFactory.dismissDialog(subWorkerListDialog);
                }
            }
        });
        subWorkerListDialog.show();
    }

    /**
     * 派单价格高于原价时的确认对话框
     */
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", "当前派单价格高于原价,请确认",
                "确认派单", "取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog: // 取消
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                break;

                            case R.id.tv_right_twobtn_dialog:// 确认派单
                                // Confirming assigns and closes both the confirmation dialog and
                                // the sub-worker list behind it.
                                assignSub(factory);
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                DialogFactory.dismissDialog(subWorkerListDialog);

                                break;
                        }
                    }
                });
        transferAffirmDialog.show();
    }

    private void showAppoConformDialog() {

        // The click listener does not check which view was clicked; any click it receives runs the
        // warning check and then the launch.
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                        .putExtra("srcActivity", "SubAppoFragment").startActivity(AppoActivity.class);
            }
        });
    }

    /**
     * If the factory returns no transfer info, nothing is sent. Otherwise the user id and token
     * come from shared preferences, and the service id is the clicked task's id.
     */
    private void assignSub(SubWorkerListDialogFactory factory) {
        TransferInfoBean tranceInfo = factory.getTransferInfo();
        if (tranceInfo != null) {
            tranceInfo.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            tranceInfo.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            tranceInfo.setServiceId(currentTaskInfo.getTaskId());
            model.assignSub(tranceInfo);
        }
    }
}
