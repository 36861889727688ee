/*
 * Changes the account phone with two views, one for the current number and one for the new number,
 * each with its own code field and get-code label. Step one sends and checks a code for the cached
 * phone. Step two checks that the new number exists before its code is sent and then commits the
 * change. The views, the user info and both countdowns are public fields, and this activity never
 * switches between the step views itself.
 */
package com.garlatia.hbhforworkers.usermodule.ui.securitycenter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.usermodule.presenter.securitycenter.ChangePhonePresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

/**
 * 更换手机号 in two steps: an SMS code to the current phone proves the owner, then the new
 * number gets its own code and replaces the old one.
 */
public class ChangePhoneActivity extends BaseActivity<ChangePhoneActivity, ChangePhonePresenter> implements View.OnClickListener {

    /**
     * Public and never shown or hidden here; moving between the two step views happens outside
     * this class.
     */
    public LinearLayout llStep1, llStep2;
    public TextView tvSendPhone;
    public EditText etNewPhone;
    public UserInfo userInfo;
    /**
     * One countdown per get-code label, so the two can run on their own without clashing.
     */
    public TimeCount mCodeTimeCount, mNewCodeTimeCount;
    private EditText etCode1, etCode2;
    private TextView mTitleName, tvCurrent, tvGetCode1, tvGetCode2;

    @Override
    protected int setLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        llStep1 = genericFindViewById(R.id.ll_change_phone_step1);
        llStep2 = genericFindViewById(R.id.ll_change_phone_step2);
        tvCurrent = genericFindViewById(R.id.tv_change_phone_current);
        tvSendPhone = genericFindViewById(R.id.tv_change_phone_send_phone);
        etCode1 = genericFindViewById(R.id.et_change_phone_code1);
        tvGetCode1 = genericFindViewById(R.id.tv_change_phone_get_code1);
        etNewPhone = genericFindViewById(R.id.et_change_phone_new);
        etCode2 = genericFindViewById(R.id.et_change_phone_code2);
        tvGetCode2 = genericFindViewById(R.id.tv_change_phone_get_code2);
    }

    @Override
    protected void initEvent() {
        tvGetCode1.setOnClickListener(this);
        tvGetCode2.setOnClickListener(this);
        genericFindViewById(R.id.btn_change_phone_next).setOnClickListener(this);
        genericFindViewById(R.id.btn_change_phone_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("更换手机号");
        userInfo = GlobalCache.getInstance().getUserInfo();
        // A missing user shows the masked form of an empty phone.
        tvCurrent.setText("当前手机号：" + PhoneUtil.getHidePhone(userInfo != null ? userInfo.phone : ""));
        tvSendPhone.setVisibility(View.GONE);
        mCodeTimeCount = new TimeCount(60 * 1000, 1000, tvGetCode1, tvGetCode1.getText().toString());
        mNewCodeTimeCount = new TimeCount(60 * 1000, 1000, tvGetCode2, tvGetCode2.getText().toString());
    }

    @Override
    protected ChangePhonePresenter createPresenter() {
        return new ChangePhonePresenter();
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
        UmengUtil.onEvent(this, "ChangePhoneActivity", v);
        // Both phones are read on every click, even for buttons that use only one of them.
        String phone = userInfo != null ? userInfo.phone : "";
        String newPhone = etNewPhone.getText().toString().trim();
        int id = v.getId();
        if (id == R.id.tv_change_phone_get_code1) {
            // Step-one code requests use their own tag, which differs from the tags used when
            // checking and committing.
            presenter.getCode("app.base.validcode.sendChangePhoneStep1", phone, "");
        } else if (id == R.id.btn_change_phone_next) {
            presenter.chgValid2("app.base.validcode.validateChangePhoneActivity", etCode1.getText().toString().trim(), phone);
        } else if (id == R.id.tv_change_phone_get_code2) {
            // A number still free gets its code right after the check.
            presenter.checkPhoneExist("app.worker.usermanager.checkphoneexistChangePhoneActivity", newPhone);
        } else if (id == R.id.btn_change_phone_commit) {
            // The code from the second field and the new phone go to chgPhoneOK. No check is made
            // here that step one passed.
            presenter.chgPhoneOK("app.worker.usermanager.chgphoneChangePhoneActivity", etCode2.getText().toString().trim(), newPhone);
        }
    }
}
