/*
 * Runs the list of unfinished orders shown in ArriveFragment and the arrive (sign-in) flow for
 * each row. getTaskList resets paging and asks FArriveModel for page 1. The model replies through
 * success(), keyed by action string: inflaterData wraps the parsed tasks into TArriveModel rows,
 * and updateData appends them with a load-more footer or a no-data row. A row click in
 * clickByViewId stores the task, its id and the isTmallOrder flag in fields that the later
 * callbacks read. The sign-in chain then runs: location fix, signincondition, an optional
 * condition dialog, the validitf check for isTmallOrder orders, then arrive or signMsf. initialize
 * must run first, because it creates the adapter and the footer.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.amap.api.location.AMapLocation;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FArriveModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.ArriveFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;

import java.util.ArrayList;
import java.util.List;

public class FArrivePresenter extends FPresenter<ArriveFragment, FArriveModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Set to true only when a page returns 10 or more rows (and when a reload starts), and checked
     * again when onLoadMore's delayed task runs.
     */
    private boolean hasMore = false;
    private Handler handler = new Handler();
    private LinearLayoutManager layoutManager;
    /**
     * -1 means no row is selected; updateTask does nothing in that case, and each reload sets it
     * back because old indices no longer match.
     */
    private int currentPosition;
    /**
     * taskId, isTmallOrder and currentTaskInfo are written by clickByViewId and read later in
     * network callbacks, so a second click before a reply changes what that reply acts on.
     */
    private String taskId;
    private ConditionResult conditionResult;
    private boolean isTmallOrder;
    private TaskInfo currentTaskInfo;
    /**
     * Rows whose leave-time countdown leaveTimeUrge ticks; replaced with an empty list on every
     * getTaskList reload.
     */
    private List leaveTimeCountModelList;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private Dialog appoChangeDialog = null;


    /**
     * Two-button notice: the left button only closes it, and the right button closes it and opens
     * a customer-service chat for a fixed group id.
     */
    private void showAppoChangeDialog(String content) {

        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", content, "联系客服", "取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(appoChangeDialog);
                        break;

                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(appoChangeDialog);

                        UdeskUtil.lanuchChatByGroupId(getView().getActivity(), "82123");


                        break;
                }
            }
        });
        appoChangeDialog.show();
    }

    @Override
    protected FArriveModel createPresenter() {
        return new FArriveModel();
    }

    @Override
    public void initialize() {
        // The callback is set before any request, so replies reach success and fail.
        model.setModelCallBack(this);
        currentPosition = -1;
        // The order matters: registerModel and initEvent both use the adapter that initView
        // creates.
        initView();
        registerModel();
        initEvent();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());

        getView().srlRefresh.setColorSchemeResources(
                R.color.blue, R.color.bg_color_red,
                R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        // The adapter chooses each row's layout by the class of the item, so only these three item
        // types can be shown.
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        // One footer instance is reused for every page; updateData adds it and removes it.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);

    }


    /**
     * Pages start at 1 and hold 10 rows. The 10 also appears in both request methods, in
     * inflaterData's position formula and in updateData's limits, so all of them must change
     * together.
     */
    private int pageIndex = 1;
    private boolean flag;

    private void taskRequest() {
        model.getTaskArriveList("app.worker.order.workerNotFinishOrderList", pageIndex, 10);
    }

    private void getTaskAppoListQuotation() {
        // Sends the same action string as taskRequest, so success() handles the two lists the same
        // way.
        model.normalTaskArriveListQuotation("app.worker.order.workerNotFinishOrderList", pageIndex, 10);
    }


    private TaskInListNew taskInList;

    /**
     * Builds a new row list for the page just received. If parsing failed and taskInList is null,
     * the list stays empty, and on page 1 updateData shows the no-data row.
     */
    private void inflaterData() {
        tModelList = null;
        tModelList = new ArrayList();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TArriveModel model = new TArriveModel();
                model.setTaskInfo((TaskInfo) taskInList.getTaskList().get(i));
                // Gives the row's index across all pages: on page 3, item i=4 gets (3-1)*10+4 =
                // 24, which the countdown uses to redraw that row.
                model.setPosition((pageIndex - 1) * 10 + i);
                tModelList.add(model);
            }
            // Cleared so a later call without a fresh reply does not add the same tasks again.
            taskInList = null;
        }

        updateData();
    }

    private boolean isStart;

    /**
     * Repeats every 1000 ms by posting itself again while the countdown list has entries. It stops
     * when the view is gone or the list is empty. Each tick writes the row's value minus 1 back
     * into its TaskInfo and redraws that row with the model as payload, so a value of 0 becomes -1
     * and the row is removed on the next tick.
     */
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
                        TArriveModel model = (TArriveModel) leaveTimeCountModelList.get(i);
                        long leaveTime = model.getLeaveTimeUrge();
                        if (leaveTime >= 0) {
                            model.getTaskInfo().setLeaveTimeUrge(leaveTime - 1L);
                            mAdapter.notifyItemChanged(model.getPosition(), model);
                        } else {
                            leaveTimeCountModelList.remove(i);
                        }
                    }
                    leaveTimeUrge();
                } else {
                    isStart = false;
                    return;
                }
            }
        }, 1000);
    }

    private List tModelList;

    private void updateData() {
        // A later page that comes back empty falls to the next branch: it adds nothing and drops
        // the footer.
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
            // The footer is removed before it is added so it stays a single item at the end of the
            // list.
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }


    /**
     * Shows the conditions parsed from the signincondition reply. Confirming continues the same
     * way as when the conditions are already met: the validitf check for isTmallOrder orders,
     * otherwise arrive().
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView().getActivity(),
                conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick(v.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }

                DialogFactory.dismissSignConditionDialog();

                if (isTmallOrder) {
                    model.isVerify("app.worker.order.validitf", taskId, "");
                } else {
                    arrive();
                }
            }
        });
    }

    /**
     * 到达
     */
    private void arrive() {
        // isTmallOrder orders sign in through the external app in signMsf; other orders call
        // arrivemainorder, whose reply is handled in success().
        if (isTmallOrder) {
            signMsf();
        } else {
            model.arrive("app.worker.order.arrivemainorder", taskId, "");
        }
    }

    /**
     * 预约单核销过滤 预约单核销跳转
     */
    private void isVerify() {
        // The reply comes back under the validitfAPPO action and decides between write-off and
        // changing the appointment.
        model.isVerify("app.worker.order.validitfAPPO", currentTaskInfo.getTradeDetId(), "2343348", "2");
    }

    @Override
    public void success(String resultAction, Object resultMsg) {
        // Every branch below uses the view, so a reply that arrives after the fragment is gone is
        // dropped.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();

        String json = (String) resultMsg;
        // Parsed for every action so the branches can read the common flag and message fields.
        BaseResponseBean bean = GsonUtils.fromJson(json, BaseResponseBean.class);

        switch (resultAction) {
            case "app.worker.order.workerNotFinishOrderList":
                taskInList = null;
                taskInList = GsonUtils.fromJson(json, TaskInListNew.class);
                inflaterData();
                break;


            case "app.worker.order.arrivemainorder":
                // A flag of 1 means the server accepted the arrival. The other date fragments are
                // told to refresh and this list is reloaded before the result is checked, so the
                // list refreshes even when the check then reports a failure.
                if (bean.getFlag() == 1) {
                    //签到成功
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    getTaskList();

                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }
                    // A type of -1 in the arrival reply counts as a failure and shows the server's
                    // message.
                    if (conditionResult.getType() == -1) {
                        fail(bean.getMsg());
                        return;
                    }
                    DialogFactory.getSignSuccessDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (R.id.dialog_cancel == v.getId()) {
                                DialogFactory.dismissSignSuccessDialog();
                            }
                        }
                    });
                } else {
                    fail(bean.getMsg());
                }
                break;


            case "app.worker.order.signincondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + resultAction);
                    return;
                }
                // Here getType(true) returning -1 means the sign-in rules are met, so the flow
                // goes straight on; any other value shows the condition dialog first.
                if (conditionResult.getType(true) != -1) {//未达到签到规则
                    if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                        showSignInDialog();
                    } else {
                        showSignInDialog();
                    }
                } else {//达到签到规则
                    if (isTmallOrder) {
                        model.isVerify("app.worker.order.validitf", taskId, "");
                    } else {
                        arrive();
                    }
                }
                break;

            // The key is "FSubArriveModeltmallPhoneCheck". When showDialog is "1", the confirm
            // button clears the cached user via PreHandler before signMsf, and the enter button
            // calls signMsf directly. Any other showDialog value goes straight to signMsf.
            case "FSubArriveModel" + "tmallPhoneCheck":
                MsfCheckInfo msfCheckInfo = GsonUtils.fromJson(json, MsfCheckInfo.class);
                if (msfCheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                }
                if ("1".equals(msfCheckInfo.showDialog)) {
                    DialogFactory.showMSFLoginInfoDialog(getView().getActivity(), msfCheckInfo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_cancel:
                                    DialogFactory.dismissCheckMsfDialog();
                                    break;
                                case R.id.dialog_confirm:
                                    DialogFactory.dismissCheckMsfDialog();
                                    PreHandler.clearUserDTOCache(getView().getActivity());
                                    signMsf();
                                    break;
                                case R.id.dialog_enter:
                                    DialogFactory.dismissCheckMsfDialog();
                                    signMsf();
                                    break;
                            }
                        }
                    });
                } else {
                    signMsf();
                }
                break;

            /**
             * 预约单核销过滤
             */
            case "app.worker.order.validitfAPPO":
                ValidityResult validityResult = GsonUtils.fromJson(json, ValidityResult.class);
                // A flag of 0 only shows the server's message. When isWriteOff is 1, the success
                // text goes out through fail() and four fragments are asked to refresh. Otherwise
                // the appointment-change path runs, the same as the btn_changeAppo branch in
                // clickByViewId.
                if (validityResult.getFlag() != 0) {
                    if (validityResult.getIsWriteOff() == 1) {//核销
                        fail("操作成功");
                        postEvent("actionRefreshTodayFragment");
                        postEvent("actionRefreshAppoFragment");
                        postEvent("actionRefreshArriveFragment");
                        postEvent("actionRefreshInstallFragment");
                    } else {//变更
                        if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                            if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                                return;
                            }
                            LaunchUtil.getInstance(getView().getContext())
                                    .putExtra("taskInfo", currentTaskInfo)

                                    .putExtra("srcActivity", "ArriveFragment")
                                    .startActivity(AppoChangeActivity.class);

                        } else {
                            // Uses the server's text when getStringWithWord gives it, otherwise
                            // the built-in message about the used-up appointment count.
                            showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(), "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                        }
                    }
                } else {
                    ToastUtils.showShort(validityResult.getMsg());
                }
                break;
            case "app.worker.order.validitf":
                ValidityResult validityResultCheck = GsonUtils.fromJson(json, ValidityResult.class);
                // Same check as validitfAPPO, but when isWriteOff is not 1 the order continues to
                // arrive() instead of changing the appointment.
                if (validityResultCheck.getFlag() != 0) {
                    if (validityResultCheck.getIsWriteOff() == 1) {//核销
                        fail("操作成功");
                        postEvent("actionRefreshTodayFragment");
                        postEvent("actionRefreshAppoFragment");
                        postEvent("actionRefreshArriveFragment");
                        postEvent("actionRefreshInstallFragment");
                    } else {//变更
                        arrive();

                    }
                } else {
                    ToastUtils.showShort(validityResultCheck.getMsg());
                }
                break;

        }
    }

    @Override
    public void fail(String error) {
        dismissProgressViewDialog();
        postEvent("Error" + "ArriveFragment", error);
    }

    @Override
    public void onLoadMore() {
        // The 1 s delay is why hasMore and the view are checked inside the task: a reload may have
        // happened in between. The page number is raised before taskRequest reads it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasMore || getView() == null) {
                    return;
                }
                mLoadMoreFooterModel.canLoadMore();
                pageIndex++;
                taskRequest();
            }
        }, 1000L);
    }

    /**
     * Writes the given string into the selected row's leave time and redraws that row; it does
     * nothing when no row is selected.
     */
    public void updateTask(String isSuccess) {
        if (-1 == currentPosition) {
            return;
        }
        TaskInfo taskInfo = ((TArriveModel) mAdapter.getData().get(currentPosition)).getTaskInfo();
        taskInfo.setLeaveTime(isSuccess);
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void clickByViewId(View view, Object data, int position) {
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "ArriveFragment", view);
        // The selection is saved before the switch so that later async callbacks and updateTask
        // see this row. The local currentTaskInfo hides the field of the same name until it is
        // assigned to this.currentTaskInfo.
        currentPosition = position;
        TaskInfo currentTaskInfo = (TaskInfo) data;

        isTmallOrder = isTmallOder(currentTaskInfo);
        taskId = currentTaskInfo.getTradeDetId();
        this.currentTaskInfo = currentTaskInfo;
        switch (view.getId()) {
            case R.id.btn_arrive:
                //检测异常单
                if (checkOrders(this.currentTaskInfo, getView().getActivity())) {
                    return;
                }
                // The signincondition request is sent only after a location fix succeeds; if the
                // fix fails, only a toast is shown.
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation location) {
                        model.signIn("app.worker.order.signincondition", taskId, "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
            case R.id.layout:
                postEvent("gotoTaskDetail" + "ArriveFragment", currentTaskInfo);
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + "ArriveFragment", currentTaskInfo);
                break;
            case R.id.btn_changeAppo:
                //后台核销直接调整上门时间
                if (currentTaskInfo.getIsNewService()) {
                    isVerify();
                } else {
                    if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                        // If showQGAppWarn returns true, the change screen is not opened.
                        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                            return;
                        }
                        LaunchUtil.getInstance(getView().getContext())
                                .putExtra("taskInfo", currentTaskInfo)

                                .putExtra("srcActivity", "ArriveFragment")
                                .startActivity(AppoChangeActivity.class);

                    } else {
                        showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(), "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                    }
                }

                break;
            case R.id.tv_feedBack:
                LaunchUtil.getInstance(getView().getContext())
                        .putExtra("mainOrderNo", currentTaskInfo.getMainOrderNo())
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .putExtra("isFeedback ", "1")
                        .startActivity(WorkCommitActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        getView().mainActivity.refreshNonetAndNoGpsView();
        getTaskList();
    }

    public void getTaskList() {
        // The swipe spinner is hidden at once and the progress dialog takes its place. The reset
        // runs 1 s later, and success() or fail() dismisses the dialog.
        postEvent("taskStatusTaskFragment");
        getView().srlRefresh.setRefreshing(false);

        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // Reset for page 1: a new countdown list, a cleared adapter, no selected row and
                // hasMore true until updateData sees the first page.
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList();
                hasMore = true;
                mAdapter.clearData();
                currentPosition = -1;
                pageIndex = 1;
                // The fragment argument isQuotationOrder picks which model request loads the list;
                // both replies use the same action.
                if (getView().getArguments() != null && getView().getArguments().getBoolean("isQuotationOrder", false)) {
                    getTaskAppoListQuotation();
                } else {
                    taskRequest();
                }
            }
        }, 1000L);
    }


    /**
     * 新版签到
     */
    private void signMsf() {
        // If showQGAppWarn returns true, the external sign-in is not opened.
        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
            return;
        }
        // Stores the selected task in the static TaskCache.taskInfoCache before the app is opened,
        // then passes the order's outer ids, source order number, TaskCode.SERVICE_TYPE and
        // TaskCode.SIGN_MSF_REQUEST to MSFUtil.openMmasterApp.
        TaskCache.taskInfoCache = this.currentTaskInfo;
        String srcOrderNo = currentTaskInfo.getSrcOrderNo();
        String outerIds = getOuterIds(currentTaskInfo);
        MSFUtil.openMmasterApp(getView().getActivity(), outerIds, "YOUR_MSF_APP_KEY", srcOrderNo, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }
}
