/*
 * Shows one task's detail screen and passes its work to TaskDetailPresenter. initView binds the
 * views, initEvent routes their clicks to onClick, and initData reads the intent extras that pick
 * the screen mode. Presenter results and navigation requests arrive as EventCenter posts keyed by
 * string codes in onEventMainThread. Several of those branches, and some click branches, read
 * taskDetail without a null check, so they rely on it being set first. A once-per-second Handler
 * loop counts leaveTime down and rebroadcasts it until the activity is destroyed.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskDetailPresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallHangUpActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.QRCodeActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情
 */
public class TaskDetailActivity extends BaseActivity<TaskDetailActivity, TaskDetailPresenter> implements View.OnClickListener {

    /**
     * Loaded task detail. Each countdown tick lowers its leaveTimeUrge by one while that value is
     * above zero.
     */
    public TaskDetail taskDetail;
    public TextView tvTitle;
    public ImageView iv_more;
    public TextView tvIm;
    public ImageView ivWork;
    public ImageView ivOrderServiceTips;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    public ImageView ivCloseQrCode;
    public RelativeLayout rlGoQrCode;
    public Button btnGoQrCode;
    public Button btn_go_sms;
    public TextView tvQRTitle1;
    public TextView tvQRTitle2;
    /**
     * Stops a second "timeCountTaskDetailActivity" event from starting a second ticking chain.
     * Later events only replace leaveTime. onDestroy clears it so leaveTimeCount schedules nothing
     * new.
     */
    private boolean isStartCountLeaveTime;
    public TextView tv_appo_time_leave;
    public TextView tv_arrive_time_leave;
    public TextView tv_finish_time_leave;
    public Button btnCancel;
    public RelativeLayout rlAppo;
    public RelativeLayout rl_arrive;
    public RelativeLayout rlFinish;
    public Button btnFinish;
    public Button btnAppo;
    public Button btn_arrive;
    /**
     * Set in initData and cleared in onDestroy only while it still refers to this object. An older
     * screen being destroyed therefore does not null out a newer one, such as the copy that
     * btn_arrive can open.
     */
    public static TaskDetailActivity instance;
    public String taskId;
    public String isDelete;
    public boolean isValiditfOrSign;
    public boolean isReLoadInsPic;
    public boolean isValiditfAuto;
    /**
     * With srcActivity "TaskToDoActivity", values 2 and 3 choose which pull-tip image is animated.
     * Any other value leaves the tip untouched.
     */
    public int todoTaskType;     //订单Tab标识
    /**
     * Lowered by 1000 on each one-second tick, so 5000 becomes 2000 after three ticks. The new
     * value is posted as "leaveTime".
     */
    private long leaveTime = 0;//倒计时时间
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * countdown runnables run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private Dialog appoCancelDialog = null;
    /**
     * Defaults to -1 when the caller sends no "selectPosition" extra.
     */
    public int selectPosition;
    public int taskStep;
    public String runWorkerName;
    public String srcActivity;
    public ContactBean contactBean;
    /**
     * Taken from the serializable "taskSubOrder" extra. It is null when that extra is absent.
     */
    public SubOrder selectMainOrderIntent;
    public SubOrder selectMainOrder;
    public String mainOrderId;
    private ImageView ivPullTip;
    public View vBottomHeight;
    /**
     * Checked by each countdown tick before it schedules the next one.
     */
    private boolean isDestroy;

