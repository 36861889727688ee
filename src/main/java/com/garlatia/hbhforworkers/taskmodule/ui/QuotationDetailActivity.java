/*
 * Shows the details of a quotation (price offer) for one task and, when opened with the
 * "isGotoQuotation" extra, lets the worker enter and submit a price. initView finds the views,
 * initEvent routes their clicks to onClick, and initData reads the launching intent's extras;
 * initData touches ivWork, tvTitle and ivPullTip, so it needs initView to have run first. Network
 * calls, popups and order actions go to QuotationDetailPresenter, while EventCenter events
 * arriving over EventBus trigger refreshes, navigation to other screens and a one-second countdown
 * loop. Several handlers read the public taskDetail field and expect it to hold the loaded task
 * before they run.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garlatia.hbhforworkers.taskmodule.presenter.QuotationDetailPresenter;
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
 * Acts as its own click listener, so every button wired in initEvent lands in the single onClick
 * switch below.
 */
public class QuotationDetailActivity extends BaseActivity<QuotationDetailActivity, QuotationDetailPresenter> implements View.OnClickListener {
    /**
     * Set in initData and cleared in onDestroy only while it still points at this activity, so
     * destroying an older copy does not wipe a newer one.
     */
    public static QuotationDetailActivity instance;
    public TextView tvTitle;
    public TextView tv_quotation_count_has;
    public ImageView ivOrderServiceTips;

    public TextView tvIm;
    public ImageView ivWork;
    public ImageView iv_more;
    public View vBottomHeight;
    public RelativeLayout rlAppo;
    public RelativeLayout rl_arrive;
    public RelativeLayout rlFinish;
    public RelativeLayout rl_quotation;
    public View rl_quotation_go;
    public TextView tv_distance;
    public RelativeLayout rl_quotation_hint;

    public Button btnAppo;
    public Button btn_arrive;
    public Button btnCancel;
    public Button btnFinish;
    public Button btn_quotation;
    public EditText et_input_quotation;
    public Button btn_quotation_go;
    public Button btn_cancel_quotation;

    public RelativeLayout rlGoQrCode;
    public Button btnGoQrCode;
    public Button btn_go_sms;
    public ImageView ivCloseQrCode;
    public TextView tvQRTitle1;
    public TextView tvQRTitle2;

    public TextView tv_appo_time_leave;
    public TextView tv_arrive_time_leave;
    public TextView tv_finish_time_leave;
    public TextView tv_quotation_time_leave;
    public TextView tv_quotation_count;

    public LinearLayout ll_quotation_price;
    private ImageView ivPullTip;

    /**
     * Filled from the "taskSubOrder" serializable extra, and stays null when the launcher did not
     * supply it.
     */
    public SubOrder selectMainOrderIntent; //主单信息
    public SubOrder selectMainOrder;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    /**
     * Defaults to -1 when the intent has no "selectPosition" extra.
     */
    public int selectPosition;
    public String srcActivity;
    public int todoTaskType;
    public String taskId;
    public String mainOrderId;
    public String isDelete;
    /**
     * True puts the screen into submit mode: initData changes the title and onWindowFocusChanged
     * opens the quotation popup.
     */
    public boolean isGotoQuotation;
    public boolean isValiditfOrSign;
    public boolean isReLoadInsPic;
    public boolean isValiditfAuto;
    public ContactBean contactBean;
    public int taskStep;
    public String runWorkerName;
    /**
     * Checked by each countdown tick, and a tick that finds it true does not schedule the next
     * one, which ends the loop.
     */
    private boolean isDestroy;
    /**
     * Makes sure the quotation popup is opened only once, even though window focus can be gained
     * many times.
     */
    private boolean isShowQuotationWindow;
    /**
     * Remaining time, lowered by 1000 on every one-second tick, so it counts in milliseconds; each
     * "timeCountTaskDetailActivity" event overwrites it.
     */
    private long leaveTime = 0;
    /**
     * Guards leaveTimeCount so that repeated time events start only one ticking loop.
     */
    private boolean isStartCountLeaveTime;
    /**
     * Created when the activity is constructed, so its delayed runnables run on that thread's
     * looper, the UI thread for an activity.
     */
    private Handler handler = new Handler();
    public TaskDetail taskDetail;
    /**
     * Kept in a field so the dialog's own click callback can dismiss it.
     */
    private Dialog appoCancelDialog = null;

