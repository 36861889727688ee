/*
 * Drives the "today" task screen: it asks FTodayModel for order stats, the to-do count,
 * early-warning counts and a paged list of today's tasks. Every reply comes back through success,
 * keyed by API name, where it is parsed and written into the fragment's views or the
 * RecyclerAdapter. Each task becomes an appointment, arrive or install row by its step. Once a
 * page returns fewer than 10 tasks, or page 1 is empty, a second request for confirmable tasks
 * appends a tip row and confirm rows. clickByViewId records the clicked task, its adapter position
 * and its isTmallOrder flag in fields, and the later condition, verification, arrive and signMsf
 * replies read those fields, so they rely on a row click having set them first. Many requests are
 * delayed by one second through one shared Handler, and getTaskList resets paging and the adapter
 * before it reloads.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.amap.api.location.AMapLocation;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.mainmodule.ToDoTaskNum;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning.EarlyWarningListResponse;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.IndexShowBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskStat;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FTodayModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.TodayFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemArriveConfirmTipModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveConfirmModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemArriveConfirmTipProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TAppoProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveConfirmProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TInstallProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.EarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskToDoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as model callback, load-more listener, row-button listener, swipe-refresh listener and
 * header click listener, so every interaction in the fragment ends up in this one object.
 */
