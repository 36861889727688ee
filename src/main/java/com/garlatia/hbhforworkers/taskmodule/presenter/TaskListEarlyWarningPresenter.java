/*
 * Drives the early-warning task list screen: it pages through the tasks of one alarm rule, turns
 * each task into a row model by its step, and handles the row buttons for booking, signing in,
 * finishing and assigning to a sub-worker. A row click records the task, its row index and whether
 * it is a Tmall order; the model's later replies, all routed through success() by a type string,
 * act on that recorded task. Tmall sign-in goes through a validity check and the external MSF app,
 * whose result comes back through signMsfResult. initialize() must run first, because it builds
 * the adapter that the other methods fill and clear.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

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
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning.EarlyWarningTaskListResponse;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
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
import com.garlatia.hbhforworkers.taskmodule.model.TaskListEarlyWarningModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListEarlyWarningActivity;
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
 * Acts as the model's callback, the list's load-more and row-click listener, and the swipe-refresh
 * listener, so each reply or gesture lands in one of the methods below.
 */
public class TaskListEarlyWarningPresenter extends Presenter<TaskListEarlyWarningActivity, TaskListEarlyWarningModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener,SwipeRefreshLayout.OnRefreshListener, MsfSignPresenter {
    /**
     * Holds the parsed reply for the latest page only until inflateTaskData has copied its tasks
     * into row models.
     */
    private EarlyWarningTaskListResponse taskList;
    /**
     * One-based page number: getAlarmList resets it to 1 and onLoadMore increments it before each
     * further request.
     */
    private int pageIndex = 1;
    private RecyclerAdapter mAdapter;
    /**
     * Row models built from the latest page only; updateTaskData appends them to the adapter.
     */
    private List tModelList;
    /**
     * Set true when a page came back full (10 rows), which lets onLoadMore ask for the next page.
     */
    private boolean hasMore = false;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * The clicked task's trade detail id, not its task id; sign-in, validity and arrive requests
     * use it.
     */
    private String currentTaskId;
    /**
     * Runs the delayed list reloads and load-more requests on the thread that created the
     * presenter.
     */
    private Handler handler = new Handler();
    /**
     * Last condition reply, shared by several callback cases and read again by the dialogs built
     * from it, so a newer reply replaces what an open dialog sees.
     */
    private ConditionResult conditionResult;
    private LinearLayoutManager layoutManager;
    private Dialog subWorkerListDialog;
    private TaskInfo currentTaskInfo;
    private Dialog transferAffirmDialog;
    /**
     * Adapter index of the last clicked row, or -1 when no row applies; getAlarmList resets it
     * because clearing the adapter makes the old index meaningless.
     */
    private int currentPosition;
    /**
     * Set on each row click; Tmall orders must pass the validity check and sign through the MSF
     * app instead of arriving directly.
     */
    private boolean isTmallOrder;
    /**
     * Set by doVerify; makes the next validity reply take the sign-result reporting path and is
     * cleared once that reply is handled.
     */
    private boolean isCallBackSign;
    private Dialog appoChangeDialog = null;

    /**
     * Order matters: initViews creates the adapter that initEvent and registerModel attach to, and
     * only then is the first page requested for the activity's alarm rule.
     */
    @Override
    public void initialize() {
        model.setModelCallBack(this);
        currentPosition=-1;
        initViews();
        initEvent();
        registerModel();
        // The alarm rule id comes from the item the activity was opened with and is sent as text.
        int alarmRuleId = getView().earlyWarningItemModel.getAlarmRuleId();
        getAlarmList(StringUtils.getStringWithWord(""+alarmRuleId,""));
    }