    @Override
    protected void initView() {
        // The shared title bar's back button is hidden by default and is shown here; clicks on it
        // reach btn_back.
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tv_quotation_count_has = genericFindViewById(R.id.tv_quotation_count_has);
        ivOrderServiceTips = genericFindViewById(R.id.iv_order_service_tips);

        tvIm = genericFindViewById(R.id.tv_im);
        ivWork = genericFindViewById(R.id.iv_work);
        iv_more = genericFindViewById(R.id.iv_more);
        vBottomHeight = genericFindViewById(R.id.v_bottom_height);
        rlAppo = genericFindViewById(R.id.rl_appo);
        rl_arrive = genericFindViewById(R.id.rl_arrive);
        rlFinish = genericFindViewById(R.id.rl_finish);
        rl_quotation = genericFindViewById(R.id.rl_quotation);
        rl_quotation_go = genericFindViewById(R.id.rl_quotation_go);
        tv_distance = genericFindViewById(R.id.tv_distance);
        rl_quotation_hint = genericFindViewById(R.id.rl_quotation_hint);

        btnAppo = genericFindViewById(R.id.btn_appo);
        btn_arrive = genericFindViewById(R.id.btn_arrive);
        btnCancel = genericFindViewById(R.id.btn_cancel);
        btnFinish = genericFindViewById(R.id.btn_finish);
        btn_quotation = genericFindViewById(R.id.btn_quotation);
        et_input_quotation = genericFindViewById(R.id.et_input_quotation);
        btn_quotation_go = genericFindViewById(R.id.btn_quotation_go);
        btn_cancel_quotation = genericFindViewById(R.id.btn_cancel_quotation);

        ll_quotation_price = genericFindViewById(R.id.ll_quotation_price);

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
        tv_quotation_time_leave = genericFindViewById(R.id.tv_quotation_time_leave);
        tv_quotation_count = genericFindViewById(R.id.tv_quotation_count);
        ivPullTip = genericFindViewById(R.id.iv_pull_tip);

    }

