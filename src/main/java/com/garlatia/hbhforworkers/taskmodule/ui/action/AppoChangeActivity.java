/*
 * Screen for changing the visit time. initData reads where it was opened from. From the order
 * detail it takes a TaskDetail extra, and from any other screen a TaskInfo extra. From either it
 * keeps the task id and shows the customer name, masked phone and address. AppoChangePresenter
 * does the submit. On the success event the screen asks for the lists to refresh with srcActivity,
 * opens AppoResultActivity with the answer, and closes.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.StringWheelView;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.AppoChangePresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：变更上门时间。The worker picks a new date, a time range and a reason; the result screen
 * follows.
 */
public class AppoChangeActivity extends BaseActivity<AppoChangeActivity, AppoChangePresenter> {

    public TextView tvTitle, tvCust, tvTime;
    public Button btnCommit;
    public RecyclerView rvReason;
    public ScrollView svParentScroll;
    public StringWheelView swvDateWheel, swvTimeWheel;
    /**
     * Set to an empty string, not left null, when the order extra is missing.
     */
    public String taskId;
    /**
     * Kept from initData so the success handler can name the opening screen when it asks for the
     * refresh.
     */
    private String srcActivity;

    @Override
    protected int setLayout() {
        return R.layout.activity_appo_change;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvCust = genericFindViewById(R.id.tv_cust);
        tvTime = genericFindViewById(R.id.tv_time);
        svParentScroll = genericFindViewById(R.id.sv_parentScroll);
        swvDateWheel = genericFindViewById(R.id.swv_date);
        swvTimeWheel = genericFindViewById(R.id.swv_time);
        rvReason = genericFindViewById(R.id.recyclerView_reason);
        btnCommit = genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initData() {
        tvTitle.setText("变更上门时间");
        String customerName;
        String customerPhone;
        String customerAddr;
        // The order detail hands over its TaskDetail; every list hands over a TaskInfo.
        srcActivity = StringUtils.getStringWithWord(getIntent().getStringExtra("srcActivity"), "");
        // The literal is the receiver of equals, so a null source takes the TaskInfo branch
        // without throwing.
        if ("TaskDetailActivity".equals(srcActivity)) {
            TaskDetail taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetailInfo");
            if (taskDetail == null) {
                showToast("获取订单信息失败");
                taskId = "";
                // Returning here leaves tvCust unset. The screen stays open with an empty taskId.
                return;
            }
            taskId = taskDetail.getTaskId();
            customerName = taskDetail.getCustName();
            customerPhone = taskDetail.getCustPhone();
            customerAddr = taskDetail.getTotalAddr(false);
        } else {
            TaskInfo taskInfo = (TaskInfo) getIntent().getSerializableExtra("taskInfo");
            if (taskInfo == null) {
                showToast("获取订单信息失败");
                taskId = "";
                return;
            }
            taskId = taskInfo.getTaskId();
            customerName = taskInfo.getCustName();
            customerPhone = taskInfo.getCustPhone();
            customerAddr = taskInfo.getTotalAddr();
        }
        // The name line ends in a newline, so the address falls on a second line. For example, the
        // name and masked phone become "name(masked)\n" in Medium_Normal, followed by the address
        // in Smaller_Gray.
        SpannableStringBuilder ssb = StringUtils.get2SpanText(
                this, R.style.Medium_Normal,
                StringUtils.getStringWithWord(customerName + "(" + PhoneUtil.getHidePhone(customerPhone) + ")\n", ""),
                R.style.Smaller_Gray, StringUtils.getStringWithWord(customerAddr, ""));
        tvCust.setText(ssb);
    }

    @Override
    protected AppoChangePresenter createPresenter() {
        return new AppoChangePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorAppoChangeActivity":
                showToast((String) eventCenter.getData());
                break;
            // As after an appointment: refresh the lists, show the result and close.
            case "app.worker.order.successfulAppoAppoChangeActivity":
                // The refresh is asked for before the result screen starts, with the source that
                // opened this screen.
                postEventRefreshAllAppoList(srcActivity);
                Bundle bundle = new Bundle();
                bundle.putSerializable("appoResult", (AppoResult) eventCenter.getData());
                startActivity(AppoResultActivity.class, bundle);
                // Finishing the form means the back button on the result screen returns to the
                // screen that opened it, not to this form.
                finish();
                break;
            default:
                break;
        }
    }
}
