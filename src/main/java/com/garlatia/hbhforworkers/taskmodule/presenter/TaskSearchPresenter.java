/*
 * Drives a keyword search screen for work orders: it fetches pages of results through
 * TaskSearchModel, wraps each order in a list row model chosen by its closed flag, its step and
 * whether the account is a facilitator, and feeds the rows to a RecyclerAdapter with a load-more
 * footer. Row button clicks record the current task, position and order kind, then start request
 * chains whose replies all come back through success, which dispatches on the request type string.
 * The appointment, sign-in, finish, cancel and sub-worker transfer flows share the current-task
 * fields and TaskCache.taskInfoCache, so a click must set them before the replies arrive. Errors
 * and notices leave through fail as an event keyed by the view's tag.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.amap.api.location.AMapLocation;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.KeyBoardUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubAppoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubArriveModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubInstallModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubAppoProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubArriveProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubInstallProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.TaskSearchModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TCloseModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TDoneModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TErrorModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TStep2Model;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TAppoProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TCloseProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TDoneProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TErrorProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TInstallProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TStep2Provider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.SubWorkerListDialogFactory;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.amap.ToastUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：所有订单搜索结果界面
 */
public class TaskSearchPresenter extends Presenter<
        TaskSearchActivity,
        TaskSearchModel> implements ModelCallBack,
        LoadMoreFooterModel.LoadMoreListener,
        OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        MsfSignPresenter {
    /**
     * 1-based page of search results, reset to 1 by getTaskList and raised only by onLoadMore;
     * inflateData also uses it to compute absolute row positions.
     */
    private int pageIndex = 1;  //任务数据页数
    private RecyclerAdapter mAdapter;

    /**
     * Latest parsed response page; inflateData consumes it and sets it back to null, so each page
     * is turned into rows once.
     */
    private TaskInListNew taskInList;
    /**
     * Raw list because it mixes row model types such as TCloseModel, TAppoModel and TDoneModel; it
     * is rebuilt for every page and appended whole by updateData.
     */
    private List tModelList;

    private LinearLayoutManager layoutManager;
    /**
     * Last condition reply for an appointment, sign-in or arrival; the dialogs and the success
     * dialog's click read it after the reply, so a newer reply replaces what they see.
     */
    private ConditionResult conditionResult;

    /**
     * True while the matching countdown loop has a tick pending; each loop sets its flag on start
     * and clears it when its list empties or the view is gone.
     */
    private boolean isAppoStart;
    private boolean isArriveStart;
    private boolean isInstallStart;

    /**
     * Rows whose urge countdown is ticked once a second; getTaskList replaces all three lists with
     * empty ones on every new search, so running loops find nothing on their next tick and stop.
     */
    private List<TAppoModel> leaveTimeCountModelList;
    private List<TArriveModel> leaveTimeArriveList;
    private List<TInstallModel> leaveTimeInstallList;
    private Dialog appoChangeDialog = null; //更换预约的提醒框
    /**
     * Whether another page may exist; it is set true when a search starts and then decided by page
     * size in updateData, and onLoadMore requests nothing while it is false.
     */
    private boolean hasMore = false;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Shared handler for the delayed search, keyboard and countdown posts; every posted body first
     * checks getView() for null, so nothing touches a torn-down screen.
     */
    private Handler handler = new Handler();
    /**
     * Holds the clicked task's trade detail id, not its task id; the arrival, sign-in condition
     * and verify requests and the reward launch all use it.
     */
    private String currentTaskId;
    private TaskInfo currentTaskInfo;
    private Dialog appoCancelDialog = null; //取消预约的提醒框
    /**
     * Set on each click by isTmallOder; it selects between the external signing route (signMsf or
     * a verify call) and a direct arrive request.
     */
    private boolean isTmallOrder;

    private Dialog subWorkerListDialog; //转单人列表的dialog
    private Dialog transferAffirmDialog;
    /**
     * Set by doVerify; while it is true, the next validitf reply is handled as the result of an
     * external sign, and the flag is then cleared.
     */
    private boolean isCallBackSign; //是否为回掉的签到逻辑

    /**
     * Adapter index of the last clicked row, or -1 when none; getTaskList resets it because a
     * reload makes old positions meaningless, and updateTask does nothing at -1.
     */
    private int currentPosition;


    @Override
    protected TaskSearchModel createPresenter() {
        return new TaskSearchModel();
    }

    @Override
    public void initialize() {
        // The callback is attached before any view setup, so the first request started later can
        // already report back. The order of the next calls matters: initViews creates mAdapter,
        // which registerModel and initEvent then use.
        model.setModelCallBack(this);
        currentPosition = -1;
        initViews();
        registerModel();
        initEvent();
    }

    /**
     * 初始化布局设置(RecyclerView的适配器,LayoutManager)
     */
    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        // These four colors cycle in the pull-to-refresh spinner.
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 绑定Model和Provider
     */
    private void registerModel() {
        // Each row model class is bound to the provider that draws it; every row type that
        // inflateData and updateData add to the adapter is registered in this method.
        mAdapter.register(TStep2Model.class, new TStep2Provider(getView()));
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView()));
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView()));
        mAdapter.register(TInstallModel.class, new TInstallProvider(getView()));
        mAdapter.register(TSubAppoModel.class, new TSubAppoProvider(getView()));
        mAdapter.register(TSubArriveModel.class, new TSubArriveProvider(getView()));
        mAdapter.register(TSubInstallModel.class, new TSubInstallProvider(getView()));
        mAdapter.register(TDoneModel.class, new TDoneProvider(getView()));
        mAdapter.register(TCloseModel.class, new TCloseProvider(getView()));
        mAdapter.register(TErrorModel.class, new TErrorProvider(getView()));
        // The no-data provider is created with true, while TNoDataModel itself carries
        // isClosedOrderList.
        mAdapter.register(TNoDataModel.class, new TNoDataProvider(true));
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    /**
     * 事件处理 加载更多 下拉刷新 列表中控件的点击监听 搜索框监听
     */
    private void initEvent() {
        //分页加载更多
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        // The footer calls onLoadMore through this listener; updateData decides whether the footer
        // is in the list at all.
        mLoadMoreFooterModel.setLoadMoreListener(this);
        //列表中的按钮设置
        mAdapter.setOnClickByViewIdListener(this);
        //下拉刷新
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);

        getView().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the box holds text; a null Editable changes
                // nothing.
                if (s != null && s.length() > 0) {
                    getView().ibCancel.setVisibility(View.VISIBLE);
                } else if (s != null && s.length() <= 0) {
                    getView().ibCancel.setVisibility(View.GONE);
                }
            }
        });

        getView().etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The double-click guard runs first, so a repeated search key cannot queue several
                // delayed searches; the rejection notice goes out through fail.
                if (isDoubleClick(v.getId())) {
                    fail("\u70b9\u51fb\u592a\u8fc7\u9891\u7e41\uff0c\u8bf7\u7a0d\u7b49\u7247\u523b\uff01\uff01");
                    return false;
                }
                // Only the search action runs a query, with the trimmed text as the key; returning
                // true consumes the action, and other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getView().key = getView().etSearch.getText().toString().trim();
                    getTaskList();
                    return true;
                }
                return false;
            }
        });
        getView().ibCancel.setOnClickListener(this);
        getView().tvSearch.setOnClickListener(this);


        // Opens the keyboard after a one-second delay; the null check skips this if the screen
        // closed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) { //判断该页面是否销毁 如果没有销毁 则 进行相应的操作
                    return;
                }
                KeyBoardUtils.openKeyBord(getView().etSearch, getView());
            }
        }, 1000);
    }

    /**
     * 签到后，天猫返回的结果 true or false
     *
     * @param result true or false
     */
    public void signMsfResult(String result,String mainOrderId) {
        // Public entry that reports against whatever TaskCache.taskInfoCache holds at call time;
        // signMsf, the appointment click and the cancel confirmation all write that cache.
        signMsfResult(TaskCache.taskInfoCache, result, mainOrderId);
    }

    /** Reports the sign result for the given task. */
    private void signMsfResult(TaskInfo task, String result,String mainOrderId) {
        // The cached task is set by signMsf and the appointment and cancel clicks. Without a task
        // the result cannot be tied to one, so the raw result and order id are reported instead.
        if (task == null) {
            fail("\u5929\u732b\u56de\u4f20\u4fe1\u606f\u5931\u8d25" + "\n" + "result:" + result + ",mainOrderId:"+mainOrderId);
            return;
        }
        // Sends the sign result with the cached task's id, the fixed value "1", the main order id
        // and the user object PreHandler returns for this context.
        model.signResult("app.worker.order.signresult", task.getTaskId(), result, "1",mainOrderId,
                PreHandler.getUserDTO(getView()));
    }


    /**
     * 获取验证结果的方法
     *
     * @param taskId
     */
    public void doVerify(String taskId,boolean isCallBackSign) {
        // Stores the flag before the request, so the validitf reply knows which branch to take;
        // the reply clears it again.
        this.isCallBackSign = isCallBackSign;
        model.isVerify("app.worker.order.validitf", taskId, "");
    }

    /**
     * 签到方法
     *
     * @param mainOrderId
     */
    public void modelArrive(String mainOrderId) {
        // Arrival request by main order id; its reply lands in the arrivemainorder case of
        // success.
        model.arrive("app.worker.order.arrivemainorder", mainOrderId, "");
    }

    /**
     * 获取关键字搜索的列表
     */
    public void getTaskList() {
        // The keyboard is hidden first; an empty key stops the spinner and asks for a keyword
        // without sending any request.
        getView().hideSoftInputFromWindow();
        if (CheckUtil.isEmpty(getView().key)) {
            getView().srlSwipeRefreshLayout.setRefreshing(false);
            fail("\u8bf7\u8f93\u5165\u5173\u952e\u5b57");
        } else {
            // The reset and the first-page request run after one second; a second search within
            // that second posts a second run, and each run clears the list and requests page 1.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) { //判断该页面是否销毁 如果没有销毁 则 进行相应的操作
                        return;
                    }
                    leaveTimeCountModelList = null;
                    leaveTimeCountModelList = new ArrayList<>();

                    leaveTimeArriveList = null;
                    leaveTimeArriveList = new ArrayList<>();

                    leaveTimeInstallList = null;
                    leaveTimeInstallList = new ArrayList<>();

                    // State is reset in this order before the request: spinner off, hasMore true,
                    // adapter emptied, current row cleared and page set back to 1, so the reply
                    // builds page 1 onto an empty list.
                    getView().srlSwipeRefreshLayout.setRefreshing(false);
                    hasMore = true;
                    mAdapter.clearData();
                    currentPosition = -1;
                    pageIndex = 1;
                    model.getTaskListByKey("odm/searchorder", getView().key, pageIndex, getView().isClosedOrderList);
                }
            }, 1000);
        }
    }

    /**
     * Converts taskInList into row models: a closed order always becomes a closed row whatever its
     * step, then come step 2, the appointment, arrival and install steps, and every other step
     * becomes a done row. The list is handed to updateData even when the page is null.
     */
    private void inflateData() {
        tModelList = null;
        tModelList = new ArrayList<>();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                // The closed check comes first, so a closed order at the appointment step still
                // becomes a TCloseModel.
                if (taskInList.getTaskList().get(i).getIsClosed() == 1) { //已关闭订单状态Model
                    TCloseModel model = new TCloseModel();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    tModelList.add(model);
                } else if (taskInList.getTaskList().get(i).getStep() == 2) { //通知状态Model
                    TStep2Model model = new TStep2Model();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    tModelList.add(model);
                } else if (taskInList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_APPO) { //预约状态Model
                    TaskInfo taskInfo = taskInList.getTaskList().get(i);
                    // Facilitator accounts get the TSub row types without a position; plain
                    // workers get rows that carry an absolute position for countdown refreshes.
                    if (GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) { //判断身份
                        //服务商
                        TSubAppoModel appoModel = new TSubAppoModel();
                        appoModel.setTaskInfo(taskInfo);
                        tModelList.add(appoModel);
                    } else {
                        //普通师傅
                        TAppoModel model = new TAppoModel();
                        model.setTaskInfo(taskInfo);
                        // Absolute adapter index, assuming ten rows a page: on page 3 the fifth
                        // item (i = 4) gets (3 - 1) * 10 + 4 = 24.
                        model.setPosition((pageIndex - 1) * 10 + i);
                        tModelList.add(model);
                    }
                } else if (taskInList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_ARRIVE) { //签到状态Model
                    TaskInfo taskInfo = taskInList.getTaskList().get(i);
                    // The feedback tip is blanked for arrival and install rows before they are
                    // shown.
                    taskInfo.setFeedBackTips("");
                    if (GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) { //判断身份
                        //服务商
                        TSubArriveModel arriveModel = new TSubArriveModel();
                        arriveModel.setTaskInfo(taskInfo);
                        tModelList.add(arriveModel);
                    } else {
                        //师傅
                        TArriveModel model = new TArriveModel();
                        model.setTaskInfo(taskInfo);
                        model.setPosition((pageIndex - 1) * 10 + i);
                        tModelList.add(model);
                    }
                } else if (taskInList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_INSTALL) { //安装状态Model
                    TaskInfo taskInfo = taskInList.getTaskList().get(i);
                    taskInfo.setFeedBackTips("");
                    if (GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) { //判断身份
                        //服务商
                        TSubInstallModel installModel = new TSubInstallModel();
                        installModel.setTaskInfo(taskInfo);
                        tModelList.add(installModel);
                    } else {
                        //师傅
                        TInstallModel model = new TInstallModel();
                        model.setTaskInfo(taskInfo);
                        model.setPosition((pageIndex - 1) * 10 + i);
                        tModelList.add(model);
                    }
                } else {
                    TDoneModel model = new TDoneModel();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    // Only TASK_STEP_FINISH_2 marks a done row as accounted; every other remaining
                    // step is marked not accounted.
                    if (taskInList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_FINISH_2) { //判断订单是否已入账
                        model.setAccountedOrder(true);
                    } else {
                        model.setAccountedOrder(false);
                    }
                    tModelList.add(model);
                }
            }
            // Cleared after use, so the same page cannot be inflated twice.
            taskInList = null;
        }
        // Also reached when taskInList was null, with an empty list, so a null page on page 1
        // shows the no-data row.
        updateData();
    }

    /**
     * 倒计时的统一处理 此处为预约模块
     */
    private void appoLeaveTimeUrge() {
        // Marks the loop as running, then schedules one tick a second; each tick reschedules
        // itself while the list has entries, and isAppoStart lets a caller see that a chain is
        // already running.
        isAppoStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) { //判断该页面是否销毁 如果没有销毁 则 进行相应的操作
                    isAppoStart = false;
                    return;
                }
                if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        TAppoModel model = leaveTimeCountModelList.get(i);
                        long leavetimeUrge = model.getLeaveTimeUrge();
                        // A negative remaining time drops the row from the countdown without
                        // redrawing it. Otherwise one second is taken off the task info and only
                        // that row is redrawn, by its absolute position with the model as payload;
                        // for example, a remaining value of 5 becomes 4 and row 24 is redrawn.
                        if (leavetimeUrge < 0) {
                            //直接移除出集合  不进行刷新
                            leaveTimeCountModelList.remove(i);
                        } else {
                            model.getTaskInfo().setLeaveTimeUrge(leavetimeUrge - 1);
                            mAdapter.notifyItemChanged(model.getPosition(), model);
                        }
                    }
                    // Schedules the next tick; the loop stops once every entry has gone negative
                    // and been removed.
                    appoLeaveTimeUrge();
                } else {
                    isAppoStart = false;
                }
            }
        }, 1000);
    }

    /**
     * 倒计时的统一处理 此处为签到模块
     */
    private void arriveLeaveTimeUrge() {
        // The same one-second tick loop as appoLeaveTimeUrge, run over leaveTimeArriveList and
        // tracked by isArriveStart.
        isArriveStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) { //判断该页面是否销毁 如果没有销毁 则 进行相应的操作
                    isArriveStart = false;
                    return;
                }
                if (leaveTimeArriveList != null && leaveTimeArriveList.size() > 0) {
                    for (int i = 0; i < leaveTimeArriveList.size(); i++) {
                        TArriveModel model = leaveTimeArriveList.get(i);
                        long leavetimeUrge = model.getLeaveTimeUrge();
                        if (leavetimeUrge < 0) {
                            //直接移除出集合  不进行刷新
                            leaveTimeArriveList.remove(i);
                        } else {
                            model.getTaskInfo().setLeaveTimeUrge(leavetimeUrge - 1);
                            mAdapter.notifyItemChanged(model.getPosition(), model);
                        }
                    }
                    arriveLeaveTimeUrge();
                } else {
                    isArriveStart = false;
                }
            }
        }, 1000);
    }

    /**
     * 倒计时的统一处理 此处为安装模块
     */
    private void installLeaveTimeUrge() {
        // The same one-second tick loop as appoLeaveTimeUrge, run over leaveTimeInstallList and
        // tracked by isInstallStart.
        isInstallStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) { //判断该页面是否销毁 如果没有销毁 则 进行相应的操作
                    isInstallStart = false;
                    return;
                }
                if (leaveTimeInstallList != null && leaveTimeInstallList.size() > 0) {
                    for (int i = 0; i < leaveTimeInstallList.size(); i++) {
                        TInstallModel model = leaveTimeInstallList.get(i);
                        long leavetimeUrge = model.getLeaveTimeUrge();
                        if (leavetimeUrge < 0) {
                            //直接移除出集合  不进行刷新
                            leaveTimeInstallList.remove(i);
                        } else {
                            model.getTaskInfo().setLeaveTimeUrge(leavetimeUrge - 1);
                            mAdapter.notifyItemChanged(model.getPosition(), model);
                        }
                    }
                    installLeaveTimeUrge();
                } else {
                    isInstallStart = false;
                }
            }
        }, 1000);
    }

    /**
     * 数据源更新
     */
    private void updateData() {
        // Three cases by page size. Page 1 with 0 rows: the no-data row replaces all contents, the
        // footer is removed and hasMore becomes false. 7 rows: they are appended, the footer is
        // removed and hasMore becomes false. 10 rows: they are appended and hasMore becomes true.
        if (pageIndex == 1 && tModelList.size() <= 0) { //第一页没有数据
            //显示无数据Model
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel(getView().isClosedOrderList));
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < 10) {    //若数据不满一页
            //不显示加载更多视图
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() >= 10) {
            //显示加载更多视图
            hasMore = true;
            mAdapter.addData(tModelList);
            // Removing before adding keeps a single footer and moves it below the rows just
            // appended.
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    /**
     * 点击预约后的提示
     */
    private void showAppoConformDialog() {
        // Confirmation shown when the appointment condition type is not -1; confirming runs the
        // same showQGAppWarn check and launch as the direct path in success.
        DialogFactory.getAppoConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When showQGAppWarn returns true, the launch stops and the dialog stays open.
                if(showQGAppWarn(getView(), currentTaskInfo)){
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                UmengUtil.onEvent(getView(), getView().TAG, v);
                LaunchUtil.getInstance(getView())
                        .putExtra("taskInfo", currentTaskInfo)
                        .putExtra("srcActivity", getView().TAG)
                        .startActivity(AppoActivity.class);
            }
        });
    }

    /**
     * 点击签到后的提示
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A double tap is rejected with a short toast instead of through fail, and the
                // dialog stays open.
                if (isDoubleClick(v.getId())) {
                    ToastUtils.showShort("\u70b9\u51fb\u592a\u8fc7\u9891\u7e41\uff0c\u8bf7\u7a0d\u7b49\u7247\u523b\uff01\uff01");
                    return;
                }
                // For isTmallOrder a verify request goes first, and its validitf reply calls
                // arrive; other orders call arrive at once. The dialog is dismissed after the
                // request starts.
                if (isTmallOrder) {
                    model.isVerify("app.worker.order.validitf", currentTaskId, "");
                } else {
                    arrive();
                }
                DialogFactory.dismissSignConditionDialog();
                UmengUtil.onEvent(getView(), getView().TAG, v);
            }
        });
    }

    /**
     * 签到方法
     */
    private void arrive() {
        // For isTmallOrder this hands off to signMsf and the external app; other orders get a
        // direct arrival request with currentTaskId.
        if (isTmallOrder) {
            signMsf();
        }else {
            model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
        }
    }

    /**
     * Model请求返回数据
     *
     * @param type          请求的Model接口类型
     * @param responseModel 返回结果
     */
    @Override
    public void success(String type, Object responseModel) {
        // Replies that arrive after the screen closes are dropped. Every reply is the raw JSON
        // string: it is parsed here once as a generic response and again into the type its case
        // needs.
        if (getView() == null) { //判断该页面是否销毁 如果没有销毁 则 进行相应的操作
            return;
        }
        dismissProgressViewDialog();
        String json = (String) responseModel;
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(json, BaseResponseBean.class);
        switch (type) {
            // A search page is parsed and turned into rows, which are appended to whatever the
            // adapter already holds.
            case "odm/searchorder":
                taskInList = null;
                taskInList = GsonUtils.fromJson(json, TaskInListNew.class); //数据解析
                inflateData();
                break;
            case "app.worker.order.appocondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                if (conditionResult == null) {
                    fail("\u83b7\u53d6\u4fe1\u606f\u5931\u8d25" + type);
                    return;
                }
                // -1 means there are no conditions to confirm, so the appointment screen opens
                // directly; other types show the confirmation dialog first.
                if (-1 == conditionResult.getType()) {
                    if(showQGAppWarn(getView(), currentTaskInfo)){
                        return;
                    }
                    LaunchUtil.getInstance(getView())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", getView().TAG)
                            .startActivity(AppoActivity.class);
                } else {
                    showAppoConformDialog();
                }
                break;
            case "app.worker.order.arrivemainorder":
                // Flag 1 means the arrival was accepted. Other list screens are told to refresh,
                // and this search reloads before the condition is checked, so the list refreshes
                // even if that parse fails.
                if (baseResponseBean.getFlag() == 1) {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                    //通知界面刷新
                    postEvent("actionRefreshSubArriveFragment");
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");

                    getTaskList();
                    if (conditionResult == null) {
                        fail("\u83b7\u53d6\u7b7e\u5230\u7ed3\u679c\u5931\u8d25");
                        return;
                    }
                    // Type -1 only shows the reply message; other types show a success dialog
                    // whose dialog_cancel button starts signMsf when the reply lists main orders.
                    if (conditionResult.getType() == -1) {
                        fail(baseResponseBean.getMsg());
                    } else {
                        DialogFactory.getSignSuccessDialog(getView(), conditionResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialog_cancel:
                                        DialogFactory.dismissSignSuccessDialog();
                                        if (conditionResult != null && (conditionResult.getMainOrderList().size() > 0)) {
                                            signMsf();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                        });
                    }
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            // Finish reply: other screens are told to refresh, this list reloads, and
            // EnvelopeActivity opens for currentTaskId when canOpenReward is 1.
            case "app.worker.order.finish":
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTodayFragment");
                postEvent("actionRefreshTomorrowFragment");
                postEvent("actionRefreshDayAfterTomFragment");

                getTaskList();
                FinishInfo finishInfo = GsonUtils.fromJson(json, FinishInfo.class);
                if (finishInfo != null && 1 == finishInfo.getCanOpenReward()) {
                    LaunchUtil.getInstance(getView()).putExtra("taskId", currentTaskId).startActivity(EnvelopeActivity.class);
                }
                break;
            // The cancel reply only posts refresh events; this case does not call getTaskList
            // itself.
            case "app.worker.order.reject":
                postEvent("actionRefreshAppoFragment");
                postEvent("actionRefreshTodayFragment");
                postEvent("actionRefreshTaskSearchActivity");
                break;
            case "app.worker.order.validitf":
                ValidityResult validityResult = GsonUtils.fromJson(json, ValidityResult.class);
                // External sign callback branch: isSign 1 shows a notice, sends the arrival and
                // reports the sign result three seconds later; any other value just ends. The flag
                // is cleared either way, so the next verify takes the normal branch.
                if (isCallBackSign){
                    if (validityResult.getIsSign() == 1){ //校验匹配
                        ToastUtil.show(getView(),"\u7b7e\u5230\u6210\u529f");
                        model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
                        // The task and the cache are captured now, so a click during the
                        // three-second wait cannot change which task the delayed report uses; the
                        // report is skipped when no current task was set.
                        final TaskInfo signedTask = currentTaskInfo;
                        final TaskInfo signedCache = TaskCache.taskInfoCache;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) return;
                                if (signedTask != null) {
                                    signMsfResult(signedCache, String.valueOf(true), signedTask.getMainOrderNo());
                                }
                            }
                        },3000);
                    }
                    isCallBackSign = false;
                    return;
                }

                // Normal verify branch: flag 0 shows the server message. isWriteOff 1 means the
                // order was written off, so screens refresh and the list reloads; any other value
                // lets arrive continue the sign-in.
                if (validityResult.getFlag() != 0) {
                    if (validityResult.getIsWriteOff() == 1) {
                        fail("\u64cd\u4f5c\u6210\u529f");
                        postEvent("actionRefreshTodayFragment");
                        postEvent("actionRefreshAppoFragment");
                        postEvent("actionRefreshArriveFragment");
                        postEvent("actionRefreshInstallFragment");
                        getTaskList();
                    } else {
                        arrive();
                    }
                } else {
                    ToastUtils.showShort(validityResult.getMsg());
                }
                break;
            case "app.worker.order.signincondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                if (conditionResult == null) {
                    fail("\u83b7\u53d6\u4fe1\u606f\u5931\u8d25" + type);
                    return;
                }
                // Uses getType(true) rather than getType(); -1 skips the dialog and goes straight
                // to verify or arrive, by order kind.
                if (-1 == conditionResult.getType(true)) {
                    if (isTmallOrder) {
                        model.isVerify("app.worker.order.validitf", currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else {
                    // Both branches call showSignInDialog, so getIsCanDirectArrive does not change
                    // the outcome here.
                    if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                        showSignInDialog();
                    } else {
                        showSignInDialog();
                    }
                }
                break;
            // Reply to isVerify from the change-appointment button. Written-off orders refresh the
            // screens; other orders open AppoChangeActivity when rebooking is allowed (after the
            // showQGAppWarn check), or else show a notice with the task's own text or a fixed
            // default.
            case "app.worker.order.validitfAPPO":
                ValidityResult appoResult = GsonUtils.fromJson(json, ValidityResult.class);
                if (appoResult.getFlag() != 0) {
                    if (appoResult.getIsWriteOff() == 1) {
                        fail("\u64cd\u4f5c\u6210\u529f");
                        postEvent("actionRefreshTodayFragment");
                        postEvent("actionRefreshAppoFragment");
                        postEvent("actionRefreshArriveFragment");
                        postEvent("actionRefreshInstallFragment");
                        postEvent("actionRefreshTaskSearchActivity");
                    } else {
                        if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                            if(showQGAppWarn(getView(), currentTaskInfo)){
                                return;
                            }
                            LaunchUtil.getInstance(getView())
                                    .putExtra("taskInfo", currentTaskInfo)
                                    .putExtra("srcActivity", getView().TAG)
                                    .startActivity(AppoChangeActivity.class);
                        } else {
                            showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(), "\u9884\u7ea6\u6b21\u6570\u5df2\u7528\u5b8c,\u5982\u9700\u53d8\u66f4\u9700\u8054\u7cfb\u5ba2\u670d,\u5ba2\u670d\u6838\u5b9e\u540e\u5c06\u4e3a\u60a8\u4fee\u6539\u4e0a\u95e8\u65f6\u95f4"));
                        }
                    }
                } else {
                    ToastUtils.showShort(appoResult.getMsg());
                }
                break;
            // Check before external signing. When showDialog is "1" the user chooses: confirm
            // clears PreHandler's cached user object and then signs, enter signs with the cache
            // kept, and cancel stops. Any other value signs at once.
            case "TaskSearchModeltmallPhoneCheck":
                MsfCheckInfo msfCheckInfo = GsonUtils.fromJson(json, MsfCheckInfo.class);
                if (msfCheckInfo == null) {
                    fail("\u83b7\u53d6\u68c0\u6d4b\u4fe1\u606f\u5931\u8d25");
                } else {
                    if ("1".equals(msfCheckInfo.showDialog)) {
                        DialogFactory.showMSFLoginInfoDialog(getView(), msfCheckInfo, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialog_confirm:
                                        DialogFactory.dismissCheckMsfDialog();
                                        PreHandler.clearUserDTOCache(getView());
                                        signMsf();
                                        break;
                                    case R.id.dialog_enter:
                                        DialogFactory.dismissCheckMsfDialog();
                                        signMsf();
                                        break;
                                    case R.id.dialog_cancel:
                                        DialogFactory.dismissCheckMsfDialog();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else {
                        signMsf();
                    }
                }
                break;
            // The sub-worker list reply opens the transfer dialog; a null parse is reported as a
            // failure.
            case "TaskSearchModelgetSubWorker":
                SubAssignInfo subAssignInfo = GsonUtils.fromJson(json, SubAssignInfo.class);
                if (subAssignInfo != null) {
                    showSubWorkerListDialog(subAssignInfo);
                } else {
                    fail("\u6570\u636e\u89e3\u6790\u5931\u8d25");
                }
                break;
            // After an assignment a notice goes out through fail and the list reloads.
            case "TaskSearchModelassign":
                fail("\u6307\u6d3e\u6210\u529f");
                getTaskList();
                break;
        }
    }

    /**
     * 更新任务
     *
     * @param leaveTime 剩余预约时长
     */
    public void updateTask(String leaveTime) {
        // Writes the new leave time into the row the user last clicked and redraws it; -1 means no
        // row is current, which is also the case after any reload.
        if (-1 == currentPosition) {
            return;
        }
        // The row class is chosen in the same order inflateData used (closed first, then step),
        // matching the class it gives a plain worker's row at that position.
        if(currentTaskInfo.getIsClosed() == 1){
            ((TCloseModel) mAdapter.getData().get(currentPosition))
                    .getTaskInfo()
                    .setLeaveTime(leaveTime);
        }else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
            ((TAppoModel) mAdapter.getData().get(currentPosition))
                    .getTaskInfo()
                    .setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            ((TArriveModel) mAdapter.getData().get(currentPosition))
                    .getTaskInfo()
                    .setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_INSTALL) {
            ((TInstallModel) mAdapter.getData().get(currentPosition))
                    .getTaskInfo()
                    .setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == 2) {
            ((TStep2Model) mAdapter.getData().get(currentPosition))
                    .getTaskInfo()
                    .setLeaveTime(leaveTime);
        }  else {
            ((TDoneModel) mAdapter.getData().get(currentPosition))
                    .getTaskInfo()
                    .setLeaveTime(leaveTime);
        }
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * Model请求失败回调(toast错误信息)
     *
     * @param error 错误信息
     */
    @Override
    public void fail(String error) {
        // Like success, this does nothing after the screen closes. Messages go out as an event
        // named "Error" plus the view tag, which is also how this class shows success notices.
        if (getView() == null) { //判断该页面是否销毁 如果没有销毁 则 进行相应的操作
            return;
        }
        dismissProgressViewDialog();
        postEvent("Error" + getView().TAG, error);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Runs one second later. With hasMore false nothing happens; otherwise the footer is set
        // to loading and the next page is requested with the same key and closed-order flag.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) { //判断该页面是否销毁 如果没有销毁 则 进行相应的操作
                    return;
                }
                if (hasMore) {
                    mLoadMoreFooterModel.canLoadMore();
                    pageIndex++;
                    model.getTaskListByKey("odm/searchorder", getView().key, pageIndex, getView().isClosedOrderList);
                }
            }
        }, 1000);
    }

    /**
     * 列表中控件的点击
     *
     * @param view
     * @param item
     * @param position
     */
    @Override
    public void clickByViewId(View view, final Object item, int position) {
        // The guard runs before any state changes, so a rejected double tap leaves the current
        // task untouched.
        if (isDoubleClick(view.getId())) {
            fail("\u70b9\u51fb\u592a\u8fc7\u9891\u7e41\uff0c\u8bf7\u7a0d\u7b49\u7247\u523b\uff01\uff01");
            return;
        }
        UmengUtil.onEvent(getView(), getView().TAG, view);
        // Every click replaces the shared current-task state before any request is sent; replies
        // read these fields when they arrive, so a second click before a reply makes that reply
        // act on the newer task.
        currentPosition = position;
        TaskInfo taskInfo = (TaskInfo) item;
        isTmallOrder = isTmallOder(taskInfo);
        currentTaskId = taskInfo.getTradeDetId();
        currentTaskInfo = taskInfo;
        int viewId = view.getId();
        switch (viewId) {
            case R.id.layout:
                //进入二级页面(任务详情页)
                postEvent("gotoTaskDetail" + getView().TAG, taskInfo);
                break;
            case R.id.iv_phone:
                //拨打电话
                postEvent("gotoCall" + getView().TAG, taskInfo);
                break;
            case R.id.btn_appo:
                //预约
                if (GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
                    String name = taskInfo.getRunWorkerName();
                    String mobile = taskInfo.getRunWorkerMobile();
                    showWarnDialog(getView(),mobile, name + "\n" + mobile);
                } else {
                    showProgressViewDialog();
                    // The task is cached for later sign-result reporting, and its task id is sent
                    // for the appointment condition; the reply either opens the appointment screen
                    // or shows the dialog.
                    TaskCache.taskInfoCache = taskInfo;
                    model.appoCondition("app.worker.order.appocondition", TaskCache.taskInfoCache.getTaskId());
                }
                break;
            case R.id.btn_arrive:
                //签到
                if (GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
                    String name = taskInfo.getRunWorkerName();
                    String mobile = taskInfo.getRunWorkerMobile();
                    showWarnDialog(getView(),mobile, name + "\n" + mobile);
                } else {
                    // When checkOrders returns true, sign-in stops before any location is
                    // requested.
                    if (checkOrders(currentTaskInfo, getView())) {
                        return;
                    }
                    // A location fix is needed first. Only on success does the sign-in condition
                    // request go out; a failure shows a notice and sends nothing.
                    initAMapOption(new MyLocationListener() {   //定位
                        @Override
                        public void getLocationSuccess(AMapLocation aMapLocation) {
                            model.signIn("app.worker.order.signincondition", currentTaskId,"");
                        }

                        @Override
                        public void getLocationFail() {
                            ToastUtils.showShort("\u7ecf\u7eac\u5ea6\u83b7\u53d6\u5931\u8d25,\u8bf7\u786e\u8ba4\u5f00\u542f\u4e86\u5b9a\u4f4d\u6743\u9650\u548c\u5b9a\u4f4d\u670d\u52a1,\u7a0d\u540e\u518d\u8bd5");
                        }
                    });
                }
                break;
            case R.id.btn_finish:
                //完工
                if (GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
                    String name = taskInfo.getRunWorkerName();
                    String mobile = taskInfo.getRunWorkerMobile();
                    showWarnDialog(getView(),mobile, name + "\n" + mobile);
                } else {
                    showProgressViewDialog();
                    // The progress dialog is shown before the verify step that gotoVerify starts
                    // with the task id.
                    gotoVerify(getView(), taskInfo.getTaskId());
                }
                break;
            case R.id.btn_cancel_order:
                // Calls the two-argument overload, the cancel confirmation, and passes the row
                // item for its confirm button.
                showAppoChangeDialog("\u662f\u5426\u786e\u5b9a\u53d6\u6d88", item);
                break;
            case R.id.btn_changeAppo:
                //更改预约
                if (currentTaskInfo.getIsNewService()) {
                    isVerify();
                    return;
                }
                if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                    LaunchUtil.getInstance(getView())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", getView().TAG)
                            .startActivity(AppoChangeActivity.class);
                } else {
                    showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(), "\u9884\u7ea6\u6b21\u6570\u5df2\u7528\u5b8c,\u5982\u9700\u53d8\u66f4\u9700\u8054\u7cfb\u5ba2\u670d,\u5ba2\u670d\u6838\u5b9e\u540e\u5c06\u4e3a\u60a8\u4fee\u6539\u4e0a\u95e8\u65f6\u95f4"));
                }
                break;
            case R.id.btn_sub:
                // Requests the sub-workers for this task; the reply opens showSubWorkerListDialog.
                model.getSubWorker(currentTaskInfo.getTaskId());
                break;
        }
    }

    /**
     * 显示更改预约的dialog
     */
    private void showAppoChangeDialog(String size) {
        // Notice for orders that cannot be rebooked: the right button closes the dialog and opens
        // a chat by the fixed group id, and the left button only closes it. The dialog is kept in
        // a field so the click handler can dismiss it.
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                "\u6e29\u99a8\u63d0\u793a",
                size,
                "\u8054\u7cfb\u5ba2\u670d",
                "\u53d6\u6d88",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                //关闭
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                //联系客服
                                DialogFactory.dismissDialog(appoChangeDialog);
                                UdeskUtil.lanuchChatByGroupId(getView(), "82123");
                                break;
                            default:
                                break;
                        }
                    }
                });
        appoChangeDialog.show();
    }

    /**
     * 显示取消预约的dialog
     */
    private void showAppoChangeDialog(String content, final Object item) {
        // The right button writes the row's task to TaskCache before sending the reject request
        // with its task id; the left button only closes the dialog.
        appoCancelDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                "\u6e29\u99a8\u63d0\u793a",
                content,
                "\u786e\u5b9a",
                "\u53d6\u6d88",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                //关闭
                                DialogFactory.dismissDialog(appoCancelDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                //确定取消
                                DialogFactory.dismissDialog(appoCancelDialog);
                                TaskCache.taskInfoCache = (TaskInfo) item;
                                showProgressViewDialog();
                                model.unAssign("app.worker.order.reject", TaskCache.taskInfoCache.getTaskId());
                                break;
                        }
                    }
                });
        appoCancelDialog.show();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the current search; with an empty key it only stops the spinner
        // and asks for a keyword.
        getTaskList();
    }

    /**
     * 签到三方认证
     */
    private void signMsf() {
        // Stops when showQGAppWarn says so. Otherwise it caches the current task for signMsfResult
        // and opens the external app through MSFUtil with the outer ids, the source order number,
        // the service type and SIGN_MSF_REQUEST as the request code.
        if(showQGAppWarn(getView(), currentTaskInfo)){
            return;
        }
        TaskCache.taskInfoCache = currentTaskInfo;

        String orderNo = currentTaskInfo.getSrcOrderNo();
        String source = getOuterIds(currentTaskInfo);
        String app_secret = "YOUR_MSF_APP_SECRET";    //MSF密钥
        MSFUtil.openMmasterApp(getView(), source, app_secret, orderNo, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }

    private void isVerify() {
        // Sends the trade detail id under the validitfAPPO type, so success routes the reply to
        // the change-appointment branch instead of sign-in.
        String mainOrderNo = currentTaskInfo.getTradeDetId();
        model.isVerify("app.worker.order.validitfAPPO", mainOrderNo, "2343348", "2");
    }

    @Override
    public void onClick(View v) {
        // The double-click guard and the analytics event come first for both buttons; only the
        // clear and search ids then act.
        if (isDoubleClick(v.getId())) {
            fail("\u70b9\u51fb\u592a\u8fc7\u9891\u7e41\uff0c\u8bf7\u7a0d\u7b49\u7247\u523b\uff01\uff01");
            return;
        }
        UmengUtil.onEvent(getView(), getView().TAG, v);
        switch (v.getId()) {
            case R.id.ib_cancel:
                // Clearing empties the box, puts the cursor at position 0 of the empty text and
                // hides the button; the current results stay on screen.
                getView().etSearch.setText("");
                getView().etSearch.setSelection(getView().etSearch.getText().toString().trim().length());
                getView().ibCancel.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // Same as the keyboard search action: the trimmed text becomes the key before the
                // reload.
                getView().key = getView().etSearch.getText().toString().trim();
                getTaskList();
                break;
        }
    }

    /**
     * 显示子单人列表
     *
     * @param subAssignInfo
     */
    public void showSubWorkerListDialog(final SubAssignInfo subAssignInfo) {
        // Any earlier list dialog is closed first, so only one is open; the factory is built with
        // the user's change-price permission.
        DialogFactory.dismissDialog(subWorkerListDialog);
        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getSubWorkerListDialog(getView(), subAssignInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_finish) {
                    // A transfer amount above the order amount needs a second confirmation;
                    // otherwise the order is assigned right away and the list closes. For example,
                    // with an order amount of 200, a transfer of 250 asks for confirmation and a
                    // transfer of 200 is assigned at once.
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
     * 显示转单提醒 窗口
     */
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        // Any earlier confirmation is closed first. Confirming assigns and then closes both this
        // dialog and the list dialog; cancelling keeps the list open for editing.
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView(), "\u6e29\u99a8\u63d0\u793a", "\u5f53\u524d\u6d3e\u5355\u4ef7\u683c\u9ad8\u4e8e\u539f\u4ef7,\u8bf7\u786e\u8ba4", "\u786e\u8ba4\u6d3e\u5355", "\u53d6\u6d88", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(transferAffirmDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        assignSub(factory);
                        DialogFactory.dismissDialog(transferAffirmDialog);
                        DialogFactory.dismissDialog(subWorkerListDialog);
                        break;
                    default:
                        break;
                }
            }
        });
        transferAffirmDialog.show();
    }

    /**
     * 子单转单
     *
     * @param factory
     */
    private void assignSub(SubWorkerListDialogFactory factory) {
        // When the factory gives no transfer info, nothing is sent. Otherwise the stored userid
        // and token and the current task's id are added before the request, whose reply lands in
        // the TaskSearchModelassign case.
        TransferInfoBean transferInfoBean = factory.getTransferInfo();
        if (transferInfoBean != null) {
            transferInfoBean.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            transferInfoBean.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            transferInfoBean.setServiceId(currentTaskInfo.getTaskId());
            model.assignSub(transferInfoBean);
        }
    }
}
