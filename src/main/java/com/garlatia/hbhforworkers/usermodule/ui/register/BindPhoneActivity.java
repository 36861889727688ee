/*
 * First registration screen. It reads the phone number and SMS code and passes them to
 * BindPhonePresenter with request tags that include this activity's name. The get-code label
 * drives a countdown object, which is created here and kept in a public field. The activity itself
 * validates nothing. Both actions use the same trimmed phone value.
 */
package com.garlatia.hbhforworkers.usermodule.ui.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.usermodule.presenter.register.BindPhonePresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

/**
 * First step of registering: the phone number and the SMS code sent to it. A number not yet
 * registered gets a code; a checked code opens the register screen with the number.
 */
public class BindPhoneActivity extends BaseActivity<BindPhoneActivity, BindPhonePresenter> implements View.OnClickListener {

    public EditText etPhone;
    public TextView tvHint;
    /**
     * Created in initData but not started there; it is public so code outside the class can run
     * it.
     */
    public TimeCount timeCount;
    private EditText etCode;
    private TextView tvGetCode, mTitleName;

    @Override
    protected int setLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        tvHint = genericFindViewById(R.id.tv_bind_phone_hint);
        etPhone = genericFindViewById(R.id.et_bind_phone);
        etCode = genericFindViewById(R.id.et_bind_phone_code);
        tvGetCode = genericFindViewById(R.id.tv_bind_phone_get_code);
    }

    @Override
    protected void initEvent() {
        tvGetCode.setOnClickListener(this);
        genericFindViewById(R.id.btn_bind_phone_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("注册");
        tvHint.setText("请填写手机号");
        // The label's text is read here, while it still shows its first wording, and passed with
        // 60 * 1000 and 1000 to the countdown.
        timeCount = new TimeCount(60 * 1000, 1000, tvGetCode, tvGetCode.getText().toString());
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "BindPhoneActivity", v);
        // The phone is read and trimmed before the branch, so both actions send the same value.
        String phone = etPhone.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.tv_bind_phone_get_code) {
            // A free number gets a code at once; a taken one is refused.
            presenter.checkPhoneExist("app.worker.usermanager.checkphoneexistBindPhoneActivity", phone);
        } else if (id == R.id.btn_bind_phone_next) {
            // The code is trimmed just like the phone. No empty check is made here before calling
            // the presenter.
            presenter.bindPhone("sp/checkPhoneBindPhoneActivity", phone, etCode.getText().toString().trim());
        }
    }
}
