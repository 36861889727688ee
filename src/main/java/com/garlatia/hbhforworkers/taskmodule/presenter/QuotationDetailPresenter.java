/*
 * Drives a quotation detail screen: it loads a task, builds its list rows and quote controls, and
 * turns taps into server calls whose replies come back through success or fail. initialize
 * registers this presenter as the model callback, sets up the adapter and its row providers, then
 * calls getTaskDetail, which after a one-second delay asks for app.worker.order.offerInfo; that
 * reply is parsed into the view's taskDetail and laid out by updateDate. Sign-in and verification
 * run as request chains: a condition request, an optional confirm dialog, a check-code request,
 * then an arrive call, a photo screen or an external-app check. The steps of a chain share state
 * through conditionResult, isTmallOrder, the three isCallBack flags and the view's selectMainOrder
 * and mainOrderId, so each step depends on fields that the step before it filled.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMainOrderForInsPicProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMainOrderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMainOrderProviderForMore;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMainOrderProviderForQuotation;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailMemoProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail.TDetailTopProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.QuotationDetailActivity;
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
 * Serves as the model callback (success and fail), the row click listener, the pull-to-refresh
 * listener and the popup-menu click listener. Every server reply and every tap on this screen
 * arrives at one of those four entry points.
 */
