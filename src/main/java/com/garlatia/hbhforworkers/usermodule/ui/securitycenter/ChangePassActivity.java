/*
 * Changes the password in one of two modes, switched by the mode label. In the old-password mode,
 * the old, new and confirm fields go to chgPass. In the SMS mode, a code is requested for the
 * cached user's phone and checked by chgValid2. When the check succeeds, the presenter posts an
 * event with the same code as the request tag. That event opens ChangePassStep2Activity for a
 * result, and RESULT_OK from it closes this screen too.
 */
package com.garlatia.hbhforworkers.usermodule.ui.securitycenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.usermodule.presenter.securitycenter.ChangePassPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 修改密码: with the old password, or, when it is forgotten, with an SMS code sent to the
 * account's phone, after which the second step sets the new password.
 */
public class ChangePassActivity extends BaseActivity<ChangePassActivity, ChangePassPresenter> implements View.OnClickListener {

    /**
     * Request code for the second step; only a RESULT_OK reply with this code finishes the
     * activity.
     */
    private static final int REQUEST_STEP2 = 1;

    public TextView tvSendPhone;
    /**
     * Read from GlobalCache once in initData and may be null. Every use falls back to an empty
     * phone.
     */
    public UserInfo userInfo;
    /**
     * Public, like tvSendPhone, so code outside the class can start the countdown and show the
     * send notice.
     */
    public TimeCount mTimeCount;
    private EditText etOldPass, etNewPass, etConfPass, etCode;
    private TextView mTitleName, tvGetCode, tvMode;
    private View llOld, llCode;

    @Override
    protected int setLayout() {
        return R.layout.activity_change_pass;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        llOld = genericFindViewById(R.id.ll_change_pass_old);
        llCode = genericFindViewById(R.id.ll_change_pass_code);
        etOldPass = genericFindViewById(R.id.et_change_pass_old);
        etNewPass = genericFindViewById(R.id.et_change_pass_new);
        etConfPass = genericFindViewById(R.id.et_change_pass_conf);
        tvSendPhone = genericFindViewById(R.id.tv_change_pass_send_phone);
        etCode = genericFindViewById(R.id.et_change_pass_code);
        tvGetCode = genericFindViewById(R.id.tv_change_pass_get_code);
        tvMode = genericFindViewById(R.id.tv_change_pass_mode);
    }

    @Override
    protected void initEvent() {
        genericFindViewById(R.id.btn_change_pass_commit).setOnClickListener(this);
        genericFindViewById(R.id.btn_change_pass_next).setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvMode.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("修改密码");
        userInfo = GlobalCache.getInstance().getUserInfo();
        // Hidden at start; nothing in this class shows it again.
        tvSendPhone.setVisibility(View.GONE);
        // The label text is captured now, before any countdown can change it.
        mTimeCount = new TimeCount(60 * 1000, 1000, tvGetCode, tvGetCode.getText().toString());
    }

    @Override
    protected ChangePassPresenter createPresenter() {
        return new ChangePassPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // This is the same string passed as the tag to chgValid2, so only the answer to that check
        // opens step 2.
        if ("app.base.validcode.validateChangePassActivity".equals(eventCenter.getEventCode())) {
            // The code is right: the new password is set on the second step.
            startActivityForResult(ChangePassStep2Activity.class, null, REQUEST_STEP2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STEP2 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "ChangePassActivity", v);
        // With no cached user, an empty phone is sent to both code calls.
        String phone = userInfo != null ? userInfo.phone : "";
        int id = v.getId();
        if (id == R.id.btn_change_pass_commit) {
            presenter.chgPass("app.worker.usermanager.chgpassChangePassActivity", etOldPass.getText().toString().trim(),
                    etNewPass.getText().toString().trim(), etConfPass.getText().toString().trim());
        } else if (id == R.id.tv_change_pass_get_code) {
            presenter.getCode("app.base.validcode.sendChangePassActivity", phone, "");
        } else if (id == R.id.btn_change_pass_next) {
            presenter.chgValid2("app.base.validcode.validateChangePassActivity", etCode.getText().toString().trim(), phone);
        } else if (id == R.id.tv_change_pass_mode) {
            // Example: with the code panel hidden, byCode is true. The code panel is shown, the
            // old-password panel is hidden, and the label offers the way back. A second tap
            // reverses all three.
            boolean byCode = llCode.getVisibility() != View.VISIBLE;
            llCode.setVisibility(byCode ? View.VISIBLE : View.GONE);
            llOld.setVisibility(byCode ? View.GONE : View.VISIBLE);
            tvMode.setText(byCode ? "使用原密码修改" : "忘记原密码？使用短信验证码修改");
        }
    }
}
