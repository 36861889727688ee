/*
 * Hang-up screen for one order. It reads the task id and the source tag from the intent. Its
 * single commit button passes the trimmed remark to InstallHangUpPresenter.hangUp. The presenter's
 * answer arrives as an EventBus event. On success the screen asks for the install lists of the
 * source screen to reload and closes. On error it shows the text the event carries.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.InstallHangUpPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 安装挂起: the worker cannot finish the installation now and hangs the order up with a reason.
 */
public class InstallHangUpActivity extends BaseActivity<InstallHangUpActivity, InstallHangUpPresenter> implements View.OnClickListener {

    public TextView tvTitle;
    /**
     * Looked up here but never filled by this class.
     */
    public RecyclerView rvReason;
    public EditText etRemark;
    public Button btnCommit;
    public String taskId;
    /**
     * Defaults to an empty string. It is given back with the refresh request so the screen that
     * opened this one can be targeted.
     */
    private String srcActivity;

    @Override
    protected int setLayout() {
        return R.layout.activity_install_hang_up;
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
        rvReason = genericFindViewById(R.id.recyclerView_reason);
        etRemark = genericFindViewById(R.id.et_remark);
        btnCommit = genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("安装挂起");
        srcActivity = StringUtils.getStringWithWord(getIntent().getStringExtra("srcActivity"), "");
        taskId = getIntent().getStringExtra("taskId");
        // A missing id only shows a toast and becomes an empty string. The screen stays open and
        // the commit button stays usable.
        if (CheckUtil.isEmpty(taskId)) {
            showToast("获取订单id失败");
            taskId = "";
        }
    }

    @Override
    protected InstallHangUpPresenter createPresenter() {
        return new InstallHangUpPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // An error event shows its text payload. The hang-up success event refreshes the lists and
        // closes the screen. Codes for other screens are ignored.
        switch (eventCenter.getEventCode()) {
            case "ErrorInstallHangUpActivity":
                showToast((String) eventCenter.getData());
                break;
            case "odm/hangupInstallHangUpActivity":
                showToast("挂起成功");
                postEventRefreshAllInstallList(srcActivity);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped with a toast before analytics or the
        // request.
        if (isDoubleClick(v.getId())) {
            showToast("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, "InstallHangUpActivity", v);
        if (v.getId() == R.id.btn_commit) {
            // The remark is trimmed but not checked, so an empty remark is also sent to the
            // presenter.
            presenter.hangUp(etRemark.getText().toString().trim());
        }
    }
}