    /**
     * initEvent and initData dereference the fields bound here, so this binding has to happen
     * before either of them runs.
     */
    @Override
    protected void initView() {
        // Only the back button's visibility is set here. No listener is attached to it in this
        // class.
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        ivOrderServiceTips = genericFindViewById(R.id.iv_order_service_tips);
        tvIm = genericFindViewById(R.id.tv_im);
        ivWork = genericFindViewById(R.id.iv_work);
        iv_more = genericFindViewById(R.id.iv_more);
        vBottomHeight = genericFindViewById(R.id.v_bottom_height);
        rlAppo = genericFindViewById(R.id.rl_appo);
        rl_arrive = genericFindViewById(R.id.rl_arrive);
        rlFinish = genericFindViewById(R.id.rl_finish);
        btnAppo = genericFindViewById(R.id.btn_appo);
        btn_arrive = genericFindViewById(R.id.btn_arrive);
        btnCancel = genericFindViewById(R.id.btn_cancel);
        btnFinish = genericFindViewById(R.id.btn_finish);
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
        rlGoQrCode = genericFindViewById(R.id.rl_go_qrcode);
        ivCloseQrCode = genericFindViewById(R.id.iv_close);
        btnGoQrCode = genericFindViewById(R.id.btn_go_qrCode);
        btn_go_sms = genericFindViewById(R.id.btn_go_sms);
        tvQRTitle1 = genericFindViewById(R.id.tv_title1);
        tvQRTitle2 = genericFindViewById(R.id.tv_title2);
        tv_appo_time_leave = genericFindViewById(R.id.tv_appo_time_leave);
        tv_arrive_time_leave = genericFindViewById(R.id.tv_arrive_time_leave);
        tv_finish_time_leave = genericFindViewById(R.id.tv_finish_time_leave);
        ivPullTip = genericFindViewById(R.id.iv_pull_tip);
    }

    @Override
    protected void initEvent() {
        tvIm.setOnClickListener(this);
        ivWork.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        btnGoQrCode.setOnClickListener(this);//去二维码评价
        btn_go_sms.setOnClickListener(this);//发送短信评价
        btnCancel.setOnClickListener(this);
        btnAppo.setOnClickListener(this);
        btn_arrive.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        ivCloseQrCode.setOnClickListener(this);
        ivOrderServiceTips.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Also registered in the application-wide taskDetailInstances list.
        instance = this;
        H8hApplication.taskDetailInstances.add(instance);
        taskId = getIntent().getStringExtra("taskId");
        // A null or empty id is replaced with a non-null string. The second isEmpty check below
        // tests this normalised value.
        if (CheckUtil.isEmpty(taskId)) {
            taskId = "";
        }
        isDelete = getIntent().getStringExtra("isDelete");
        isValiditfOrSign = getIntent().getBooleanExtra("isValiditfOrSign", false);
        isReLoadInsPic = getIntent().getBooleanExtra("isReLoadInsPic", false);
        isValiditfAuto = getIntent().getBooleanExtra("isValiditfAuto", false);
        todoTaskType = getIntent().getIntExtra("taskTodoType", 0);

        ivWork.setVisibility(View.GONE);
        if (CheckUtil.isEmpty(taskId)) {
            showToast("获取taskId失败，请返回列表刷新后");
        }
        // Re-load and sign modes blank the title and hide the more menu. Normal mode shows both.
        if (isReLoadInsPic || isValiditfOrSign) {
            tvTitle.setText("");
            iv_more.setVisibility(View.GONE);
        } else {
            tvTitle.setText("订单详情");
            iv_more.setVisibility(View.VISIBLE);
        }

        srcActivity = getIntent().getStringExtra("srcActivity");
        selectMainOrderIntent = (SubOrder) getIntent().getSerializableExtra("taskSubOrder");
        selectPosition = getIntent().getIntExtra("selectPosition", -1);
        taskStep = getIntent().getIntExtra("taskStep", 0);
        runWorkerName = getIntent().getStringExtra("runWorkerName");
        // The animation runs only when the screen is opened from the to-do list on tab 2 or 3, and
        // each tab uses a different drawable.
        if ("TaskToDoActivity".equals(srcActivity) && todoTaskType == 2) {
            ivPullTip.setImageResource(R.drawable.pic_detail_pull_tip);
            animationView();
        } else if ("TaskToDoActivity".equals(srcActivity) && todoTaskType == 3) {
            ivPullTip.setImageResource(R.drawable.pic_detail_pull_tip2);
            animationView();
        }

        // A fresh bean for each screen. "cleanContactBean" clears its phone and
        // "transmitContactBean" forwards it as "SubmitCallLog".
        contactBean = new ContactBean();
    }