public class FTodayPresenter extends FPresenter<TodayFragment, FTodayModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;

    /**
     * One-based page number for workerTodayOrderList; getTaskList resets it to 1 and onLoadMore
     * raises it. Row positions assume 10 tasks per page.
     */
    private int pageIndex = 1;
    /**
     * Holds only the rows built from the latest page. It is rebuilt on each reply, and its size
     * tells updateTodayData and the confirm-list code whether page 1 came back empty.
     */
    private List tModelList;
    /**
     * Latest parsed page of today's tasks, replaced on every workerTodayOrderList reply.
     */
    public TaskInListNew todoTaskList;
    /**
     * Latest confirmable-task reply; inflateConfirmData sets it back to null after turning it into
     * rows.
     */
    private TaskInList confirmTaskList;
    private List confirmModelList;
    public IndexShowBean mIndexShowBean;

    /**
     * Adapter position of the last clicked row, or -1 when there is none. It is reset to -1 on
     * reload because the old positions no longer match the cleared adapter.
     */
    private int currentPosition;
    /**
     * Shared by the appocondition, signincondition and arrivemainorder replies and by the dialogs
     * they open. The validitf reply for appointment-step tasks reads the value left by the earlier
     * appocondition reply.
     */
    private ConditionResult conditionResult;
    /**
     * True only after a page of 10 or more tasks. onLoadMore checks it when its delayed run fires,
     * not when the footer asks.
     */
    private boolean todayHasMore = false;

    //  预约倒计时参号
    private boolean isAppoStart;
    /**
     * Appointment rows whose countdown ticks once per second; getTaskList swaps in an empty list
     * on each reload.
     */
    private List<TAppoModel> leaveTimeCountModelList;

    //    到店倒计时参号
    private boolean isArriveStart;
    /**
     * Arrive rows whose countdown ticks once per second; getTaskList swaps in an empty list on
     * each reload.
     */
    private List<TArriveModel> leaveTimeArriveList;

    //    安装倒计时参号
    private boolean isInstallStart;
    /**
     * Install rows whose countdown ticks once per second; getTaskList swaps in an empty list on
     * each reload.
     */
    private List<TInstallModel> leaveTimeInstallList;

    /**
     * Set from the clicked task in clickByViewId. It picks the external sign path (signMsf) over
     * the arrivemainorder API, and verification before arriving.
     */
    private boolean isTmallOrder;
    /**
     * Trade detail id of the clicked task, not its task id; it is the id sent with arrive, sign-in
     * and verification requests.
     */
    private String currentTaskId;
    private TaskInfo currentTaskInfo;
    /**
     * Every delayed post goes through this Handler. It is bound to the looper of the thread that
     * creates the presenter, so the posted runnables run there and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so the dialog's click listener can dismiss the dialog it belongs to.
     */
    private Dialog appoChangeDialog = null;
    private Dialog appoCancelDialog = null;
    /**
     * Parsed from the appoTaskLessOneHourList reply; only its size is checked.
     */
    private TaskInList lessOneHourTaskList;
    /**
     * Last early-warning reply. onClick reads it again to decide whether the warning row may open
     * its screen.
     */
    private EarlyWarningListResponse earlyWarningListResponse;

    @Override
    protected FTodayModel createPresenter() {
        return new FTodayModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        currentPosition = -1;
        initView();
        registerModel();
        initEvent();
        getIndexShow();
        getRewardPunishList();
    }

    private void initView() {
        // The adapter and layout manager are built on the fragment's activity, so the view must
        // already be attached.
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        // The adapter chooses each row's view by the model's class. A row type without a
        // registration here has no provider to draw it.
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView().getActivity(), true));
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView().getActivity(), true));
        mAdapter.register(TInstallModel.class, new TInstallProvider(getView().getActivity(), true));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(ItemArriveConfirmTipModel.class, new ItemArriveConfirmTipProvider(getView().getActivity()));
        mAdapter.register(TArriveConfirmModel.class, new TArriveConfirmProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        getView().rlToDo.setOnClickListener(this);
        // The footer model is created once and reused. updateTodayData removes it before adding it
        // back, so it never appears twice.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
        getView().rlTaskEarlyWarning.setOnClickListener(this);
    }

    /**
     * The progress dialog is closed again in success or fail when the reply arrives.
     */
    public void getEarlyWarning() {
        showProgressViewDialog();
        model.getEarlyWarning();
    }

    /**
     * The three requests are independent and their replies can arrive in any order. Only the task
     * list uses pageIndex, so stats and the to-do count are fetched again on every load-more as
     * well.
     */
    public void initDate() {
        model.getTaskState();
        getToDoTaskNum();
        model.getTodayTaskPageList("app.worker.order.workerTodayOrderList", pageIndex);
    }

    public void inflateTodayData() {
        tModelList = null;
        tModelList = new ArrayList();
        if (null != todoTaskList) {

            // tModelList was just recreated, so only the server list decides here. An empty first
            // page shows one placeholder row with no footer, and the confirm list may still
            // replace it later in inflateConfirmData.
            if (pageIndex == 1 && todoTaskList.getTaskList().size() <= 0 && tModelList.size() <= 0) {
                mAdapter.clearData();
                mAdapter.addData(new TNoDataModel());
                mAdapter.removeFooter(mLoadMoreFooterModel);
            }
            // Any step other than appointment or arrive, including an unknown one, becomes an
            // install row.
            for (int i = 0; i < todoTaskList.getTaskList().size(); i++) {
                if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_APPO) {
                    TAppoModel appoModel = new TAppoModel();
                    appoModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    // Position assumes 10 tasks per page: page 3, index 4 gives (3 - 1) * 10 + 4 =
                    // 24.
                    appoModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(appoModel);
                } else if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_ARRIVE) {
                    TArriveModel arrveModel = new TArriveModel();
                    arrveModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    arrveModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(arrveModel);
                } else {
                    TInstallModel installModel = new TInstallModel();
                    installModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    installModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(installModel);
                }
            }
        }
        updateTodayData();
    }

    //    预约倒计时
    private void appoLeaveTimeUrge() {
        isAppoStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null view means the fragment is gone. The chain stops here instead of touching
                // views.
                if (null == getView()) {
                    isAppoStart = false;
                    return;
                }
                if (null != leaveTimeCountModelList && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        TAppoModel appoModel = leaveTimeCountModelList.get(i);
                        long leaveTimeDes = appoModel.getLeaveTimeUrge();

                        // A model at 0 is lowered to -1 on this tick and removed on the next one.
                        // With a starting value of 2 the row shows 1, 0 and -1, then leaves the
                        // list.
                        if (0 > leaveTimeDes) {
                            leaveTimeCountModelList.remove(i);
                        } else {
                            leaveTimeDes--;
                            appoModel.getTaskInfo().setLeaveTimeUrge(leaveTimeDes);
                            mAdapter.notifyItemChanged(appoModel.getPosition(), appoModel);
                        }
                    }
                    appoLeaveTimeUrge();
                } else {
                    isAppoStart = false;
                }
            }
        }, 1000);
    }

    //    到店倒计时
    private void arriveLeaveTimeUrge() {
        isArriveStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == getView()) {
                    isArriveStart = false;
                    return;
                }
                if (null != leaveTimeArriveList && leaveTimeArriveList.size() > 0) {
                    for (int i = 0; i < leaveTimeArriveList.size(); i++) {
                        TArriveModel arriveModel = leaveTimeArriveList.get(i);
                        long leaveTimeDes = arriveModel.getLeaveTimeUrge();
                        if (0 > leaveTimeDes) {
                            leaveTimeArriveList.remove(i);
                        } else {
                            leaveTimeDes--;
                            arriveModel.getTaskInfo().setLeaveTimeUrge(leaveTimeDes);
                            mAdapter.notifyItemChanged(arriveModel.getPosition(), arriveModel);
                        }
                    }
                    arriveLeaveTimeUrge();
                } else {
                    isArriveStart = false;
                }

            }
        }, 1000);
    }

    //    安装倒计时
    private void installLeaveTimeUrge() {
        isInstallStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == getView()) {
                    isInstallStart = false;
                    return;
                }
                if (null != leaveTimeInstallList && leaveTimeInstallList.size() > 0) {
                    for (int i = 0; i < leaveTimeInstallList.size(); i++) {
                        TInstallModel installModel = leaveTimeInstallList.get(i);
                        long leaveTimeDes = installModel.getLeaveTimeUrge();
                        if (0 > leaveTimeDes) {
                            leaveTimeInstallList.remove(i);
                        } else {
                            leaveTimeDes--;
                            installModel.getTaskInfo().setLeaveTimeUrge(leaveTimeDes);
                            mAdapter.notifyItemChanged(installModel.getPosition(), installModel);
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
     * Picks one of three cases from the page size. A 0-row page 1 adds nothing and asks for
     * confirm tasks. A short page, such as 7 rows, appends them, drops the footer and asks for
     * confirm tasks. A page of 10 appends and keeps the footer for more. Confirm tasks are
     * requested only after the last page, so they always land below all of today's rows.
     */
    private void updateTodayData() {
        if (pageIndex == 1 && tModelList.size() <= 0) {
            todayHasMore = false;
            model.getArriveConfirmList("odm/todayCanConfirmTask");
        } else if (tModelList.size() < 10) {
            todayHasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);

            model.getArriveConfirmList("odm/todayCanConfirmTask");
        } else if (tModelList.size() >= 10) {
            todayHasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    /**
     * Appends a tip row and one confirm row per confirmable task after today's rows.
     * updateConfirmData adds the confirm rows themselves.
     */
    private void inflateConfirmData() {
        confirmModelList = null;
        confirmModelList = new ArrayList();
        if (null != confirmTaskList && confirmTaskList.getTaskList().size() > 0) {
            // With an empty page 1, the adapter still holds the placeholder from inflateTodayData.
            // Clearing it here keeps the placeholder from showing above the confirm rows.
            if (pageIndex == 1 && tModelList.size() <= 0) {
                mAdapter.clearData();
            }
            // The tip row is added once, and only when at least one confirmable task came back.
            ItemArriveConfirmTipModel arriveConfirmTipModel = new ItemArriveConfirmTipModel();
            mAdapter.addData(arriveConfirmTipModel);

            for (int i = 0; i < confirmTaskList.getTaskList().size(); i++) {
                TArriveConfirmModel arriveConfirmModel = new TArriveConfirmModel();
                TaskInfo taskInfo = confirmTaskList.getTaskList().get(i);
                // updateTask relies on this flag: a task with isTomorrow 1 and isArriveConfirm 0
                // is cast back to TArriveConfirmModel.
                taskInfo.setIsTomorrow(1);
                arriveConfirmModel.setTaskInfo(taskInfo);
                confirmModelList.add(arriveConfirmModel);
            }
            // Cleared so the same reply is not turned into rows twice.
            confirmTaskList = null;
        }
        // Runs even when no confirm tasks came back, so an empty page 1 still ends with the
        // placeholder row.
        updateConfirmData();
    }

    /**
     * Shows each level count in parentheses: level three in tvSeriousNum, level two in
     * tvWarningNum, level one in tvEarlyWarningNum. A level-three count of 2 shows "(2)".
     */
    private void updateEarlyWarning(EarlyWarningListResponse earlyWarningListResponse) {
        UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
        if (null != earlyWarningListResponse) {
            getView().tvSeriousNum.setText("(" + earlyWarningListResponse.getLevelThreeCount() + ")");
            getView().tvWarningNum.setText("(" + earlyWarningListResponse.getLevelTwoCount() + ")");
            getView().tvEarlyWarningNum.setText("(" + earlyWarningListResponse.getLevelOneCount() + ")");
        }
        // If any level is above zero, the arrow is shown. Otherwise the arrow becomes INVISIBLE,
        // so it keeps its space, and the whole row becomes GONE.
        if (null != earlyWarningListResponse && (earlyWarningListResponse.getLevelOneCount() > 0 || earlyWarningListResponse.getLevelTwoCount() > 0 || earlyWarningListResponse.getLevelThreeCount() > 0)) {
            getView().iv_early_warning_right.setVisibility(View.VISIBLE);
            // User type 1 keeps the row hidden, as TodayFragment.initTaskEarlyWarning sets it.
            if (1 != UserInfo.userType) {
                getView().rlTaskEarlyWarning.setVisibility(View.VISIBLE);
            }
            if (UserInfo.userType == 2 || UserInfo.userType == 0 || UserInfo.userType == 1) {
            }
        } else {
            getView().iv_early_warning_right.setVisibility(View.INVISIBLE);
            getView().rlTaskEarlyWarning.setVisibility(View.GONE);
        }
    }

    /**
     * The placeholder replaces everything only when page 1 has neither today rows nor confirm
     * rows. Otherwise the confirm rows, possibly none, are appended. The footer is dropped because
     * this runs only after the last page.
     */
    private void updateConfirmData() {
        if (pageIndex == 1 && confirmModelList.size() <= 0 && tModelList.size() <= 0) {
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else {
            mAdapter.addData(confirmModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        }
    }


    /**
     * Shows the appointment-condition dialog built from conditionResult. Confirming opens
     * AppoActivity with the current task, unless showQGAppWarn returns true; in that case nothing
     * is launched and the dialog stays open.
     */
    private void showAppoConformDialog() {
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) return;
                DialogFactory.dismissAppoConditionDialog();
                LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                        .putExtra("srcActivity", "TodayFragment").startActivity(AppoActivity.class);
            }
        });
    }

    /**
     * Confirming is guarded against repeat taps on the same view id. isTmallOrder tasks go through
     * validitf verification first, while other tasks arrive at once, and the dialog closes either
     * way.
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick(view.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                if (isTmallOrder) {
                    model.isVerify("app.worker.order.validitf", currentTaskId, "");
                } else {
                    arrive();
                }
                DialogFactory.dismissSignConditionDialog();
            }
        });
    }


    /**
     * isTmallOrder tasks sign through the external app in signMsf. Other tasks call the
     * arrivemainorder API with the current trade detail id.
     */
    private void arrive() {
        if (isTmallOrder) {
            signMsf();
        } else {
            model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
        }
    }


    /**
     * Uses TaskCache.taskInfoCache, which the appointment button set to the clicked task before
     * appocondition was requested. The reply is handled under "app.worker.order.validitf".
     */
    private void isVerify() {
        model.isVerify("app.worker.order.validitf", TaskCache.taskInfoCache.getTradeDetId(), "2343348", "3");
    }

    /**
     * Verification before changing an appointment. Its reply is handled under
     * "app.worker.order.validitfAPPO".
     */
    private void isVerifyAppo() {
        model.isVerify("app.worker.order.validitfAPPO", currentTaskInfo.getTradeDetId(), "2343348", "2");
    }

    /**
     * Single entry point for every successful reply. The branch is chosen by API name, and most
     * branches read the current-task fields set on the last row click.
     */
    @Override
    public void success(String apiName, Object data) {
        // Replies can arrive after the fragment has gone, and every branch below touches the view.
        if (null == getView()) {
            return;
        }
        // Every reply except the task list closes the progress dialog here. The task list closes
        // it inside its own case, along with the refresh spinner.
        if (apiName != "app.worker.order.workerTodayOrderList") {
            dismissProgressViewDialog();
        }
        String dateString;
        dateString = (String) data;

        // Parsed for every reply, but only the arrivemainorder branch reads it, for its flag and
        // message.
        BaseResponseBean bean = GsonUtils.fromJson(dateString, BaseResponseBean.class);

        switch (apiName) {
            case "app.worker.index.showTodayFragment":
                mIndexShowBean = GsonUtils.fromJson(dateString, IndexShowBean.class);
                // An exception thrown while showing the app bar is caught and logged, so the reply
                // handling still finishes.
                try {
                    getView().showAppBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "odm/orderstat":
                // Each count gets its label; the first three end with an enumeration comma, so the
                // four views read as one running list after the date.
                TaskStat taskStat = GsonUtils.fromJson(dateString, TaskStat.class);
                getView().tvTime.setText(taskStat.getDateStr() + "订单");
                getView().tvAppoNum.setText("待预约" + String.valueOf(taskStat.getAppoOrderNum()) + "、");
                getView().tvArriveNum.setText("待上门" + String.valueOf(taskStat.getArriveOrderNum()) + "、");
                getView().tvInstallNum.setText("安装中" + String.valueOf(taskStat.getInstallingOrderNum()) + "、");
                getView().tvConfirmNum.setText("待确认" + String.valueOf(taskStat.getConfirmOrderNum()));

                break;
            case "odm/confirmAppDate":
                // Removes the confirmed row at the position recorded by the click, then refreshes
                // the stats.
                mAdapter.removeData(currentPosition);
                model.getTaskState();
                break;
            case "odm/workerTodoTaskNumTodayFragment":
                ToDoTaskNum toDoTaskNum = GsonUtils.fromJson(dateString, ToDoTaskNum.class);
                // The to-do row and its divider are shown only for a positive count, such as "5项";
                // zero hides both.
                if (toDoTaskNum.getNum() > 0) {
                    getView().rlToDo.setVisibility(View.VISIBLE);
                    getView().viewDividerToDo.setVisibility(View.VISIBLE);
                    getView().tvToDoNum.setText(toDoTaskNum.getNum() + "项");
                } else {
                    getView().viewDividerToDo.setVisibility(View.GONE);
                    getView().rlToDo.setVisibility(View.GONE);
                }
                break;
            case "odm/alarmCountTodayFragment":
                earlyWarningListResponse = GsonUtils.fromJson(dateString, EarlyWarningListResponse.class);
                updateEarlyWarning(earlyWarningListResponse);
                break;
            // This is the only reply that leads into the confirm-list chain, through
            // inflateTodayData and updateTodayData.
            case "app.worker.order.workerTodayOrderList":
                dismissProgressViewDialog();
                getView().srlRefresh.setRefreshing(false);

                todoTaskList = null;
                todoTaskList = GsonUtils.fromJson(dateString, TaskInListNew.class);
                inflateTodayData();

                break;
            case "wkm/rewardPunishNoticeTodayFragment":
                // The raw JSON is forwarded through an event unparsed.
                postEvent("wkm/rewardPunishNoticeTodayFragment", data);
                break;
            case "odm/appoTaskLessOneHourList":
                lessOneHourTaskList = null;
                lessOneHourTaskList = GsonUtils.fromJson(dateString, TaskInList.class);
                // The event is posted only when at least one task is due within the hour.
                if (null != lessOneHourTaskList && 0 < lessOneHourTaskList.getTaskList().size()) {
                    postEvent("gotoTaskLessOneHour" + "TodayFragment");
                }

                break;
            case "odm/todayCanConfirmTask":
                confirmTaskList = null;
                confirmTaskList = GsonUtils.fromJson(dateString, TaskInList.class);
                inflateConfirmData();
                break;
            case "FTodayModeltmallPhoneCheck":
                // A null parse is reported through fail. When showDialog is "1" the user chooses:
                // cancel only closes the dialog; confirm clears the cached account and then signs;
                // enter signs with the cache kept. Any other value signs at once.
                MsfCheckInfo msfCheckInfo = GsonUtils.fromJson(dateString, MsfCheckInfo.class);
                if (msfCheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                } else {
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

                }
                break;
            // Tasks marked as new service go to verification first, and the appointment step
            // continues in the validitf reply. For other tasks, type -1 opens AppoActivity
            // directly and any other type shows the condition dialog first.
            case "app.worker.order.appocondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(dateString, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + apiName);
                    return;
                } else {
                    if (currentTaskInfo.getIsNewService()) {
                        isVerify();
                    }else {
                        if (conditionResult.getType() == -1) {
                            if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) return;
                            LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                                    .putExtra("srcActivity", "TodayFragment").startActivity(AppoActivity.class);
                        } else {
                            showAppoConformDialog();
                        }
                    }

                }
                break;
            case "app.worker.order.signincondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(dateString, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + apiName);
                    return;
                } else {
                    // Type -1 skips the dialog and goes straight to verification for isTmallOrder
                    // tasks, or to arrive for others. Any other type shows the sign-in condition
                    // dialog before signing.
                    if (conditionResult.getType(true) == -1) {
                        if (isTmallOrder) {
                            model.isVerify("app.worker.order.validitf", currentTaskId, "");
                        } else {
                            arrive();
                        }
                    } else {
                        if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                            showSignInDialog();
                        } else {
                            showSignInDialog();
                        }

                    }
                }
                break;
            // Asks the other tabs to refresh, reloads this list, and opens the envelope screen
            // when the reply says a reward can be opened.
            case "app.worker.order.finish":
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTomorrowFragment");
                postEvent("actionRefreshDayAfterTomFragment");
                getTaskList();

                FinishInfo finishInfo = GsonUtils.fromJson(dateString, FinishInfo.class);
                if (null != finishInfo) {
                    if (finishInfo.getCanOpenReward() == 1) {
                        LaunchUtil.getInstance(getView().getActivity()).putExtra("taskId", currentTaskId)
                                .startActivity(EnvelopeActivity.class);
                    }
                }

                break;
            // Refresh is requested through events here rather than through a direct getTaskList
            // call.
            case "app.worker.order.reject":
                postEvent("actionRefreshAppoFragment");
                postEvent("actionRefreshTodayFragment");
                break;
            case "app.worker.order.arrivemainorder":
                // Flag 1 means the arrive call succeeded. The other tabs and this list reload, and
                // the reply is read again as a ConditionResult. Type -1 shows the server message.
                // Any other type shows the success dialog, whose cancel button continues to the
                // external sign when main orders are listed.
                if (bean.getFlag() == 1) {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(dateString, ConditionResult.class);
                    postEvent("actionRefreshSubArriveFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    getTaskList();
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    } else {
                        if (conditionResult.getType() == -1) {
                            fail(bean.getMsg());
                        } else {
                            DialogFactory.getSignSuccessDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.dialog_cancel:
                                            DialogFactory.dismissSignSuccessDialog();
                                            // When the cached account is missing or has no mobile,
                                            // signing starts directly. Otherwise the model first
                                            // checks the account against the worker's phone and
                                            // the order ids.
                                            if (null != conditionResult && conditionResult.getMainOrderList().size() > 0) {
                                                MsfUserDTO msfUserDTO = PreHandler.getUserDTO(getView().getActivity());
                                                if (msfUserDTO == null || CheckUtil.isEmpty(msfUserDTO.getMobile())) {
                                                    signMsf();
                                                } else {
                                                    model.checkMsfInfo(msfUserDTO, getUserInfo().phone, conditionResult.getOrderIds());
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    }
                } else {
                    fail(bean.getMsg());
                }
                break;
            // For new-service tasks at the appointment step: write-off 1 ends the action and
            // refreshes the tabs; otherwise the conditionResult from the appocondition reply
            // decides between AppoActivity and the condition dialog. For other tasks: flag 0 shows
            // the server message, write-off 1 ends the action, and anything else arrives.
            case "app.worker.order.validitf":
                ValidityResult validityResult = GsonUtils.fromJson(dateString, ValidityResult.class);
                if (currentTaskInfo.getIsNewService() && currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
                    if (validityResult.getIsWriteOff() == 1) {
                        // The text goes out through fail, which posts it as the ErrorHomeFragment
                        // event, so this success message appears the same way errors do.
                        fail("操作成功");
                        postEvent("actionRefreshTodayFragment");
                        postEvent("actionRefreshAppoFragment");
                        postEvent("actionRefreshArriveFragment");
                        postEvent("actionRefreshInstallFragment");
                    } else if (conditionResult.getType() == -1) {
                        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) return;
                        LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                                .putExtra("srcActivity", "TodayFragment").startActivity(AppoActivity.class);
                    } else {
                        showAppoConformDialog();
                    }

                } else {
                    if (validityResult.getFlag() == 0) {
                        ToastUtils.showShort(validityResult.getMsg());
                    } else {
                        if (validityResult.getIsWriteOff() == 1) {
                            fail("操作成功");
                        } else {
                            arrive();
                        }
                    }
                }

                break;
            case "app.worker.order.validitfAPPO":
                // Flag 0 shows the server message, and write-off 1 ends the action and refreshes
                // the tabs. Otherwise AppoChangeActivity opens when the task allows a new
                // appointment, and the customer-service dialog is shown when it does not.
                ValidityResult validityResultAppo = GsonUtils.fromJson(dateString, ValidityResult.class);
                if (validityResultAppo.getFlag() == 0) {
                    ToastUtils.showShort(validityResultAppo.getMsg());
                } else {
                    if (validityResultAppo.getIsWriteOff() == 1) {
                        fail("操作成功");

                        postEvent("actionRefreshTodayFragment");
                        postEvent("actionRefreshAppoFragment");
                        postEvent("actionRefreshArriveFragment");
                        postEvent("actionRefreshInstallFragment");

                    } else {
                        if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                            if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) return;
                            LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                                    .putExtra("srcActivity", "TodayFragment").startActivity(AppoChangeActivity.class);
                        } else {
                            showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(), "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                        }
                    }
                }
                break;

            default:
                break;
        }

    }


    /**
     * The left button only closes the dialog. The right button closes it and opens a
     * customer-service chat for a fixed group id.
     */
    private void showAppoChangeDialog(String content) {
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", content, "联系客服", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog://取消
                        DialogFactory.dismissDialog(appoChangeDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog://联系客服
                        DialogFactory.dismissDialog(appoChangeDialog);
                        UdeskUtil.lanuchChatByGroupId(getView().getActivity(), "82123");
                        break;
                    default:
                        break;
                }
            }
        });
        appoChangeDialog.show();
    }

    /**
     * Writes msg as the leave time of the clicked row and redraws that row. The cast is chosen
     * from currentTaskInfo, so the row at currentPosition must still be that model type.
     * Tomorrow-flagged tasks not yet arrive-confirmed are confirm rows; the rest are cast by step.
     * Any other step changes nothing, but the row is still notified.
     */
    public void updateTask(String msg) {
        if (-1 == this.currentPosition) return;

        if (currentTaskInfo.getIsArriveConfirm() == 0 && currentTaskInfo.getIsTomorrow() == 1) {
            ((TArriveConfirmModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(msg);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
            ((TAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(msg);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            ((TArriveModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(msg);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_INSTALL) {
            ((TInstallModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(msg);
        }
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        getView().srlRefresh.setRefreshing(false);
        postEvent("ErrorHomeFragment", msg);
    }


    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (todayHasMore) {
                    if (null == getView()) return;
                    mLoadMoreFooterModel.canLoadMore();
                    pageIndex++;
                    initDate();
                }
            }
        }, 1000);
    }

    /**
     * Cancel-order confirmation for a row. The right button stores the row's data, which must be a
     * TaskInfo, in TaskCache and unassigns it. The reply comes back as "app.worker.order.reject".
     */
    private void showAppoChangeDialog(String content, Object data) {
        appoCancelDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", content, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(appoCancelDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(appoCancelDialog);
                        TaskCache.taskInfoCache = (TaskInfo) data;
                        showProgressViewDialog();
                        model.unAssign("app.worker.order.reject", TaskCache.taskInfoCache.getTaskId());
                        break;
                    default:
                        break;
                }
            }
        });
        appoCancelDialog.show();
    }

    @Override
    public void clickByViewId(View v, Object data, int Position) {
        if (isDoubleClick(v.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        UmengUtil.onEvent(getView().getActivity(), "TodayFragment", v);

        currentPosition = Position;
        TaskInfo taskInfo = (TaskInfo) data;
        isTmallOrder = isTmallOder(taskInfo);
        currentTaskId = taskInfo.getTradeDetId();
        currentTaskInfo = taskInfo;
        switch (v.getId()) {
            case R.id.btn_confirm:
                model.confirmTask("odm/confirmAppDate", taskInfo.getTaskId());
                break;
            case R.id.btn_appo:
                TaskCache.taskInfoCache = taskInfo;
                showProgressViewDialog();
                model.appoCondition("app.worker.order.appocondition", TaskCache.taskInfoCache.getTaskId());
                break;
            case R.id.btn_arrive:
                // When checkOrders returns true, nothing happens. Otherwise a location fix comes
                // first, and the sign-in condition is requested only after it succeeds; a failed
                // fix only shows a toast.
                if (checkOrders(currentTaskInfo, getView().getActivity())) return;
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation loc) {
                        model.signIn("app.worker.order.signincondition", currentTaskId, "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
            case R.id.btn_finish:
                gotoVerify(getView().getActivity(), taskInfo.getTaskId());
                break;
            case R.id.layout:
                postEvent("gotoTaskDetail" + "TodayFragment", taskInfo);
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + "TodayFragment", taskInfo);
                break;
            case R.id.btn_changeAppo:
                // Tasks marked as new service are verified first and continue in the validitfAPPO
                // reply. Other tasks open AppoChangeActivity, or show the customer-service dialog
                // when no new appointment is allowed.
                if (currentTaskInfo.getIsNewService()) {
                    isVerifyAppo();
                }else {
                    if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) return;
                        LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                                .putExtra("srcActivity", "TodayFragment").startActivity(AppoChangeActivity.class);
                    } else {
                        showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(), "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                    }
                }
                break;
            case R.id.btn_cancel_order:
                showAppoChangeDialog("是否确定取消", data);
                break;
            case R.id.tv_feedBack:
                LaunchUtil.getInstance(getView().getContext()).putExtra("mainOrderNo", currentTaskInfo.getMainOrderNo())
                        .putExtra("taskStep", currentTaskInfo.getStep()).putExtra("isFeedback ", "1")
                        .startActivity(WorkCommitActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        getView().mainActivity.refreshNonetAndNoGpsView();
        getIndexShow();
        getRewardPunishList();
        getTaskList();
    }

    /**
     * The spinner and progress dialog start at once. One second later, the countdown lists, the
     * adapter, currentPosition and pageIndex are all reset before page 1 is requested.
     * todayHasMore is set true here and corrected by updateTodayData once the page arrives.
     */
    public void getTaskList() {
        postEvent("taskStatusHomeFragment");
        getView().srlRefresh.setRefreshing(true);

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

    public void getRewardPunishList() {
        // Posted with the same one-second delay as the other background requests.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                model.getRewardPunishList();
            }
        }, 1000);

    }

    public void getIndexShow() {
        // The reply sets mIndexShowBean and shows the app bar in success.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                model.getIndexShow();
            }
        }, 1000);

    }

    public void getToDoTaskNum() {
        model.getToDoTaskNum();
    }

    public void inflateTestData(boolean b) {
    }

    public void inflateTestData() {
    }

    /**
     * Unless showQGAppWarn returns true, this caches the task and launches the external app with
     * the task's outer ids and source order number. It passes TaskCode.SIGN_MSF_REQUEST as the
     * request code, which the result comes back under.
     */
    private void signMsf() {
        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) return;

        TaskCache.taskInfoCache = currentTaskInfo;
        String outerId = getOuterIds(currentTaskInfo);
        String orderId = currentTaskInfo.getSrcOrderNo();
        MSFUtil.openMmasterApp(getView().getActivity(), outerId, TaskCode.TPID, orderId, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        UmengUtil.onEvent(getView().getContext(), "TodayFragment", v);

        switch (v.getId()) {
            case R.id.rl_to_do:
                LaunchUtil.getInstance(getView().getActivity()).startActivity(TaskToDoActivity.class);
                break;
            case R.id.rl_task_early_warning:
                if (null != earlyWarningListResponse && (earlyWarningListResponse.getLevelOneCount() > 0 || earlyWarningListResponse.getLevelTwoCount() > 0 || earlyWarningListResponse.getLevelThreeCount() > 0)) {
                    LaunchUtil.getInstance(getView().mainActivity).startActivity(EarlyWarningActivity.class);
                    MobclickAgent.onEvent(getView().getContext(), "EarlyWarning");
                } else {
                    ToastUtils.showShort("暂无预警订单");
                }
                break;
            default:
                break;
        }
    }
}
