/*
 * Drives the task detail screen. It asks TaskDetailModel for a task, turns each JSON reply that
 * reaches success() into state, and rebuilds the RecyclerView rows for that state. The view's
 * isValiditfOrSign and isReLoadInsPic flags pick one of three modes, and the mode sets which row
 * providers registerModel() installs and which rows updateDate() adds. Row and popup clicks start
 * a chain of requests (appocondition, signincondition, vericondition, validitf, validitfAPPO).
 * Their replies come back to success() by key and lead to dialogs, other activities or
 * MSFUtil.openMmasterApp. The steps share state through conditionResult, isTmallOrder, the three
 * isCallBack flags, and the view's selectMainOrder and mainOrderId.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.amap.api.location.AMapLocation;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerBaseInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TmallSMSEvaluate;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.TaskDetailModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailAppoDaleyModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailLeaveTimeModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMainOrderForInsPicModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMainOrderModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMemoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderDetailModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailTimeModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailTopModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailAppoDaleyProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailLeaveTimeProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMainOrderForInsPicProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMainOrderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMainOrderProviderForMore;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMemoProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailTimeProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailTopProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MemoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MoneyActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.UpLoadAgainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.SubWorkerListDialogFactory;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.amap.ToastUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays four listener roles. As ModelCallBack it receives model replies through success() and
 * fail(). It handles adapter row clicks in clickByViewId(), the pull gesture in onRefresh(), and
 * clicks on the popup menu items in onClick().
 */