    @Override
    protected TaskDetailPresenter createPresenter() {
        return new TaskDetailPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        // Event codes act as addresses. Codes this screen does not handle fall to the default and
        // are ignored.
        switch (event.getEventCode()) {
            case "ErrorTaskDetailActivity":
                showToast((String) event.getData());
                break;
            case "app.worker.order.finishTaskDetailActivity":
                presenter.gotoVerify();
                break;
            case "timeCountTaskDetailActivity":
                // The payload is cast to long, so it must be a boxed Long. An Integer payload
                // throws ClassCastException.
                leaveTime = (long) event.getData();
                if (!isStartCountLeaveTime) {
                    isStartCountLeaveTime = true;
                    leaveTimeCount();
                }
                break;
            // This case has no break, so execution continues into the "Only" case. It refreshes
            // all lists, then the to-do list, then reloads the detail.
            case "actionRefreshTaskDetailActivity":
                postEventRefreshAllList();
            case "actionRefreshTaskDetailActivityOnly":
                postEvent("actionRefreshTaskToDoActivity");
                presenter.getTaskDetail();
                break;
            case "actionRefreshodm/changeAssignPrice":
                presenter.getTaskDetail();
                break;
            case "gotoHangUpTaskDetailActivity":
                // Needs taskDetail to be loaded, because its id, phone and step are copied into
                // the extras.
                Intent intent = new Intent(this, InstallHangUpActivity.class);
                intent.putExtra("srcActivity", "TaskDetailActivity");
                intent.putExtra("taskId", taskDetail.getTaskId());
                intent.putExtra("taskCustomerPhone", taskDetail.getCustPhone());
                intent.putExtra("taskStep", taskDetail.getStep());
                startActivity(intent);
                break;
            case "gotoMapTaskDetailActivity":
                // A coordinate of exactly 0.0 counts as missing. If either value is zero, the
                // toast is shown and no route opens.
                if (0.0 != taskDetail.getLng() && 0.0 != taskDetail.getLat()) {
                    startRouteActivity(RouteActivity.class, TaskCache.currentCity, taskDetail.getCity(), TaskCache.LNG, TaskCache.LAT, taskDetail.getLng(), taskDetail.getLat());
                } else {
                    showToast("获取用户地址失败");
                }
                break;
            case "gotoCallTaskDetailActivity":
                // Broadcasts the task id as "MainAppoContact" before dialling. The presenter then
                // fills the contact bean for the call log.
                EventBus.getDefault().post(new EventCenter("MainAppoContact", taskId));
                phoneCall(taskDetail.getCustPhone());
                presenter.initContactBeanRunWorker();
                break;
            case "transmitContactBean":
                EventBus.getDefault().post(new EventCenter("SubmitCallLog", contactBean));
                break;
            case "cleanContactBean":
                contactBean.setCustomerPhone("");
                break;
            case "gotWorkCommitTaskDetailActivity":
                Intent intent2 = new Intent(this, WorkCommitActivity.class);
                intent2.putExtra("taskStep", taskDetail.getStep());
                // Passes the first main order's number, so the main order list must be non-empty
                // and its first element must be a MainOrder.
                intent2.putExtra("mainOrderNo", ((MainOrder) taskDetail.getMainOrderList().get(0)).getMainOrderNo());
                startActivity(intent2);
                break;
            case "gotoQRCodeTaskDetailActivity":
                Intent intent3 = new Intent(this, QRCodeActivity.class);
                intent3.putExtra("taskDetail", taskDetail);
                startActivity(intent3);
                break;
            case "actionVerSuccessTaskDetailActivity":
                // Shows the success dialog, then refreshes the install lists and reloads this
                // detail.
                DialogFactory.getVerSuccessDialog(this, (ConditionResult) event.getData());
                postEventRefreshAllInstallList("");
                presenter.getTaskDetail();
                break;
            case "actionFinishTaskDetailActivity":
                showToast("拒单成功");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each call posts one runnable with a 1000 ms delay, and that runnable calls this method
     * again, giving a single chain. For example, leaveTime 60000 becomes 59000 one second after
     * the first event.
     */
    public void leaveTimeCount() {//倒计时
        if (isStartCountLeaveTime) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (taskDetail != null && taskDetail.getLeaveTimeUrge() > 0) {
                        long leaveTimeUrge = taskDetail.getLeaveTimeUrge();
                        taskDetail.setLeaveTimeUrge(leaveTimeUrge - 1);
                    }
                    leaveTime = leaveTime - 1000;
                    postEvent("leaveTime", leaveTime);//通知刷新倒计时
                    // Once onDestroy has run, a tick that is already queued still fires one last
                    // time, but it does not reschedule.
                    if (!isDestroy) {
                        leaveTimeCount();
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDestroy = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown chain. Clearing the start flag also lets a new screen start its own
        // loop.
        isDestroy = true;
        isStartCountLeaveTime = false;
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * When GlobalCache is open, MSF_REQUEST and SIGN_MSF_REQUEST are handled and the method
     * returns. The camera and album switch below is reached only for other codes. Otherwise only
     * RESULT_OK results reach the per-code handling, and those two fall through to that switch too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, requestCode + "-" + resultCode);
        if (GlobalCache.getInstance().getOpen()) {
            // After an OK result the presenter records the step, then waits 3000 ms before
            // reporting success. The report uses the main order id and is skipped if the presenter
            // or its main order is gone by then.
            if (requestCode == TaskCode.MSF_REQUEST) {
                try {
                    if (resultCode == RESULT_OK) {
                        presenter.msfIns();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter != null && presenter.mainOrder != null) {
                                    presenter.signMsfResult(String.valueOf(true), presenter.mainOrder.getMainOrderId());
                                }
                            }
                        }, 3000);
                    } else {
                        // A result other than OK goes back to the presenter's verify step with
                        // true.
                        presenter.doVerify(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Sign flow. On OK it marks arrival and then reports success 3 s later with an empty
            // outer id, still guarded by mainOrder. On any other result it re-runs the sign step.
            if (requestCode == TaskCode.SIGN_MSF_REQUEST) {
                try {
                    if (resultCode == RESULT_OK) {
                        presenter.modelArrive(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter != null && presenter.mainOrder != null) {
                                    presenter.signMsfResult(String.valueOf(true), "");
                                }
                            }
                        }, 3000);
                    } else {
                        presenter.doSign(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Only codes other than the two handled above reach here. Processing then continues to
            // the RESULT_OK camera and album switch below.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // In this mode, a result other than OK skips both switches entirely.
            if (resultCode != RESULT_OK)
                return;
            switch (requestCode) {
                case TaskCode.MSF_REQUEST:
                    try {
                        // A missing or malformed "ResultToPartner" extra asks for the status again.
                        // The finally block still calls msfIns, so that step runs even when the sign
                        // result cannot be reported.
                        MsfResult result = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
                        presenter.signMsfResult(String.valueOf(result.isSiginsuccess()), result.getOuterId());
                    } catch (Exception e) {
                        presenter.doVerify(true);
                    } finally {
                        presenter.msfIns();
                    }
                    break;
                // Same parsing as the verify case, but with no finally block. A parse failure only
                // re-runs the sign step.
                case TaskCode.SIGN_MSF_REQUEST:
                    try {
                        MsfResult result = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
                        presenter.signMsfResult(String.valueOf(result.isSiginsuccess()), result.getOuterId());
                    } catch (Exception e) {
                        presenter.doSign(true);
                    }
                    break;
                default:
                    break;
            }
        }
        // Still needed because the open-cache branch can reach this point with a result that is
        // not OK.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // The camera result carries no data to read. The presenter uploads the image it
            // already tracks.
            case 1://打开相机
                presenter.updateCameraImg();
                break;
            case 2://打开相册
                // The album result must carry a non-null intent with an "imageList" string list.
                ArrayList<String> imgList = data.getStringArrayListExtra("imageList");
                presenter.uploadOssImg(imgList);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-button dialog. The left button only dismisses it, and the right button
     * dismisses it and then asks the presenter to unassign the task.
     */
    private void showAppoChangeDialog(String showMessage) {
        appoCancelDialog = DialogFactory.getNomalTowButtonDialog(this, "温馨提示", showMessage, "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(appoCancelDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(appoCancelDialog);
                        presenter.unAssign();
                        break;
                    default:
                        break;
                }
            }
        });
        appoCancelDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Clicks that isDoubleClick flags for the same view id are dropped before analytics or any
        // action runs.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "TaskDetailActivity", v);
        switch (v.getId()) {
            case R.id.iv_close:
                rlGoQrCode.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                showAppoChangeDialog("是否确定取消");
                break;
            case R.id.btn_appo:
                presenter.appoCondition();
                break;
            case R.id.btn_arrive:
                // When the detail data reports orders, a second copy of this screen opens for the
                // same task in isValiditfOrSign mode, which blanks the title and hides the more
                // menu. Otherwise the presenter handles arrival directly.
                if (taskDetail.getData().getIsOrders()) {
                    Intent intent = new Intent(getApplicationContext(), TaskDetailActivity.class);
                    intent.putExtra("isValiditfOrSign", true);
                    intent.putExtra("srcActivity", TAG);
                    intent.putExtra("taskId", taskId);
                    startActivity(intent);
                } else {
                    presenter.gotoBtnArrive();
                }
                break;
            case R.id.btn_finish:
                presenter.gotoVerify();
                break;
            case R.id.iv_work:
                // The event is received by this activity's own onEventMainThread, which opens
                // WorkCommitActivity.
                postEvent("gotWorkCommitTaskDetailActivity");
                break;
            case R.id.iv_more:
                presenter.showFiltratePopupWindow(v);
                break;
            case R.id.iv_order_service_tips:
                // This branch does null-check taskDetail before reading the step.
                if (taskDetail == null) break;
                MobclickAgent.onEvent(this, "ServiceTips" + taskDetail.getStep());
                String ip = GlobalCache.getInstance().getIp();
                // The URL is the cached host plus the step, so step 3 gives ip +
                // "odm/serviceTips?step=3". The analytics event is then named "ServiceTips3".
                String url = ip + "odm/serviceTips?step=" + taskDetail.getStep();
                LaunchUtil.getInstance(this)
                        .putExtra("goToWhere", url)
                        .startActivity(H5ForHBHActivity02.class);
                break;
            case R.id.btn_go_qrCode:
                // Passes a relative page path plus the task id, unlike the service-tips branch,
                // which prefixes the cached host.
                LaunchUtil.getInstance(this)
                        .putExtra("goToWhere", "odm/evaluationPage")
                        .putExtra("taskId", taskId)
                        .startActivity(H5ForHBHActivity02.class);
                break;
            case R.id.btn_go_sms:
                // SMS evaluation is requested only when the task status is 1. Any other status
                // makes the tap do nothing.
                if (taskDetail.getStatus() == 1) {
                    presenter.getTmallSMSEvaluate("odm/tmallSMSEvaluate", taskDetail.getTaskId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the pull tip and makes it visible.
     */
    public void animationView() {
        ivPullTip.setVisibility(View.VISIBLE);
        // Reading the current translation first lets the return animation end where the tip
        // started.
        float startPostion = ivPullTip.getTranslationY();
        //创建一个向下移动的动画
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivPullTip,
                "translationY", startPostion, 200);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(ivPullTip, "alpha", 0f, 1f);
        //创建一个向上移动的动画
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivPullTip,
                "translationY", 200, startPostion);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(ivPullTip, "alpha", 1f, 0f);

        //设置持续时间
        animator1.setDuration(800);
        animator2.setDuration(800);
        //创建一个动画集合
        AnimatorSet set = new AnimatorSet();
        // Each movement is paired with a fade. The fades have no duration set, so they use the
        // animator default and finish before the 800 ms moves.
        set.playTogether(animator1, alpha1);
        set.playTogether(animator2, alpha2);
        //设置动画的播放顺序
        set.play(animator2).after(3000).after(animator1);
        set.start();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_task_detail;
    }
}