    /**
     * Provide data presentation type When each row of View objects to call this method, then depending on its type using different methods to create View objects
     */
    private void registerModel() {
        //未预约
        mAdapter.register(TSubAppoModel.class, new TSubAppoProvider(getView()));
        //未到达
        mAdapter.register(TSubArriveModel.class, new TSubArriveProvider(getView()));
        //待完工
        mAdapter.register(TSubInstallModel.class, new TSubInstallProvider(getView()));
        //暂无数据
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        //加载footer
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    /**
     * Wires row clicks, the load-more footer and the pull-to-refresh gesture back to this
     * presenter.
     */
    private void initEvent() {
        //监听子控件点击
        mAdapter.setOnClickByViewIdListener(this);
        // A single footer instance is reused, so updateTaskData can remove and re-add it by
        // identity.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }


    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Entry point for every successful model reply; the type string tells which request answered
     * and object carries its raw JSON text.
     */
    @Override
    public void success(String type, Object object) {
        // The screen may be gone by the time a reply arrives, and most cases below touch the view.
        if(getView()==null)return;
        // Any reply ends the progress dialog started for the request.
        dismissProgressViewDialog();
        BaseResponseBean baseResponseBean = null;
        String json = null;
        switch (type) {
            //查询预警列表
            case "odm/alarmList":
                json = (String) object;
                taskList = null;
                taskList = GsonUtils.fromJson(json, EarlyWarningTaskListResponse.class);
                inflateTaskData();
                break;
            //获取签到条件
            case "app.worker.order.signincondition":
                json = (String) object;
                //解析数据
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + type);
                    return;
                }
                // A type of -1 means no sign-in condition blocks this order, so signing starts at
                // once: Tmall orders first need the validity check, others go through arrive().
                if (conditionResult.getType(true) == -1) {
                    //天猫_签到没有回传则不允许签到
                    if (isTmallOrder){
                        model.isVerify("app.worker.order.validitf", currentTaskId, "");
                    }else {
                      arrive();
                    }
                } else{
                    // When conditions apply, the dialog is shown only if the task allows arriving
                    // directly; otherwise the user is sent to the task detail screen to deal with
                    // them.
                    if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                        showSignInDialog();
                    } else {
                        postEvent("gotoTaskDetail" + "TaskListEarlyWarningActivity", currentTaskInfo);
                    }
                }
                break;
            //——————————————————签到——————————————————————————
            case "app.worker.order.validitf":
                json = (String) object;
                ValidityResult validityResult = GsonUtils.fromJson(json, ValidityResult.class);
                // Two callers share this reply: doVerify with the flag set, which reports the sign
                // result back, and the normal sign-in path.
                if(isCallBackSign){
                    //事后回传逻辑
                    if (validityResult.getIsSign() == 1) {
                        ToastUtil.show(getView(), "签到成功");
                        model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
                        // The arrive request goes out at once, and the sign result is reported
                        // 3000 ms later. The row and cached task are taken now, so the report
                        // refers to the row that was signed even if another row is tapped meanwhile.
                        final TaskInfo signedTask = currentTaskInfo;
                        final TaskInfo signedCache = TaskCache.taskInfoCache;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) return;
                                if (signedTask != null) {
                                    //天猫签到回传
                                    signMsfResult(signedCache, String.valueOf(true), signedTask.getMainOrderNo());
                                }
                            }
                        }, 3000);
                    }
                    // Cleared even when signing was refused, so the next validity reply takes the
                    // normal path.
                    isCallBackSign=false;
                }else {
                    // A zero flag means signing is not allowed and only the server message is
                    // shown; with a nonzero flag, isSign 1 arrives directly, anything else falls
                    // back to arrive(), which for Tmall opens the MSF app.
                    if (validityResult.getFlag() != 0) {
                        //是否允许签到 1表示允许 0表示不允许
                        if (validityResult.getIsSign() == 1) {
                            model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
                            return;
                        }
                        arrive();
                    } else {
                        //不允许签到时提示文字
                        ToastUtils.showShort(validityResult.getMsg());
                    }
                }
                break;
            //签到
            case "app.worker.order.arrivemainorder":
                //解析数据
                baseResponseBean = GsonUtils.fromJson((String) object, BaseResponseBean.class);
                // On success the same JSON is parsed a second time as a ConditionResult for the
                // result dialog, and the other task lists are told to refresh because this order
                // has changed step.
                if (baseResponseBean.getFlag() == 1) {
                    conditionResult = null;
                    //解析额外数据
                    conditionResult = GsonUtils.fromJson((String) object, ConditionResult.class);
                    postEvent("actionRefreshSubArriveFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    postEvent("actionRefreshTodayFragment");
                    // Reloads this list too, so the signed row moves to its next step.
                    int alarmRuleId = getView().earlyWarningItemModel.getAlarmRuleId();
                    getAlarmList(StringUtils.getStringWithWord(""+alarmRuleId,""));
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }
                    // A type of -1 here is shown as a failure using the server message, even
                    // though the arrive call itself succeeded.
                    if (conditionResult.getType() == -1) {
                        fail(baseResponseBean.getMsg());
                    } else {
                        //签到成功显示达标，不达标弹窗
                        //签到成功提示
                        DialogFactory.getSignSuccessDialog(getView(), conditionResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击了不达标按钮
                                if (R.id.dialog_cancel == v.getId()) {
                                    DialogFactory.dismissSignSuccessDialog();
                                    if (conditionResult != null){
                                        conditionResult.getMainOrderList().size();
                                    }

                                }
                            }
                        });
                    }
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            //——————————————签到/到达分割线——————————————————
            //获取到预约条件
            case "app.worker.order.appocondition":
                //解析数据
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) object, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + type);
                    return;
                }
                // A type of -1 means the order can be booked, so the booking screen opens unless
                // showQGAppWarn reports a warning first; any other type shows the reason dialog.
                if (conditionResult.getType() == -1) {
                    //订单类型 -1：可预约  其他：不可预约 原因
                    if (showQGAppWarn(getView(),currentTaskInfo)){
                        return;
                    }
                    LaunchUtil.getInstance(getView()).putExtra("taskInfo", currentTaskInfo).putExtra("srcActivity", "TaskListEarlyWarningActivity").startActivity(AppoActivity.class);
                } else {
                    //弹窗显示不可预约提示
                    showAppoConformDialog();
                }
                break;
            //——————————————————预约——————————————————————————
            case "app.worker.order.finish":
                //输出结果
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTomorrowFragment");
                postEvent("actionRefreshDayAfterTomFragment");
                postEvent("actionRefreshTodayFragment");
                int alarmRuleId = getView().earlyWarningItemModel.getAlarmRuleId();
                getAlarmList(StringUtils.getStringWithWord(""+alarmRuleId,""));
                FinishInfo finishInfo = GsonUtils.fromJson((String) object, FinishInfo.class);
                if (finishInfo != null) {
                    // A canOpenReward of 1 opens the envelope screen for the same task.
                    if (finishInfo.getCanOpenReward() == 1) {
                        LaunchUtil.getInstance(getView()).putExtra("taskId", currentTaskId).startActivity(EnvelopeActivity.class);
                    }
                }
                break;
            case "TaskListEarlyWarningModelgetSubWorker":
                SubAssignInfo subAssignInfo = GsonUtils.fromJson((String) object, SubAssignInfo.class);
                if (subAssignInfo != null) {
                    showSubWorkerListDialog(subAssignInfo);
                } else {
                    fail("数据解析失败");
                }
                break;
            case "TaskListEarlyWarningModelassign":
                // fail() is reused here only to end the progress dialog and show the success text.
                fail("指派成功");
                int alarmRuleId2 = getView().earlyWarningItemModel.getAlarmRuleId();
                getAlarmList(StringUtils.getStringWithWord(""+alarmRuleId2,""));
                break;
            case "TaskListEarlyWarningModeltmallPhoneCheck":
                MsfCheckInfo msfCheckInfo = GsonUtils.fromJson((String) object, MsfCheckInfo.class);
                if (msfCheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                }
                // The login-info dialog is shown only when the server sends "1"; otherwise signing
                // through MSF starts right away.
                if ("1".equals(msfCheckInfo.showDialog)) {
                    //弹出MSF登录信息
                    DialogFactory.showMSFLoginInfoDialog(getView(), msfCheckInfo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_enter:
                                    DialogFactory.dismissCheckMsfDialog();
                                    signMsf();
                                    break;
                                case R.id.dialog_cancel:
                                    DialogFactory.dismissCheckMsfDialog();
                                    break;
                                // This button drops the cached MSF user before signing, so the MSF
                                // app is opened without the old account data.
                                case R.id.dialog_confirm:
                                    DialogFactory.dismissCheckMsfDialog();
                                    //清楚Mmsf 缓存
                                    PreHandler.clearUserDTOCache(getView());
                                    signMsf();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    signMsf();
                }
                break;
        }
    }

    /**
     * The click listener does not check which view was tapped: any click the dialog routes here
     * goes on to the booking screen, unless showQGAppWarn stops it.
     */
    private void showAppoConformDialog() {
        DialogFactory.getAppoConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showQGAppWarn(getView(), currentTaskInfo)) {
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                LaunchUtil.getInstance(getView()).putExtra("taskInfo", currentTaskInfo).putExtra("srcActivity", "TaskListEarlyWarningActivity").startActivity(AppoActivity.class);
            }
        });
    }

    /*****************签到*******************/

    private void signMsf(){
        //现场签到
        if (showQGAppWarn(getView(),currentTaskInfo)){
            return;
        }
        // The task is cached because the MSF app answers later through signMsfResult(String,
        // String), which reads it from this cache.
        TaskCache.taskInfoCache = currentTaskInfo;
        //主单号
        String mainOrderNo = currentTaskInfo.getSrcOrderNo();
        // The outer ids and the source order number identify the order to the MSF app; the request
        // code lets its answer be matched to this sign-in.
        String outIds = getOuterIds(currentTaskInfo);
        MSFUtil.openMmasterApp(getView(), outIds, TaskCode.TPID, mainOrderNo, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }



    /**
     * 遍历实体类 将其转换为recyclerView支持的类型
     */
    @SuppressWarnings("unchecked")
    private void inflateTaskData() {
        // A new list is built for each page, so only this page's rows are appended by
        // updateTaskData.
        tModelList = null;
        tModelList = new ArrayList();
        // Each task is mapped by step: the booking step gives a booking row, the arrive step an
        // arrive row, and every other step a finish row.
        if (taskList != null) {
            //遍历list集合  并给tModelList赋值（add()语段）
            for (int i = 0; i < taskList.getAlarmList().size(); i++) {
                //等于13
                if (taskList.getAlarmList().get(i).getStep() == TaskCode.TASK_STEP_APPO) {
                    //待预约
                    TSubAppoModel sAppoModel = new TSubAppoModel();
                    sAppoModel.setTaskInfo( taskList.getAlarmList().get(i));
                    // The row position assumes ten tasks a page: on page 3 the third task (i = 2)
                    // gets (3 - 1) * 10 + 2 = 22.
                    sAppoModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(sAppoModel);
                    //等于14
                } else if (taskList.getAlarmList().get(i).getStep() == TaskCode.TASK_STEP_ARRIVE) {
                    //待签到
                    TSubArriveModel sArriveModel = new TSubArriveModel();
                    sArriveModel.setTaskInfo(taskList.getAlarmList().get(i));
                    sArriveModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(sArriveModel);
                    //不为13和14
                } else {
                    //待完工
                    TSubInstallModel sInstallModel = new TSubInstallModel();
                    sInstallModel.setTaskInfo(taskList.getAlarmList().get(i));
                    sInstallModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(sInstallModel);
                }
            }
            // Dropped once copied, so a later page cannot reuse it.
            taskList = null;
        }
        updateTaskData();
    }

    /**
     * 更新数据
     */
    private void updateTaskData() {
        // An empty first page adds nothing and turns paging off.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;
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
     * 更新当前点击条目的离开时间
     *
     * @param obj
     */
    public void updateTask(String obj) {
        // Does nothing when no row is selected, e.g. after a reload reset the index.
        if(-1==currentPosition)return;
        // The row is cast by the current task's step, so the step must still match the model type
        // stored at that adapter index; a step outside these three leaves the task unchanged but
        // still refreshes the row.
        if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
            ((TSubAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(obj);
        } else  if(currentTaskInfo.getStep() == TaskCode.TASK_STEP_ARRIVE){
            ((TSubArriveModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(obj);
        }else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_INSTALL)
        {
            ((TSubInstallModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(obj);
        }
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * Reloads from page 1. The spinner is stopped and the progress dialog shown at once; the reset
     * and request run 1000 ms later on the handler.
     */
    public void getAlarmList(String alarmId){
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // hasMore is set before the reply arrives; updateTaskData corrects it once the
                // page size is known.
                hasMore = true;
                mAdapter.clearData();
                currentPosition = -1;
                pageIndex = 1;
                model.getAlarmList(pageIndex, alarmId);
            }
        }, 1000);

    }


    /**
     * The dialog's button starts signing with the same Tmall/other split as the no-condition case,
     * after a double-click guard.
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick(v.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                if (isTmallOrder){//MSF
                    model.isVerify("app.worker.order.validitf", currentTaskId, "");
                }else {
                    //其他
                    arrive();
                }
                DialogFactory.dismissSignConditionDialog();
            }
        });
    }

    /**
     * Called when the MSF app answers; the task is taken from the cache that signMsf filled.
     */
    public void signMsfResult(String result, String mainOrderId) {
        signMsfResult(TaskCache.taskInfoCache, result, mainOrderId);
    }

    /** Reports the sign result for the given task. */
    private void signMsfResult(TaskInfo task, String result, String mainOrderId) {
        // Without a task no result can be reported, so the values received are shown in the
        // toast instead.
        if (task == null) {
            fail("天猫回传信息失败" + "\n" + "result:" + result + "," + "mainOrderId:" + mainOrderId);
            return;
        }
        // Reports the result as the text "true" or whatever the caller passed, together with the
        // MSF user data stored for this device.
        model.signResult("app.worker.order.signresult", task.getTaskId(), result, "1", mainOrderId, PreHandler.getUserDTO(getView()));
    }

    /**
     * Sets the flag before asking, so the validity reply is handled as a sign-result report rather
     * than a fresh sign-in.
     */
    public void doVerify(String taskId,boolean isCallBackSign) {
        this.isCallBackSign=isCallBackSign;
        model.isVerify("app.worker.order.validitf", taskId, "");
    }

    /**
     * Sends an arrive request for the given id, without the Tmall check that arrive() makes.
     */
    public void modelArrive(String taskId) {
        model.arrive("app.worker.order.arrivemainorder", taskId, "");
    }

    /**
     * Tmall orders sign through the MSF app; others send the arrive request for the clicked task.
     */
    private void arrive(){
        if (isTmallOrder){
            //签到tmall调用签到
            signMsf();
        }else {
            model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
        }
    }

    @Override
    protected TaskListEarlyWarningModel createPresenter() {
        return new TaskListEarlyWarningModel();
    }


    /**
     * Used for real failures and also to show plain messages; either way it ends the progress
     * dialog.
     */
    @Override
    public void fail(String type) {
        dismissProgressViewDialog();
        ToastUtils.showShort(type);
    }

    /**
     * Each row button calls here with the row's task and adapter index.
     */
    @Override
    public void clickByViewId(View v, Object obj, int position) {
        // Taps on the same view within 1000 ms are dropped to avoid sending the same request
        // twice.
        if (isDoubleClick(v.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "TaskListEarlyWarningActivity", v);
        // The row, task, id and Tmall flag are stored before the switch because the model's
        // replies in success() act on them later.
        currentPosition=position;
        currentTaskInfo = (TaskInfo) obj;
        currentTaskId = currentTaskInfo.getTradeDetId();
        isTmallOrder = isTmallOder(currentTaskInfo);
        switch (v.getId()) {
            //预约
            case R.id.btn_appo:
                showProgressViewDialog();
                // The task is cached before the request, and its task id (not the trade detail id)
                // is sent for the booking check.
                TaskCache.taskInfoCache = (TaskInfo) obj;
                model.appoCondition("app.worker.order.appocondition", TaskCache.taskInfoCache.getTaskId());
                break;
            case R.id.btn_arrive:
                //判空订单信息
                if (checkOrders(currentTaskInfo,getView())) {
                    return;
                }
                // A location fix is requested first; the sign-in condition request goes out only
                // if it succeeds, and a failure just asks the user to enable location.
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation location) {
                        model.signIn("app.worker.order.signincondition", currentTaskId, "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
            case R.id.btn_finish:
                gotoVerify(getView(),((TaskInfo) obj).getTaskId());
                break;
            case R.id.layout:
                postEvent("gotoTaskDetail" + "TaskListEarlyWarningActivity", (TaskInfo) obj);
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + "TaskListEarlyWarningActivity", (TaskInfo) obj);
                break;
            case R.id.btn_sub:
                model.getSubWorker(currentTaskInfo.getTaskId());
                break;
            case R.id.btn_changeAppo:
                // Rebooking is allowed only when the task says 1; otherwise a dialog shows the
                // server's reason or a default text.
                if (currentTaskInfo.getIsCanAgainAppo()==1){
                    LaunchUtil.getInstance(getView()).putExtra("taskInfo", currentTaskInfo).putExtra("srcActivity", "TaskListEarlyWarningActivity").startActivity(AppoChangeActivity.class);
                }else{
                    showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(),"预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                }
                break;
        }
    }

    /**
     * The dialog is kept in a field so its own listener can dismiss it; the right button also
     * opens customer-service chat.
     */
    private void showAppoChangeDialog(String content){
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", content, "联系客服", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(appoChangeDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(appoChangeDialog);
                        UdeskUtil.lanuchChatByGroupId(getView(),"82123");
                        break;
                    default:
                        break;
                }
            }
        });
        appoChangeDialog.show();
    }

    /**
     * Called by the footer; after 1000 ms the next page is asked for only if the last page was
     * full and the screen still exists.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //不是最后一页
                if (hasMore && getView()!=null) {
                    // The footer is reset before pageIndex++ so the reply for the new page is
                    // appended by updateTaskData.
                    mLoadMoreFooterModel.canLoadMore();
                    pageIndex++;
                    int alarmRuleId = getView().earlyWarningItemModel.getAlarmRuleId();
                    model.getAlarmList(pageIndex, ""+alarmRuleId);
                }
            }
        }, 1000);
    }

    /**
     * Any previous list dialog is closed first; whether the price can be edited comes from the
     * logged-in user's info.
     */
    public void showSubWorkerListDialog(SubAssignInfo subAssignInfo) {
        DialogFactory.dismissDialog(subWorkerListDialog);
        boolean priceChangeable = GlobalCache.getInstance().getUserInfo().isCanChangePrice();
        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(priceChangeable);
        subWorkerListDialog = factory.getSubWorkerListDialog(getView(), subAssignInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_finish) {
                    // A transfer amount above the order amount needs confirmation first; otherwise
                    // the assignment is sent and the dialog closed.
                    if ((factory.getTranceAmount() > subAssignInfo.getOrderAmount())) {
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
     * On confirm, the assignment is sent and both this dialog and the sub-worker list are closed.
     */
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", "当前派单价格高于原价,请确认", "确认派单", "取消", new View.OnClickListener() {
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
     * Joins the tasks' outer ids with commas and no trailing comma: ids A, B, C give "A,B,C"; a
     * null or empty list gives an empty string.
     */
    public String getOuterIds(List<TaskInfo> orderList) {
        StringBuilder outIds = new StringBuilder();
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                outIds.append(orderList.get(i).getOutId());
                if (i != orderList.size() - 1) {
                    outIds.append(",");
                }
            }
        }
        return outIds.toString();
    }

    /**
     * Adds the stored user id and token and the current task's id to the dialog's transfer info;
     * with no transfer info, nothing is sent.
     */
    private void assignSub(final SubWorkerListDialogFactory factory) {
        TransferInfoBean transferInfo = factory.getTransferInfo();
        if (transferInfo != null) {
            transferInfo.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            transferInfo.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            transferInfo.setServiceId(currentTaskInfo.getTaskId());
            model.assignSub(transferInfo);
        }
    }

    /**
     * A pull-to-refresh reloads from page 1 for the same alarm rule.
     */
    @Override
    public void onRefresh() {
        int alarmRuleId = getView().earlyWarningItemModel.getAlarmRuleId();
        getAlarmList(StringUtils.getStringWithWord(""+alarmRuleId,""));
    }



}