public class TaskDetailPresenter extends Presenter<TaskDetailActivity, TaskDetailModel> implements ModelCallBack
        , OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = "TaskDetailPresenter";
    private DialogFactory dialogFactory = new DialogFactory();
    /**
     * Created with no Looper argument, so it posts to the thread that builds the presenter;
     * getTaskDetail() uses it to delay the detail request by one second.
     */
    private Handler handler = new Handler();
    /**
     * Created in initViews(), given its row types in registerModel() and cleared just before every
     * detail request, so each reply rebuilds the list from nothing.
     */
    private RecyclerAdapter mAdapter;
    /**
     * Set only in the normal mode of registerModel(); in the other two modes it stays null and
     * getTaskDetail() skips dismissing the urge tip.
     */
    private TDetailTopProvider tDetailTopProvider;
    /**
     * Kept in a field so the click listener built inside showAppoChangeDialog() can dismiss the
     * same dialog it belongs to.
     */
    private Dialog appoChangeDialog = null;
    /**
     * Dismissed at the start of each showSMSDialog() call, so at most one SMS confirmation from
     * this presenter is open at a time.
     */
    private Dialog SMSDialog = null;
    /**
     * One instance reused by every showSubWorkerListDialog() call; the amount and order fields are
     * overwritten from the clicked row each time.
     */
    private SubAssignInfo subAssignInfo = new SubAssignInfo();
    private Dialog subWorkerListDialog;

    /**
     * Closes any open popup first so repeated taps do not stack windows. The four items share this
     * presenter as their listener, and onClick() handles them and closes the popup again.
     */
    public void showFiltratePopupWindow(View view) {
        dismissWarnPopupWindow();
        View contentView = LayoutInflater.from(getView()).inflate(
                R.layout.popup_order_detail, null);
        filtratePopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.tv_status_0).setOnClickListener(this);
        contentView.findViewById(R.id.tv_status_1).setOnClickListener(this);
        contentView.findViewById(R.id.tv_status_2).setOnClickListener(this);
        contentView.findViewById(R.id.tv_status_3).setOnClickListener(this);
        filtratePopupWindow.setTouchable(true);
        // The popup gets a transparent background drawable, and it is created focusable through
        // the true argument of its constructor.
        filtratePopupWindow.setBackgroundDrawable(getView().getResources().getDrawable(R.drawable.bg_rectangle_transparent));

        // Places the popup 60dp to the left of the anchor's left edge and 10dp below its bottom,
        // after converting both to pixels for the current screen.
        filtratePopupWindow.showAsDropDown(view, -CommonUtil.convertDipToPx(getView(), 60),
                CommonUtil.convertDipToPx(getView(), 10));
    }

    /**
     * Non-null only while a popup created by showFiltratePopupWindow() exists;
     * dismissWarnPopupWindow() resets it once it dismisses a showing window.
     */
    private PopupWindow filtratePopupWindow;

    private void dismissWarnPopupWindow() {// 关闭popu窗口
        // A window that exists but is not showing is left alone and the field keeps it; only a
        // showing window is dismissed and dropped.
        if (filtratePopupWindow != null && filtratePopupWindow.isShowing()) {
            filtratePopupWindow.dismiss();
            filtratePopupWindow = null;
        }
    }

    private void showAppoChangeDialog(String msg) {
        // The right button closes the dialog and opens a chat through UdeskUtil with a fixed group
        // id and the task's main order number string. The left button only closes it. The dialog
        // is stored before show() so the listener can reach it.
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", msg, "联系客服", "取消"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                UdeskUtil.lanuchChatByGroupId(getView(), "82123", getView().taskDetail.getMainOrderNumStr());
                                break;
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                        }
                    }
                });
        appoChangeDialog.show();
    }

    public void showSMSDialog() {
        // Runs after success() has stored tmallSMSEvaluate for the "odm/tmallSMSEvaluate" reply;
        // the right button reads its content, so calling this earlier would dereference a null
        // field.
        DialogFactory.dismissDialog(SMSDialog);
        SMSDialog = DialogFactory.getNomalTowButtonDialog(getView(), "", "是否跳转至短信发送界面？", "确定", "取消"
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_right_twobtn_dialog:
                                // GlobalCache.setSMSTimes() is called before the SMS screen opens.
                                // On later replies the "odm/tmallSMSEvaluate" branch compares
                                // getSMSTimes() with 3 to decide whether this dialog is skipped.
                                GlobalCache.getInstance().setSMSTimes();
                                // This path uses getCustRawPhone(), while the tv_sms row click
                                // uses getCustPhone(). Empty evaluate content is passed on as ""
                                // through getStringWithWord.
                                PhoneUtil.goSystemSMS(getView()
                                        , getView().taskDetail.getCustRawPhone()
                                        , StringUtils.getStringWithWord(tmallSMSEvaluate.getContent(), ""));
                                DialogFactory.dismissDialog(SMSDialog);
                                break;
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(SMSDialog);
                                break;
                        }
                    }
                });
        SMSDialog.show();
    }

    @Override
    protected TaskDetailModel createPresenter() {
        return new TaskDetailModel();
    }

    @Override
    public void initialize() {
        // The order matters. The callback is registered before any request can be sent, and
        // initViews() creates mAdapter, which registerModel() and initEvent() both use. The first
        // detail request goes out last, once the list is ready to take rows.
        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();

        getTaskDetail();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Both guide dialog fields are reset so that listeners never see a dialog from an earlier
        // initialize() call.
        scanNoviceGuideDialog = null;
        imEnterGuideDialog = null;
        GlobalCache.getInstance().getUserInfo();
        // A user type of 2 gets the sub guide image and every other type gets the normal one. The
        // value is final so the nested listener can read it.
        final int imResid = 2 == UserInfo.userType ? R.drawable.im_enter_novice_guide_sub :
                R.drawable.im_enter_novice_guide_nomal;
        boolean firstTaskDetail = GlobalCache.getInstance().isFirstTaskDetail();
        // The two guides run in sequence. The scan guide shows first, and tapping it dismisses it,
        // calls setFirstTaskDetail() and only then builds and shows the IM entry guide. The second
        // guide never appears unless the first is tapped.
        if (firstTaskDetail) {
            scanNoviceGuideDialog = DialogFactory.getNoviceGuideDialog(getView(), R.drawable.scan_code_novice_guide
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
                            scanNoviceGuideDialog.dismiss();
                            GlobalCache.getInstance().setFirstTaskDetail();
                            imEnterGuideDialog = DialogFactory.getNoviceGuideDialog(getView(), imResid
                                    , new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
                                            imEnterGuideDialog.dismiss();
                                        }
                                    });
                            imEnterGuideDialog.show();
                        }
                    });
            scanNoviceGuideDialog.show();
        }

        // The adapter has to exist before registerModel() runs, or the register calls would hit a
        // null field.
        mAdapter = new RecyclerAdapter(getView());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn,
                R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 注册模板
     */
    private void registerModel() {
        // The modes exclude each other, and isValiditfOrSign wins when both flags are set. Each
        // branch registers only the row types that updateDate() adds in that mode. The
        // verify-or-sign mode needs just TDetailMainOrderModel, and the install-picture mode needs
        // just TDetailMainOrderForInsPicModel.
        if (getView().isValiditfOrSign) {
            mAdapter.register(TDetailMainOrderModel.class, new
                    TDetailMainOrderProviderForMore(getView()));
        } else if (getView().isReLoadInsPic) {
            mAdapter.register(TDetailMainOrderForInsPicModel.class, new
                    TDetailMainOrderForInsPicProvider(getView()));
        } else {
            tDetailTopProvider = null;
            // In the normal mode the top provider is kept in a field, unlike the others, so
            // getTaskDetail() can close its urge tip before the rows are cleared.
            tDetailTopProvider = new TDetailTopProvider(getView());
            mAdapter.register(TDetailLeaveTimeModel.class, new
                    TDetailLeaveTimeProvider(getView()));
            mAdapter.register(TDetailTopModel.class, tDetailTopProvider);
            mAdapter.register(TDetailMainOrderModel.class, new
                    TDetailMainOrderProvider(getView()));
            mAdapter.register(TDetailMemoModel.class, new TDetailMemoProvider());
            mAdapter.register(TDetailAppoDaleyModel.class, new
                    TDetailAppoDaleyProvider());
            // Normal mode registers six row types: leave time (header), top, main order, memo,
            // appointment delay and time. These match the rows the init methods add from
            // updateDate().
            mAdapter.register(TDetailTimeModel.class, new TDetailTimeProvider(getView()));
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Row clicks from every provider come to clickByViewId(), and the pull gesture goes to
        // onRefresh().
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**
     * 刷新 网络请求
     */
    public void getTaskDetail() {
        // An empty taskId ends the call before any progress dialog appears, so nothing needs
        // dismissing.
        if (CheckUtil.isEmpty(getView().taskId)) {
            return;
        }
        // The urge tip belongs to the top row, so it is closed before the rows are cleared.
        if (null != tDetailTopProvider) {
            tDetailTopProvider.dismissurgeTipWindow();
        }

        // The progress dialog shown here is dismissed when the "app.worker.order.detail" reply
        // arrives, or by fail() if the request fails.
        showProgressViewDialog();

        if (getView() == null) {
            return;
        }

        // 先停止下拉刷新动画,延时1秒后再请求详情
        getView().srlRefresh.setRefreshing(false);
        // The view is checked again inside the runnable because the activity may be gone after the
        // one-second delay. The rows are cleared right before the request, so the old list stays
        // visible during the wait. isDelete is sent as "0" when it is empty.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                mAdapter.clearData();
                model.getTaskDetail("app.worker.order.detail", getView().taskId, StringUtils.getStringWithWord(getView().isDelete,
                        "0"));
            }
        }, 1000);
    }

    /**
     * Rebuilt as a new list by each main order builder. initMainOrderListForInsPicMore() uses its
     * own local list of a different type instead.
     */
    private List<TDetailMainOrderModel> mainOrderModelList;

    private LinearLayoutManager layoutManager;

    /**
     * Holds the last parsed condition reply. Dialogs built later read it, and the new-service
     * appointment branch of "app.worker.order.validitf" reads it, so that branch depends on an
     * earlier "app.worker.order.appocondition" reply having set it.
     */
    private ConditionResult conditionResult;

    /**
     * Created once and added as the list header; later detail replies only update its task and
     * refresh adapter position 0.
     */
    private TDetailLeaveTimeModel leaveTimeModel;

    /**
     * 刷新UI
     */
    public void updateDate() {
        // The order of the add calls sets the order of the rows. In normal mode that is the
        // leave-time header, then top, main order, then the delay row when initBtn() adds it, then
        // time, then memo. The two special modes add only main order rows and set the title, then
        // stop.
        if (getView().taskDetail == null) {
            return;
        }
        if (getView().isValiditfOrSign) {
            initMainOrderListForMore();
            initTitle();
            return;
        } else if (getView().isReLoadInsPic) {
            initMainOrderListForInsPicMore();
            initTitle();
            return;
        }
        initLeaveTime();

        initTop();
        initMainOrderList();
        initBtn();
        initTime();

        // The scan button row is updated only for finished steps, and the memo row is left out
        // when the task's step is 2.
        if (TaskCode.isFinish(getView().taskDetail.getData().getStep())) {
            initBottom();
        }
        if (getView().taskDetail.getStep() != 2) {
            initMemo();
        }
    }

    /**
     * @desc : 设置标题
     */
    private void initTitle() {
        // Hides the more icon in both special modes. The install-picture mode titles the screen
        // for install photos; otherwise the title is sign-in at TASK_STEP_ARRIVE and verification
        // at any other step.
        getView().iv_more.setVisibility(View.GONE);
        if (getView().isReLoadInsPic) {
            getView().tvTitle.setText("安装照片");
        } else {
            if (getView().taskDetail.getData().getStep() == TaskCode.TASK_STEP_ARRIVE) {
                getView().tvTitle.setText("订单签到");
            } else {
                getView().tvTitle.setText("订单核销");
            }
        }
    }

    /**
     * @desc : 初始化客户联系人信息
     */
    public void initContactBean() {
        try {
            // Copies the customer's name, phone, task id and step into the view's contactBean and
            // posts it as a "SubmitCallLog" event. A null field falls back to "", and any
            // exception, such as a null getData(), is only printed. success() calls this after
            // every detail reply.
            getView().contactBean.setCustomerName(StringUtils.getStringWithWord(getView().taskDetail.getCustName()
                    , ""));
            getView().contactBean.setCustomerPhone(StringUtils.getStringWithWord(getView().taskDetail.getCustPhone()
                    , ""));
            getView().contactBean.setTaskId(StringUtils.getStringWithWord(getView().taskDetail.getTaskId(), ""));
            getView().contactBean.setStep(getView().taskDetail.getData().getStep());
            EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", getView().contactBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc : 初始化代跑人信息
     */
    public void initContactBeanRunWorker() {
        try {
            // Same as initContactBean(), but it fills the bean with the run worker's name and
            // mobile. The popup's tv_status_2 item calls it after starting the phone call.
            getView().contactBean.setCustomerName(StringUtils.getStringWithWord(getView().taskDetail.getRunWorkerName()
                    , ""));
            getView().contactBean.setCustomerPhone(StringUtils.getStringWithWord(getView().taskDetail
                    .getRunWorkerMobile(), ""));
            getView().contactBean.setTaskId(StringUtils.getStringWithWord(getView().taskDetail.getTaskId(), ""));
            getView().contactBean.setStep(getView().taskDetail.getData().getStep());
            EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", getView().contactBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc : 初始化倒计时滞留时间
     */
    private void initLeaveTime() {
        // The first call adds the model as a header. Later calls reuse it and refresh index 0,
        // which relies on that header still being the first item in the adapter.
        if (leaveTimeModel == null) {
            leaveTimeModel = new TDetailLeaveTimeModel();
            leaveTimeModel.setTaskDetail(getView().taskDetail);
            mAdapter.addHeader(leaveTimeModel);
        } else {
            leaveTimeModel.setTaskDetail(getView().taskDetail);
            mAdapter.notifyItemChanged(0);
        }
        // The countdown runs only while status is 1, isDelete is 0 and the step is
        // TASK_STEP_RECEIVE, 8, 4 or 5. For example, status 1, step 4 and isDelete 0 post
        // "timeCountTaskDetailActivity" with getRecoveryTimeDiff(). Any other mix posts the stop
        // event.
        if (getView().taskDetail.getStatus() == 1
                && (getView().taskDetail.getStep() == TaskCode.TASK_STEP_RECEIVE || getView().taskDetail.getStep() == 8 || getView().taskDetail
                .getStep() == 4 || getView().taskDetail.getStep() == 5) && getView().taskDetail.getIsDelete() == 0) {
            postEvent("timeCountTaskDetailActivity", getView().taskDetail.getRecoveryTimeDiff());
        } else {
            postEvent("stopLEaveTimeCount");
        }
    }

    /**
     * Set by the "odm/tmallSMSEvaluate" reply and read by showSMSDialog().
     */
    public TmallSMSEvaluate tmallSMSEvaluate;

    /**
     * @desc : 头部视图
     */
    private void initTop() {
        TDetailTopModel tDetailTopModel = new TDetailTopModel();
        tDetailTopModel.setTaskDetail(getView().taskDetail);
        tDetailTopModel.setSrcActivity(getView().srcActivity);
        tDetailTopModel.setTodoTaskType(getView().todoTaskType);
        mAdapter.addData(tDetailTopModel);
    }

    /**
     * @desc : 初始化子信息
     */
    private void initMainOrderList() {
        // A null or empty service list adds no main order row. Otherwise a single model is filled
        // on each pass, so it ends up holding the last sub order, and exactly one row is added
        // along with the full list.
        mainOrderModelList = null;
        mainOrderModelList = new ArrayList<>();
        if (getView().taskDetail.getServiceDetVos() == null || getView().taskDetail.getServiceDetVos().size() <= 0) {
            return;
        }
        TDetailMainOrderModel mainOrderModel = new TDetailMainOrderModel();
        for (int i = 0; i < getView().taskDetail.getServiceDetVos().size(); i++) {
            // The row counts as scored only when the step is finished and the score is above zero;
            // a finished step with score 0 gives false.
            mainOrderModel.setScored(TaskCode.isFinish(getView().taskDetail.getStep()) && getView().taskDetail
                    .getScore() > 0);
            mainOrderModel.setMainOrder(new MainOrder());
            mainOrderModel.setTaskDetail(getView().taskDetail);
            mainOrderModel.setSubOrder(getView().taskDetail.getServiceDetVos().get(i));
            mainOrderModel.setServiceDetVos(getView().taskDetail.getServiceDetVos());
            mainOrderModel.setSrcActivity(getView().srcActivity);
            mainOrderModel.setTodoTaskType(getView().todoTaskType);
            mainOrderModel.setIsOpenPriceAdjustment(getView().taskDetail.getIsOpenPriceAdjustment());
            mainOrderModel.setRunWorkerId(StringUtils.getStringWithWord(getView().taskDetail.getRunWorkerId(), ""));
        }
        mainOrderModelList.add(mainOrderModel);
        mAdapter.addData(mainOrderModelList);
    }

    /**
     * @desc : 初始化子信息 用于核销流程
     */
    private void initMainOrderListForMore() {
        mainOrderModelList = null;
        mainOrderModelList = new ArrayList<>();
        // Uses getServiceDetVos(true) and builds a separate model per entry, so three entries give
        // three rows, each holding its own sub order.
        if (getView().taskDetail.getServiceDetVos(true) == null || getView().taskDetail.getServiceDetVos(true)
                .size() <= 0) {
            return;
        }
        for (int i = 0; i < getView().taskDetail.getServiceDetVos(true).size(); i++) {
            TDetailMainOrderModel mainOrderModel = new TDetailMainOrderModel();
            mainOrderModel.setScored(TaskCode.isFinish(getView().taskDetail.getStep()) && getView().taskDetail
                    .getScore() > 0);
            mainOrderModel.setMainOrder(new MainOrder());
            mainOrderModel.setTaskDetail(getView().taskDetail);
            mainOrderModel.setSubOrder(getView().taskDetail.getServiceDetVos(true).get(i));
            mainOrderModel.setServiceDetVos(getView().taskDetail.getServiceDetVos(true));
            mainOrderModel.setSrcActivity(getView().srcActivity);
            mainOrderModel.setTodoTaskType(getView().todoTaskType);
            mainOrderModel.setIsOpenPriceAdjustment(getView().taskDetail.getIsOpenPriceAdjustment());
            mainOrderModel.setRunWorkerId(StringUtils.getStringWithWord(getView().taskDetail.getRunWorkerId(), ""));
            mainOrderModelList.add(mainOrderModel);
        }
        mAdapter.addData(mainOrderModelList);
    }

    /**
     * @desc : 初始化子信息 用于安装照片
     */
    private void initMainOrderListForInsPicMore() {
        // A local list shadows the field, so this mode leaves mainOrderModelList untouched.
        List<TDetailMainOrderForInsPicModel> mainOrderModelList = null;
        mainOrderModelList = new ArrayList<>();
        mainOrderModelList.clear();
        if (getView().taskDetail.getServiceDetVos() == null || getView().taskDetail.getServiceDetVos().size() <= 0) {
            return;
        }
        SubOrder subOrder;
        // When selectPosition is set, that entry is picked and also saved as
        // selectMainOrderIntent. With -1 the saved entry is used instead, and uploadImg() reads
        // the same field for the order id and the existing pictures.
        if (getView().selectPosition != -1) {
            subOrder = getView().taskDetail.getServiceDetVos().get(getView().selectPosition);
            getView().selectMainOrderIntent = subOrder;
        } else {
            subOrder = getView().selectMainOrderIntent;
        }
        // Exactly one install-picture row is added, for the chosen sub order.
        TDetailMainOrderForInsPicModel mainOrderModel = new TDetailMainOrderForInsPicModel();
        mainOrderModel.setScored(TaskCode.isFinish(getView().taskDetail.getStep()) && getView().taskDetail
                .getScore() > 0);
        mainOrderModel.setMainOrder(new MainOrder());
        mainOrderModel.setTaskDetail(getView().taskDetail);
        mainOrderModel.setSubOrder(subOrder);
        mainOrderModel.setServiceDetVos(getView().taskDetail.getServiceDetVos());
        mainOrderModel.setSrcActivity(getView().srcActivity);
        mainOrderModel.setTodoTaskType(getView().todoTaskType);
        mainOrderModel.setIsOpenPriceAdjustment(getView().taskDetail.getIsOpenPriceAdjustment());
        mainOrderModel.setRunWorkerId(StringUtils.getStringWithWord(getView().taskDetail.getRunWorkerId(), ""));
        mainOrderModelList.add(mainOrderModel);
        mAdapter.addData(mainOrderModelList);
    }

    /**
     * @desc : 初始化备注信息
     */
    private void initMemo() {
        // The memo row carries the whole task; MemoActivity is opened from the rl_memo click with
        // the task's remark.
        TDetailMemoModel memoModel = new TDetailMemoModel();
        memoModel.setTaskDetail(getView().taskDetail);
        mAdapter.addData(memoModel);
    }

    /**
     * @desc : 初始化延期信息
     */
    private void initAppoDaley() {
        // initBtn() calls this only at TASK_STEP_APPO. If a last appointment date exists, the
        // delay row is added and cancel is hidden. Otherwise cancel shows only for user type 0.
        if (!CheckUtil.isEmpty(getView().taskDetail.getLastAppoDate())) {
            TDetailAppoDaleyModel appoDaleyModel = new TDetailAppoDaleyModel();
            appoDaleyModel.setTaskDetail(getView().taskDetail);
            mAdapter.addData(appoDaleyModel);
            getView().btnCancel.setVisibility(View.GONE);
        } else {
            //一次性延期没有申请过才能显示
            GlobalCache.getInstance().getUserInfo();
            if (UserInfo.userType == 0) {
                getView().btnCancel.setVisibility(View.VISIBLE);
            } else {
                getView().btnCancel.setVisibility(View.GONE);
            }
        }
        //是否显示子工单业务取消申请 boo true 不显示 boo false显示
        if (getView().taskDetail.getTradeType()) {
            // A true getTradeType() hides cancel last, overriding both branches above.
            getView().btnCancel.setVisibility(View.GONE);
        }
    }

    /**
     * @desc : 初始化时间信息
     */
    private void initTime() {
        // The time row also receives the promotion-code and signature clicks, which read the task
        // back from this model.
        TDetailTimeModel timeModel = new TDetailTimeModel();
        timeModel.setTaskDetail(getView().taskDetail);
        mAdapter.addData(timeModel);
    }

    /**
     * @desc : 激活底部按钮
     */
    private void initBtn() {
        // Only status 1 shows the bottom bar. Any other status hides all four bottom views and
        // returns before the remaining-time texts are set.
        if (getView().taskDetail.getData().getStatus() != 1) {
            //不显示底部操作按钮
            getView().vBottomHeight.setVisibility(View.GONE);
            getView().rlAppo.setVisibility(View.GONE);
            getView().rlFinish.setVisibility(View.GONE);
            getView().rl_arrive.setVisibility(View.GONE);
            return;
        }

        // Exactly one of the appointment, arrive and finish bars is shown for the three action
        // steps, and no bar for any other step. Only the appointment step adds the delay row
        // through initAppoDaley().
        switch (getView().taskDetail.getData().getStep()) {
            case TaskCode.TASK_STEP_APPO://任务进行中(今天的任务，下一步是预约)
                getView().vBottomHeight.setVisibility(View.VISIBLE);
                getView().rlAppo.setVisibility(View.VISIBLE);
                getView().rlFinish.setVisibility(View.GONE);
                getView().rl_arrive.setVisibility(View.GONE);
                initAppoDaley();
                break;
            case TaskCode.TASK_STEP_ARRIVE://任务已预约 下一步是签到
                getView().vBottomHeight.setVisibility(View.VISIBLE);
                getView().rlAppo.setVisibility(View.GONE);
                getView().rl_arrive.setVisibility(View.VISIBLE);
                getView().rlFinish.setVisibility(View.GONE);
                break;
            case TaskCode.TASK_STEP_INSTALL://任务已签到 下一步是核销
                getView().vBottomHeight.setVisibility(View.VISIBLE);
                getView().rlAppo.setVisibility(View.GONE);
                getView().rl_arrive.setVisibility(View.GONE);
                getView().rlFinish.setVisibility(View.VISIBLE);
                break;
            default:
                getView().vBottomHeight.setVisibility(View.GONE);
                getView().rlAppo.setVisibility(View.GONE);
                getView().rlFinish.setVisibility(View.GONE);
                getView().rl_arrive.setVisibility(View.GONE);
        }

        // All three labels get the same text, because at most one of their bars is visible.
        getView().tv_appo_time_leave.setText(getView().taskDetail.getData().getBeyondTimeOrSurplusTime());
        getView().tv_arrive_time_leave.setText(getView().taskDetail.getData().getBeyondTimeOrSurplusTime());
        getView().tv_finish_time_leave.setText(getView().taskDetail.getData().getBeyondTimeOrSurplusTime());
    }

    /**
     * @desc : 初始化底部扫码按钮
     */
    private void initBottom() {
        //去啦扫码
        if (getView().taskDetail.getData().getStep() == TaskCode.TASK_STEP_FINISH_1) {
            // updateDate() calls this only for finished steps, and the scan button appears only at
            // TASK_STEP_FINISH_1.
            getView().rlGoQrCode.setVisibility(View.VISIBLE);
        } else {
            getView().rlGoQrCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // The pull gesture only posts this event; getTaskDetail() stops the spinner when a request
        // actually starts.
        postEvent("actionRefreshTaskDetailActivityOnly");
    }

    @Override
    public void clickByViewId(View viewId, Object object, int position) {
        // Double taps are filtered per view id before anything else, including the UmengUtil
        // event. The type of object depends on the view id: a list of paths, an ImgBean, or one of
        // the row models. A provider passing a different type would fail at the cast.
        if (isDoubleClick(viewId.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "TaskDetailActivity", viewId);
        switch (viewId.getId()) {
            case R.id.tv_phone:
                postEvent("gotoCallTaskDetailActivity");
                break;
            case R.id.tv_location:
                postEvent("gotoMapTaskDetailActivity");
                break;
            case R.id.iv_img_order:
                List<String> beforePicList = (List<String>) object;
                // A null list is ignored. An empty list still opens the popup, with no images.
                if (beforePicList == null) {
                    return;
                }
                List<ImgBean> imgBeen = new ArrayList<>();
                for (String path : beforePicList) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.setLongPath(StringUtils.getStringWithWord(path, ""));
                    imgBean.setDetaultImg(true);
                    imgBean.setDetaultImg(R.drawable.pic_upload_defult);
                    imgBeen.add(imgBean);
                }
                // Before pictures always open at index 0, while the iv_img branch below opens at
                // the tapped position.
                ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) viewId,
                        imgBeen, 0);
                break;
            case R.id.bt_save:
                List<String> imgBef = ((TDetailMainOrderForInsPicModel) object).getImgBef();
                // Finishing is allowed only once the row holds at least one before picture;
                // otherwise the choose-a-picture message is shown.
                if (imgBef != null && imgBef.size() > 0) {
                    getView().finish();
                } else {
                    fail("请选择图片");
                }
                break;
            case R.id.iv_delete:
                // The reply for deleteInsPic leads to getTaskDetail(), which rebuilds the rows
                // without the deleted picture.
                showProgressViewDialog();
                model.deleteInsPic("app.worker.order.deleteInsPic", getView().taskId, ((ImgBean) object)
                        .getMainOrderId(), ((ImgBean) object).getShortPath());
                break;
            case R.id.iv_img_add:
                // The order id, step and current picture count are stored for the upload chain.
                // canPickImgSize later limits the album pick to 4 minus this count, so a row with
                // 1 picture allows 3 more.
                getView().mainOrderId = ((ImgBean) object).getMainOrderId();
                uploadImgStep = ((ImgBean) object).getUploadImgStep();
                canPickImgSize = ((ImgBean) object).getImgSize();
                if ("天猫服务".equals(((ImgBean) object).getSrcType()) && TaskCode.TASK_STEP_INSTALL == ((ImgBean)
                        object).getStep()) {
                    showPickImgDialog(true);
                } else {
                    showPickImgDialog(true);
                }
                break;
            case R.id.iv_img:
                List<String> afterPicList = (List<String>) object;
                if (afterPicList == null) {
                    return;
                }
                List<ImgBean> afterPicListNew = new ArrayList<>();
                for (String path : afterPicList) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.setLongPath(StringUtils.getStringWithWord(path, ""));
                    imgBean.setDetaultImg(true);
                    imgBean.setDetaultImg(R.drawable.pic_upload_defult);
                    afterPicListNew.add(imgBean);
                }
                ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) viewId,
                        afterPicListNew, position);
                break;
            case R.id.tv_copy:
                CommonUtil.copyToClipboard(getView(), ((TDetailMainOrderModel) object).getMainOrderNo());
                break;
            case R.id.tv_upload_again:
                getStandardBitmaps(((TDetailMainOrderModel) object).getMainOrder());
                break;
            case R.id.tv_money_detail:
                // Remembered so the next detail reply can post "MoneyActivityRefresh" with the sub
                // order at this position, if it still exists.
                moneyPosition = position;
                LaunchUtil.getInstance(getView()).putExtra("taskMainOrder", ((TDetailMainOrderModel) object)
                        .getMainOrder()).putExtra("taskId", getView().taskId).startActivity
                        (MoneyActivity.class);
                break;
            case R.id.btn_arrive:
                // A task with several orders opens a second TaskDetailActivity in isValiditfOrSign
                // mode, where each order row has its own button. Otherwise the sign-in check
                // starts right away for this row.
                if (getView().taskDetail.getData().getIsOrders()) {
                    Intent intent = new Intent(getView(), TaskDetailActivity.class);
                    intent.putExtra("isValiditfOrSign", true);
                    intent.putExtra("srcActivity", "TaskDetailPresenter");
                    intent.putExtra("taskId", getView().taskId);
                    getView().startActivity(intent);
                } else {
                    gotoBtnArrive(object);
                }
                break;
            case R.id.btn_arrive_goto:
                getView().selectMainOrder = ((TDetailMainOrderModel) object).getSubOrder();
                gotoBtnArrive(object);
                break;
            case R.id.btn_verify:
                gotoVerify(object);
                break;
            case R.id.btn_verify_goto:
                // Unlike gotoVerify(Object), this sets mainOrderId to the sub order's id, so both
                // ids sent to vericondition are the same sub order id.
                getView().mainOrderId = ((TDetailMainOrderModel) object).getSubOrder().getOrderId();
                getView().selectMainOrder = ((TDetailMainOrderModel) object).getSubOrder();
                mainOrder = ((TDetailMainOrderModel) object).getMainOrder();
                model.verCondition("app.worker.order.vericondition", getView().selectMainOrder.getOrderId(), getView()
                        .mainOrderId);
                break;
            case R.id.rl_memo:
                LaunchUtil.getInstance(getView()).putExtra("taskId", getView().taskId).putExtra(
                        "taskMemo", getView().taskDetail.getData().getRemark()).startActivity(MemoActivity.class);
                break;
            case R.id.tv_price_assign:
                SubWorkerBaseInfoBean subWorkerInfo = GlobalCache.getInstance().getFacilitatorInfo();
                // Price changes need facilitator info that allows adjustment; a missing record
                // counts as no permission.
                if (subWorkerInfo == null || !subWorkerInfo.getFacilitatorInfo().getIsAllowAdjust()) {
                    fail("没有改价权限");
                    return;
                }
                showSubWorkerListDialog((TDetailOrderDetailModel) object);
                break;
            //跳转到H5
            case R.id.rl_onsite_promotion_code:
                TDetailTimeModel tDetailTimeModel = (TDetailTimeModel) object;
                // A null time row is ignored, so no H5 page opens without a URL source.
                if (tDetailTimeModel == null)
                    return;
                LaunchUtil.getInstance(getView()).putExtra("goToWhere", tDetailTimeModel.getTaskDetail()
                        .getOnsitePromotionCodeUrl())
                        .startActivity(H5ForHBHActivity02.class);
                break;
            case R.id.rl_signature_order:
                TDetailTimeModel timemodel = (TDetailTimeModel) object;
                LaunchUtil.getInstance(getView()).putExtra("taskDetail", timemodel.getTaskDetail())
                        .startActivity(SignatureOrderCenterActivity.class);
                break;
            case R.id.btn_changeTime:
                // New-service tasks first go through the validitfAPPO check, whose reply decides.
                // Other tasks go by getIsCanAgainAppo(): 1 opens the change screen, and any other
                // value explains why and offers customer service.
                if (getView().taskDetail.getIsNewService()) {
                    isVerifyAppo();
                } else {
                    int isCanAgainAppo = getView().taskDetail.getIsCanAgainAppo();
                    if (isCanAgainAppo == 1) {
                        LaunchUtil.getInstance(getView()).putExtra("taskDetailInfo", getView()
                                .taskDetail).putExtra("srcActivity", "TaskDetailActivity")
                                .startActivity(AppoChangeActivity.class);
                    } else {
                        showAppoChangeDialog(StringUtils.getStringWithWord(getView().taskDetail.getCannotAppoContent(),
                                "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                    }
                }
                break;
            case R.id.iv_location:
                postEvent("gotoMapTaskDetailActivity");
                break;
            case R.id.tv_sms:
                // Uses getCustPhone() and the task's own SMS text, with "" when it is empty.
                PhoneUtil.goSystemSMS(getView(), getView().taskDetail.getCustPhone(), StringUtils
                        .getStringWithWord(getView().taskDetail.getSmsContent(), ""));
                break;
            default:
                break;
        }
    }

    private int canPickImgSize;

    public void showSubWorkerListDialog(TDetailOrderDetailModel object) {
        DialogFactory.dismissDialog(subWorkerListDialog);
        // The pay fields are parsed with Double.parseDouble, so a null or non-numeric value throws
        // before the dialog is built.
        subAssignInfo.setOrderAmount(Double.parseDouble(object.getSubOrder().getTotalPay()));
        subAssignInfo.setTotalWorkerPay(Double.parseDouble(object.getSubOrder().getTotalWorkerPay()));
        subAssignInfo.setOrderList(object.getSubOrder().getOrderId(), object.getSubOrder().getProductName(),
                object.getSubOrder().getProductNameDetails());
        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(GlobalCache.getInstance()
                .getUserInfo().isCanChangePrice());
        // The finish button compares the entered amount with the order amount. With an order of
        // 200, an entry of 250 asks for confirmation first, while 200 assigns at once because only
        // a strictly higher amount triggers the check.
        subWorkerListDialog = factory.getModifyPriceListDialog(getView(), subAssignInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_finish) {
                    if (factory.getTranceAmount() > subAssignInfo.getOrderAmount()) {
                        showTransferAffirmDialog(factory);
                    } else {
                        assignSub(factory, getView().taskDetail.getRunWorkerId());
                        DialogFactory.dismissDialog(subWorkerListDialog);
                    }
                } else if (v.getId() == R.id.dialog_cancel) {
                    DialogFactory.dismissDialog(subWorkerListDialog);
                }
            }
        });
        subWorkerListDialog.show();
    }

    private void assignSub(SubWorkerListDialogFactory factory, String runWorkerId) {
        // If the factory returns no transfer info, nothing is sent. Otherwise the user id and
        // token from shared preferences and the task id are added, and the "TaskDetailModelassign"
        // reply refreshes the lists.
        TransferInfoBean transferInfo = factory.getTransferInfo(runWorkerId);
        if (null != transferInfo) {
            transferInfo.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            transferInfo.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            transferInfo.setServiceId(getView().taskDetail.getTaskId());
            model.assignSub(transferInfo);
        }
    }

    /**
     * Its confirm button closes both this dialog and the worker list. Cancel closes only this one,
     * leaving the list open for another amount.
     */
    private Dialog transferAffirmDialog;

    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                "温馨提示", "当前改格高于原价,请确认", "确认改价", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_right_twobtn_dialog:
                                assignSub(factory, getView().taskDetail.getRunWorkerId());
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                DialogFactory.dismissDialog(subWorkerListDialog);
                                break;
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                break;
                        }
                    }
                });
        transferAffirmDialog.show();
    }

    /**
     * 查看金额详情时选中的位置
     */
    private int moneyPosition = -1;

    /**
     * 核销功能
     *
     * @param object 主单数据源
     */
    public void gotoVerify(Object object) {
        // Several orders lead to the multi-order verify screen, as for btn_arrive. Otherwise the
        // row's main order id and sub order are stored, and vericondition is sent with the task
        // id. The reply continues in success().
        if (getView().taskDetail.getData().getIsOrders()) {
            Intent intent = new Intent(getView(), TaskDetailActivity.class);
            intent.putExtra("isValiditfOrSign", true);
            intent.putExtra("srcActivity", "TaskDetailPresenter");
            intent.putExtra("taskId", getView().taskId);
            getView().startActivity(intent);
        } else {
            getView().mainOrderId = ((TDetailMainOrderModel) object).getMainOrder().getMainOrderId();
            getView().selectMainOrder = ((TDetailMainOrderModel) object).getSubOrder();
            mainOrder = ((TDetailMainOrderModel) object).getMainOrder();
            model.verCondition("app.worker.order.vericondition", getView().taskId, getView().mainOrderId);
        }
    }

    /**
     * 核销功能 取第一个子单
     */
    public void gotoVerify() {
        // Used for automatic verification after a detail reply. It picks the first entry of
        // getServiceDetVos(true), and an empty list shows a message and stops.
        if (getView().taskDetail.getData().getIsOrders()) {
            Intent intent = new Intent(getView(), TaskDetailActivity.class);
            intent.putExtra("isValiditfOrSign", true);
            intent.putExtra("srcActivity", "TaskDetailPresenter");
            intent.putExtra("taskId", getView().taskId);
            getView().startActivity(intent);
        } else {
            if (getView().taskDetail == null || getView().taskDetail.getServiceDetVos(true) == null || getView()
                    .taskDetail.getServiceDetVos(true).size() <= 0) {
                ToastUtils.showShort("tradeDetId为空");
                return;
            }
            getView().selectMainOrder = getView().taskDetail.getServiceDetVos(true).get(0);
            String tradeDetId = getView().taskDetail.getServiceDetVos(true).get(0).getOrderId();
            // An empty second id is sent because no main order is chosen on this path.
            model.verCondition("app.worker.order.vericondition", tradeDetId, "");
        }

    }

    public void gotoBtnArrive(Object object) {
        // The selection is stored before the location request, because the listener reads
        // selectMainOrder and mainOrderId only when it fires later.
        getView().selectMainOrder = ((TDetailMainOrderModel) object).getSubOrder();
        getView().mainOrderId = ((TDetailMainOrderModel) object).getMainOrder().getMainOrderId();
        mainOrder = ((TDetailMainOrderModel) object).getMainOrder();

        initAMapOption(new MyLocationListener() {
            @Override
            public void getLocationSuccess(AMapLocation aMapLocation) {
                // The sign-in check is sent only after a location fix succeeds, but the fix itself
                // is not passed along. A failed fix shows the permission hint and sends nothing.
                model.signIn("app.worker.order.signincondition", getView().selectMainOrder.getOrderId(), getView()
                        .mainOrderId);
            }

            @Override
            public void getLocationFail() {
                ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
            }
        });

    }

    public void gotoBtnArrive() {
        initAMapOption(new MyLocationListener() {
            @Override
            public void getLocationSuccess(AMapLocation aMapLocation) {
                if (getView().taskDetail == null || getView().taskDetail.getMainOrderListNew() == null || getView()
                        .taskDetail.getMainOrderListNew().size() <= 0) {
                    ToastUtils.showShort("tradeDetId为空");
                    return;
                }
                // Picks the first entry of getServiceDetVos(true) as the selected order and sends
                // an empty main order id.
                getView().selectMainOrder = getView().taskDetail.getServiceDetVos(true).get(0);
                String tradeDetId = getView().taskDetail.getServiceDetVos(true).get(0).getOrderId();
                model.signIn("app.worker.order.signincondition", tradeDetId, "");
            }

            @Override
            public void getLocationFail() {
                ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
            }
        });

    }

    private void getStandardBitmaps(MainOrder mainOrder) {
        // Opens the re-upload screen for the row's main order, with the task id.
        LaunchUtil.getInstance(getView()).putExtra("taskMainOrder", mainOrder).putExtra("taskId",
                getView().taskId)
                .startActivity(UpLoadAgainActivity.class);
    }

    private void getStandardBitmapsInstall(SubOrder subOrder) {
        // The "taskId" extra carries the sub order's id rather than the task id, together with the
        // customer phone and current step.
        LaunchUtil.getInstance(getView()).putExtra("srcActivity", "TaskDetailActivity")
                .putExtra
                        ("taskMainOrder", subOrder)
                .putExtra("taskCustomerPhone", getView().taskDetail.getCustPhone())
                .putExtra("taskStep", getView()
                        .taskDetail.getData().getStep())
                .putExtra("taskId", subOrder.getOrderId())
                .startActivity(InstallActivity.class);
    }

    private void showAppoConformDialog() {
        // Shows the appointment conditions from conditionResult. Confirming closes the dialog, and
        // unless showQGAppWarn returns true it opens AppoActivity with the task.
        DialogFactory.getAppoConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.dismissAppoConditionDialog();
                UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
                if (showQGAppWarn(getView(), getView().taskDetail.getIsNewService()))
                    return;
                LaunchUtil.getInstance(getView()).putExtra("taskDetailInfo", getView().taskDetail)
                        .putExtra("srcActivity", "TaskDetailActivity")
                        .startActivity(AppoActivity.class);
            }
        });
    }

    private Dialog imEnterGuideDialog;

    private void showSignInDialog() {
        // Confirming re-checks double taps, then takes the validitf check when isTmallOrder is set
        // and sends the arrive request otherwise, and closes the dialog.
        DialogFactory.getSignConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick(v.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                if (isTmallOrder) {
                    doSignValiditf(true);
                } else {
                    modelArrive();
                }
                DialogFactory.dismissSignConditionDialog();
                UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
            }
        });
    }

    private Dialog scanNoviceGuideDialog;
    /**
     * The detail reply first sets this from the task-level flag. modelArrive() and the validitf
     * reply then overwrite it from selectMainOrder when one is chosen, so the per-order value wins
     * once an order is selected.
     */
    private boolean isTmallOrder;

    public void modelArrive() {
        // With no selected order, isTmallOrder keeps its earlier value. When that value is true,
        // signing goes through signMsf() and MSFUtil instead of the arrive request.
        if (getView().selectMainOrder != null) {
            isTmallOrder = getView().selectMainOrder.getIsTmallOrder();
        }
        if (isTmallOrder) {
            signMsf();
        } else {
            model.arrive("app.worker.order.arrivemainorder", getView().selectMainOrder.getOrderId(), getView()
                    .mainOrderId);
        }
    }

    public void modelArrive(boolean isAuto) {
        if (getView().selectMainOrder != null) {
            isTmallOrder = getView().selectMainOrder.getIsTmallOrder();
        }
        // The automatic path sends the task id in place of the order id; the other path always
        // goes through signMsf().
        if (isAuto) {
            model.arrive("app.worker.order.arrivemainorder", getView().taskId, getView().mainOrderId);
        } else {
            signMsf();
        }
    }


    private void showVerConditionDialog() {
        // Confirming always calls doVerify(false), so the validitf reply skips the verify-callback
        // branch and reaches the final outer-id and install path.
        DialogFactory.getVerConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doVerify(false);
                DialogFactory.dismissVerConditionDialog();
                UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
            }
        });
    }

    private boolean isCallBackValiditf;

    public void doVerify(boolean isCallBackValiditf) {
        // Each of the three entry methods sets its own flag before isVerify(). The validitf reply
        // checks them in a fixed order (sign-validitf, verify, sign), handles only the first that
        // is set, and clears just that one.
        this.isCallBackValiditf = isCallBackValiditf;
        isVerify();
    }

    private boolean isCallBackSign;

    public void doSign(boolean isCallBackSign) {
        this.isCallBackSign = isCallBackSign;
        isVerify();
    }

    private boolean isCallBackSignValiditf;

    /**
     * 签到前的核销校验
     *
     * @param isCallBackSignValiditf
     */
    public void doSignValiditf(boolean isCallBackSignValiditf) {
        // Set to true from the sign dialog and the signincondition reply. A write-off result of 1
        // then refreshes, and any other result continues with modelArrive().
        this.isCallBackSignValiditf = isCallBackSignValiditf;
        isVerify();
    }

    private void isVerify() {
        String step = "";
        // The step is mapped for the server: TASK_STEP_APPO gives "3", TASK_STEP_ARRIVE gives "2",
        // TASK_STEP_INSTALL gives "1", and any other step sends "".
        if (getView().taskDetail.getData().getStep() == TaskCode.TASK_STEP_APPO) {
            step = "3";
        } else if (getView().taskDetail.getData().getStep() == TaskCode.TASK_STEP_ARRIVE) {
            step = "2";
        } else if (getView().taskDetail.getData().getStep() == TaskCode.TASK_STEP_INSTALL) {
            step = "1";
        }
        String tradeDetId;
        // The selected order's id is used when present and non-empty; otherwise the first entry of
        // getServiceDetVos(true) is used.
        if (getView().selectMainOrder != null && !CheckUtil.isEmpty(getView().selectMainOrder.getOrderId())) {
            tradeDetId = getView().selectMainOrder.getOrderId();
        } else {
            tradeDetId = getView().taskDetail.getServiceDetVos(true).get(0).getOrderId();
        }
        model.isVerify("app.worker.order.validitf", tradeDetId, "2343348", step);
    }


    public static final String OUT_ID_TEST = "2352973";

    /**
     * 改约前的校验
     */
    private void isVerifyAppo() {
        // Takes the order id by the same rule as isVerify() but always sends step "2", and uses
        // its own key so the reply goes to the validitfAPPO branch.
        String tradeDetId;
        if (getView().selectMainOrder != null && !CheckUtil.isEmpty(getView().selectMainOrder.getOrderId())) {
            tradeDetId = getView().selectMainOrder.getOrderId();
        } else {
            tradeDetId = getView().taskDetail.getServiceDetVos(true).get(0).getOrderId();
        }
        model.isVerify("app.worker.order.validitfAPPO", tradeDetId, "2343348", "2");
    }

    @Override
    public void success(String key, Object object) {
        // Replies that arrive after the view is gone are dropped. Every reply is cast to String
        // and parsed as BaseResponseBean first, though only some branches use that parse.
        if (getView() == null) {
            return;
        }
        String result = (String) object;
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(result, BaseResponseBean.class);
        switch (key) {
            case "TaskDetailModeltmallPhoneCheckArrive":
                // The three dialog buttons share the check result. Enter continues to signMsf().
                // Confirm clears PreHandler's cached user first and then continues. Cancel stops.
                // Without a dialog request it continues straight away.
                MsfCheckInfo msfResult = GsonUtils.fromJson(result, MsfCheckInfo.class);
                if (null == msfResult) {
                    fail("获取检测信息失败");
                    return;
                } else {
                    if ("1".equals(msfResult.showDialog)) {
                        DialogFactory.showMSFLoginInfoDialog(getView(), msfResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialog_enter:
                                        DialogFactory.dismissCheckMsfDialog();
                                        signMsf();
                                        break;
                                    case R.id.dialog_confirm:
                                        DialogFactory.dismissCheckMsfDialog();
                                        PreHandler.clearUserDTOCache(getView());
                                        signMsf();
                                        break;
                                    case R.id.dialog_cancel:
                                        DialogFactory.dismissCheckMsfDialog();
                                        break;
                                }
                            }
                        });
                    } else {
                        signMsf();
                    }
                }
                break;
            case "TaskDetailModeltmallPhoneCheckInstall":
                // Same handling as the arrive check above, except each way forward ends in
                // verMsf().
                MsfCheckInfo verResult = GsonUtils.fromJson(result, MsfCheckInfo.class);
                if (null == verResult) {
                    fail("获取检测信息失败");
                    return;
                } else {
                    if ("1".equals(verResult.showDialog)) {
                        DialogFactory.showMSFLoginInfoDialog(getView(), verResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialog_enter:
                                        DialogFactory.dismissCheckMsfDialog();
                                        verMsf();
                                        break;
                                    case R.id.dialog_confirm:
                                        DialogFactory.dismissCheckMsfDialog();
                                        PreHandler.clearUserDTOCache(getView());
                                        verMsf();
                                        break;
                                    case R.id.dialog_cancel:
                                        DialogFactory.dismissCheckMsfDialog();
                                        break;
                                }
                            }
                        });
                    } else {
                        verMsf();
                    }
                }
                break;
            case "odm/tmallSMSEvaluate":
                // A flag of 1 stores the evaluate text. When getSMSTimes() equals 3 the SMS screen
                // opens with no question; any other count, such as 2, asks first through
                // showSMSDialog().
                if (baseResponseBean.getFlag() == 1) {
                    tmallSMSEvaluate = GsonUtils.fromJson(result, TmallSMSEvaluate.class);
                    if (GlobalCache.getInstance().getSMSTimes() == 3) {
                        PhoneUtil.goSystemSMS(getView(), getView().taskDetail.getCustRawPhone(), StringUtils
                                .getStringWithWord(tmallSMSEvaluate.getContent(), ""));
                    } else {
                        showSMSDialog();
                    }

                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            case "getGetTmallWorkwearIcon":
                String tmallWorkwearIcon = GsonUtils.fromJson(result, CodeParams.class).getParaValue();
                LogUtil.e(TAG, "url=" + tmallWorkwearIcon);
                // Stored in a static field on H8hApplication, which showGuideMasterWarnDialog()
                // reads later.
                H8hApplication.tmallWorkwearUrl = tmallWorkwearIcon;
                break;
            case "app.worker.order.arrivemainorder":
                dismissProgressViewDialog();
                if (baseResponseBean.getFlag() == 1) {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(result, ConditionResult.class);
                    // The refresh event is posted before the null and type checks, so the detail
                    // reloads even when no success dialog follows.
                    postEvent("actionRefreshTaskDetailActivity");
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }
                    //订单签到专用成功弹框
                    if (conditionResult.getType() == -1) {
                        fail(baseResponseBean.getMsg());
                        return;
                    }
                    DialogFactory.getSignSuccessDialog(getView(), conditionResult, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (R.id.dialog_cancel == v.getId()) {
                                DialogFactory.dismissSignSuccessDialog();
                                if (conditionResult != null && conditionResult.getMainOrderList() != null && conditionResult
                                        .getMainOrderList().size() > 0) {
                                }
                            }
                        }
                    });
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            case "app.worker.order.detail":
                try {
                    dismissProgressViewDialog();
                    // taskDetail is replaced before anything else, because updateDate(),
                    // initContactBean() and the isTmallOrder check below all read it. Any
                    // exception in this block is caught and only logged. A moneyPosition past
                    // the end of the new list is skipped.
                    getView().taskDetail = GsonUtils.fromJson(((String) object), TaskDetail.class);
                    if (moneyPosition != -1 && getView().taskDetail.getServiceDetVos() != null
                            && moneyPosition < getView().taskDetail.getServiceDetVos().size()) {
                        postEvent("MoneyActivityRefresh", getView().taskDetail.getServiceDetVos().get
                                (moneyPosition));
                    }
                    updateDate();
                    initContactBean();
                    /**
                     *是否是天猫服务
                     */
                    if (getView().taskDetail.getData().getIsTmallOrder()) {
                        // The task-level flag sets the QR title text and the initial isTmallOrder
                        // for the next sign or verify step.
                        getView().tvQRTitle1.setText("邀请用户好评，得好评奖励！");
                        isTmallOrder = true;
                    } else {
                        getView().tvQRTitle1.setText("邀请用户好评，积累永久客户资源！");
                        isTmallOrder = false;
                    }
                    LogUtil.e(TAG, "" + isTmallOrder);
                    // Automatic verification runs once per request from the view, since the flag
                    // is cleared right after gotoVerify().
                    if (getView().isValiditfAuto) {
                        gotoVerify();
                        getView().isValiditfAuto = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "TaskDetailModelassign":
                // Success text also goes through fail(), which only dismisses progress and posts
                // the text as the error event.
                fail("改价成功");
                postEvent("actionRefreshSubArriveFragment");
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshSubAppoFragment");
                postEvent("actionRefreshTaskDetailActivity");
                break;
            case "app.worker.order.signresult":
                LogUtil.e(TAG, "SIGN_RESULT");
                break;
            //取消
            case "app.worker.order.reject":
                // A successful cancel refreshes two lists and closes this screen.
                dismissProgressViewDialog();
                ToastUtils.showShort("取消成功");
                postEvent("actionRefreshAppoFragment");
                postEvent("actionRefreshTodayFragment");
                getView().finish();
                break;
            //预约校验
            case "app.worker.order.appocondition":
                // New-service tasks go through the validitf check, which finishes the appointment
                // decision there. For others, type -1 opens AppoActivity at once and any other
                // type shows the condition dialog first.
                dismissProgressViewDialog();
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(result, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + key);
                    return;
                }
                if (getView().taskDetail.getIsNewService()) {
                    isVerify();
                } else {
                    if (conditionResult.getType() == -1) {
                        if (showQGAppWarn(getView(), getView().taskDetail.getIsNewService()))
                            return;
                        LaunchUtil.getInstance(getView()).putExtra("taskDetailInfo", getView()
                                .taskDetail).putExtra("srcActivity", "TaskDetailActivity")
                                .startActivity(AppoActivity.class);
                    } else {
                        showAppoConformDialog();
                    }
                }
                break;
            //签到校验
            case "app.worker.order.signincondition":
                // This branch uses getType(true), while the others use getType(). A result of -1
                // skips the condition dialog and goes straight to the write-off check or the
                // arrive request.
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(result, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + key);
                    return;
                }
                if (conditionResult.getType(true) == -1) {
                    if (isTmallOrder) {
                        doSignValiditf(true);
                    } else {
                        modelArrive();
                    }
                } else {
                    showSignInDialog();
                }
                break;
            //核销校验
            case "app.worker.order.vericondition":
                // A type of -1 skips the condition dialog. An isTmallOrder order goes to the
                // write-off check, and any other order opens InstallActivity for the selected
                // order.
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(result, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + key);
                    return;
                }
                if (conditionResult.getType() == -1) {
                    if (isTmallOrder) {
                        doVerify(false);
                    } else {
                        getStandardBitmapsInstall(getView().selectMainOrder);
                    }
                } else {
                    showVerConditionDialog();
                }
                break;
            case "app.worker.order.validitfAPPO":
                // A flag of 0 shows the server message. Otherwise a write-off of 1 refreshes this
                // screen and four lists, and a write-off of 0 falls back to the same count rule as
                // the btn_changeTime click.
                ValidityResult validityResultAppo = GsonUtils.fromJson(result, ValidityResult.class);
                if (validityResultAppo.getFlag() != 0) {
                    if (validityResultAppo.getIsWriteOff() == 1) {
                        fail("操作成功");
                        getTaskDetail();
                        postEvent("actionRefreshTodayFragment");
                        postEvent("actionRefreshAppoFragment");
                        postEvent("actionRefreshArriveFragment");
                        postEvent("actionRefreshInstallFragment");
                    }else{
                        if (getView().taskDetail.getIsCanAgainAppo() == 1) {
                            if (showQGAppWarn(getView(), getView().taskDetail.getIsNewService()))
                                return;
                            LaunchUtil.getInstance(getView()).putExtra("taskDetailInfo", getView()
                                    .taskDetail).putExtra("srcActivity", "TaskDetailActivity")
                                    .startActivity(AppoChangeActivity.class);
                        } else {
                            showAppoChangeDialog(StringUtils.getStringWithWord(
                                    getView().taskDetail.getCannotAppoContent()
                                    , "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                        }
                    }
                }else {
                    ToastUtils.showShort(validityResultAppo.getMsg());
                }
                break;
            case "app.worker.order.validitf":
                if(getView().selectMainOrder!=null){
                    // The selected order, when present, decides isTmallOrder before the branches
                    // below.
                    isTmallOrder =  getView().selectMainOrder.getIsTmallOrder();
                }
                ValidityResult validityResult = GsonUtils.fromJson(result, ValidityResult.class);
                if (validityResult == null) {
                    fail("获取信息失败" + key);
                    return;
                }
                // New-service tasks at the appointment step are handled first. Write-off 1
                // refreshes everything. Otherwise the earlier appocondition result picks
                // AppoActivity or the condition dialog.
                if (getView().taskDetail.getIsNewService() && getView().taskDetail.getData().getStep() == TaskCode.TASK_STEP_APPO) {
                    if (validityResult.getIsWriteOff() == 1) {
                        fail("操作成功");
                        postEvent("actionRefreshTodayFragment");
                        postEvent("actionRefreshAppoFragment");
                        postEvent("actionRefreshArriveFragment");
                        postEvent("actionRefreshInstallFragment");
                        getTaskDetail();
                        return;
                    }
                    if (conditionResult.getType() == -1) {
                        if (showQGAppWarn(getView(), getView().taskDetail.getIsNewService()))
                            return;
                        LaunchUtil.getInstance(getView()).putExtra("taskDetailInfo", getView()
                                .taskDetail).putExtra("srcActivity", "TaskDetailActivity")
                                .startActivity(AppoActivity.class);
                    } else {
                        showAppoConformDialog();
                    }
                    return;
                }
                //签到前的核销校验结果
                if (isCallBackSignValiditf) {
                    //IsWriteoff 0没核销成功  1已核销
                    if (validityResult.getIsWriteOff() == 1) {
                        // This branch is the sign-in write-off check. A write-off of 1 means the
                        // order is already done, so the screen refreshes; otherwise signing
                        // continues through modelArrive().
                        fail("操作成功");
                        getTaskDetail();
                    } else {
                       modelArrive();
                    }
                    isCallBackSignValiditf = false;
                    return;
                }
                //判断是否需要跳转天猫核销
                if (isCallBackValiditf) {
                    // A verify callback refreshes only on write-off 1, and a write-off of 0 just
                    // ends here.
                    if (validityResult.getIsWriteOff() == 1) {
                        ToastUtil.show(getView(), "核销成功");
                        getTaskDetail();
                    }

                    isCallBackValiditf = false;
                    return;
                }
                if (isCallBackSign) {
                    if (validityResult.getIsWriteOff() == 1) {
                        ToastUtil.show(getView(), "签到成功");
                        getTaskDetail();
                    }
                    isCallBackSign = false;
                    return;
                }

                if (getView().selectMainOrder != null && validityResult != null) {
                    // The outer id must be stored on the selected order before the branches below,
                    // because verMsf() reads it back through getTmallOuterId().
                    getView().selectMainOrder.setTmallOuterId(validityResult.getOuterId());
                }

                if (validityResult == null) {
                    fail("获取信息失败" + key);
                    return;
                }
                //天猫分支
                if (isTmallOrder && validityResult.getIsWriteOff() == 0) {
                    // An isTmallOrder order with write-off 0 continues to verMsf() through
                    // showGuideMasterWarnDialog(), and write-off 1 refreshes. Every other order
                    // reaches InstallActivity.
                    showGuideMasterWarnDialog();
                    return;
                }
                if (isTmallOrder && validityResult.getIsWriteOff() == 1) {
                    getTaskDetail();
                    fail("操作成功");
                    return;
                }
                getStandardBitmapsInstall(getView().selectMainOrder);
                break;
            case "app.worker.order.finish":
                dismissProgressViewDialog();
                // Finishing only triggers a refresh event; the rows are rebuilt when the detail
                // reply comes in.
                postEvent("actionRefreshTaskDetailActivity");
                break;
            case "ossPathToUrlTaskDetailActivity":
                // The converted paths in the reply's params go on to uploadImg(), which sends them
                // as before pictures.
                ALi aLiOUR = GsonUtils.fromJson((String) object, ALi.class);
                if (aLiOUR == null) {
                    fail("图片上传OSS失败！");
                } else {
                    uploadImg(aLiOUR.params);
                }
                break;
            case "app.worker.order.deleteInsPic":
            case "app.worker.order.addBeforPicList":
                // Both picture changes rebuild the screen from a fresh detail request.
                getTaskDetail();
                break;
            case "app.worker.order.verifTradeDet":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(result, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + key);
                    return;
                }
                // A successful verification shows its result dialog and reloads the task.
                DialogFactory.getVerSuccessDialog(getView(), conditionResult);
                getTaskDetail();
                break;
        }
    }

    public void getTmallSMSEvaluate(String mainOrderId, String account) {
        // The reply comes back under the "odm/tmallSMSEvaluate" key.
        model.getTmallSMSEvaluate(mainOrderId, account);
    }

    public void msfIns() {
        // The reply comes back under "app.worker.order.verifTradeDet", which shows the success
        // dialog and refreshes.
        model.msfIns("app.worker.order.verifTradeDet", getView().taskId, getView().mainOrderId);
    }

    /**
     * The main order id is the selected sub order's getOrderId() and the outer id its
     * getTmallOuterId(). A null id returns silently, without the message signMsf() shows.
     */
    private void verMsf() {
        // A true result from showQGAppWarn stops the call before any ids are read.
        if (showQGAppWarn(getView(), getView().taskDetail.getIsNewService()))
            return;
        String mainOrderId = getView().selectMainOrder.getOrderId();
        String outerId = getView().selectMainOrder.getTmallOuterId();
        String tpId = "TP_ID_PLACEHOLDER";
        int requestCode = TaskCode.MSF_REQUEST;
        // The ids are logged before the null check, so a null id still shows up in the log.
        LogUtil.i("outerIds:" + outerId + ",srcOrders:" + mainOrderId + ",tpId:" + tpId + ",serviceType:3,requestCode:"
                + requestCode);
        if (null == outerId || null == mainOrderId) {
            return;
        }
        // TaskCode.MSF_REQUEST lets the activity result for verification be told apart from
        // sign-in, which uses SIGN_MSF_REQUEST.
        MSFUtil.openMmasterApp(getView(), outerId, tpId, mainOrderId, TaskCode.SERVICE_TYPE, requestCode);
    }

    private void signMsf() {
        if (showQGAppWarn(getView(), getView().taskDetail.getIsNewService()))
            return;
        // Unlike verMsf(), the main order id comes from getTmallMainOrderNo(), and a null id shows
        // "id为空" before returning.
        String mainOrderId = getView().selectMainOrder.getTmallMainOrderNo();
        String outerId = getView().selectMainOrder.getTmallOuterId();
        String tpId = "TP_ID_PLACEHOLDER";
        int requestCode = TaskCode.SIGN_MSF_REQUEST;
        LogUtil.i("outerIds:" + outerId + ",srcOrders:" + mainOrderId + ",tpId:" + tpId + ",serviceType:3,requestCode:"
                + requestCode);

        if (null == outerId || null == mainOrderId) {
            fail("id为空");
            return;
        }
        MSFUtil.openMmasterApp(getView(), outerId, tpId, mainOrderId, TaskCode.SERVICE_TYPE, requestCode);
    }

    public void signMsfResult(String eventType, String address) {
        // The type is "1" at TASK_STEP_ARRIVE and "2" for any other step, and the reply is only
        // logged.
        if (getView().taskDetail.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            model.signResult("app.worker.order.signresult", getView().selectMainOrder.getOrderId(), eventType, "1",
                    address, PreHandler.getUserDTO(getView()));
        } else {
            model.signResult("app.worker.order.signresult", getView().selectMainOrder.getOrderId(), eventType, "2",
                    address, PreHandler.getUserDTO(getView()));
        }
    }

    /**
     * 显示图片选中对话框
     */
    private Dialog mPhotoDialog;
    /**
     * Taken from the tapped image cell together with canPickImgSize.
     */
    private int uploadImgStep;

    private void showPickImgDialog(boolean isMale) {
        // Storage permission is checked before camera permission, and either one missing stops
        // with its own message and no dialog.
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.CAMERA)) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        // The dialog is built once and reused, so the isMale value from the first call is the one
        // it keeps.
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), isMale, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
                    switch (v.getId()) {
                        case R.id.dialog_album:
                            // The album pick allows 4 minus the current count, so 4 existing
                            // pictures allow 0. Only a non-empty result is uploaded.
                            PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(), new PhotoUtil
                                    .PicCallBack() {
                                @Override
                                public void getPicCallBack(List<String> paths) {
                                    if (paths != null && paths.size() > 0) {
                                        uploadOssImg(paths);
                                    }
                                }
                            }, 4 - canPickImgSize);
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_cancel:
                        case R.id.dialog_bg:
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_camera:
                            // The new file path is kept in a public field so updateCameraImg() can
                            // upload it once the camera returns.
                            cameraImgPath = UrlUtils.getImgFile();
                            PhotoUtil.getInstance().camera(getView(), cameraImgPath, 1);
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                    }
                }
            });
        }
        mPhotoDialog.show();
    }

    public String cameraImgPath;

    public void updateCameraImg() {
        // The stored path is always wrapped into a one-item list, so uploadOssImg() starts an
        // upload even if the path is null.
        List<String> imgs = new ArrayList<>();
        imgs.add(cameraImgPath);
        uploadOssImg(imgs);
    }

    public void uploadOssImg(List<String> imgs) {
        // An empty or null list shows the add-picture message. Otherwise progress stays up until
        // the "ossPathToUrlTaskDetailActivity" reply or a failure.
        if (imgs != null && imgs.size() > 0) {
            showProgressViewDialog();
            model.ossFilePathToUrl(getView().oss, "ossPathToUrlTaskDetailActivity", imgs);
        } else {
            fail("请添加图片");
        }
    }

    private void uploadImg(List<String> imgs) {
        // Existing before pictures are inserted ahead of the new ones in their original order.
        // Existing [a, b] and new [c] become [a', b', c], where each old path goes through
        // replaceEigenvalues with ".com/". The list is changed in place.
        if (getView().selectMainOrderIntent != null && getView().selectMainOrderIntent.getBeforePicList() != null
                && getView().selectMainOrderIntent.getBeforePicList().size() > 0) {
            List<String> beforePicList = getView().selectMainOrderIntent.getBeforePicList();
            for (int i = 0; i < beforePicList.size(); i++) {
                imgs.add(i, StringUtils.replaceEigenvalues(beforePicList.get(i), ".com/"));
            }
        }
        // An empty order id is sent when no order was chosen, together with type "1" and the
        // merged list.
        model.insPicList("app.worker.order.addBeforPicList", getView()
                .selectMainOrderIntent == null ? "" : getView().selectMainOrderIntent.getOrderId(), "", "1", imgs);
    }


    private Dialog mDialog;

    public void showGuideMasterWarnDialog() {
        // Closes any earlier dialog, and whatever tmallWorkwearUrl holds, it continues with
        // verMsf().
        DialogFactory.dismissDialog(mDialog);
        if (CheckUtil.isEmpty(H8hApplication.tmallWorkwearUrl)) {
            verMsf();
        } else {
            verMsf();
        }
    }

    public void appoCondition() {
        // The reply lands in the "app.worker.order.appocondition" branch, which dismisses this
        // progress dialog.
        showProgressViewDialog();
        model.appoCondition("app.worker.order.appocondition", getView().taskId);
    }

    public void unAssign() {
        // On success the reject branch refreshes lists and closes the screen.
        showProgressViewDialog();
        model.unAssign("app.worker.order.reject", getView().taskId);
    }

    public void finish() {
        showProgressViewDialog();
        // Uses the task id from the loaded detail rather than the view's taskId.
        model.finish("app.worker.order.finish", getView().taskDetail.getTaskId());
    }

    @Override
    public void fail(String key) {
        // Every failure and many success messages pass through here. Progress is dismissed and the
        // text is posted as the error event.
        dismissProgressViewDialog();
        postEvent("ErrorTaskDetailActivity", key);
    }

    /**
     * Set by the arrive and verify clicks from the chosen row.
     */
    public MainOrder mainOrder;

    @Override
    public void onClick(View v) {
        // Each of the four items does its action and then closes the popup; contacting dispatch
        // also posts a call log.
        if (v.getId() == R.id.tv_status_0) {//浏览消息
            getView().startActivity(new Intent(getView(), MsgCenterActivity.class));
            dismissWarnPopupWindow();
        } else if (v.getId() == R.id.tv_status_1) {//联系客服
            UdeskUtil.lanuchChatByGroupId(getView(), "82123", getView().taskDetail.getMainOrderNumStr());
            dismissWarnPopupWindow();
        } else if (v.getId() == R.id.tv_status_2) {//联系调度
            // Calls the run worker's number and then posts the call log built by
            // initContactBeanRunWorker().
            getView().phoneCall(getView().taskDetail.getRunWorkerMobile());
            initContactBeanRunWorker();
            dismissWarnPopupWindow();
        } else if (v.getId() == R.id.tv_status_3) {//回到首页
            getView().startActivity(new Intent(getView(), MainActivity.class));
            dismissWarnPopupWindow();
        }
    }
}
