/*
 * Second step of the SMS password change. It sends the new password and its confirmation, both
 * trimmed, to ChangePassStep2Presenter. The activity does not compare or check them itself and
 * sets no result in this class.
 */
package com.garlatia.hbhforworkers.usermodule.ui.securitycenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.usermodule.presenter.securitycenter.ChangePassStep2Presenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

/**
 * Second step of changing the password by SMS code: the new password, twice. On success the
 * first step is told to close too.
 */
public class ChangePassStep2Activity extends BaseActivity<ChangePassStep2Activity, ChangePassStep2Presenter> implements View.OnClickListener {

    private EditText etNewPass, etConfPass;
    private TextView mTitleName;

    @Override
    protected int setLayout() {
        return R.layout.activity_change_pass_step2;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        etNewPass = genericFindViewById(R.id.et_change_pass_new);
        etConfPass = genericFindViewById(R.id.et_change_pass_conf);
    }

    @Override
    protected void initEvent() {
        genericFindViewById(R.id.btn_change_pass_step2_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("设置新密码");
    }

    @Override
    protected ChangePassStep2Presenter createPresenter() {
        return new ChangePassStep2Presenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Not bound to the event bus, so this screen receives no progress events.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "ChangePassStep2Activity", v);
        // The only wired button. Other views reaching this listener do nothing beyond the
        // double-click check and the report.
        if (v.getId() == R.id.btn_change_pass_step2_commit) {
            presenter.chgPassOK("app.worker.usermanager.chgpassokChangePassStep2Activity",
                    etNewPass.getText().toString().trim(), etConfPass.getText().toString().trim());
        }
    }
}
