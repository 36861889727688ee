/*
 * Registration screen that sets the password. The phone comes in through the "phone" extra and is
 * shown through PhoneUtil.getHidePhone. On commit, the tag, phone, both password fields and this
 * activity go to RegisterPresenter. The screen listens on the event bus only to open the progress
 * dialog.
 */
package com.garlatia.hbhforworkers.usermodule.ui.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.usermodule.presenter.register.RegisterPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Last step of registering: the password for the checked phone ("phone"). A registered account is
 * signed in and goes on to its invitations or the main screen.
 */
public class RegisterActivity extends BaseActivity<RegisterActivity, RegisterPresenter> implements View.OnClickListener {

    /**
     * Set once from the intent in initData. It is used both for the label and for the register
     * call.
     */
    private String phone;
    private EditText etPass, etRePass;
    private TextView mTitleName, tvPhone;

    @Override
    protected int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        tvPhone = genericFindViewById(R.id.tv_register_phone);
        etPass = genericFindViewById(R.id.et_register_pass);
        etRePass = genericFindViewById(R.id.et_register_re_pass);
    }

    @Override
    protected void initEvent() {
        genericFindViewById(R.id.btn_register_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("设置密码");
        phone = getIntent().getStringExtra("phone");
        // If the "phone" extra is missing, null is what gets passed to PhoneUtil.getHidePhone.
        tvPhone.setText("注册手机号：" + PhoneUtil.getHidePhone(phone));
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Only the show-progress code is handled; no event code here closes the dialog.
        if ("RegisterActivityShowProgress".equals(eventCenter.getEventCode())) {
            showProgressViewDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "RegisterActivity", v);
        // Both password fields are trimmed and passed separately. Comparing them is left to the
        // presenter.
        if (v.getId() == R.id.btn_register_commit) {
            // The presenter hands its first two arguments on as the request tag and the phone.
            presenter.register("sp/regv3RegisterActivity", phone, etPass.getText().toString().trim(),
                    etRePass.getText().toString().trim(), this);
        }
    }
}
