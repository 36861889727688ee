/*
 * Drives the phone-binding step of registration. The number is first checked for an existing
 * registration, and an SMS code is requested only when the server reports it unregistered.
 * Submitting the code then opens the registration screen. Each request goes to the model with a
 * string tag, and the model's replies arrive in success or fail; success switches on that tag and
 * ignores any tag it has no case for. The view's phone field, hint text and countdown timer are
 * read and driven from inside these callbacks.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.register;

import android.content.Intent;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.BindPhone;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.register.BindPhoneModel;
import com.garlatia.hbhforworkers.usermodule.ui.register.BindPhoneActivity;
import com.garlatia.hbhforworkers.usermodule.ui.register.RegisterActivity;

public class BindPhonePresenter extends Presenter<BindPhoneActivity, BindPhoneModel> implements ModelCallBack {
    @Override
    protected BindPhoneModel createPresenter() {
        return new BindPhoneModel();
    }

    /**
     * 获取验证码
     *
     * @param tag
     * @param phone
     * @param type
     */
    public void getCode(String tag, String phone, String type) {
        // The progress dialog stays up until the send-code case in success or fail dismisses it.
        // When the check-phone case chains into this method, the dialog is shown again while still
        // open, so one dialog spans both requests.
        showProgressViewDialog();
        model.getCode(tag, phone, type);
    }

    /**
     * 查询手机号是否注册
     *
     * @param tag
     * @param phone
     */
    public void checkPhoneExist(final String tag, String phone) {
        //在注册绑定手机号的时候如果号码未注册就去获取验证码
        showProgressViewDialog();
        // The phone number is not validated here. The progress dialog is left open, because a
        // flag-1 reply chains straight into getCode.
        model.checkPhoneExist(tag, phone);
    }

    /**
     * 绑定手机验证码验证
     *
     * @param tag
     * @param phone
     * @param code
     */
    public void bindPhone(final String tag, final String phone, final String code) {
        //点击次数过快
        if (CommonUtil.isFastClick()) {
            // Returns before any validation, so a rapid repeat click sends no request.
            ToastUtils.showShort("点击次数过快");
            return;
        }

        //手机号验证
        String phoneError = CheckUtil.checkPhone(phone);
        //验证码验证
        String codeError = CheckUtil.checkVerificationCode(code);

        // Only the first error is shown: a bad phone number hides any code error, and nothing is
        // sent until both checks return null.
        if (phoneError != null) {
            ToastUtils.showShort(phoneError);
        } else if (codeError != null) {
            ToastUtils.showShort(codeError);
        } else {
            showProgressViewDialog();
            model.bindPhone(tag, phone, code);
        }


    }

    @Override
    public void initialize() {
        // Registers this presenter as the model's callback; without it no reply would reach
        // success or fail.
        model.setModelCallBack(this);
    }


    @Override
    public void success(String tag, Object resultObject) {
        // If the view is gone, the reply is dropped without touching the view or the progress
        // dialog.
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "app.worker.usermanager.checkphoneexistBindPhoneActivity"://查询手机号是否已经注册----------------------------------------------->
                BaseResponseBean baseResponseBean = GsonUtils.fromJson(((String) resultObject), BaseResponseBean.class);
                // Flag 1 means the number is unregistered. The phone sent to getCode is re-read
                // from the view's field, and type "1" is passed with it.
                if (baseResponseBean.getFlag() == 1) {//未注册，获取验证码
                    postEvent(tag, baseResponseBean.getMsg());
                    String phone = getView().etPhone.getText().toString().trim();
                    getView().tvHint.setText("请填写短信验证码");
                    getCode("app.base.validcode.sendBindPhoneActivity", phone, "1");
                } else if (baseResponseBean.getFlag() == 2) {//已经注册不需重复绑定
                    // Flag 2 means the number is already registered; every other flag shows the
                    // server's message. Both go through fail, which closes the progress dialog.
                    fail("此手机号已注册");
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            case "app.base.validcode.sendBindPhoneActivity"://获取验证码-------------------------------------------->
                dismissProgressViewDialog();
                BaseResponseBean baseResponseBean1 = GsonUtils.fromJson(((String) resultObject), BaseResponseBean.class);
                if (baseResponseBean1.getFlag() == 1) {
                    // The countdown starts only after the server confirms the SMS was sent, so a
                    // failed send leaves the resend control alone.
                    ToastUtils.showShort("短信验证码已发送");
                    //获取验证通过，开启计时器
                    getView().timeCount.startTime();
                    //只有不在预设列表中的服务器地址才保存
                    if (!BaseRequest.baseUrl.equals("https://api-gateway.example/")
                            && !BaseRequest.baseUrl.equals("http://192.168.1.14:8000/")
                            && !BaseRequest.baseUrl.equals("http://dev-server.example:9004/api/v2/")
                            && !BaseRequest.baseUrl.equals("http://dev-server.example:9004/apis/v2/")
                            && !BaseRequest.baseUrl.equals("http://beta-server.example:9004/apis/v2/")) {
                        // Reached only when BaseRequest.baseUrl matches none of the five preset
                        // addresses in the condition above. The same URL is then stored through
                        // both cache setters.
                        GlobalCache.getInstance().setIp(BaseRequest.baseUrl);
                        GlobalCache.getInstance().setMySetIp(BaseRequest.baseUrl);
                    }
                } else {//失败
                    fail(baseResponseBean1.getMsg());
                }
                break;
            case "sp/checkPhoneBindPhoneActivity"://验证验证码-----------------------------------------------------进入注册页面---------->
                dismissProgressViewDialog();
                // The phone passed to RegisterActivity is taken from the response's info object,
                // not from the input field.
                BindPhone bindPhone = GsonUtils.fromJson(((String) resultObject), BindPhone.class);
                if (bindPhone.getFlag() == 1) {
                    String phone = bindPhone.info.phone;
                    LogUtil.i("注册绑定手机号---------------------------BindPhoneActivity");
                    Intent intent = new Intent();
                    intent.setClass(getView(), RegisterActivity.class);
                    intent.putExtra("phone", phone);
                    getView().startActivity(intent);
                    // Finishing removes the bind screen, so going back from registration does not
                    // return to it.
                    getView().finish();
                } else {//失败
                    fail(bindPhone.getMsg());
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void fail(String error) {
        // Also called from success for non-success flags, so every failure path both closes the
        // progress dialog and shows the message.
        dismissProgressViewDialog();
        ToastUtils.showShort(error);
    }

}