    @Override
    protected void initEvent() {
        // Each of these views sends its clicks to onClick, which tells them apart by view id.
        tvIm.setOnClickListener(this);
        ivWork.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        btnGoQrCode.setOnClickListener(this);
        btn_go_sms.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAppo.setOnClickListener(this);
        btn_arrive.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        ivCloseQrCode.setOnClickListener(this);
        ivOrderServiceTips.setOnClickListener(this);

        btn_quotation.setOnClickListener(this);
        btn_quotation_go.setOnClickListener(this);
        btn_cancel_quotation.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The popup is anchored to the root layout, so it waits until the window has focus; the
        // flag keeps later focus changes from opening it again.
        if (isGotoQuotation && hasFocus && !isShowQuotationWindow) {
            presenter.showQuotationWindow(genericFindViewById(R.id.activity_task_detail));
            isShowQuotationWindow = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismisses the warning popup so it does not stay attached after the activity goes away.
        presenter.dismissWarnPopupWindow();
        finish();
    }

    @Override
    public void btn_back(View view) {
        // Same cleanup as onBackPressed, for the title bar's back button.
        presenter.dismissWarnPopupWindow();
        this.finish();
    }

    @Override
    protected void initData() {
        instance = this;
        // Also registers this instance in the application-wide list of task detail screens.
        H8hApplication.taskDetailInstances.add(instance);
        taskId = (String) getIntent().getStringExtra("taskId");
        // A missing taskId becomes an empty string, so later concatenations and extras never carry
        // null.
        if (CheckUtil.isEmpty(taskId))
            taskId = "";
        isDelete = (String) getIntent().getStringExtra("isDelete");
        isGotoQuotation = (boolean) getIntent().getBooleanExtra("isGotoQuotation", false);
        isValiditfOrSign = (boolean) getIntent().getBooleanExtra("isValiditfOrSign", false);
        isReLoadInsPic = (boolean) getIntent().getBooleanExtra("isReLoadInsPic", false);
        isValiditfAuto = (boolean) getIntent().getBooleanExtra("isValiditfAuto", false);
        todoTaskType = getIntent().getIntExtra("taskTodoType", 0);
        ivWork.setVisibility(View.GONE);
        if (CheckUtil.isEmpty(taskId)) {
            showToast("获取taskId失败，请返回列表刷新后");
        }

        // Both branches hide iv_more; only the title text depends on whether the screen is in
        // submit mode.
        if (this.isGotoQuotation) {
            tvTitle.setText("订单报价");
            iv_more.setVisibility(View.GONE);
        } else {
            tvTitle.setText("报价详情");
            iv_more.setVisibility(View.GONE);
        }

        srcActivity = getIntent().getStringExtra("srcActivity");
        selectMainOrderIntent = (SubOrder) getIntent().getSerializableExtra("taskSubOrder");
        // taskStep falls back to TaskCode.TASK_STEP_APPO when the extra is absent.
        selectPosition = getIntent().getIntExtra("selectPosition", -1);
        taskStep = getIntent().getIntExtra("taskStep", TaskCode.TASK_STEP_APPO);
        runWorkerName = getIntent().getStringExtra("runWorkerName");
        if ("TaskToDoActivity".equals(srcActivity) && todoTaskType == 2) {
            ivPullTip.setImageResource(R.drawable.pic_detail_pull_tip);
            animationView();
        } else if ("TaskToDoActivity".equals(srcActivity) && todoTaskType == 3) {
            ivPullTip.setImageResource(R.drawable.pic_detail_pull_tip2);
            animationView();
        }
        // A fresh bean per screen; "transmitContactBean" posts it onward and "cleanContactBean"
        // blanks its customer phone.
        contactBean = new ContactBean();
    }

    @Override
    protected QuotationDetailPresenter createPresenter() {
        return new QuotationDetailPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Event codes are matched as exact strings, and codes not listed here are ignored.
        switch (event.getEventCode()) {
            case "ErrorTaskDetailActivity":
                showToast((String) event.getData());
                break;
            //核销确定回调
            case "app.worker.order.finishTaskDetailActivity":
                presenter.gotoVerify();
                break;
            case "actionRefreshodm/changeAssignPrice":
                presenter.getTaskDetail();
                break;
            case "actionRefreshTaskDetailActivity"://刷新所有列表，再继续刷新当前页
                postEventRefreshAllList();
            case "actionRefreshTaskDetailActivityOnly"://只刷新待办列表和当前详情
                postEvent("actionRefreshTaskToDoActivity");
                presenter.getTaskDetail();
                break;
            case "gotoHangUpTaskDetailActivity":
                Intent hangUpintent = new Intent(this, InstallHangUpActivity.class);
                hangUpintent.putExtra("srcActivity", "TaskDetailActivity");
                // These extras read taskDetail directly, so the event is only valid once the task
                // detail has been loaded.
                hangUpintent.putExtra("taskId", taskDetail.getTaskId());
                hangUpintent.putExtra("taskCustomerPhone", taskDetail.getCustPhone());
                hangUpintent.putExtra("taskStep", taskDetail.getStep());
                startActivity(hangUpintent);
                break;
            case "gotoMapTaskDetailActivity":
                // A longitude or latitude of exactly 0 is treated as a missing address, so the
                // route screen opens only when both are non-zero.
                if ((0 == taskDetail.getLng()) || (0 == taskDetail.getLat())) {
                    showToast("获取用户地址失败");
                } else {
                    startRouteActivity(RouteActivity.class, TaskCache.currentCity, taskDetail.getCity(), TaskCache.LNG, TaskCache.LAT, taskDetail.getLng(), taskDetail.getLat());
                }
                break;
            case "gotoCallTaskDetailActivity":
                //补充通话记录
                EventBus.getDefault().post(new EventCenter("MainAppoContact", taskId));
                phoneCall(taskDetail.getCustPhone());
                presenter.initContactBeanRunWorker();
                break;
            // 通知通话记录bean
            case "transmitContactBean":
                EventBus.getDefault().post(new EventCenter("SubmitCallLog", contactBean));
                break;
            // 清空通话记录bean
            case "cleanContactBean":
                contactBean.setCustomerPhone("");
                break;
            case "gotWorkCommitTaskDetailActivity"://跳转至工时提交
                Intent workIntent = new Intent(this, WorkCommitActivity.class);
                workIntent.putExtra("taskStep", taskDetail.getStep());
                // Takes the main order number from the first entry of the main order list, so that
                // list must not be empty.
                workIntent.putExtra("mainOrderNo", ((MainOrder) taskDetail.getMainOrderList().get(0)).getMainOrderNo());
                startActivity(workIntent);
                break;
            case "gotoQRCodeTaskDetailActivity"://创建二维码
                Intent intent = new Intent(this, QRCodeActivity.class);
                intent.putExtra("taskDetail", taskDetail);
                startActivity(intent);
                break;
            case "actionVerSuccessTaskDetailActivity"://核销成功
                DialogFactory.getVerSuccessDialog(this, (ConditionResult) event.getData());
                postEventRefreshAllInstallList("");
                presenter.getTaskDetail();
                break;
            case "actionFinishTaskDetailActivity":
                showToast("拒单成功");
                finish();
                break;
            case "timeCountTaskDetailActivity":
                // Every event overwrites the remaining time, but only the first one starts the
                // loop; later events just reset the value the running loop keeps lowering.
                leaveTime = (long) event.getData();
                if (!isStartCountLeaveTime) {
                    isStartCountLeaveTime = true;
                    leaveTimeCount();
                }
                break;
        }
    }

    /**
     * Each tick lowers taskDetail's urge time by 1 while it is above zero, lowers leaveTime by
     * 1000 and posts "leaveTime", then schedules itself again one second later. For example, a
     * leaveTime of 5000 becomes 2000 after three ticks.
     */
    public void leaveTimeCount() {
        if (isStartCountLeaveTime) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if ((QuotationDetailActivity.this.taskDetail != null) && (QuotationDetailActivity.this.taskDetail.getLeaveTimeUrge() > 0)) {
                        long setLeaveTimeUrge = QuotationDetailActivity.this.taskDetail.getLeaveTimeUrge() - 1;
                        QuotationDetailActivity.this.taskDetail.setLeaveTimeUrge(setLeaveTimeUrge);
                    }
                    QuotationDetailActivity.this.leaveTime -= 1000;
                    QuotationDetailActivity.this.postEvent("leaveTime", leaveTime);
                    // Checked after the tick's work is done, so a tick already queued when the
                    // activity is destroyed still runs once but does not schedule another.
                    if (!isDestroy)
                        leaveTimeCount();
                }
            }, 1 * 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows the countdown to keep scheduling ticks again after the activity resumes.
        isDestroy = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // Together with isDestroy, stops the countdown loop: the last queued tick runs and does
        // not post another.
        isStartCountLeaveTime = false;
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 接收保险回调openApi
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes for every returned result, before any of the branches
        // below.
        LogUtil.e(TAG, requestCode + "-" + resultCode);
        // When GlobalCache is not open, only RESULT_OK results are handled. The partner result is
        // parsed from the "ResultToPartner" JSON extra, and a parse failure asks for the status again.
        if (!GlobalCache.getInstance().getOpen()) {
            if (resultCode != RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case TaskCode.SIGN_MSF_REQUEST:
                    try {
                        MsfResult msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
                        // Passes the sign success flag as a "true" or "false" string, together
                        // with the outer id taken from the parsed result.
                        presenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()), msfResult.getOuterId());
                    } catch (Exception e) {
                        // If the extra is missing or cannot be parsed, signing is requested again
                        // with true instead.
                        presenter.doSign(true);
                        break;
                    }
                    break;
                case TaskCode.MSF_REQUEST:
                    try {
                        MsfResult msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
                        presenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()), msfResult.getOuterId());
                    } catch (Exception e) {
                        presenter.doVerify(true);
                    } finally {
                        // Runs whether or not parsing succeeded, so the insurance step always
                        // follows an MSF result in this branch.
                        presenter.msfIns();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // With GlobalCache open, a successful result triggers the action immediately and
            // reports signing success 3 s later. A failed result instead re-runs verify or sign
            // with true.
            if (requestCode == TaskCode.MSF_REQUEST) {
                try {
                    if (resultCode == RESULT_OK) {
                        presenter.msfIns();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed runnable checks presenter and its mainOrder again,
                                // because either could be gone by the time the 3 s delay ends.
                                if ((presenter != null) && (presenter.mainOrder != null))
                                    presenter.signMsfResult(String.valueOf(true), presenter.mainOrder.getMainOrderId());
                            }
                        }, 3000);
                    } else {
                        presenter.doVerify(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == TaskCode.SIGN_MSF_REQUEST) {
                try {
                    if (resultCode == RESULT_OK) {
                        presenter.modelArrive(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ((presenter != null) && (presenter.mainOrder != null))
                                    presenter.signMsfResult(String.valueOf(true), "");
                            }
                        }, 3000);
                    } else {
                        presenter.doSign(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else super.onActivityResult(requestCode, resultCode, data);
        }
        // After the branches above, only RESULT_OK continues; request codes 1 and 2 are handled
        // whether or not GlobalCache is open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Request code 1 is a camera result, picked up by the presenter.
                presenter.updateCameraImg();
                break;
            case 2:
                // Request code 2 delivers picked image paths in the "imageList" extra, which are
                // uploaded as a list.
                ArrayList<String> imageList = data.getStringArrayListExtra("imageList");
                presenter.uploadOssImg(imageList);
                break;
            default:
                break;
        }
    }

    /**
     * 取消报价弹框
     */
    private void showAppoChangeDialog(String content) {
        // Both buttons close the dialog, but only the right button, tv_right_twobtn_dialog, goes
        // on to cancel the offer through the presenter.
        appoCancelDialog = DialogFactory.getNomalTowButtonDialog(this, "温馨提示", content, "取消报价", "不取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(appoCancelDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(appoCancelDialog);
                        presenter.cancelOffer();
                        break;
                }
            }
        });
        appoCancelDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped before analytics or any action runs.
        if (isDoubleClick(v.getId())) return;
        // Records the click under this screen's name for analytics.
        UmengUtil.onEvent(this, "QuotationDetailActivity", v);
        switch (v.getId()) {
            case R.id.iv_close:
                rlGoQrCode.setVisibility(View.GONE);
                break;
            case R.id.btn_quotation_go://立即提交
                String quotationPrice = et_input_quotation.getText().toString().trim();
                // Rejects empty, non-numeric and non-positive input. For example, "abc" parses to
                // 0 and shows the toast, while "12.5" passes and is sent as the trimmed text, not
                // as the parsed number.
                if (CheckUtil.isEmpty(quotationPrice) || parsePriceOrZero(quotationPrice) <= 0) {
                    showToast("请输入大于0的报价金额");
                } else {
                    presenter.orderOffer(quotationPrice);
                }
                break;
            case R.id.btn_cancel_quotation://取消报价
                showAppoChangeDialog("取消后可重新报价，请确认是否取消");
                break;
            case R.id.btn_quotation://报价
                // Opens a new copy of this same activity in submit mode for the same taskId, with
                // this screen's TAG as the source.
                Intent intent_task_detail = new Intent(getApplicationContext(), QuotationDetailActivity.class);
                intent_task_detail.putExtra("isGotoQuotation", true);
                intent_task_detail.putExtra("srcActivity", TAG);
                intent_task_detail.putExtra("taskId", taskId);
                startActivity(intent_task_detail);
                break;
            case R.id.btn_cancel://取消报价
                showAppoChangeDialog("是否确定取消");
                break;
            case R.id.btn_appo:
                presenter.appoCondition();
                break;
            case R.id.btn_finish://核销
                presenter.gotoVerify();
                break;
            case R.id.iv_work://工时提交
                postEvent("gotWorkCommitTaskDetailActivity");
                break;
            case R.id.iv_more:
                presenter.showFiltratePopupWindow(v);
                break;
            case R.id.iv_order_service_tips://服务保障icon
                if (taskDetail == null) break;
                // The analytics event name carries the step, so step 3 logs "ServiceTips3".
                MobclickAgent.onEvent(this, "ServiceTips" + taskDetail.getStep());
                // The URL is the server address plus the step. For example, step 3 gives
                // "<ip>odm/serviceTips?step=3". Nothing happens before taskDetail is loaded.
                String url = GlobalCache.getInstance().getIp() + "odm/serviceTips?step=" + taskDetail.getStep();
                LaunchUtil.getInstance(this).putExtra("goToWhere", url).startActivity(H5ForHBHActivity02.class);
                break;
            case R.id.btn_go_qrCode://评价页面
                // Passes a relative page path together with taskId to the H5 screen.
                LaunchUtil.getInstance(this).putExtra("goToWhere", "odm/evaluationPage").putExtra("taskId", taskId).startActivity(H5ForHBHActivity02.class);
                break;
            case R.id.btn_go_sms://天猫短信评论
                // The SMS review request goes out only when the task status is 1; other statuses
                // do nothing.
                if (taskDetail.getStatus() == 1) {
                    presenter.getTmallSMSEvaluate("odm/tmallSMSEvaluate", taskDetail.getTaskId());
                }
                break;
        }
    }

    /**
     * 下拉提示图的下移淡入、上移淡出动画
     */
    public void animationView() {
        // The hint slides 200 px down from its current offset over 800 ms while fading in. The
        // upward slide waits for both the 3000 ms delay and the end of the downward slide, so it
        // starts about 3 s in and returns the hint while fading it out.
        ivPullTip.setVisibility(View.VISIBLE);
        float alphaStart = 0.0f;
        float alphaEnd = 1.0f;
        float translationY = ivPullTip.getTranslationY();
        ObjectAnimator animatorMDY = ObjectAnimator.ofFloat(ivPullTip, "translationY", translationY, 200);
        ObjectAnimator animatorMDX = ObjectAnimator.ofFloat(ivPullTip, "alpha", alphaStart, alphaEnd);
        ObjectAnimator animatorMUY = ObjectAnimator.ofFloat(ivPullTip, "translationY", 200, translationY);
        ObjectAnimator animatorMUX = ObjectAnimator.ofFloat(ivPullTip, "alpha", alphaEnd, alphaStart);
        animatorMDY.setDuration(800);
        animatorMUY.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorMDY, animatorMDX);
        animatorSet.playTogether(animatorMUY, animatorMUX);
        // after(3000) and after(animatorMDY) both hold back animatorMUY, so it starts only when
        // the longer wait ends, which here is the 3000 ms delay.
        animatorSet.play(animatorMUY).after(3000).after(animatorMDY);
        animatorSet.start();
    }

    /**
     * Returns 0 for text that is not a number, so the caller's <= 0 check rejects bad input the
     * same way as zero. For example, "0.00" gives 0.0 and is rejected.
     */
    private static double parsePriceOrZero(String price) {
        try {
            return Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true registers this activity with EventBus, which is what lets
        // onEventMainThread receive events.
        return true;
    }

    @Override
    protected int setLayout() {
        // Layout holding every view id looked up in initView.
        return R.layout.activity_task_detail_quotation;
    }

}
