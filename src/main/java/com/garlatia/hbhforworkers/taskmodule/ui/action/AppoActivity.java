/*
 * Lets a worker phone a customer and book or postpone an order's appointment. initData copies the
 * same order fields from one of two intent extras: a TaskDetail when srcActivity is
 * "TaskDetailActivity", otherwise a TaskInfo. The phone button posts "MainAppoContact", dials the
 * customer, fills contactBean and lets AppoPresenter enable the appointment-failed action. On the
 * event bus, a successful appointment and a hang-up both refresh the appointment lists, open
 * AppoResultActivity with the AppoResult and finish this screen. "transmitContactBean" republishes
 * contactBean as "SubmitCallLog", and "cleanContactBean" clears its phone.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.StringWheelView;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.AppoPresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ScheduleRecyclerView;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：预约Activity
 */

public class AppoActivity extends BaseActivity<AppoActivity, AppoPresenter> implements View.OnClickListener {
    public Button btnPhone, btnCommit;
    public TextView tvTitle, tvCust, tvTime, tvReason, tvSuccess, tvHoldOn,tv_time_hold;
    public TextView tvAppoHelp;
    public LinearLayout llHoldOn, llDateTime, llReserveFailure, llResult, llConformInfo;
    public ScheduleRecyclerView rvReason, rvConformInfo;
    /**
     * Shown in masked form in the header and dialled in full by the phone button.
     */
    public String customerPhone;
    public String customerName;
    public String customerAddr;
    public ScrollView svParentScroll;
    //显示当前类型
    public int taskStep;
    /**
     * Copied from the order's getLeaveTimeUrge value.
     */
    public long leaveTime;
    /**
     * 0 when the order has no reminders. Otherwise 1 if getIsSysRemind() is 0, and 2 for any other
     * value.
     */
    public int urgeTimes;
    public TaskDetail taskDetail;
    public TaskInfo taskInfo;
    //是否是中转过来
    public Boolean isTranceArrive;
    /**
     * Copied unchanged from the order.
     */
    public String urgePunish;

    /**
     * Sent as the "MainAppoContact" payload and stored in the contact record.
     */
    public String taskId;

    /**
     * True only when the order's getHasContacted() returns 1.
     */
    public boolean hasContacted;

    /**
     * Created in initData and filled on each phone tap. It is sent out as "SubmitCallLog" when
     * "transmitContactBean" arrives.
     */
    private ContactBean contactBean;
    public StringWheelView swvDateWheel, swvTimeWheel, swvHoldOnDate;
    /**
     * Chooses which intent extra holds the order. Also passed on when the appointment lists are
     * refreshed.
     */
    private String srcActivity;

