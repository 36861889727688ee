/*
 * Binds its views to public fields, and reads the order number, step and feedback flag from the
 * intent. The presenter's helpers and commit read these fields. A tap on commit hands the trimmed
 * description to the presenter. Results come back as EventBus events: errors become toasts, and
 * success closes the screen. Successful camera results are handed to the presenter's picture
 * helper.
 */
package com.garlatia.hbhforworkers.workmodule.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.widget.ImgPickHelper;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.presenter.WorkCommitPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 问题反馈: the worker raises a customer-issue work order about an order, with its type, a
 * description and pictures.
 */
public class WorkCommitActivity extends BaseActivity<WorkCommitActivity, WorkCommitPresenter> implements View.OnClickListener {

    public TextView tvTitle, tvMainOrderNo;
    public RecyclerView rvType, rvImg;
    public EditText etDesc;
    public Button btnCommit;
    public String mainOrderNo;
    public int taskStep;
    /**
     * "1" when raised as feedback from an order row, otherwise empty.
     */
    public String isFeedback;

    @Override
    protected int setLayout() {
        return R.layout.activity_work_commit;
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
        tvMainOrderNo = genericFindViewById(R.id.tv_mainOrderNo);
        rvType = genericFindViewById(R.id.recyclerView_type);
        etDesc = genericFindViewById(R.id.et_desc);
        rvImg = genericFindViewById(R.id.recyclerView_img);
        btnCommit = genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("问题反馈");
        mainOrderNo = StringUtils.getStringWithWord(getIntent().getStringExtra("mainOrderNo"), "");
        // getIntExtra gives 0 when the intent carries no step.
        taskStep = getIntent().getIntExtra("taskStep", 0);
        // The key carries a trailing space, as the order lists write it (TaskCode.IS_FEED_BACK).
        isFeedback = StringUtils.getStringWithWord(getIntent().getStringExtra(TaskCode.IS_FEED_BACK), "");
        tvMainOrderNo.setText("订单编号：" + mainOrderNo);
    }

    @Override
    protected WorkCommitPresenter createPresenter() {
        return new WorkCommitPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Registers the screen with EventBus, which is how it receives the presenter's results.
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            // The event's data is the message string the presenter's onFail posts.
            case "ErrorWorkCommitActivity":
                showToast((String) eventCenter.getData());
                break;
            // This must equal WorkCommitModel.APP_WORK + "WorkCommitActivity"; if APP_WORK
            // changes, success is no longer seen here.
            case "wpm/appwork2WorkCommitActivity":
                showToast("提交成功");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before the analytics call, so rapid repeat taps neither log nor submit.
        if (isDoubleClick(v.getId())) {
            showToast("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, "WorkCommitActivity", v);
        if (v.getId() == R.id.btn_commit) {
            // Trimming makes a description of only spaces count as empty in the presenter's check.
            presenter.commit(etDesc.getText().toString().trim());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera result goes to the helper; cancelled results and every other
        // request code fall through to super.
        if (requestCode == ImgPickHelper.CAMERA_REQUEST && resultCode == RESULT_OK) {
            presenter.imgPickHelper.onCameraResult();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