public class QuotationDetailPresenter extends Presenter<QuotationDetailActivity, TaskDetailModel>
        implements ModelCallBack, OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Tag for the LogUtil.e lines in success.
     */
    private static final String TAG = "TaskDetailPresenter";

    private DialogFactory dialogFactory = new DialogFactory();

    private Dialog scanNoviceGuideDialog;//引导弹窗 扫码
    private Dialog imEnterGuideDialog;//引导弹窗 点击进入私信
    private Dialog transferAffirmDialog;
    /**
     * Kept so that showSubWorkerListDialog can dismiss the previous price dialog before building a
     * new one, and so that the over-price confirmation can close it after assigning.
     */
    private Dialog subWorkerListDialog;
    private Dialog mDialog;
    /**
     * Built lazily on the first showPickImgDialog and reused after that. The isShow argument and
     * the click listener captured on that first build stay in effect for every later show.
     */
    private Dialog mPhotoDialog;
    /**
     * Set to a fresh file path when the camera option is picked. updateCameraImg reads it later to
     * upload the captured picture, so it must be set before that call.
     */
    public String cameraImgPath;


    /**
     * Shared by both popups, the options menu from showFiltratePopupWindow and the quote entry
     * from showQuotationWindow. dismissWarnPopupWindow closes whichever one is showing.
     */
    private PopupWindow filtratePopupWindow;
    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Header row created on the first initLeaveTime call. Later calls only refresh its data and
     * notify adapter position 0, so the header is never added twice.
     */
    private TDetailLeaveTimeModel leaveTimeModel;
    /**
     * Non-null only when registerModel took its default branch. getTaskDetail checks it before
     * dismissing the urge tip window.
     */
    private TDetailTopProvider tDetailTopProvider;
    /**
     * Rebuilt from scratch by each initMainOrderList call, so rows from an earlier load are never
     * carried into the new list.
     */
    private List<TDetailMainOrderModel> mainOrderModelList;
    /**
     * Main order of the row last used for arrive or verify. It is set by gotoBtnArrive,
     * gotoVerify(Object) and the btn_verify_goto click.
     */
    public MainOrder mainOrder;
    /**
     * 是否是天猫订单
     */
    private boolean isTmallOrder;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that built the
     * presenter. getTaskDetail uses it only for its delayed fetch.
     */
    private Handler handler = new Handler();
    /**
     * 图片的上传的步骤
     */
    private int uploadImgStep;

    /**
     * 已有的图片Size
     */
    private int canPickImgSize;


    /**
     * 是否回调验收时查验查码 获取验证结果
     */
    private boolean isCallBackValiditf;
    /**
     * 是否回调签到时查验查码 获取验证结果
     */
    private boolean isCallBackSignValiditf;

    /**
     * 是否回调签到 获取验证结果
     */
    private boolean isCallBackSign;

    /**
     * One instance reused for every price change. showSubWorkerListDialog overwrites its amounts
     * and order entry before each dialog.
     */
    private SubAssignInfo subAssignInfo = new SubAssignInfo();

    /**
     * Holds the last parsed reply of appocondition, signincondition, vericondition,
     * arrivemainorder or verifTradeDet. The condition dialogs read it, and so does the new-service
     * branch of the validitf reply, which calls getType on it; that branch expects an
     * appocondition reply to have filled it first.
     */
    private ConditionResult conditionResult;
    /**
     * Filled by the odm/tmallSMSEvaluate reply before showSMSDialog can read its content, so the
     * dialog's confirm button relies on that reply having arrived.
     */
    public TmallSMSEvaluate tmallSMSEvaluate;
    private Dialog appoChangeDialog = null;
    private Dialog SMSDialog = null;
    private int moneyPosition = -1;

    /**
     * Supplies the model object that the rest of the class reaches through the inherited model
     * field.
     */
    @Override
    protected TaskDetailModel createPresenter() {
        return new TaskDetailModel();
    }

    /**
     * The order matters here. The callback must be registered before any request, initViews
     * creates the adapter that registerModel and initEvent use, and the fetch runs last, once rows
     * can be shown.
     */
    @Override
    public void initialize() {
        model.setModelCallBack(this);//注册mvp m层处理完毕回调p层
        initViews();
        registerModel();//注册recyclerview 类型
        initEvent();//监听
        getTaskDetail();//获取任务详情
    }


    /**
     * Sets up the first-run guides, the adapter, the refresh colours and a vertical layout manager
     * for the list.
     */
    private void initViews() {
        scanNoviceGuideDialog = null;
        imEnterGuideDialog = null;
        // A userType of 2 picks the sub variant of the private-message guide image, and any other
        // userType picks the normal one.
        int resid = GlobalCache.getInstance().getUserInfo().userType == 2? R.drawable.im_enter_novice_guide_sub:R.drawable.im_enter_novice_guide_nomal;
        // The guides appear only while the cache still marks this as the first detail visit.
        // setFirstTaskDetail runs only when the scan guide is tapped, and that tap then opens the
        // second guide.
        if (GlobalCache.getInstance().isFirstTaskDetail()) {
            int imResid = resid;
            scanNoviceGuideDialog = DialogFactory.getNoviceGuideDialog(getView(), R.drawable.scan_code_novice_guide, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
                    scanNoviceGuideDialog.dismiss();
                    GlobalCache.getInstance().setFirstTaskDetail();
                    imEnterGuideDialog = DialogFactory.getNoviceGuideDialog(getView(), imResid, new View.OnClickListener() {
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

        mAdapter = new RecyclerAdapter(getView());

        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Chooses row providers by view mode. The checks run in a fixed priority: isValiditfOrSign
     * first, then isReLoadInsPic, then isGotoQuotation, then the default. Only the default branch
     * registers TDetailTopModel and TDetailMemoModel, the classes that initTop and initMemo add.
     */
    private void registerModel() {
        if (getView().isValiditfOrSign) {
            //天猫 多主单 校验查码工单
            mAdapter.register(TDetailMainOrderModel.class, new TDetailMainOrderProviderForMore(getView()));
        } else if (getView().isReLoadInsPic) {

            //天猫 重新上传 安装照片
            mAdapter.register(TDetailMainOrderForInsPicModel.class, new TDetailMainOrderForInsPicProvider(getView()));


        } else if (getView().isGotoQuotation) {
            mAdapter.register(TDetailMainOrderModel.class, new TDetailMainOrderProviderForQuotation(getView(),false,true));
        } else {
            // The field is assigned only here, so in the other modes getTaskDetail skips
            // dismissing the urge tip window.
            tDetailTopProvider = null;
            tDetailTopProvider = new TDetailTopProvider(getView(), true);
            mAdapter.register(TDetailTopModel.class, tDetailTopProvider);
            mAdapter.register(TDetailMainOrderModel.class, new TDetailMainOrderProvider(getView(), true));
            mAdapter.register(TDetailMemoModel.class, new TDetailMemoProvider());//调度备注单
        }
    }

    /**
     * Row clicks are routed to clickByViewId and pull-to-refresh is routed to onRefresh.
     */
    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**
     * 获取任务详情
     */
    public void getTaskDetail() {
        // Without a task id the method returns before showing progress, so no request is sent and
        // the current rows stay on screen.
        if (CheckUtil.isEmpty(getView().taskId))
            return;
        if (tDetailTopProvider != null)
            tDetailTopProvider.dismissurgeTipWindow();
        showProgressViewDialog();

        if (null == getView())
            return;
        // The pull-to-refresh spinner is stopped at once, and the progress dialog shown above
        // covers the wait.
        getView().srlRefresh.setRefreshing(false);
        // The fetch runs after 1000 ms. The adapter is cleared inside the runnable, so the old
        // rows stay visible during the delay. The view is checked again because the activity can
        // be gone by the time the runnable runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == getView())
                    return;
                mAdapter.clearData();
                // The reply lands in success under this api name, which parses it and calls
                // updateDate.
                model.offerInfo("app.worker.order.offerInfo", getView().taskId);
            }
        }, 1000);
    }

    /**
     * 刷新列表
     */
    public void updateDate() {
        // Called after each offerInfo reply. With no parsed detail it does nothing.
        if (getView().taskDetail == null)
            return;
        // Quotation mode shows the go bar, the distance line and the sub-order rows, then returns.
        // It skips the top row, the quote buttons and the finish bottom bar.
        if (getView().isGotoQuotation){
            getView().rl_quotation_go.setVisibility(View.VISIBLE);

            // The label and the distance value are joined with no separator.
            getView().tv_distance.setText("距离技师常驻地址"+getView().
                    taskDetail.getData().
                    getDistance());
            initMainOrderList();
            return;
        }
        initTop();
        initMainOrderList();
        initBtn();
        // The QR-code bar is configured only for steps that TaskCode.isFinish accepts, so for
        // other steps its visibility is left as it was.
        if (TaskCode.isFinish(getView().taskDetail.getData().getStep()))
            initBottom();
        getView().taskDetail.getStep();
    }

    /**
     * Hides the more icon, then picks a title. Reinstall-photo mode takes priority; otherwise the
     * arrive step gets the sign-in title and any other step gets the verification title.
     */
    private void initTitle() {
        getView().iv_more.setVisibility(View.GONE);
        if (getView().isReLoadInsPic) {
            getView().tvTitle.setText("安装照片");
        } else {
            if (TaskCode.TASK_STEP_ARRIVE == getView().taskDetail.getData().getStep()) {
                getView().tvTitle.setText("订单签到");
            } else {
                getView().tvTitle.setText("订单核销");
            }
        }
    }

    /**
     * 调度调用电话条目
     */
    public void initContactBean() {
        // Fills the shared contactBean with the customer's name, phone and task id, using empty
        // text for nulls. It then posts a SubmitCallLog event with the bean. Any exception, such
        // as a missing taskDetail, is printed and swallowed, so no event is posted.
        try {
            getView().contactBean.setCustomerName(StringUtils.getStringWithWord(getView().taskDetail.getCustName(), ""));
            getView().contactBean.setCustomerPhone(StringUtils.getStringWithWord(getView().taskDetail.getCustPhone(), ""));
            getView().contactBean.setTaskId(StringUtils.getStringWithWord(getView().taskDetail.getTaskId(), ""));
            getView().contactBean.setStep(getView().taskDetail.getData().getStep());
            EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", getView().contactBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调度调用电话条目(师傅)
     */
    public void initContactBeanRunWorker() {
        // Works the same way as initContactBean, but records the run worker's name and mobile. The
        // tv_status_2 menu item calls it right after dialing that worker.
        try {
            getView().contactBean.setCustomerName(StringUtils.getStringWithWord(getView().taskDetail.getRunWorkerName(), ""));
            getView().contactBean.setCustomerPhone(StringUtils.getStringWithWord(getView().taskDetail.getRunWorkerMobile(), ""));
            getView().contactBean.setTaskId(StringUtils.getStringWithWord(getView().taskDetail.getTaskId(), ""));
            getView().contactBean.setStep(getView().taskDetail.getData().getStep());
            EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", getView().contactBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工单剩余回收时间
     */
    private void initLeaveTime() {
        // Adds the header once and then only updates it, so its position stays 0 for the
        // notifyItemChanged below.
        if (null == leaveTimeModel) {
            leaveTimeModel = new TDetailLeaveTimeModel();
            leaveTimeModel.setTaskDetail(getView().taskDetail);
            mAdapter.addHeader(leaveTimeModel);
        } else {
            leaveTimeModel.setTaskDetail(getView().taskDetail);
            mAdapter.notifyItemChanged(0);//通知头更新
        }
        // The countdown starts only for a task with status 1 whose step is the receive step or one
        // of the listed step values, and which is not deleted. Every other case posts the stop
        // event, so a countdown from an earlier state is ended.
        if (getView().taskDetail.getStatus() == 1 && (getView().taskDetail.getStep() == TaskCode.TASK_STEP_RECEIVE
                || getView().taskDetail.getStep() == 8
                || getView().taskDetail.getStep() == 4
                || getView().taskDetail.getStep() == 5)
                && getView().taskDetail.getIsDelete() == 0) {
            postEvent("timeCountTaskDetailActivity", getView().taskDetail.getRecoveryTimeDiff());
        } else {
            postEvent("stopLEaveTimeCount");
        }
    }

    /**
     * 头部条目
     */
    private void initTop() {
        // Bundles the detail and the view's source and to-do type into one top row. The default
        // provider set is the only one that renders that row.
        TDetailTopModel model = new TDetailTopModel();
        model.setTaskDetail(getView().taskDetail);
        model.setSrcActivity(getView().srcActivity);
        model.setTodoTaskType(getView().todoTaskType);
        mAdapter.addData(model);
    }


    /**
     * 子单列表
     */
    private void initMainOrderList() {
        // A new list is made on every call, so a reload never appends to rows from the previous
        // load.
        mainOrderModelList = null;
        mainOrderModelList = new ArrayList<>();
        // A null or empty service list leaves the list empty and adds nothing to the adapter.
        if (getView().taskDetail.getServiceDetVos() == null || getView().taskDetail.getServiceDetVos().size() <= 0) {
            return;
        } else {
            TDetailMainOrderModel tDetailMainOrderModel = new TDetailMainOrderModel();
            for (int i = 0; i < getView().taskDetail.getServiceDetVos().size(); i++) {
                // The scored flag needs both a finished step and a score above 0. For example, a
                // finished task with score 0 gives false.
                tDetailMainOrderModel.setScored(TaskCode.isFinish(getView().taskDetail.getStep())
                        && getView().taskDetail.getScore() > 0);
                tDetailMainOrderModel.setMainOrder(new MainOrder());
                tDetailMainOrderModel.setTaskDetail(getView().taskDetail);
                tDetailMainOrderModel.setSubOrder(getView().taskDetail.getServiceDetVos().get(i));
                tDetailMainOrderModel.setServiceDetVos(getView().taskDetail.getServiceDetVos());
                tDetailMainOrderModel.setSrcActivity(getView().srcActivity);
                tDetailMainOrderModel.setTodoTaskType(getView().todoTaskType);
                tDetailMainOrderModel.setIsOpenPriceAdjustment(getView().taskDetail.getIsOpenPriceAdjustment());
                tDetailMainOrderModel.setRunWorkerId(StringUtils.getStringWithWord(getView().taskDetail.getRunWorkerId(),""));
            }
            mainOrderModelList.add(tDetailMainOrderModel);
            mAdapter.addData(mainOrderModelList);
        }
    }

    /**
     * 子单列表(多主单)
     */
    private void initMainOrderListForMore() {
        // Builds one row per entry of getServiceDetVos(true). Each row also carries the whole
        // list, and all rows go to the adapter in a single addData call.
        mainOrderModelList = null;
        mainOrderModelList = new ArrayList<>();
        if (getView().taskDetail.getServiceDetVos(true) == null || getView().taskDetail.getServiceDetVos(true).size() <= 0) {
            return;
        } else {
            for (int i = 0; i < getView().taskDetail.getServiceDetVos(true).size(); i++) {
                TDetailMainOrderModel tDetailMainOrderModel = new TDetailMainOrderModel();

                tDetailMainOrderModel.setScored(TaskCode.isFinish(getView().taskDetail.getStep())
                        && getView().taskDetail.getScore() > 0);
                tDetailMainOrderModel.setMainOrder(new MainOrder());
                tDetailMainOrderModel.setTaskDetail(getView().taskDetail);
                tDetailMainOrderModel.setSubOrder(getView().taskDetail.getServiceDetVos(true).get(i));
                tDetailMainOrderModel.setServiceDetVos(getView().taskDetail.getServiceDetVos(true));
                tDetailMainOrderModel.setSrcActivity(getView().srcActivity);
                tDetailMainOrderModel.setTodoTaskType(getView().todoTaskType);
                tDetailMainOrderModel.setIsOpenPriceAdjustment(getView().taskDetail.getIsOpenPriceAdjustment());
                tDetailMainOrderModel.setRunWorkerId(StringUtils.getStringWithWord(getView().taskDetail.getRunWorkerId(),""));
                mainOrderModelList.add(tDetailMainOrderModel);
            }
            mAdapter.addData(mainOrderModelList);
        }
    }

    /**
     * 子单列表(重新上传安装照片)
     */
    private void initMainOrderListForInsPicMore() {
        // Builds a single row for the sub order whose install photos are being uploaded again.
        List<TDetailMainOrderForInsPicModel> mModelList = new ArrayList<>();
        mModelList.clear();
        if (getView().taskDetail.getServiceDetVos() == null || getView().taskDetail.getServiceDetVos().size() <= 0) {
            return;
        } else {
            SubOrder subOrder = null;
            // A selectPosition of -1 means no position was passed, so the sub order kept in
            // selectMainOrderIntent is used. Any other value must be a valid index into the
            // service list, or get throws. The chosen entry is stored back into
            // selectMainOrderIntent, which uploadImg reads later.
            if (getView().selectPosition != -1) {
                subOrder = getView().taskDetail.getServiceDetVos().get(getView().selectPosition);
                getView().selectMainOrderIntent = subOrder;
            } else {
                subOrder = getView().selectMainOrderIntent;
            }
            TDetailMainOrderForInsPicModel insPicModel = new TDetailMainOrderForInsPicModel();
            insPicModel.setScored(TaskCode.isFinish(getView().taskDetail.getStep())
                    && getView().taskDetail.getScore() > 0);
            insPicModel.setMainOrder(new MainOrder());
            insPicModel.setTaskDetail(getView().taskDetail);
            insPicModel.setSubOrder(subOrder);
            insPicModel.setServiceDetVos(getView().taskDetail.getServiceDetVos());
            insPicModel.setSrcActivity(getView().srcActivity);
            insPicModel.setTodoTaskType(getView().todoTaskType);
            insPicModel.setIsOpenPriceAdjustment(getView().taskDetail.getIsOpenPriceAdjustment());
            insPicModel.setRunWorkerId(StringUtils.getStringWithWord(getView().taskDetail.getRunWorkerId(),""));
            mModelList.add(insPicModel);
            mAdapter.addData(mModelList);
        }
    }

    /**
     * 调度备注单cell
     */
    private void initMemo() {
        TDetailMemoModel model = new TDetailMemoModel();
        model.setTaskDetail(getView().taskDetail);
        mAdapter.addData(model);
    }

    /**
     * 预约延期
     */
    private void initAppoDaley() {
        // When a previous appointment date exists, the delay row is added and the cancel button is
        // hidden. Without one, the cancel button is shown only for userType 0.
        if (!CheckUtil.isEmpty(getView().taskDetail.getLastAppoDate())) {
            TDetailAppoDaleyModel model = new TDetailAppoDaleyModel();
            model.setTaskDetail(getView().taskDetail);
            mAdapter.addData(model);
            getView().btnCancel.setVisibility(View.GONE);
        } else {
            if (GlobalCache.getInstance().getUserInfo().userType == 0) {
                getView().btnCancel.setVisibility(View.VISIBLE);
            } else {
                getView().btnCancel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 时间大卡片
     */
    private void initTime() {
        TDetailTimeModel model = new TDetailTimeModel();
        model.setTaskDetail(getView().taskDetail);
        mAdapter.addData(model);
    }

    /**
     * 下方报价按钮及提示
     */
    private void initBtn() {
        // The quote area is always shown. Once an offer exists, the cancel button and the offered
        // amount replace the quote button.
        getView().rl_quotation.setVisibility(View.VISIBLE);
        if (getView().taskDetail.getIsOffer()){
            getView().btn_cancel_quotation.setVisibility(View.VISIBLE);
            getView().btn_quotation.setVisibility(View.GONE);
        }else {
            getView().btn_cancel_quotation.setVisibility(View.GONE);
            getView().btn_quotation.setVisibility(View.VISIBLE);
        }

        if (getView().taskDetail.getIsOffer()){
            getView().ll_quotation_price.setVisibility(View.VISIBLE);
            getView().tv_quotation_count.setText(getView().taskDetail.getOfferAmount());
        }else {
            getView().ll_quotation_price.setVisibility(View.GONE);
        }

        getView().rl_quotation_hint.setVisibility(View.VISIBLE);
        // The offer count and the remaining-time text are filled whether or not this worker has
        // already made an offer.
        getView().tv_quotation_count_has.setText(getView().taskDetail.getOfferCount());
        getView().tv_quotation_time_leave.setText(getView().taskDetail.getData().getBeyondTimeOrSurplusTime());
    }

    /**
     * 订单完成操作cell
     */
    private void initBottom() {
        // The QR-code bar appears only at TASK_STEP_FINISH_1 and is hidden at every other finished
        // step.
        if (getView().taskDetail.getData().getStep() == TaskCode.TASK_STEP_FINISH_1) {
            getView().rlGoQrCode.setVisibility(View.VISIBLE);
        } else {
            getView().rlGoQrCode.setVisibility(View.GONE);
        }
    }


    /******************************************************************************
     *
     *  点击事件
     *
     *******************************************************************************/

    @Override
    public void onRefresh() {
        // This does not fetch directly; it posts actionRefreshTaskDetailActivityOnly through
        // postEvent, and the reload is left to whoever handles that event.
        postEvent("actionRefreshTaskDetailActivityOnly");
    }

    @Override
    public void clickByViewId(View v, Object o, int position) {
        // Repeated taps on the same view id are rejected with a message before any analytics or
        // action. The payload o is the tapped row's data, and its type depends on the view id.
        if(isDoubleClick(v.getId())){
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
        switch (v.getId()) {
            case R.id.tv_phone:
                postEvent("gotoCallTaskDetailActivity");
                break;
            case R.id.tv_location:
                postEvent("gotoMapTaskDetailActivity");
                break;
            case R.id.iv_img_order:
                // The payload is the row's list of picture paths. Each path gets the upload
                // placeholder as its default image, and the viewer opens at the first picture.
                List<String> imgOrderBef = (List<String>) o;
                if (imgOrderBef == null) return;
                List<ImgBean> imgOrderList = new ArrayList<>();
                for (String s : imgOrderBef) {
                    ImgBean bean = new ImgBean();
                    bean.setLongPath(StringUtils.getStringWithWord(s, ""));
                    bean.setDetaultImg(true);
                    bean.setDetaultImg(
                            R.drawable.pic_upload_defult
                    );
                    imgOrderList.add(bean);
                }
                ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) v, imgOrderList, 0);
                break;
            case R.id.bt_save:
                TDetailMainOrderForInsPicModel mModel = (TDetailMainOrderForInsPicModel) o;
                List<String> imgBef = mModel.getImgBef();
                // Saving only closes the screen once the row holds at least one before picture;
                // with none, the user is asked to pick an image.
                if (imgBef != null && imgBef.size() > 0) {
                    getView().finish();
                } else {
                    fail("请选择图片");
                }
                break;
            case R.id.rl_signature_order://签收单上传
                TDetailTimeModel timeModel = (TDetailTimeModel) o;
                LaunchUtil.getInstance(getView())
                        .putExtra("taskDetail", timeModel.getTaskDetail())
                        .startActivity(SignatureOrderCenterActivity.class);
                break;
            case R.id.btn_arrive:
                // Multi-order tasks open a separate detail screen in check-or-sign mode with this
                // task id. A single-order task signs in straight from this row.
                if (getView().taskDetail.getData().getIsOrders()) {//true 多单 false单单
                    Intent intent = new Intent(
                            getView(),
                            TaskDetailActivity.class
                    );
                    intent.putExtra("isValiditfOrSign", true);
                    intent.putExtra("srcActivity", "TaskDetailPresenter");
                    intent.putExtra("taskId", getView().taskId);
                    getView().startActivity(intent);
                } else {
                    gotoBtnArrive(o);
                }
                break;
            case R.id.iv_img:
                List<String> imgPaths = (List<String>) o;
                if (imgPaths == null) return;
                List<ImgBean> imgList = new ArrayList<>();
                for (String s : imgPaths) {
                    ImgBean bean = new ImgBean();
                    bean.setLongPath(StringUtils.getStringWithWord(s, ""));
                    bean.setDetaultImg(true);
                    bean.setDetaultImg(
                            R.drawable.pic_upload_defult
                    );
                    imgList.add(bean);
                }
                // Works like iv_img_order, but the viewer opens at the tapped picture's position
                // rather than at 0.
                ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) v, imgList, position);
                break;
            case R.id.iv_delete:
                // The delete reply is handled in success together with the add-picture reply, and
                // both reload the whole detail.
                showProgressViewDialog();
                ImgBean img_Del = (ImgBean) o;
                model.deleteInsPic("app.worker.order.deleteInsPic",
                        getView().taskId,
                        img_Del.getMainOrderId(),
                        img_Del.getShortPath()
                );
                break;
            case R.id.iv_img_add:
                // Records the target order, the upload step and the current picture count before
                // the picker opens. The count caps how many album pictures can be picked later.
                getView().mainOrderId = ((ImgBean) o).getMainOrderId();
                uploadImgStep = ((ImgBean) o).getUploadImgStep();
                canPickImgSize = ((ImgBean) o).getImgSize();
                if ("天猫服务".equals(((ImgBean) o).getSrcType())
                        && TaskCode.TASK_STEP_INSTALL == ((ImgBean) o).getStep()) {
                    showPickImgDialog(true);
                } else {
                    showPickImgDialog(true);
                }
                break;
            case R.id.tv_copy:
                TDetailMainOrderModel copyModel = (TDetailMainOrderModel) o;
                CommonUtil.copyToClipboard(getView(), copyModel.getMainOrderNo());
                break;
            case R.id.tv_upload_again:
                TDetailMainOrderModel reModel = (TDetailMainOrderModel) o;
                getStandardBitmaps(reModel.getMainOrder());
                break;
            case R.id.tv_money_detail:
                // Records the adapter position of the tapped money row.
                moneyPosition = position;
                LaunchUtil.getInstance(getView())
                        .putExtra("taskMainOrder", ((TDetailMainOrderModel) o).getMainOrder())
                        .putExtra("taskId", getView().taskId)
                        .startActivity(MoneyActivity.class);
                break;
            case R.id.btn_verify:
                gotoVerify(o);

                break;
            case R.id.btn_arrive_goto:
                getView().selectMainOrder = ((TDetailMainOrderModel) o).getSubOrder();
                gotoBtnArrive(o);
                break;
            case R.id.btn_verify_goto:
                TDetailMainOrderModel mainOrderModel = (TDetailMainOrderModel) o;
                // Both ids come from the sub order here, so the vericondition request carries that
                // order id in both arguments.
                getView().mainOrderId = mainOrderModel.getSubOrder().getOrderId();
                getView().selectMainOrder = ((TDetailMainOrderModel) o).getSubOrder();

                this.mainOrder = mainOrderModel.getMainOrder();
                model.verCondition("app.worker.order.vericondition",
                        getView().selectMainOrder.getOrderId(),
                        getView().mainOrderId);
                break;
            case R.id.rl_memo:
                LaunchUtil.getInstance(getView())
                        .putExtra("taskId", getView().taskId)
                        .putExtra("taskMemo", getView().taskDetail.getData().getRemark())
                        .startActivity(MemoActivity.class);
                break;
            case R.id.tv_price_assign:
                SubWorkerBaseInfoBean info =GlobalCache.getInstance().getFacilitatorInfo();
                // The price dialog opens only when cached facilitator info exists and allows
                // adjustment.
                if (null!=info&&info.getFacilitatorInfo().getIsAllowAdjust()){
                    showSubWorkerListDialog((TDetailOrderDetailModel) o);
                }else{
                    fail("没有改价权限");
                }
                break;
            case R.id.rl_onsite_promotion_code:
                TDetailTimeModel timeModel1 = (TDetailTimeModel) o;
                if (timeModel1 == null) return;
                LaunchUtil.getInstance(getView())
                        .putExtra("goToWhere", timeModel1.getTaskDetail().getOnsitePromotionCodeUrl())
                        .startActivity(H5ForHBHActivity02.class);
                break;
            case R.id.btn_changeTime:
                // A value of 1 means the appointment can be changed again, which opens the change
                // screen. Otherwise a dialog shows the server's reason, or the built-in text when
                // the reason is null.
                if (getView().taskDetail.getIsCanAgainAppo() == 1) {
                    LaunchUtil.getInstance(getView())
                            .putExtra("taskDetailInfo", getView().taskDetail)
                            .putExtra("srcActivity", "TaskDetailActivity")
                            .startActivity(AppoChangeActivity.class);
                } else {
                    showAppoChangeDialog(
                            StringUtils.getStringWithWord(getView().taskDetail.getCannotAppoContent(), "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间")
                    );

                }
                break;
            case R.id.iv_location:
                postEvent("gotoMapTaskDetailActivity");
                break;
            case R.id.tv_sms:
                // Opens the system SMS composer for the customer phone, with the server's message
                // text or empty text.
                PhoneUtil.goSystemSMS(getView(),getView().taskDetail.getCustPhone(),StringUtils.getStringWithWord(getView().taskDetail.getSmsContent(),""));
                break;
        }
    }

    /**
     * 改价
     */
    public void showSubWorkerListDialog(TDetailOrderDetailModel subOrderModel) {
        // The order amount and worker pay come from the sub order's text fields through
        // Double.parseDouble, so non-numeric text throws NumberFormatException and null throws
        // NullPointerException. On Finish, an amount strictly above the order total needs
        // confirmation. For example, with a total of 100, entering 120 opens the confirm dialog,
        // while entering 100 assigns at once.
        DialogFactory.dismissDialog(subWorkerListDialog);
        subAssignInfo.setOrderAmount(Double.parseDouble(subOrderModel.getSubOrder().getTotalPay()));
        subAssignInfo.setTotalWorkerPay(Double.parseDouble(subOrderModel.getSubOrder().getTotalWorkerPay()));
        subAssignInfo.setOrderList(subOrderModel.getSubOrder().getOrderId(),
                subOrderModel.getSubOrder().getProductName(),
                subOrderModel.getSubOrder().getProductNameDetails());

        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getModifyPriceListDialog(getView(), subAssignInfo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.dialog_finish) {//完成
                    if (factory.getTranceAmount() > subAssignInfo.getOrderAmount()) {
                        showTransferAffirmDialog(factory);
                    } else {
                        assignSub(factory, getView().taskDetail.getRunWorkerId());
                        DialogFactory.dismissDialog(subWorkerListDialog);
                    }
                } else if (view.getId() == R.id.dialog_cancel) {//取消
                    DialogFactory.dismissDialog(subWorkerListDialog);
                }
            }
        });
        subWorkerListDialog.show();
    }


    /**
     * A null transfer info from the factory sends nothing. Otherwise the stored user id and token
     * and the task id are added, and the reply comes back as TaskDetailModelassign.
     */
    private void assignSub(SubWorkerListDialogFactory factory, String runWorkerId) {
        TransferInfoBean transferInfo = factory.getTransferInfo(runWorkerId);
        if (transferInfo != null) {
            //userId token
            transferInfo.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            transferInfo.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            transferInfo.setServiceId(getView().taskDetail.getTaskId());
            model.assignSub(transferInfo);
        }
    }
    /**
     * The left button closes only this confirmation and leaves the price list open. The right
     * button assigns the price and closes both dialogs.
     */
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                "温馨提示",
                "当前改格高于原价,请确认",
                "确认改价", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                assignSub(factory, getView().taskDetail.getRunWorkerId());
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                DialogFactory.dismissDialog(subWorkerListDialog);
                                break;
                        }

                    }
                });
        transferAffirmDialog.show();
    }




    /**
     * Multi-order tasks open the separate check-or-sign screen. For a single order, the row's main
     * order id and sub order are recorded, then the verify condition is requested with the task
     * id; the reply is handled under app.worker.order.vericondition.
     */
    public void gotoVerify(Object o) {
        if (getView().taskDetail.getData().getIsOrders()) {//true 多单 false单单
            Intent intent = new Intent(
                    getView(),
                    TaskDetailActivity.class
            );
            intent.putExtra("isValiditfOrSign", true);
            intent.putExtra("srcActivity", "TaskDetailPresenter");
            intent.putExtra("taskId", getView().taskId);
            getView().startActivity(intent);
        } else {
            TDetailMainOrderModel mainOrderModel = (TDetailMainOrderModel) o;
            getView().mainOrderId = mainOrderModel.getMainOrder().getMainOrderId();
            getView().selectMainOrder = ((TDetailMainOrderModel) o).getSubOrder();
            this.mainOrder = mainOrderModel.getMainOrder();
            model.verCondition("app.worker.order.vericondition",
                    getView().taskId,
                    getView().mainOrderId);
        }
    }

    /**
     * Variant with no row. For a single order it takes the first entry of getServiceDetVos(true),
     * sends that order id with an empty second argument, and shows a toast when there are no
     * entries.
     */
    public void gotoVerify() {
        if (getView().taskDetail.getData().getIsOrders()) {//true 多单 false单单
            Intent intent = new Intent(
                    getView(),
                    TaskDetailActivity.class
            );
            intent.putExtra("isValiditfOrSign", true);
            intent.putExtra("srcActivity", "TaskDetailPresenter");
            intent.putExtra("taskId", getView().taskId);
            getView().startActivity(intent);
        } else {
            if (getView().taskDetail == null || getView().taskDetail.getServiceDetVos(true) == null || getView().taskDetail.getServiceDetVos(true).size() <= 0) {
                ToastUtils.showShort("tradeDetId为空");
                return;//没数据返回
            } else {
                getView().selectMainOrder = getView().taskDetail.getServiceDetVos(true).get(0);
                String tradeDetId = getView().taskDetail.getServiceDetVos(true).get(0).getOrderId();
                model.verCondition("app.worker.order.vericondition",
                        tradeDetId,
                        "");
            }
        }
    }

    /**
     * Records the row's sub order, main order id and main order first. The sign-in condition
     * request is sent only once a location fix succeeds, and a failed fix shows only a toast.
     */
    public void gotoBtnArrive(Object o) {
        getView().selectMainOrder = ((TDetailMainOrderModel) o).getSubOrder();
        getView().mainOrderId = ((TDetailMainOrderModel) o).getMainOrder().getMainOrderId();
        this.mainOrder = ((TDetailMainOrderModel) o).getMainOrder();
        initAMapOption(new MyLocationListener() {
            @Override
            public void getLocationSuccess(AMapLocation aMapLocation) {
                model.signIn("app.worker.order.signincondition",
                        getView().selectMainOrder.getOrderId(),
                        getView().mainOrderId);
            }

            @Override
            public void getLocationFail() {
                ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
            }
        });
    }

    /**
     * Variant with no row. After a successful fix it checks that getMainOrderListNew has entries,
     * then signs in with the first entry of getServiceDetVos(true) and an empty second argument.
     */
    public void gotoBtnArrive() {
        initAMapOption(new MyLocationListener() {
            @Override
            public void getLocationSuccess(AMapLocation aMapLocation) {
                if (getView().taskDetail == null || getView().taskDetail.getMainOrderListNew() == null || getView().taskDetail.getMainOrderListNew().size() <= 0) {
                    ToastUtils.showShort("tradeDetId为空");
                    return;//没数据返回
                } else {
                    getView().selectMainOrder = getView().taskDetail.getServiceDetVos(true).get(0);
                    String tradeDetId = getView().taskDetail.getServiceDetVos(true).get(0).getOrderId();
                    model.signIn("app.worker.order.signincondition",
                            tradeDetId,
                            "");
                }

            }

            @Override
            public void getLocationFail() {
                ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
            }
        });
    }

    /**
     * Opens the upload-again screen for the given main order of this task.
     */
    private void getStandardBitmaps(MainOrder mainOrder) {
        LaunchUtil.getInstance(getView())
                .putExtra("taskMainOrder", mainOrder)
                .putExtra("taskId", getView().taskId)
                .startActivity(UpLoadAgainActivity.class);
    }

    /**
     * The taskId extra here is the sub order's own order id, not the view's task id, and the
     * current step is passed along as well.
     */
    private void getStandardBitmapsInstall(SubOrder subOrder) {
        LaunchUtil.getInstance(getView())
                .putExtra("srcActivity", "TaskDetailActivity")
                .putExtra("taskMainOrder", subOrder)
                .putExtra("taskCustomerPhone", getView().taskDetail.getCustPhone())
                .putExtra("taskStep", getView().taskDetail.getData().getStep()) // 当前任务状态
                .putExtra("taskId", subOrder.getOrderId())
                .startActivity(InstallActivity.class);//上传安装照片
    }


    /**
     * 预约弹窗
     */
    private void showAppoConformDialog() {
        // The dialog shows conditionResult, so an appocondition reply must have filled it first. A
        // tap opens the appointment screen unless showQGAppWarn returns true.
        DialogFactory.getAppoConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.dismissAppoConditionDialog();
                UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
                if(showQGAppWarn(getView(),getView().taskDetail.getIsNewService())){
                    return;
                }
                LaunchUtil.getInstance(getView())
                        .putExtra("taskDetailInfo", getView().taskDetail)
                        .putExtra("srcActivity", "TaskDetailActivity")
                        .startActivity(AppoActivity.class);
            }
        });
    }

    /**
     * 签到弹窗
     */
    private void showSignInDialog() {
        // A tap is first checked against double-clicks. Flagged orders then go through the
        // check-code request with isCallBackSignValiditf set, and other orders call arrive
        // directly.
        DialogFactory.getSignConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDoubleClick(v.getId())){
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

    /**
     * The flag is refreshed from the selected sub order when there is one. A flagged order goes to
     * signMsf; any other order posts arrive with the sub order id and mainOrderId.
     */
    public void modelArrive() {
        if (getView().selectMainOrder != null)
            isTmallOrder = getView().selectMainOrder.getIsTmallOrder();
        if (isTmallOrder) {//天猫
            signMsf();
        } else {
            model.arrive("app.worker.order.arrivemainorder",
                    getView().selectMainOrder.getOrderId(),
                    getView().mainOrderId);
        }
    }
    /**
     * With isByTask false it always goes to signMsf whatever the flag says; with true it posts
     * arrive using the task id.
     */
    public void modelArrive(boolean isByTask) {
        if (getView().selectMainOrder != null)
            isTmallOrder = getView().selectMainOrder.getIsTmallOrder();
        if (!isByTask) {
            signMsf();
        } else {
            model.arrive("app.worker.order.arrivemainorder",
                    getView().taskId,
                    getView().mainOrderId);
        }
    }
    /**
     * 核销弹窗
     */
    private void showVerConditionDialog() {
        // Any tap calls doVerify(false). That clears isCallBackValiditf, so the check-code reply
        // falls through to its default handling.
        DialogFactory.getVerConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doVerify(false);
                DialogFactory.dismissVerConditionDialog();
                UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
            }
        });
    }

    /**
     * Each of these three entry points sets one flag and sends the same check-code request. The
     * validitf reply tests the flags in the order signValiditf, validitf, sign, and clears
     * whichever one it handles.
     */
    public void doVerify(boolean isCallBackValiditf) {
        this.isCallBackValiditf = isCallBackValiditf;
        isVerify();//查码验收
    }

    public void doSign(boolean isCallBackSign) {
        this.isCallBackSign = isCallBackSign;
        isVerify();//查码验收
    }

    public void doSignValiditf(boolean isCallBackSignValiditf) {
        this.isCallBackSignValiditf = isCallBackSignValiditf;
        isVerify();//查码验收
    }

    /**
     * Maps the task step to the code sent with the request: TASK_STEP_APPO gives "3",
     * TASK_STEP_ARRIVE gives "2", TASK_STEP_INSTALL gives "1", and any other step gives an empty
     * string. The order id comes from the selected sub order when it has one, and otherwise from
     * the first entry of getServiceDetVos(true).
     */
    private void isVerify() {
        String step = "";
        if (getView().taskDetail.getData().getStep() == TaskCode.TASK_STEP_APPO) {
            step = "3";
        } else if (getView().taskDetail.getData().getStep() == TaskCode.TASK_STEP_ARRIVE) {
            step = "2";
        } else if (getView().taskDetail.getData().getStep() == TaskCode.TASK_STEP_INSTALL) {
            step = "1";
        }
        String orderId;
        if (getView().selectMainOrder != null && !CheckUtil.isEmpty(getView().selectMainOrder.getOrderId())) {
            orderId = getView().selectMainOrder.getOrderId();
        } else {
            orderId = getView().taskDetail.getServiceDetVos(true).get(0).getOrderId();
        }
        model.isVerify("app.worker.order.validitf",
                orderId,
                "2343348"
                , step
        );
    }


    @Override
    public void success(String apiName, Object entity) {
        // A reply that arrives after the view is gone is dropped. Every entity is treated as a
        // JSON string, and its flag and message are read up front through BaseResponseBean.
        if (null == getView())
            return;
        String json = (String) entity;
        BaseResponseBean responseBean = GsonUtils.fromJson(json, BaseResponseBean.class);
        switch (apiName) {
            case "app.worker.order.signresult":

                LogUtil.e(TAG, "SIGN_RESULT");
                break;
            case "getGetTmallWorkwearIcon":
                CodeParams codeParams = GsonUtils.fromJson(json, CodeParams.class);
                String tmallWorkwearUrl = codeParams.getParaValue();
                LogUtil.e(TAG, "url=" + tmallWorkwearUrl);
                // Stored in a static field on the application class, so later screens can read it
                // without another request.
                H8hApplication.tmallWorkwearUrl = tmallWorkwearUrl;
                break;
            case "app.worker.order.offer":
                dismissProgressViewDialog();
                ToastUtils.showShort("报价成功");
                // After a successful offer, both refresh events are posted and the screen closes.
                // After a cancel, only the events are posted and the screen stays open.
                postEvent("actionRefreshTaskDetailActivity");
                postEvent("actionRefreshQuotationChildFragment");
                getView().finish();
                break;
            case "app.worker.order.cancelOffer":
                dismissProgressViewDialog();
                ToastUtils.showShort("取消成功");
                postEvent("actionRefreshTaskDetailActivity");
                postEvent("actionRefreshQuotationChildFragment");
                break;
            case "TaskDetailModelassign":
                //修改价格
                fail("改价成功");
                postEvent("actionRefreshSubArriveFragment");
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshSubAppoFragment");
                postEvent("actionRefreshTaskDetailActivity");
                break;

            // Parses the task, rebuilds the list, and only then sets isTmallOrder. A parse or
            // layout exception is reported through fail, and the list stays empty after the
            // earlier clearData.
            case "app.worker.order.offerInfo":
                try {
                    dismissProgressViewDialog();
                    getView().taskDetail = GsonUtils.fromJson((String) entity, TaskDetail.class);
                    updateDate();
                    // This sets the task-level default for isTmallOrder. The sign and check-code
                    // steps later overwrite it from the selected sub order.
                    if (getView().taskDetail.getData().getIsTmallOrder()) {
                        isTmallOrder = true;
                    } else {
                        isTmallOrder = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fail("获取信息失败" + apiName);
                }
                break;
            case "odm/tmallSMSEvaluate":

                if (responseBean.getFlag() == 1) {
                    tmallSMSEvaluate = GsonUtils.fromJson(json, TmallSMSEvaluate.class);
                    // Once the stored SMS count equals 3, the composer opens without asking.
                    // Before that, showSMSDialog asks first and increments the count on confirm.
                    if (GlobalCache.getInstance().getSMSTimes() == 3) {
                        PhoneUtil.goSystemSMS(getView(), getView().taskDetail.getCustRawPhone(), StringUtils.getStringWithWord(tmallSMSEvaluate.getContent(), ""));
                    } else {
                        showSMSDialog();
                    }
                } else {
                    fail(responseBean.getMsg());
                }
                break;
            case "app.worker.order.arrivemainorder":
                //签到
                dismissProgressViewDialog();
                if (responseBean.getFlag() == 1) {

                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(json, ConditionResult.class);

                    // The refresh event is posted before the parsed result is checked, so the
                    // detail reloads even when the result is null.
                    postEvent("actionRefreshTaskDetailActivity");

                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }
                    // A type of -1 reports the server message; any other type shows the
                    // sign-success dialog, whose cancel button only closes it.
                    if (conditionResult.getType() == -1) {

                        fail(responseBean.getMsg());
                    } else {//已签到提示
                        DialogFactory.getSignSuccessDialog(getView(), conditionResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialog_cancel:
                                        DialogFactory.dismissSignSuccessDialog();
                                        if (conditionResult != null) {
                                            if (conditionResult.getMainOrderList() != null) {
                                                conditionResult.getMainOrderList().size();
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    fail(responseBean.getMsg());
                }
                break;
            case "app.worker.order.finish":
                //完成
                dismissProgressViewDialog();
                postEvent("actionRefreshTaskDetailActivity");
                break;
            // Both picture replies fall through to the same full reload, so the rows show the
            // server's current picture list.
            case "app.worker.order.deleteInsPic":
                //删除图片
            case "app.worker.order.addBeforPicList":
                //添加图片
                getTaskDetail();
                break;
            case "ossPathToUrlTaskDetailActivity":
                ALi certBean1 = GsonUtils.fromJson((String) entity, ALi.class);
                if (certBean1 != null) {
                    // The params list from the OSS reply holds the new picture paths, and
                    // uploadImg adds the existing pictures to it before sending.
                    uploadImg(certBean1.params);
                } else {
                    fail("图片上传OSS失败！");
                }
                break;
            case "app.worker.order.appocondition":
                //预约
                dismissProgressViewDialog();
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) entity, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + apiName);
                    return;
                }
                // New-service tasks skip the appointment dialogs here and go through the
                // check-code request first. The validitf reply then makes the same type -1 choice
                // using the conditionResult stored just above.
                if(getView().taskDetail.getIsNewService()){
                    isVerify();
                    return;
                }
                if (conditionResult.getType() == -1) {
                    if(showQGAppWarn(getView(),getView().taskDetail.getIsNewService())){
                        return;
                    }
                    LaunchUtil.getInstance(getView())
                            .putExtra("taskDetailInfo", getView().taskDetail)
                            .putExtra("srcActivity", "TaskDetailActivity")
                            .startActivity(AppoActivity.class);
                } else {
                    showAppoConformDialog();
                }
                break;
            case "app.worker.order.signincondition":
                //签到
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) entity, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + apiName);
                    return;
                }
                // A type of -1 means no confirmation is needed, so the sign step proceeds at once:
                // flagged orders through the check-code request, others through arrive. Any other
                // type shows the sign-in dialog first.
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
            case "app.worker.order.vericondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) entity, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + apiName);
                    return;
                }
                // A type of -1 skips the dialog: flagged orders go to the check-code request, and
                // other orders open the install-photo screen for the selected sub order.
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
            case "app.worker.order.validitf":
                //查码
                if (getView().selectMainOrder != null)
                    isTmallOrder = getView().selectMainOrder.getIsTmallOrder();
                ValidityResult validityResult = GsonUtils.fromJson(json, ValidityResult.class);
                if (validityResult == null) {
                    fail("获取信息失败" + apiName);
                    return;
                }
                // For a new-service task at the appointment step, a write-off value of 1 ends the
                // chain with a reload. Any other value falls back to the appointment choice that
                // appocondition would have made.
                if(getView().taskDetail.getIsNewService()&&getView().taskDetail.getData().getStep()==TaskCode.TASK_STEP_APPO){
                    if (validityResult.getIsWriteOff() == 1) {
                        fail("操作成功");
                        getTaskDetail();
                    } else {
                        if (conditionResult.getType() == -1) {
                            if(showQGAppWarn(getView(),getView().taskDetail.getIsNewService())){
                                return;
                            }
                            LaunchUtil.getInstance(getView())
                                    .putExtra("taskDetailInfo", getView().taskDetail)
                                    .putExtra("srcActivity", "TaskDetailActivity")
                                    .startActivity(AppoActivity.class);

                        } else {
                            showAppoConformDialog();
                        }
                    }
                    return;
                }
                // A write-off value of 1 counts as done and reloads the detail. Any other value
                // continues to arrive.
                if (isCallBackSignValiditf) {//回调签到查码
                    if (validityResult.getIsWriteOff() == 1) {
                        fail("操作成功");
                        getTaskDetail();
                    } else {
                        modelArrive();
                    }
                    isCallBackSignValiditf = false;
                    return;
                }
                // The verify and sign flags only report success and reload. A write-off value
                // other than 1 just clears the flag with no further action.
                if (isCallBackValiditf) {//回调验收查码
                    if (validityResult.getIsWriteOff() == 1) {
                        ToastUtil.show(getView(), "核销成功");
                        getTaskDetail();
                    }
                    isCallBackValiditf = false;
                    return;
                }
                if (isCallBackSign) {//回调签到
                    if (validityResult.getIsWriteOff() == 1) {
                        ToastUtil.show(getView(), "签到成功");
                        getTaskDetail();
                    }
                    isCallBackSign = false;
                    return;
                }
                if (getView().selectMainOrder != null) {
                    // The outer id must be stored on the selection before
                    // showGuideMasterWarnDialog below, because verMsf reads it and returns
                    // silently when it is null.
                    getView().selectMainOrder.setTmallOuterId(validityResult.getOuterId());
                }


                if (validityResult == null) {
                    fail("获取信息失败" + apiName);
                    return;
                }
                // Reached only when no flag was set. A flagged order not yet written off goes to
                // the external check, a flagged order already written off reloads, and any other
                // order opens the install-photo screen.
                if (isTmallOrder && validityResult.getIsWriteOff() == 0) {
                    showGuideMasterWarnDialog();
                    return;
                } else if (isTmallOrder && validityResult.getIsWriteOff() == 1) {
                    getTaskDetail();
                    fail("操作成功");
                    return;
                } else {
                    getStandardBitmapsInstall(getView().selectMainOrder);
                }

                break;
            case "app.worker.order.verifTradeDet":
                //查码核销
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) entity, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + apiName);
                    return;
                }
                // Shows the verification result from the reply, then reloads the detail so the
                // rows reflect the new state.
                DialogFactory.getVerSuccessDialog(getView(), conditionResult);
                getTaskDetail();
                break;
            case "TaskDetailModeltmallPhoneCheckArrive":
                //检测天猫签到
                MsfCheckInfo msfCheckInfo = GsonUtils.fromJson((String) entity, MsfCheckInfo.class);
                if (msfCheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                }
                // When showDialog is "1", the user chooses among three buttons. Confirm clears the
                // cached user DTO and then checks, enter checks with the cache kept, and cancel
                // stops. Any other value checks at once.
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
                                case R.id.dialog_cancel:
                                    DialogFactory.dismissCheckMsfDialog();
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
            case "TaskDetailModeltmallPhoneCheckInstall":
                //检测天猫安装
                MsfCheckInfo msfCheckInfo2 = GsonUtils.fromJson((String) entity, MsfCheckInfo.class);
                if (msfCheckInfo2 == null) {
                    fail("获取检测信息失败");
                    return;
                }
                // Same choice as the arrive check above, but each path continues to verMsf instead
                // of signMsf.
                if ("1".equals(msfCheckInfo2.showDialog)) {
                    DialogFactory.showMSFLoginInfoDialog(getView(), msfCheckInfo2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_confirm:
                                    DialogFactory.dismissCheckMsfDialog();
                                    PreHandler.clearUserDTOCache(getView());
                                    verMsf();
                                    break;
                                case R.id.dialog_cancel:
                                    DialogFactory.dismissCheckMsfDialog();
                                    break;
                                case R.id.dialog_enter:
                                    DialogFactory.dismissCheckMsfDialog();
                                    verMsf();
                                    break;
                            }
                        }
                    });
                } else {
                    verMsf();
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Besides errors, some success messages are shown through here. Every call closes the
        // progress dialog and posts the text as ErrorTaskDetailActivity.
        dismissProgressViewDialog();
        postEvent("ErrorTaskDetailActivity", msg);
    }

    @Override
    public void onClick(View v) {
        // Handles the four options-menu items, and each one closes the popup after acting.
        // tv_status_2 dials the run worker and then logs that call through
        // initContactBeanRunWorker.
        if (v.getId() == R.id.tv_status_0) {
            getView().startActivity(new Intent(getView(), MsgCenterActivity.class));
            dismissWarnPopupWindow();
        } else if (v.getId() == R.id.tv_status_1) {
            UdeskUtil.lanuchChatByGroupId(getView(), "82123", getView().taskDetail.getMainOrderNumStr());
            dismissWarnPopupWindow();
        } else if (v.getId() == R.id.tv_status_2) {
            getView().phoneCall(getView().taskDetail.getRunWorkerMobile());
            initContactBeanRunWorker();
            dismissWarnPopupWindow();
        } else if (v.getId() == R.id.tv_status_3) {
            getView().startActivity(new Intent(getView(), MainActivity.class));
            dismissWarnPopupWindow();
        }

    }


    /**
     * The right button closes the dialog and opens the support chat for this task's main order
     * numbers; the left button only closes it.
     */
    private void showAppoChangeDialog(String content) {
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                "温馨提示",
                content,
                "联系客服",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                UdeskUtil.lanuchChatByGroupId(getView(), "82123", getView().taskDetail.getMainOrderNumStr());
                                break;
                        }

                    }
                });
        appoChangeDialog.show();
    }

    /**
     * Passes the request through to the model; the reply is handled in success under
     * odm/tmallSMSEvaluate.
     */
    public void getTmallSMSEvaluate(String taskCode, String whichHurry) {
        model.getTmallSMSEvaluate(taskCode, whichHurry);
    }

    /**
     * Replaces any previous SMS dialog. Confirm increments the cached SMS count, then opens the
     * composer with the customer's raw phone and the evaluate text.
     */
    public void showSMSDialog() {
        DialogFactory.dismissDialog(SMSDialog);
        SMSDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                "",
                "是否跳转至短信发送界面？",
                "确定",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(SMSDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                GlobalCache.getInstance().setSMSTimes();
                                PhoneUtil.goSystemSMS(getView(), getView().taskDetail.getCustRawPhone(), StringUtils.getStringWithWord(tmallSMSEvaluate.getContent(), ""));
                                DialogFactory.dismissDialog(SMSDialog);
                                break;
                        }

                    }
                });
        SMSDialog.show();
    }

    /**
     * Sends verifTradeDet for the task and mainOrderId; the reply shows the verification result
     * and reloads.
     */
    public void msfIns() {
        model.msfIns("app.worker.order.verifTradeDet", getView().taskId, getView().mainOrderId
        );
    }

    /**
     * 查验系统再次核验
     */
    private void verMsf() {
        // Opens the external check app for the selected sub order with MSF_REQUEST. A null order
        // id or outer id returns without any message, and the selection must not be null.
        if(showQGAppWarn(getView(),getView().taskDetail.getIsNewService())){
            return;
        }
        String orderId = getView().selectMainOrder.getOrderId();
        String tmallOuterId = getView().selectMainOrder.getTmallOuterId();
        LogUtil.i("outerIds:" + tmallOuterId + ",srcOrders:" + orderId + ",tpId:" + "YOUR_TP_ID" + ",serviceType:" + TaskCode.SERVICE_TYPE + ",requestCode:" + TaskCode.MSF_REQUEST);
        if (tmallOuterId == null || orderId == null) {
            return;
        } else {
            MSFUtil.openMmasterApp(getView(), tmallOuterId, "YOUR_TP_ID", orderId, TaskCode.SERVICE_TYPE, TaskCode.MSF_REQUEST);
        }
    }

    /**
     * 天猫签到再次核验
     */
    private void signMsf() {
        // Works like verMsf, but uses the sub order's main order number and SIGN_MSF_REQUEST, and
        // reports a message through fail when either id is null.
        if(showQGAppWarn(getView(),getView().taskDetail.getIsNewService())){
            return;
        }
        String tmallMainOrderNo = getView().selectMainOrder.getTmallMainOrderNo();
        String tmallOuterId = getView().selectMainOrder.getTmallOuterId();
        LogUtil.i("outerIds:" + tmallOuterId + ",srcOrders:" + tmallMainOrderNo + ",tpId:" + "YOUR_TP_ID" + ",serviceType:" + TaskCode.SERVICE_TYPE + ",requestCode:" + TaskCode.SIGN_MSF_REQUEST);
        if (tmallOuterId == null || tmallMainOrderNo == null) {
            fail("id为空");
            return;
        } else {
            MSFUtil.openMmasterApp(getView(), tmallOuterId, "YOUR_TP_ID", tmallMainOrderNo, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
        }
    }

    public void signMsfResult(String queryTransId, String llslinkId) {
        // Reports the external check result for the selected sub order. It sends "1" when the task
        // is at the arrive step and "2" for any other step, together with the cached user DTO.
        if (getView().taskDetail.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            model.signResult("app.worker.order.signresult",
                    getView().selectMainOrder.getOrderId(),
                    queryTransId,
                    "1",
                    llslinkId,
                    PreHandler.getUserDTO(getView())
            );
        } else {
            model.signResult("app.worker.order.signresult",
                    getView().selectMainOrder.getOrderId(),
                    queryTransId,
                    "2",
                    llslinkId,
                    PreHandler.getUserDTO(getView())
            );
        }
    }


    /********************************************************************************************************
     *
     *  上传图片
     *
     *********************************************************************************************************/
    private void showPickImgDialog(boolean isShow) {
        // Storage permission is checked before camera permission, and a missing one stops with a
        // toast. Both are needed even for album picks.
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(getView(), Manifest.permission.CAMERA)) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), isShow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.onEvent(getView(), "TaskDetailActivity", v);
                    switch (v.getId()) {
                        case R.id.dialog_bg:
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_camera:
                            // A new target path is created for each capture. The capture result is
                            // delivered to the activity, which is expected to call
                            // updateCameraImg.
                            cameraImgPath = UrlUtils.getImgFile();
                            PhotoUtil.getInstance().camera(getView(), cameraImgPath, 1);
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_album:
                            PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(), new PhotoUtil.PicCallBack() {
                                @Override
                                public void getPicCallBack(List<String> pathList) {
                                    if (pathList != null && pathList.size() > 0) {
                                        uploadOssImg(pathList);
                                    }
                                }
                            }, 4 - canPickImgSize);
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_cancel:
                            DialogFactory.dismissDialog(mPhotoDialog);
                            break;
                    }
                }
            });
        }
        mPhotoDialog.show();
    }

    public void updateCameraImg() {
        // Wraps the single captured path in a list so the camera and album paths share the same
        // upload.
        List<String> imgPathList = new ArrayList<>();
        imgPathList.add(cameraImgPath);
        uploadOssImg(imgPathList);
    }

    public void uploadOssImg(List<String> pathList) {
        // With a non-empty list, the paths go to OSS and the reply comes back under
        // ossPathToUrlTaskDetailActivity. An empty or null list is reported without a request.
        if (pathList != null && pathList.size() > 0) {
            showProgressViewDialog();
            model.ossFilePathToUrl(getView().oss, "ossPathToUrlTaskDetailActivity", pathList);
        } else {
            fail("请添加图片");
        }
    }

    private void uploadImg(List<String> url) {
        // Existing before-pictures are inserted at the front of the passed list, each rewritten by
        // replaceEigenvalues with ".com/". For example, existing [a, b] and new [x] give [a', b',
        // x]. The list is changed in place and sent as the full picture list for the sub order in
        // selectMainOrderIntent, or with an empty id when there is none.
        if (getView().selectMainOrderIntent != null && getView().selectMainOrderIntent.getBeforePicList() != null && getView().selectMainOrderIntent.getBeforePicList().size() > 0) {
            List<String> imgPath_before = getView().selectMainOrderIntent.getBeforePicList();
            for (int i = 0; i < imgPath_before.size(); i++) {
                String path = imgPath_before.get(i);
                url.add(i, StringUtils.replaceEigenvalues(path, ".com/"));
            }
        }
        model.insPicList("app.worker.order.addBeforPicList",
                getView().selectMainOrderIntent == null ? "" : getView().selectMainOrderIntent.getOrderId(),
                "",
                "1",
                url);
    }

    /**
     * Closes any previous warning dialog, then goes straight to the external check.
     */
    public void showGuideMasterWarnDialog() {
        DialogFactory.dismissDialog(mDialog);
        CheckUtil.isEmpty(H8hApplication.tmallWorkwearUrl);
        verMsf();
    }

    //获取预约
    public void appoCondition() {
        // The reply is handled in success under app.worker.order.appocondition, which decides
        // between the check-code request, the appointment screen and the confirm dialog.
        showProgressViewDialog();
        model.appoCondition("app.worker.order.appocondition", getView().taskId);//任务id
    }

    //驳回
    public void unAssign() {
        showProgressViewDialog();

        model.unAssign("app.worker.order.reject", getView().taskId);

    }
    public void cancelOffer() {
        showProgressViewDialog();
        // Uses the offer id from the loaded detail, so a detail must have been loaded first.
        model.cancelOffer("app.worker.order.cancelOffer", getView().taskDetail.getOfferId());

    }

    public void orderOffer(String money) {
        showProgressViewDialog();
        // The amount is sent as the trimmed text the user typed. On success, the screen refreshes
        // the lists and closes.
        model.orderOffer("app.worker.order.offer", getView().taskId,money);

    }
    //完成
    public void finish() {
        showProgressViewDialog();

        // The reply only closes the progress dialog and posts a refresh event.
        model.finish("app.worker.order.finish", getView().taskDetail.getTaskId()
        );

    }

    public void showFiltratePopupWindow(View parent) {
        // Any open popup is closed first, because both popups share filtratePopupWindow. The menu
        // is focusable, so touches outside it close it, and it drops 60 dp left and 10 dp below
        // the anchor.
        dismissWarnPopupWindow();
        View popupWindowView = LayoutInflater.from(getView()).inflate(R.layout.popup_order_detail, null);
        filtratePopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowView.findViewById(R.id.tv_status_0).setOnClickListener(this);
        popupWindowView.findViewById(R.id.tv_status_1).setOnClickListener(this);
        popupWindowView.findViewById(R.id.tv_status_2).setOnClickListener(this);
        popupWindowView.findViewById(R.id.tv_status_3).setOnClickListener(this);
        filtratePopupWindow.setTouchable(true);
        Drawable drawable = getView().getResources().getDrawable(R.drawable.bg_rectangle_transparent);
        filtratePopupWindow.setBackgroundDrawable(drawable);
        filtratePopupWindow.showAsDropDown(parent, -CommonUtil.convertDipToPx(getView(), 60), CommonUtil.convertDipToPx(getView(), 10));
    }


        public void showQuotationWindow(View v) {

        // Full-width quote entry shown at the bottom of the window. Both the back key and the back
        // icon close the whole activity, not only the popup.
        dismissWarnPopupWindow();
            final View popupWindowView = LayoutInflater.from(getView()).inflate(R.layout.popup_order_quotation, null);
            popupWindowView.setFocusable(true);
            popupWindowView.setFocusableInTouchMode(true);//没有这句话点击返回遮罩层不消失
            //监听返回键
            popupWindowView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    //返回键关闭页面
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getView().finish();
                        return true;
                    }
                    return false;
                }
            });
        filtratePopupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        EditText et_input_quotation = popupWindowView.findViewById(R.id.et_input_quotation);
        ImageView iv_back = popupWindowView.findViewById(R.id.btn_back);
        et_input_quotation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Amounts above 9999 are replaced with "9999"; for example, typing 12000 becomes
                // 9999. Setting the text runs this watcher again, but 9999 is not above 9999, so
                // the cap does not loop. Empty or unparseable text, such as a lone ".", is left as
                // it is.
                if (CheckUtil.isEmpty(s.toString())) {
                    return;
                }
                Double a;
                try {
                    a = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (a > 9999) {
                    et_input_quotation.setText("9999");
                }
            }
        });

        TextView tv_titlename = popupWindowView.findViewById(R.id.tv_titlename);
        tv_titlename.setText("订单报价");
        TextView tv_stdPay = popupWindowView.findViewById(R.id.tv_stdPay);
        // The reference pay line appears only when the loaded detail has a non-empty stdPay value.
        if (getView().taskDetail!=null&&!CheckUtil.isEmpty(getView().taskDetail.getData().getStdPay())) {
            tv_stdPay.setText("报价参考："+getView().taskDetail.getData().getStdPay());
        }

        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().finish();
            }
        });

        TextView tv_distance = popupWindowView.findViewById(R.id.tv_distance);
        if (getView().taskDetail!=null) {
            tv_distance.setText("距离技师常驻地址"+getView().taskDetail.getData().getDistance());
        }

        Button btn_quotation_go = popupWindowView.findViewById(R.id.btn_quotation_go);
        btn_quotation_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that does not parse counts as 0, so only a positive number is submitted.
                // For example, "0.5" is sent while "0" or "abc" shows the toast.
                String price = et_input_quotation.getText().toString().trim();
                double value;
                try {
                    value = Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    value = 0;
                }
                if (!CheckUtil.isEmpty(price)&&value>0) {

                    orderOffer(price);
                }else {
                    getView().showToast("请输入大于0的报价金额");
                }
            }
        });
        filtratePopupWindow.setTouchable(true);
        Drawable drawable = getView().getResources().getDrawable(R.drawable.bg_rectangle_transparent);
        filtratePopupWindow.setBackgroundDrawable(drawable);
        filtratePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Set after the popup is shown, so the input is meant to resize the popup when the
        // keyboard opens.
        filtratePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    public void dismissWarnPopupWindow() {
        // The reference is cleared only when the popup was showing; a popup that is not showing
        // keeps its reference until the next show replaces it.
        if (filtratePopupWindow != null && filtratePopupWindow.isShowing()) {
            filtratePopupWindow.dismiss();
            filtratePopupWindow = null;
        }
    }


}