    //区域中转提示部分
    public RelativeLayout rl_transfer_order_tip;//区域中转提示
    public TextView tv_transfer_order_tip;//显示中转提示
    public TextView tv_transfer_order_confirm_date;//区域中转确认按钮
    @Override
    protected int setLayout() {
        return R.layout.activity_appo;
    }


    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tv_transfer_order_tip = genericFindViewById(R.id.tv_transfer_order_tip);//区域中转提示
        tv_transfer_order_confirm_date = genericFindViewById(R.id.tv_transfer_order_confirm_date);//区域中转确认按钮
        rl_transfer_order_tip = genericFindViewById(R.id.rl_transfer_order_tip);//区域中转提示
        tvCust = genericFindViewById(R.id.tv_cust);
        llDateTime = genericFindViewById(R.id.ll_date_time);
        llHoldOn = genericFindViewById(R.id.ll_hold_on);
        tvTime = genericFindViewById(R.id.tv_time);
        tv_time_hold = genericFindViewById(R.id.tv_time_hold);
        tvReason = genericFindViewById(R.id.tv_reason);
        llResult = genericFindViewById(R.id.ll_result);
        tvSuccess = genericFindViewById(R.id.tv_success);
        svParentScroll = genericFindViewById(R.id.sv_parentScroll);
        tvHoldOn = genericFindViewById(R.id.tv_holdOn);
        swvDateWheel = genericFindViewById(R.id.swv_date);
        swvTimeWheel = genericFindViewById(R.id.swv_time);
        swvHoldOnDate = genericFindViewById(R.id.swv_hold_on_date);
        btnPhone = genericFindViewById(R.id.btn_phone);
        llReserveFailure = genericFindViewById(R.id.ll_reserveFailure);
        rvReason = genericFindViewById(R.id.recyclerView_reason);
        btnCommit = genericFindViewById(R.id.btn_commit);
        tvAppoHelp = genericFindViewById(R.id.tv_appo_help);
        llConformInfo = genericFindViewById(R.id.ll_conformInfo);
        rvConformInfo = genericFindViewById(R.id.recyclerView_conformInfo_item);

    }

    @Override
    protected void initEvent() {
        btnPhone.setOnClickListener(this);
        tvAppoHelp.setOnClickListener(this);
        tv_transfer_order_confirm_date.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        contactBean = new ContactBean();
        tvTitle.setText("联系客户预约");
        srcActivity = StringUtils.getStringWithWord(getIntent().getStringExtra("srcActivity"), "");
        // Any other value of srcActivity takes the TaskInfo branch.
        if ("TaskDetailActivity".equals(srcActivity)) {
            taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetailInfo");
            if (taskDetail == null) {
                showToast("获取订单信息失败");
                // The early return leaves the order fields at their defaults and skips hiding
                // llHoldOn below.
                return;
            }
            taskId = taskDetail.getTaskId();
            // True only when getIsArrival() returns 1.
            isTranceArrive = taskDetail.getIsArrival() == 1;
            customerPhone = taskDetail.getCustPhone();
            customerName = taskDetail.getCustName();
            customerAddr = taskDetail.getTotalAddr(false);
            // The header has two styled lines: the name with the masked phone, then the address.
            SpannableStringBuilder topSsb = StringUtils.get2SpanText(
                    this, R.style.Medium_Normal,
                    StringUtils.getStringWithWord(customerName + "(" + PhoneUtil.getHidePhone(customerPhone) + ")\n", ""),
                    R.style.Smaller_Gray, StringUtils.getStringWithWord(customerAddr, ""));
            tvCust.setText(topSsb);
            taskStep = taskDetail.getStep();
            leaveTime = taskDetail.getLeaveTimeUrge();
            // For example, 3 reminders with getIsSysRemind() 0 gives 1, 3 reminders with
            // getIsSysRemind() 1 gives 2, and 0 reminders gives 0.
            if (taskDetail.getRemindTimes() > 0)
                urgeTimes = taskDetail.getIsSysRemind() == 0 ? 1 : 2;
            else
                urgeTimes = 0;
            urgePunish = taskDetail.getUrgePunish();
            hasContacted = taskDetail.getHasContacted() == 1;
        } else {
            taskInfo = (TaskInfo) getIntent().getSerializableExtra("taskInfo");
            if (taskInfo == null) {
                showToast("获取订单信息失败");
                return;
            }
            taskId = taskInfo.getTaskId();
            // TaskInfo exposes the transfer-arrival flag directly, unlike the integer on
            // TaskDetail.
            isTranceArrive = taskInfo.isTranceArrive();
            customerPhone = taskInfo.getCustPhone();
            customerName = taskInfo.getCustName();
            customerAddr = taskInfo.getTotalAddr();
            SpannableStringBuilder ssb = StringUtils.get2SpanText(
                    this, R.style.Medium_Normal,
                    StringUtils.getStringWithWord(customerName + "(" + PhoneUtil.getHidePhone(customerPhone) + ")\n", ""),
                    R.style.Smaller_Gray, StringUtils.getStringWithWord(customerAddr, ""));
            tvCust.setText(ssb);
            taskStep = taskInfo.getStep();
            leaveTime = taskInfo.getLeaveTimeUrge();
            if (taskInfo.getRemindTimes() > 0)
                urgeTimes = taskInfo.getIsSysRemind() == 0 ? 1 : 2;
            else
                urgeTimes = 0;

            urgePunish = taskInfo.getUrgePunish();
            hasContacted = taskInfo.getHasContacted() == 1;
        }
        // The hold-on section starts hidden for either source.
        llHoldOn.setVisibility(View.GONE);
    }


    @Override
    protected AppoPresenter createPresenter() {
        return new AppoPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorAppoActivity":
                String errorMsg = (String) eventCenter.getData();
                showToast(errorMsg);
                break;

            // The event data must be an AppoResult. finish() removes this screen so Back does not
            // return to a booked order.
            case "app.worker.order.successfulAppoAppoActivity":
                //预约完成
                postEventRefreshAllAppoList(srcActivity);
                Bundle b1 = new Bundle();
                b1.putSerializable("appoResult", (AppoResult) eventCenter.getData());
                startActivity(AppoResultActivity.class, b1);
                finish();
                break;
            // A hang-up follows the same refresh, result screen and finish steps as a successful
            // booking.
            case "odm/hangupAppoActivity":
                postEventRefreshAllAppoList(srcActivity);
                Bundle b2 = new Bundle();
                b2.putSerializable("appoResult", (AppoResult) eventCenter.getData());
                startActivity(AppoResultActivity.class, b2);
                finish();
                break;

            case "transmitContactBean":
                // Publishes the current contact record, which is filled on the last phone tap.
                EventBus.getDefault().post(new EventCenter<ContactBean>("SubmitCallLog", contactBean));
                break;
            case "cleanContactBean":
                //数据清空
                contactBean.setCustomerPhone("");
                break;
        }
    }


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onClick(View v) {
        //友盟统计
        UmengUtil.onEvent(this, "AppoActivity", v);
        switch (v.getId()) {
            case R.id.btn_phone:
                // The contact event is posted before the dialler starts.
                EventBus.getDefault().post(new EventCenter<String>("MainAppoContact", taskId));
                phoneCall(customerPhone);
                //存数据库联系记录
                contactBean.setCustomerName(StringUtils.getStringWithWord(customerName, ""));
                contactBean.setCustomerPhone(StringUtils.getStringWithWord(customerPhone, ""));
                contactBean.setTaskId(StringUtils.getStringWithWord(taskId, ""));
                // Saves the order's step with the call record.
                contactBean.setStep(taskStep);
                //联系成功之后 可点击预约失败按钮
                presenter.setAppointmentFailedCanClicked(true);
                break;
            case R.id.tv_appo_help:
                // Opens the appointment help page in H5ForHBHActivity02, passing the address under
                // the "goToWhere" key.
                startActivity(H5ForHBHActivity02.class, "goToWhere", "http://mp.weixin.qq.com/s/2JvdBC1FWVGa5bFqfl_2gw");
                break;
            case R.id.tv_transfer_order_confirm_date://点击同意原预约
                // Asks the presenter to accept the existing appointment time for a transferred
                // order.
                presenter.confirmOldTime();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
