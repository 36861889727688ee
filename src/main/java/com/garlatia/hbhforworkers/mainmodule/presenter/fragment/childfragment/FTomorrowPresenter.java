/*
 * Shows the tomorrow tab's task list. It asks the model for a summary of order counts and for
 * pages of ten tasks, turns each task into a row model chosen by its step, and shows the rows in a
 * RecyclerView with a load-more footer and pull-to-refresh. Every model reply comes back through
 * success, which switches on the request action string, so one callback drives paging, the checks
 * before booking and arriving, sign-in, finishing and the external sign flow. A row click first
 * stores the tapped position and task in shared fields, and the later asynchronous replies read
 * those fields to know which task they concern. initialize must run before initDate or
 * getTaskList, because it creates the adapter, footer and listeners they use.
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
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FTomorrowModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.TomorrowFragment;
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

/**
 * Serves as the model callback, the footer's load-more listener, the adapter's per-view click
 * listener and the swipe layout's refresh listener; initialize and initEvent wire up all four.
 */
public class FTomorrowPresenter extends FPresenter<TomorrowFragment, FTomorrowModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener,
        OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Adapter index of the last tapped row, or -1 when there is none. It is reset to -1 on every
     * reload so that updateTask does nothing against a list that has been cleared.
     */
    private int currentPosition;
    /**
     * Raw list of row models built from the latest page only. It is rebuilt for each page and then
     * appended to the adapter.
     */
    private List tModelList;
    /**
     * Parsed page reply, consumed once by inflateTodayData and then set back to null.
     */
    private TaskInList todoTaskList;
    private TaskInList lessOneHourTaskList;
    /**
     * Rows whose countdown appoLeaveTimeUrge decrements; the arrive and install lists below do the
     * same for their own loops. getTaskList recreates all three lists empty on each reload.
     */
    private List<TAppoModel> leaveTimeCountModelList;
    private List<TArriveModel> leaveTimeArriveList;
    private List<TInstallModel> leaveTimeInstallList;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * One-based page number; both the row position formula and updateTodayData depend on it.
     */
    private int pageIndex = 1;
    /**
     * Whether the last page came back full, which is the signal for onLoadMore to request another.
     */
    private boolean todayHasMore = false;
    /**
     * Created with no arguments, so it posts to the looper of the thread that builds the
     * presenter; every delayed reload, page request and countdown tick runs there.
     */
    private Handler handler = new Handler();
    /**
     * True while the matching countdown loop has a tick scheduled; each loop clears its own flag
     * when its list is empty or the view is gone.
     */
    private boolean isAppoStart;
    private boolean isArriveStart;
    private boolean isInstallStart;
    private Dialog  appoChangeDialog = null;

    /**
     * Trade detail id of the tapped task, sent by the verify and arrive requests and by the reward
     * launch; the booking check sends getTaskId instead.
     */
    private String currentTaskId;
    /**
     * Last booking or sign-in condition reply, kept so the dialogs built later from it can read
     * it.
     */
    private ConditionResult conditionResult;
    private TaskInfo currentTaskInfo;
    /**
     * Set from isTmallOder on each row click; when true, sign-in goes through verification and the
     * external sign flow.
     */
    private boolean isTmallOrder;

    /**
     * Shows a two-button notice carrying msg. The left button only dismisses it; the right button
     * dismisses it and opens a support chat for the fixed group id. The dialog is stored in a
     * field so the click handler can dismiss it.
     */
    private void showAppoChangeDialog(String msg) {
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", msg,
                "联系客服", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                UdeskUtil.lanuchChatByGroupId(getView().getActivity(),"82123");
                                break;
                        }

                    }
                });
        appoChangeDialog.show();
    }

    /**
     * Supplies the model instance that the base class then exposes as model.
     */
    @Override
    protected FTomorrowModel createPresenter() {
        return new FTomorrowModel();
    }

    /**
     * The order matters. The model callback is set before any request is sent, and initView must
     * create the adapter before registerModel adds providers and initEvent attaches the click
     * listener. currentPosition starts at -1 so that updateTask ignores calls made before any
     * click.
     */
    @Override
    public void initialize() {
        model.setModelCallBack(this);
        currentPosition = -1;
        initView();
        registerModel();
        initEvent();
    }

    /**
     * Builds the adapter and a vertical linear layout manager and attaches both to the fragment's
     * list. The four colours tint the refresh spinner.
     */
    private void initView() {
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
     * Maps each row model class to the provider that inflates and binds it, so the adapter data
     * can mix task rows, a no-data placeholder and the footer. A model class placed in the list
     * without a provider here would have nothing to render it.
     */
    private void registerModel() {
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView().getActivity()));
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView().getActivity()));
        mAdapter.register(TInstallModel.class, new TInstallProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        // One footer instance is reused across all pages; updateTodayData removes and re-adds this
        // same object instead of creating a new one.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }


    /**
     * Sends two requests at once: the summary counts and the current page. The two replies reach
     * success separately, in whatever order the model delivers them.
     */
    public void initDate() {
        model.getTaskState();
        model.getTomorrowTaskPageList("app.worker.order.workerTodayOrderList", pageIndex);
    }

    /**
     * Turns the parsed page into row models by task step: the booking step gives TAppoModel, the
     * arrive step gives TArriveModel and every other step gives TInstallModel. Each row records
     * its absolute adapter position as (pageIndex - 1) * 10 + i, so on page 2 the fourth task (i =
     * 3) gets 13. updateTodayData runs even when no page was parsed, and then it receives an empty
     * list.
     */
    private void inflateTodayData() {

        tModelList = null;
        tModelList = new ArrayList();

        if (todoTaskList != null) {
            for (int i = 0; i < todoTaskList.getTaskList().size(); i++) {
                if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_APPO) {
                    TAppoModel model = new TAppoModel();
                    model.setTaskInfo(todoTaskList.getTaskList().get(i));
                    model.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(model);
                } else if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_ARRIVE) {
                    TArriveModel model = new TArriveModel();
                    model.setTaskInfo(todoTaskList.getTaskList().get(i));
                    model.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(model);
                } else {
                    TInstallModel model = new TInstallModel();
                    model.setTaskInfo(todoTaskList.getTaskList().get(i));
                    model.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(model);
                }
            }
            // The page reply is dropped once it has become rows, so a later call cannot convert it
            // a second time.
            todoTaskList = null;
        }
        updateTodayData();
    }

    /**
     * Countdown loop for booking rows. Once a second, each tick lowers every listed row's
     * remaining time by one and refreshes that row through notifyItemChanged, using the position
     * stored on the model and the row itself as payload. After a tick the loop reschedules itself
     * while the list still has entries. It stops and clears isAppoStart when the list is null or
     * empty or the fragment's view is gone.
     */
    private void appoLeaveTimeUrge() {
        isAppoStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the loop once the view has been detached, so no tick touches rows that are
                // no longer shown.
                if (getView() == null) {
                    isAppoStart = false;
                    return;
                }
                if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        TAppoModel taskinfo = leaveTimeCountModelList.get(i);
                        long leaveTimeUrge = taskinfo.getLeaveTimeUrge();
                        if (leaveTimeUrge < 0) {
                            //如果发现剩余时间小于0了就从list中移除
                            leaveTimeCountModelList.remove(i);
                        } else {
                            // The decremented value is written back to the row's task info, so a
                            // value of 60 becomes 59 after one tick.
                            taskinfo.getTaskInfo().setLeaveTimeUrge(leaveTimeUrge - 1);
                            mAdapter.notifyItemChanged(taskinfo.getPosition(), taskinfo);
                        }
                    }
                    appoLeaveTimeUrge();
                } else {
                    isAppoStart = false;
                }

            }
        }, 1000);
    }

    /**
     * Same one-second countdown as appoLeaveTimeUrge, applied to arrive rows and tracked by
     * isArriveStart.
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
                if (leaveTimeArriveList != null && leaveTimeArriveList.size() > 0) {
                    for (int i = 0; i < leaveTimeArriveList.size(); i++) {

                        TArriveModel taskinfo = leaveTimeArriveList.get(i);
                        long leaveTimeUrge = taskinfo.getLeaveTimeUrge();
                        if (leaveTimeUrge < 0) {
                            //如果发现剩余时间小于0了就从list中移除
                            leaveTimeArriveList.remove(i);
                        } else {
                            taskinfo.getTaskInfo().setLeaveTimeUrge(leaveTimeUrge - 1);
                            mAdapter.notifyItemChanged(taskinfo.getPosition(), taskinfo);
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
     * Same one-second countdown again, applied to install rows and tracked by isInstallStart.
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
                if (leaveTimeInstallList != null && leaveTimeInstallList.size() > 0) {

                    for (int i = 0; i < leaveTimeInstallList.size(); i++) {
                        TInstallModel taskinfo = leaveTimeInstallList.get(i);
                        long leaveTimeUrge = taskinfo.getLeaveTimeUrge();
                        if (leaveTimeUrge < 0) {
                            //如果发现剩余时间小于0了就从list中移除
                            leaveTimeInstallList.remove(i);
                        } else {
                            taskinfo.getTaskInfo().setLeaveTimeUrge(leaveTimeUrge - 1);
                            mAdapter.notifyItemChanged(taskinfo.getPosition(), taskinfo);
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
     * Appends the page's rows and decides whether the footer stays. A page of fewer than 10 rows
     * marks the end, so the footer is removed. A page of exactly 10 keeps paging on. On the first
     * page an empty result instead clears the adapter and shows the no-data placeholder. The
     * first-page branches do not clear existing rows themselves, because getTaskList clears the
     * adapter before every reload.
     */
    private void updateTodayData() {

        if (pageIndex == 1) {
            if (tModelList.size() <= 0) {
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
                // Removing the footer before adding it again leaves exactly one footer, placed
                // after the newly added rows; after page 2 it sits below rows 0 to 19.
                mAdapter.addFooter(mLoadMoreFooterModel);
            }
        } else {
            if (tModelList.size() < 10) {
                todayHasMore = false;
                mAdapter.addData(tModelList);
                mAdapter.removeFooter(mLoadMoreFooterModel);
            } else if (tModelList.size() == 10) {
                todayHasMore = true;
                mAdapter.addData(tModelList);
                mAdapter.removeFooter(mLoadMoreFooterModel);
                mAdapter.addFooter(mLoadMoreFooterModel);
            }
        }
    }

    /**
     * Shows the booking conditions from conditionResult. Its confirm button opens the booking
     * screen for currentTaskInfo, unless showQGAppWarn returns true, in which case the dialog
     * stays open and nothing is launched.
     */
    private void showAppoConformDialog() {
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showQGAppWarn(getView().getActivity(), currentTaskInfo)){
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                UmengUtil.onEvent(getView().getActivity(), "TomorrowFragment", v);

                LaunchUtil.getInstance(getView().getContext())
                        .putExtra("taskInfo", currentTaskInfo)
                        .putExtra("srcActivity", "TomorrowFragment")
                        .startActivity(AppoActivity.class);

            }
        });
    }

    /**
     * Shows the sign-in conditions. After a double-click guard, confirming either verifies first
     * for isTmallOrder tasks or goes straight to arrive, and then dismisses the dialog.
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick(v.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                if (isTmallOrder) {
                    model.isVerify("app.worker.order.validitf", currentTaskId, "");
                } else {
                    arrive();
                }
                DialogFactory.dismissSignConditionDialog();
                UmengUtil.onEvent(getView().getActivity(), "TomorrowFragment", v);
            }
        });
    }

    /**
     * For isTmallOrder tasks the arrival goes through the external app via signMsf. Otherwise it
     * posts the arrive request with the current trade detail id, and success handles the reply
     * under that action.
     */
    private void arrive() {
        if (isTmallOrder) {
            signMsf();
        } else {
            model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
        }
    }

    /**
     * Every model reply lands here. It returns early when the fragment's view is gone, hides the
     * progress dialog and parses the reply once as BaseResponseBean before branching on the
     * request action. An action with no case is ignored after the dialog is hidden.
     */
    @Override
    public void success(String requestAction, Object result) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        // The reply is treated as a JSON string, and each branch parses it again into its own bean
        // type.
        String resultJson = (String) result;
        BaseResponseBean bean = GsonUtils.fromJson(resultJson, BaseResponseBean.class);
        switch (requestAction) {
            case "app.worker.order.validitf":
                //验证号单是否可以签到
                ValidityResult validityResult = GsonUtils.fromJson(resultJson, ValidityResult.class);
                // A flag of 0 shows the server message and stops. An isSign of 1 posts the arrive
                // request directly and skips the external app. Any other value goes through
                // arrive, which opens the external app for these orders.
                if (validityResult.getFlag() == 0) {
                    ToastUtils.showShort(validityResult.getMsg());
                } else if (validityResult.getIsSign() == 1) {
                    model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
                } else {
                    arrive();
                }
                break;
            // The page reply is turned into rows. pageIndex was already incremented before the
            // request was sent, so the new rows' positions follow the existing ones.
            case "app.worker.order.workerTodayOrderList":
                todoTaskList = null;
                todoTaskList = GsonUtils.fromJson(resultJson, TaskInList.class);
                inflateTodayData();
                break;
            case "odm/appoTaskLessOneHourList":
                lessOneHourTaskList = null;
                lessOneHourTaskList = GsonUtils.fromJson(resultJson, TaskInList.class);
                // The event is posted only when at least one such task comes back.
                if (lessOneHourTaskList != null && lessOneHourTaskList.getTaskList().size() > 0) {
                    postEvent("gotoTaskLessOneHour" + "TomorrowFragment");
                }
                break;
            // When the flag is 1, the reply is parsed as the sign result, the other tabs are told
            // to refresh and this list reloads, all before the result is checked. A null result or
            // a type of -1 is then reported through fail, but the refreshes have already been
            // started.
            case "app.worker.order.arrivemainorder":
                if (bean.getFlag() == 1) {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(resultJson, ConditionResult.class);
                    postEvent("actionRefreshSubArriveFragment");
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    getTaskList();
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    } else if (conditionResult.getType() == -1) {
                        fail(bean.getMsg());
                        return;
                    }
                    // The success dialog reacts only to dialog_cancel, which closes it and, when
                    // the result lists main orders, continues into the external sign flow.
                    DialogFactory.getSignSuccessDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_cancel:
                                    DialogFactory.dismissSignSuccessDialog();
                                    //弹框确认后 如果有天猫应急则跳到msf
                                    if (conditionResult!=null && conditionResult.getMainOrderList().size()>0){
                                        signMsf();
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    fail(bean.getMsg());
                }
                break;
            // Finishing refreshes the install tabs and the other day tabs and reloads this list.
            // If the reply reports that a reward can be opened, the reward screen opens for
            // currentTaskId.
            case "app.worker.order.finish":
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTodayFragment");
                postEvent("actionRefreshDayAfterTomFragment");
                getTaskList();
                FinishInfo finishInfo = GsonUtils.fromJson(resultJson, FinishInfo.class);
                if (finishInfo != null && finishInfo.getCanOpenReward() == 1) {
                    LaunchUtil.getInstance(getView().getActivity())
                            .putExtra("taskId", currentTaskId)
                            .startActivity(EnvelopeActivity.class);
                }

                break;
            // Fills the header with the date and four counts; each count is converted with
            // String.valueOf and joined to its label, and the first three end in a separator.
            case "odm/orderstat":
                TaskStat taskStat = GsonUtils.fromJson(resultJson, TaskStat.class);
                getView().tvTime.setText(taskStat.getDateStr() + "订单");
                getView().tvAppoNum.setText("待预约" + String.valueOf(taskStat.getAppoOrderNum()) + "、");
                getView().tvArriveNum.setText("待上门" + String.valueOf(taskStat.getArriveOrderNum()) + "、");
                getView().tvInstallNum.setText("安装中" + String.valueOf(taskStat.getInstallingOrderNum()) + "、");
                getView().tvConfirmNum.setText("待确认" + String.valueOf(taskStat.getConfirmOrderNum()));
                break;
            // A type of -1 lets booking start at once, so the booking screen opens without a
            // dialog unless showQGAppWarn stops it. Any other type shows the conditions dialog
            // first.
            case "app.worker.order.appocondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(resultJson, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + requestAction);
                    return;
                } else if (conditionResult.getType() == -1) {
                    //如果可以直接预约
                    if (showQGAppWarn(getView().getActivity(), currentTaskInfo)){
                        return;
                    }
                    LaunchUtil.getInstance(getView().getContext())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "TomorrowFragment")
                            .startActivity(AppoActivity.class);
                } else {
                    showAppoConformDialog();
                }
                break;
            // This branch calls getType(true), unlike the booking branch. A type of -1 lets
            // sign-in proceed: verification first for isTmallOrder tasks, arrive otherwise. Any
            // other type shows the sign-in dialog when the task allows arriving directly and opens
            // the task detail when it does not.
            case "app.worker.order.signincondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(resultJson, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + requestAction);
                    return;
                } else if (conditionResult.getType(true) == -1) {
                    if (isTmallOrder) {
                        //如果可以直接签到,先验证号单
                        model.isVerify("app.worker.order.validitf", currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else {
                    if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                        //如果可以直接到上门
                        //提示用户
                        showSignInDialog();
                    } else {
                        //否则跳转任务详情
                        postEvent("gotoTaskDetail" + "TomorrowFragment", currentTaskInfo);
                    }
                }
                break;
            // Handles the phone check that comes before the external sign flow. A showDialog of
            // "1" brings up a three-button dialog: confirm clears the cached user data and
            // proceeds, enter proceeds as is, and cancel only closes it. Any other value proceeds
            // at once.
            case "FTomorrowModeltmallPhoneCheck":
                MsfCheckInfo msfCheckInfo = GsonUtils.fromJson(resultJson, MsfCheckInfo.class);
                if (msfCheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                } else {
                    if ("1".equals(msfCheckInfo.showDialog)) {
                        DialogFactory.showMSFLoginInfoDialog(getView().getActivity(), msfCheckInfo, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.dialog_confirm:
                                                DialogFactory.dismissCheckMsfDialog();
                                                PreHandler.clearUserDTOCache(getView().getActivity());
                                                signMsf();
                                                break;
                                            case R.id.dialog_enter:
                                                DialogFactory.dismissCheckMsfDialog();
                                                signMsf();
                                                break;
                                            case R.id.dialog_cancel:
                                                DialogFactory.dismissCheckMsfDialog();
                                                break;

                                        }
                                    }
                                }
                        );
                    } else {
                        signMsf();
                    }
                }
                break;
        }
    }


    /**
     * Writes a new leave time into the last tapped row and refreshes that row. currentTaskInfo
     * picks the cast: an arrive-confirm row is checked first, when the task is unconfirmed and
     * marked as tomorrow's; otherwise the step decides. The method returns at once while
     * currentPosition is -1, as it is after initialize and after each reload, because
     * currentPosition has to index the same row in mAdapter.getData().
     */
    public void updateTask(String leaveTime) {

        if (-1 == currentPosition) {
            return;
        }

        if (mAdapter.getData().get(currentPosition) instanceof TArriveConfirmModel
                && currentTaskInfo.getIsArriveConfirm() == 0 && currentTaskInfo.getIsTomorrow()==1) {
            TArriveConfirmModel tArriveConfirmModel = (TArriveConfirmModel) mAdapter.getData().get(currentPosition);
            tArriveConfirmModel.getTaskInfo().setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
            TAppoModel tAppoModel = (TAppoModel) mAdapter.getData().get(currentPosition);
            tAppoModel.getTaskInfo().setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            TArriveModel tArriveModel = (TArriveModel) mAdapter.getData().get(currentPosition);
            tArriveModel.getTaskInfo().setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_INSTALL) {
            TInstallModel tInstallModel = (TInstallModel) mAdapter.getData().get(currentPosition);
            tInstallModel.getTaskInfo().setLeaveTime(leaveTime);
        }
        mAdapter.notifyItemChanged(currentPosition);
    }


    /**
     * Hides the progress dialog and forwards the message as an error event. success also calls it
     * for unusable replies.
     */
    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("ErrorHomeFragment", msg);
    }

    /**
     * Waits one second, then requests the next page only if the last page was full and the view
     * still exists. pageIndex is incremented before the request, so on page 2 the row positions
     * start at 10.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (todayHasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    pageIndex++;
                    model.getTomorrowTaskPageList("app.worker.order.workerTodayOrderList", pageIndex);
                }
            }
        }, 1000);
    }

    /**
     * Handles taps on row child views. After a 1000 ms double-click guard, it stores the position,
     * task, trade detail id and isTmallOrder in fields before branching, because the asynchronous
     * replies in success read these fields rather than receiving the task. modelBean is cast to
     * TaskInfo, so the providers must pass the task info as the click model.
     */
    @Override
    public void clickByViewId(View view, Object modelBean, int position) {
        if (isDoubleClick(view.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "TomorrowFragment", view);
        currentPosition = position;
        TaskInfo taskInfo = (TaskInfo) modelBean;
        isTmallOrder = isTmallOder(taskInfo);
        currentTaskId = taskInfo.getTradeDetId();
        currentTaskInfo = taskInfo;
        switch (view.getId()) {
            case R.id.btn_arrive:
                //上门
                if (checkOrders(currentTaskInfo, getView().getActivity())) {
                    return;
                }
                // Reached only when checkOrders did not stop the tap. A location fix is required
                // before the sign-in condition request is sent; a failed fix only shows a toast.
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation aMapLocation) {
                        model.signIn("app.worker.order.signincondition", currentTaskId, "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
            case R.id.layout:
                //详情
                postEvent("gotoTaskDetail" + "TomorrowFragment", taskInfo);
                break;
            case R.id.iv_phone:
                //拨打电话
                postEvent("gotoCall" + "TomorrowFragment", taskInfo);
                break;
            case R.id.btn_appo:
                //预约
                TaskCache.taskInfoCache = taskInfo;
                // The task is cached in TaskCache before the request, and the booking check is
                // sent with the task id. The progress dialog shown here is hidden by success or
                // fail.
                showProgressViewDialog();
                model.appoCondition("app.worker.order.appocondition", TaskCache.taskInfoCache.getTaskId());
                break;
            case R.id.btn_finish:
                //安装完成
                gotoVerify(getView().getActivity(), taskInfo.getTaskId());
                break;
            case R.id.btn_changeAppo:
                //还有改约次数（IsCanAgainAppo 等于 1）则进入改约，否则弹窗提示 CannotAppoContent
                if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                    LaunchUtil.getInstance(getView().getContext())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "TomorrowFragment")
                            .startActivity(AppoChangeActivity.class);
                } else {
                    // Shows the task's own text explaining why it cannot be rebooked, with the
                    // given default message passed as a fallback.
                    showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(), "预约次数已用完,如需变更,需联系客服,客服核实后将为您修改上门时间"));
                }
                break;
            // Opens the work commit screen for feedback, passing the main order number and the
            // task step.
            case R.id.tv_feedBack:
                LaunchUtil.getInstance(getView().getContext())
                        .putExtra("mainOrderNo", currentTaskInfo.getMainOrderNo())
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .putExtra("isFeedback ", "1")
                        .startActivity(WorkCommitActivity.class);
        }

    }

    /**
     * Refreshes the main activity's no-network and no-GPS views, then reloads the list.
     */
    @Override
    public void onRefresh() {
        getView().mainActivity.refreshNonetAndNoGpsView();
        getTaskList();
    }

    /**
     * Stops the swipe spinner at once and shows a progress dialog in its place. After one second
     * it resets all list state: fresh empty countdown lists, which end any running loop at its
     * next tick, a cleared adapter, no selected row, page 1 and todayHasMore set to true until the
     * first page says otherwise. It then calls initDate.
     */
    public void getTaskList() {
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
                todayHasMore = true;
                mAdapter.clearData();
                currentPosition = -1;
                pageIndex = 1;
                initDate();
            }
        }, 1000);
    }

    /**
     * Hands the task to the external app. It returns early when showQGAppWarn reports a warning;
     * otherwise it caches the task in TaskCache and passes the source order number as the verify
     * number and getOuterIds as the order number, together with the service type and the
     * SIGN_MSF_REQUEST request code from TaskCode.
     */
    private void signMsf() {
        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)){
            return;
        }
        TaskCache.taskInfoCache = currentTaskInfo;
        String verifyNo = currentTaskInfo.getSrcOrderNo();
        String orderNo = getOuterIds(currentTaskInfo);
        MSFUtil.openMmasterApp(getView().getActivity(), orderNo, "YOUR_MSF_APP_ID", verifyNo, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }

}
