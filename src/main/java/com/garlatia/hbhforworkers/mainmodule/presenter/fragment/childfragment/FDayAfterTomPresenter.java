/*
 * Drives a paged list of a worker's orders in a fragment and the actions on each order row.
 * initDate asks the model for order counts and one page of orders, and every reply comes back
 * through success() or fail(), keyed by the tag string given with the request. Order pages are
 * wrapped into appointment, arrival or install row models by step and appended to the adapter,
 * with a load-more footer only after a full page of 10. A row click stores the task in
 * currentTaskInfo, currentTaskId, currentPosition and isTmallOrder before any request is sent,
 * because the later reply handling reads those fields. getTaskList resets the list state and
 * reloads from page 1 after a one-second delay.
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
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskStat;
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
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FDayAfterTomModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.DayAfterTomFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveConfirmModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TAppoProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TInstallProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;

import java.util.ArrayList;
import java.util.List;

public class FDayAfterTomPresenter extends FPresenter<DayAfterTomFragment, FDayAfterTomModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Adapter whose row types are bound to providers in registerModel; created in initView, so it
     * exists only after initialize() has run.
     */
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private LinearLayoutManager layoutManager;
    /** 中间变量 */
    private List tModelList;
    /**
     * Parsed reply for the latest page request; inflateTodayData sets it back to null once its
     * rows are built.
     */
    private TaskInList todoTaskList;
    /* 一小时内上门结束的订单集合 */
    private TaskInList lessOneHourTaskList;
    /** page */
    private int pageIndex = 1;
    /**
     * True only after a page returned exactly 10 rows (or while a reload is pending); onLoadMore
     * checks it before requesting the next page.
     */
    private boolean todayHasMore = false;
    /**
     * Runs every delayed step here (countdowns, load-more, reload) on the looper of the thread
     * that built the presenter.
     */
    private Handler handler = new Handler();
    /** 预约时间数组 */
    private List<TAppoModel> leaveTimeCountModelList;
    /** 安装时间数组 */
    private List<TInstallModel> leaveTimeInstallList;
    /** 到件时间数组 */
    private List<TArriveModel> leaveTimeArriveList;

    /**
     * Each flag is set when its countdown loop starts and cleared when that loop stops because the
     * view is gone or its list is empty.
     */
    private boolean isAppoStart, isInstallStart, isArriveStart;
    /**
     * Adapter index of the last clicked row; -1 means no row is selected, and updateTask does
     * nothing in that case.
     */
    private int currentPosition;
    /**
     * Last parsed appointment, sign-in or arrival condition; the dialogs opened after a reply read
     * it, so each reply replaces it.
     */
    private ConditionResult conditionResult;
    private TaskInfo currentTaskInfo;
    /**
     * Computed by isTmallOder on each click; chooses between the server arrival call and the
     * external sign-in app.
     */
    private boolean isTmallOrder;
    private String currentTaskId;
    /**
     * Kept in a field so that the dialog's own button listener can dismiss it.
     */
    private Dialog appoChangeDialog = null;

    @Override
    protected FDayAfterTomModel createPresenter() {
        return new FDayAfterTomModel();
    }

    @Override
    public void initialize() {
        // The callback must be set before any request is made, otherwise replies would not reach
        // success() or fail().
        model.setModelCallBack(this);
        currentPosition = -1;
        // initView creates mAdapter, which registerModel and initEvent both use, so these three
        // calls must stay in this order.
        initView();
        registerModel();
        initEvent();
    }
    /** 初始化view */
    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        // Binds each row model class to the provider that renders it; the three task providers get
        // the activity, and the no-data and footer providers take no arguments.
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView().getActivity()));
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView().getActivity()));
        mAdapter.register(TInstallModel.class, new TInstallProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        // One footer instance is reused for every page, so updateTodayData can remove it and add
        // it back without duplicates.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**
     * 获取任务数量和任务列表
     */
    public void initDate() {
        // Sends two separate requests; the order summary and the first page of orders each come
        // back through success() under their own tag.
        model.getTaskState();
        // The string given here is returned as the tag, so it must match the
        // "app.worker.order.workerTodayOrderList" case in success().
        model.getDayAfterTomTaskPageList("app.worker.order.workerTodayOrderList", pageIndex);
    }

    /**
     * 组装列表数据(待预约、待上门、安装中的订单)
     */
    private void inflateTodayData() {
        tModelList = null;
        tModelList = new ArrayList<>();

        if (todoTaskList != null) {
            for (int i = 0; i < todoTaskList.getTaskList().size(); i++) {
                // Only the appointment and arrival steps are checked here; any other step,
                // including unknown ones, becomes an install row.
                if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_APPO) {
                    TAppoModel tAppoModel = new TAppoModel();
                    tAppoModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    // Absolute adapter index, assuming 10 rows per page; for example, page 3 with
                    // i = 4 gives (3-1)*10+4 = 24.
                    tAppoModel.setPosition((pageIndex-1)*10+i);
                    tModelList.add(tAppoModel);
                } else if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_ARRIVE) {
                    TArriveModel tArriveModel = new TArriveModel();
                    tArriveModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    tArriveModel.setPosition((pageIndex-1)*10+i);
                    tModelList.add(tArriveModel);
                } else {
                    TInstallModel tInstallModel = new TInstallModel();
                    tInstallModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    tInstallModel.setPosition((pageIndex-1)*10+i);
                    tModelList.add(tInstallModel);
                }
            }
            todoTaskList = null;
        }
        updateTodayData();
    }

    /**
     * Countdown loop: every second it reduces each tracked appointment row's leaveTimeUrge by one,
     * refreshes that row, and schedules itself again. It stops and clears isAppoStart when the
     * view is detached or the list is empty.
     */
    private void appoLeaveTimeUrge() {
        isAppoStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been destroyed between ticks; stopping here ends the chain
                // so the adapter is not touched after that.
                if (getView() == null) {
                    isAppoStart = false;
                    return;
                }
                if (leaveTimeCountModelList == null || leaveTimeCountModelList.size() <= 0) {
                    isAppoStart = false;
                    return;
                }
                for (int i =0; i < leaveTimeCountModelList.size(); i++) {
                    TAppoModel tAppoModel = leaveTimeCountModelList.get(i);
                    long leaveTime = tAppoModel.getLeaveTimeUrge();
                    if (leaveTime < 0) {
                        // A row whose remaining time is already negative is no longer counted down
                        // and is dropped from the tracked list.
                        leaveTimeCountModelList.remove(i);
                        continue;
                    }
                    // The decremented value is written to the task info that the row model wraps,
                    // so the next bind and the next tick both see it.
                    tAppoModel.getTaskInfo().setLeaveTimeUrge(leaveTime - 1);
                    // Passing the model as payload asks for a partial rebind at the row's absolute
                    // position computed in inflateTodayData.
                    mAdapter.notifyItemChanged(tAppoModel.getPosition(), tAppoModel);
                }
                // Each run posts the next one, giving a chain of one-second ticks instead of a
                // repeating timer.
                appoLeaveTimeUrge();
            }
        }, 1000);
    }

    /**
     * Same one-second countdown as appoLeaveTimeUrge, applied to the tracked arrival rows and the
     * isArriveStart flag.
     */
    private void arriveLeaveTimeUrge() {
        isArriveStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isArriveStart = false;
                    return;
                }
                if (leaveTimeArriveList == null || leaveTimeArriveList.size() <= 0) {
                    isArriveStart = false;
                    return;
                }
                for (int i =0; i < leaveTimeArriveList.size(); i++) {
                    TArriveModel tArriveModel = leaveTimeArriveList.get(i);
                    long leaveTime = tArriveModel.getLeaveTimeUrge();
                    if (leaveTime < 0) {
                        leaveTimeArriveList.remove(i);
                        continue;
                    }
                    tArriveModel.getTaskInfo().setLeaveTimeUrge(leaveTime - 1);
                    mAdapter.notifyItemChanged(tArriveModel.getPosition(), tArriveModel);
                }
                arriveLeaveTimeUrge();
            }
        }, 1000);
    }

    /**
     * Same one-second countdown as appoLeaveTimeUrge, applied to the tracked install rows and the
     * isInstallStart flag.
     */
    private void installLeaveTimeUrge() {
        isInstallStart = true;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getView() == null) {
                    isInstallStart = false;
                    return;
                }
                if (leaveTimeInstallList == null || leaveTimeInstallList.size() <= 0) {
                    isInstallStart = false;
                    return;
                }
                for (int i =0; i < leaveTimeInstallList.size(); i++) {
                    TInstallModel tInstallModel = leaveTimeInstallList.get(i);
                    long leaveTime = tInstallModel.getLeaveTimeUrge();
                    if (leaveTime < 0) {
                        leaveTimeInstallList.remove(i);
                        continue;
                    }
                    tInstallModel.getTaskInfo().setLeaveTimeUrge(leaveTime - 1);
                    mAdapter.notifyItemChanged(tInstallModel.getPosition(), tInstallModel);
                }
                installLeaveTimeUrge();
            }
        }, 1000);
    }

    /**
     * Appends the built page based on its size. An empty first page clears the adapter and shows
     * the no-data row. A short page (for example 4 rows on page 2) is appended and the footer
     * removed. Exactly 10 rows are appended and the footer is moved to the end. More than 10 rows
     * matches no branch, so nothing is appended.
     */
    private void updateTodayData() {
        if (pageIndex == 1 && tModelList.size() <= 0) {
            todayHasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < 10) {
            todayHasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() == 10) {
            todayHasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            // The footer is removed just before this, so adding it again keeps exactly one footer
            // after the newest rows.
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    /**
     * Shows the appointment conditions from conditionResult; confirming opens AppoActivity for
     * currentTaskInfo unless showQGAppWarn reports a warning.
     */
    private void showAppoConformDialog() {
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When showQGAppWarn returns true, the dialog stays open and nothing is launched.
                if (showQGAppWarn(getView().getActivity(), currentTaskInfo))
                    return;
                DialogFactory.dismissAppoConditionDialog();
                UmengUtil.onEvent(getView().getActivity(), "DayAfterTomFragment", view);
                LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo).startActivity(AppoActivity.class);
            }
        });
    }

    /**
     * Shows the sign-in conditions; confirming first runs the validity check (when isTmallOrder is
     * set) or arrive(), then dismisses the dialog.
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 频繁点击处理
                if (isDoubleClick(view.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                if (isTmallOrder) {
                    // The reply is handled by the "app.worker.order.validitf" case, which then
                    // continues the arrival flow.
                    model.isVerify("app.worker.order.validitf", currentTaskId, "");
                } else {
                    arrive();
                }
                DialogFactory.dismissSignConditionDialog();
                UmengUtil.onEvent(getView().getActivity(), "DayAfterTomFragment", view);
            }
        });
    }

    /**
     * Orders flagged by isTmallOrder are signed in through the external app; all other orders post
     * the arrival to the server, and its reply goes to the "arrivemainorder" case.
     */
    private void arrive() {
        if (isTmallOrder) {
            signMsf();
        } else {
            model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
        }
    }

    /**
     * Caches the current task in TaskCache before launching the external sign-in app with
     * TaskCode.SIGN_MSF_REQUEST, so the task is still available when that activity returns.
     */
    private void signMsf() {
        if (showQGAppWarn(getView().getActivity(), currentTaskInfo))
            return;
        TaskCache.taskInfoCache = this.currentTaskInfo;
        String srcOrderNo = currentTaskInfo.getSrcOrderNo();
        String itemIds = getOuterIds(currentTaskInfo);
        MSFUtil.openMmasterApp(getView().getActivity(), itemIds, TaskCode.TPID, srcOrderNo, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }

    @Override
    public void success(String tag, Object data) {
        // Replies can arrive after the fragment is gone; returning early avoids touching views
        // that no longer exist.
        if (getView() == null) return;
        dismissProgressViewDialog();
        // The model is expected to deliver the raw JSON text as a String.
        String result = (String) data;

        // Generic envelope holding the flag and message; only the arrival case reads it.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(result, BaseResponseBean.class);
        switch (tag) {
            case "FDayAfterTomModeltmallPhoneCheck":
                MsfCheckInfo msfCheckInfo = GsonUtils.fromJson(result, MsfCheckInfo.class);
                if (msfCheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                }
                // "1" asks for a login-info dialog first: confirm clears the cached user data and
                // then signs in, enter signs in without clearing, cancel only closes the dialog.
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
                                    // 清除缓存的用户信息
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
            // Type -1 means there are no conditions to show, so AppoActivity opens directly; any
            // other type shows the confirmation dialog first.
            case "app.worker.order.appocondition":
                // 获取预约信息
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(result, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                } else if (conditionResult.getType() == -1) {
                    if (showQGAppWarn(getView().getActivity(), currentTaskInfo))
                        return;
                    LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo).startActivity(AppoActivity.class);
                } else {
                    showAppoConformDialog();
                }
                break;
            // Type -1 (read through the getType(true) form) continues straight to verification or
            // arrival. Otherwise, a task allowed to arrive directly shows the sign-in dialog, and
            // any other task opens its detail page.
            case "app.worker.order.signincondition":
                // 获取签到信息
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(result, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                } else if (conditionResult.getType(true) == -1) {
                    if (isTmallOrder) {
                        model.isVerify("app.worker.order.validitf", currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else {
                    if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                        showSignInDialog();
                    } else {
                        postEvent("gotoTaskDetail" + "DayAfterTomFragment", currentTaskInfo);
                    }
                }
                break;
            // This request is sent only while isTmallOrder is set, so the arrive() call below goes
            // on to signMsf. Flag 0 shows the server message, and isSign 1 posts the arrival to
            // the server instead.
            case "app.worker.order.validitf":
                // 核实是否点过到件按钮
                ValidityResult validity = GsonUtils.fromJson(result, ValidityResult.class);
                if (validity.getFlag() == 0) {
                    ToastUtils.showShort(validity.getMsg());
                } else if (validity.getIsSign() == 1) {
                    model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
                } else {
                    arrive();
                }
                break;
            // Flag 1 means the arrival succeeded: the related tabs are told to refresh, this list
            // reloads, and a success dialog is shown. Its cancel button launches signMsf when the
            // result lists any main orders.
            case "app.worker.order.arrivemainorder":
                if (baseResponseBean.getFlag() == 1) {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(result, ConditionResult.class);
                    postEvent("actionRefreshSubArriveFragment");
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshTomorrowFragment");

                    // Reloads this list from page 1 after a one-second delay; the adapter is
                    // cleared when that delayed step runs.
                    getTaskList();

                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                    } else if (conditionResult.getType() == -1) {
                        fail(baseResponseBean.getMsg());
                    } else {
                        DialogFactory.getSignSuccessDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialog_cancel:
                                        DialogFactory.dismissSignSuccessDialog();

                                        if (conditionResult != null) {
                                            if (conditionResult.getMainOrderList().size() > 0) {
                                                signMsf();
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            // Fills the summary labels with a name and its count; the first three end with a
            // separator and the last does not.
            case "odm/orderstat":
                TaskStat taskStat = GsonUtils.fromJson(result, TaskStat.class);
                getView().tvTime.setText(taskStat.getDateStr() + "订单");
                StringBuilder sb = new StringBuilder();
                sb.append("待预约");
                sb.append(taskStat.getAppoOrderNum());
                sb.append("、");
                getView().tvAppoNum.setText(sb.toString());
                sb = null;
                sb = new StringBuilder();
                sb.append("待上门");
                sb.append(taskStat.getArriveOrderNum());
                sb.append("、");
                getView().tvArriveNum.setText(sb.toString());
                sb = null;
                sb = new StringBuilder();
                sb.append("安装中");
                sb.append(taskStat.getInstallingOrderNum());
                sb.append("、");
                getView().tvInstallNum.setText(sb.toString());
                sb = null;
                sb = new StringBuilder();
                sb.append("待确认");
                sb.append(taskStat.getConfirmOrderNum());
                getView().tvConfirmNum.setText(sb.toString());
                break;
            // After a finish reply, the related tabs refresh and this list reloads; if the reply
            // allows it (canOpenReward == 1), the reward screen opens for currentTaskId.
            case "app.worker.order.finish":
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTodayFragment");
                postEvent("actionRefreshTomorrowFragment");

                getTaskList();

                FinishInfo finishInfo = GsonUtils.fromJson(result, FinishInfo.class);
                if (finishInfo != null && finishInfo.getCanOpenReward() == 1) {
                    LaunchUtil.getInstance(getView().getActivity()).putExtra("taskId", currentTaskId).startActivity(EnvelopeActivity.class);
                }
                break;
            case "app.worker.order.workerTodayOrderList":
                todoTaskList = null;
                todoTaskList = GsonUtils.fromJson(result, TaskInList.class);
                inflateTodayData();
                break;
            // Only a non-empty list posts the event; an empty or unparsable reply does nothing.
            case "odm/appoTaskLessOneHourList":
                lessOneHourTaskList = null;
                lessOneHourTaskList = GsonUtils.fromJson(result, TaskInList.class);
                if (lessOneHourTaskList != null && lessOneHourTaskList.getTaskList().size() > 0) {
                    postEvent("gotoTaskLessOneHour" + "DayAfterTomFragment");
                }
                break;
        }
    }

    /**
     * Writes leavedTime into the task of the last clicked row. An arrive-confirm row is checked
     * first (isArriveConfirm 0, isTomorrow 1 and an item of that type); otherwise the row is cast
     * by the task's step. Each cast assumes the adapter item at currentPosition matches that step.
     */
    public void updateTask(String leavedTime) {
        if (-1 == currentPosition) return;
        if (currentTaskInfo.getIsArriveConfirm() == 0 && currentTaskInfo.getIsTomorrow() == 1
                && mAdapter.getData().get(currentPosition) instanceof TArriveConfirmModel) {
            ((TArriveConfirmModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leavedTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
            ((TAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leavedTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            ((TArriveModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leavedTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_INSTALL) {
            ((TInstallModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leavedTime);
        }
        // Rebinds the whole row, with no payload, after its task text has changed.
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * Every failure closes the progress dialog and passes the message on to the error event.
     */
    @Override
    public void fail(String result) {
        dismissProgressViewDialog();
        postEvent("ErrorHomeFragment", result);
    }

    @Override
    public void onLoadMore() {
        // The flags are checked when the delayed step runs, not when it is posted, so a reload
        // started within that second can still change them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!todayHasMore) return;
                if (getView() == null) return;
                mLoadMoreFooterModel.canLoadMore();
                // The page number is incremented before the request, so a page that fails to load
                // is skipped by the next load-more.
                pageIndex++;
                model.getDayAfterTomTaskPageList("app.worker.order.workerTodayOrderList", pageIndex);
            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View view, Object dataBean, int position) {
        // Taps on the same view within 1000 ms are rejected and reported through fail().
        if (isDoubleClick(view.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "DayAfterTomFragment", view);
        // These fields are set before the switch because the replies that follow, and the dialogs
        // they open, read them and not the click arguments.
        currentPosition = position;
        TaskInfo currentTaskInfo = (TaskInfo) dataBean;
        isTmallOrder = isTmallOder(currentTaskInfo);
        currentTaskId = currentTaskInfo.getTradeDetId();
        this.currentTaskInfo = currentTaskInfo;
        switch (view.getId()) {
            case R.id.btn_changeAppo:
                // 1 lets the worker reschedule; any other value shows the contact dialog, whose
                // text StringUtils.getStringWithWord builds from the server's text and a default
                // text.
                if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                    LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "DayAfterTomFragment")
                            .startActivity(AppoChangeActivity.class);
                } else {
                    showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(), "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                }
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + "DayAfterTomFragment", currentTaskInfo);
                break;
            case R.id.layout:
                postEvent("gotoTaskDetail" + "DayAfterTomFragment", currentTaskInfo);
                break;
            case R.id.btn_appo:
                // The model is queried with the cached task's id, and its reply goes to the
                // "appocondition" case.
                TaskCache.taskInfoCache = currentTaskInfo;
                // 查询预约条件并弹出等待框
                showProgressViewDialog();
                model.appoCondition("app.worker.order.appocondition", TaskCache.taskInfoCache.getTaskId());
                break;
            case R.id.btn_arrive:
                TaskCache.taskInfoCache = currentTaskInfo;
                // When checkOrders returns true, the flow stops here and no location is requested.
                if (checkOrders(this.currentTaskInfo, getView().getActivity()))
                    return;
                // The sign-in condition is requested only after a location fix succeeds; a failed
                // fix only shows a toast.
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation aMapLocation) {
                        model.signIn("app.worker.order.signincondition", TaskCache.taskInfoCache.getTaskId(), "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
            case R.id.btn_finish:
                // Finishing goes through gotoVerify with the task id rather than calling the model
                // directly.
                gotoVerify(getView().getActivity(), currentTaskInfo.getTaskId());
                break;

            case R.id.tv_feedBack:
                // The feedback screen receives the main order number, the task's step and the
                // feedback flag.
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
        // The pull-to-refresh gesture first refreshes the main activity's no-network and
        // no-location views, then reloads the list.
        getView().mainActivity.refreshNonetAndNoGpsView();
        getTaskList();
    }

    /**
     * The spinner stops at once and the progress dialog stays until a reply reaches success() or
     * fail(). After one second, the tracked countdown lists, the selection and the page are reset,
     * the adapter is cleared, and page 1 is requested.
     */
    public void getTaskList() {
        // 刷新
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList<>();
                leaveTimeArriveList = null;
                leaveTimeArriveList = new ArrayList<>();
                leaveTimeInstallList = null;
                leaveTimeInstallList = new ArrayList<>();
                // Set to true so load-more is allowed until the first page reply is handled.
                todayHasMore = true;

                mAdapter.clearData();
                // The old positions would point into the cleared adapter, so the selection is
                // dropped.
                currentPosition = -1;
                pageIndex = 1;
                initDate();
            }
        }, 1000);
    }

    /**
     * The dialog is kept in appoChangeDialog so that both buttons can dismiss it; the right button
     * also opens customer chat.
     */
    private void showAppoChangeDialog(String message) {
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", message, "联系客服", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                // The group id is passed as given to open the chat.
                                UdeskUtil.lanuchChatByGroupId(getView().getActivity(), "82123");
                                break;
                        }
                    }
                });
        appoChangeDialog.show();
    }

}
