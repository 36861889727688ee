/*
 * Runs two password flows for the security center: a direct change using the old and new password,
 * and an SMS-code path that a picture captcha can interrupt. An SMS send that returns flag -2
 * opens a dialog with a captcha image decoded from the reply. Typing four characters there repeats
 * the send, with the typed text passed as the type argument. A flag -3 reply or the refresh button
 * replaces the image and clears the input. The dialog, its image view and its input view are
 * fields shared by the dialog builder and the reply handler, so the refresh paths depend on the
 * dialog having been built first.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.securitycenter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.GetVerifyCodePicResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.securitycenter.ChangePassModel;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.verificationCodeView.VerificationCodeView;

public class ChangePassPresenter extends Presenter<ChangePassActivity, ChangePassModel> implements ModelCallBack {
    /**
     * Null when no captcha dialog is held; reset to null whenever the dialog is dismissed by a
     * successful send or replaced by a new one.
     */
    public Dialog verificationCodeViewDialog = null;//验证码视图dialog
    private ImageView ivVerificationCode;//验证码图片
    private VerificationCodeView etVerificationCode;//输入验证码视图

    @Override
    protected ChangePassModel createPresenter() {
        return new ChangePassModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    /**
     * 修改密码，修改密码没有验证码
     * @param tag
     * @param oldpass
     * @param newpass
     * @param confPass
     */
    public void chgPass(String tag, String oldpass, String newpass, String confPass) {
        // The checks run in order: old password present, new password present, new differs from
        // old, confirmation present, confirmation matches, then length.
        if (CheckUtil.isEmpty(oldpass)) {
            ToastUtils.showShort("请输入原密码");
        } else if (CheckUtil.isEmpty(newpass)) {
            ToastUtils.showShort("请输入新密码");
        } else if (oldpass.equals(newpass)) {
            ToastUtils.showShort("新密码和原密码相同无需修改");
        } else if (CheckUtil.isEmpty(confPass)) {
            ToastUtils.showShort("请再次输入新密码");
        } else if (!newpass.equals(confPass)) {
            ToastUtils.showShort("新密码输入不一致");
        } else if (newpass.length() < 6 || newpass.length() > 11) {//长度校验
            ToastUtils.showShort("新密码长度至少6位最多11位");
        } else {
            //MD5 加密
            String pass="";
            String newPass="";
            // Both passwords are sent as MD5 hashes.
            try {
                pass= MD5.md5(oldpass);
                newPass=MD5.md5(newpass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            model.chgPass(tag, pass, newPass);
            // The progress dialog is opened after the request is handed to the model; success or
            // fail closes it.
            showProgressViewDialog();
        }

    }

    /**
     * 获取验证码
     * @param tag
     * @param phone
     * @param type
     */
    public void getCode(String tag, String phone, String type) {
        // An invalid phone shows its error and sends nothing. The captcha dialog calls this method
        // with the typed captcha as type.
        String phoneError = CheckUtil.checkPhone(phone);
        if (phoneError != null) {
            ToastUtils.showShort(phoneError);
        } else {
            showProgressViewDialog();
            model.getCode(tag, phone, type);
        }
    }

    //提交验证码并修改密码
    public void chgValid2(String tag, String checkCose, String newPass) {
        // Only the code format is checked. newPass reaches the model as received, without the MD5
        // step that chgPass applies, and no progress dialog is shown.
        String codeError = CheckUtil.checkVerificationCode(checkCose);
        if (codeError != null) {
            ToastUtils.showShort(codeError);
        } else {
            model.chgValid2(tag, checkCose, newPass);
        }

    }

    @Override
    public void success(String tag, Object resultObject) {
        // The progress dialog is closed for every reply before the null-view check, so it closes
        // even if the view is gone.
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            /*修改密码，修改密码没有验证码*/
            case "app.worker.usermanager.chgpassChangePassActivity":
                // The reply's flag is not checked: the message is shown and the screen closes
                // whatever the server answered.
                BaseResponseBean responseBean = GsonUtils.fromJson(((String) resultObject), BaseResponseBean.class);
                ToastUtils.showShort(responseBean.getMsg());
                getView().finish();
                break;
            case "app.base.validcode.sendChangePassActivity":
                String result = ((String) resultObject);
                BaseResponseBean responseBean1 = GsonUtils.fromJson(result, BaseResponseBean.class);
                // Flag 1: the SMS went out. The view is told through an event, the target phone is
                // shown, the countdown starts, and any open captcha dialog is closed and its
                // fields cleared.
                if (responseBean1.getFlag() == 1) {
                    postEvent(tag, responseBean1);
                    ToastUtils.showShort("短信验证码已发送");
                    getView().tvSendPhone.setVisibility(View.VISIBLE);
                    getView().tvSendPhone.setText("验证码将发送至" + getView().userInfo.phone + "的用户");
                    getView().mTimeCount.startTime();

                    if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
                        verificationCodeViewDialog.dismiss();
                        ivVerificationCode = null;
                        verificationCodeViewDialog = null;
                    }
                } else if (responseBean1.getFlag() == -2) {
                    //图形验证码弹框
                    getVerifyCodePicResponse = GsonUtils.fromJson(result, GetVerifyCodePicResponse.class);
                    Bitmap bitmap = BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0);
                    getVerificationCodeViewDialog(bitmap);
                } else if (responseBean1.getFlag() == -3) {
                    //图形验证码刷新
                    try {
                        getVerifyCodePicResponse = GsonUtils.fromJson(((String) resultObject), GetVerifyCodePicResponse.class);
                        Bitmap bitmap = BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0);
                        ivVerificationCode.setImageBitmap(bitmap);
                        etVerificationCode.clearInputContent();
                        ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                    } catch (Exception e) {
                    }
                } else {//失败
                    // Every other flag is reported through fail with the server's message.
                    fail(responseBean1.getMsg());
                }
                break;

            case "app.base.validcode.validateChangePassActivity":
                BaseResponseBean responseBean2 = GsonUtils.fromJson(((String) resultObject), BaseResponseBean.class);
                // Flag 1 is only forwarded to the view as an event carrying the parsed bean.
                if (responseBean2.getFlag() == 1) {

                    postEvent(tag, responseBean2);
                } else {//失败
                    fail(responseBean2.getMsg());
                }
                break;
            //刷新图形验证码
            case "sp/getVerifyCodePicrefreshChangePassActivity":
                // Same handling as flag -3, reached by the dialog's refresh button through
                // getVerifyCodePic.
                try {
                    getVerifyCodePicResponse =
                            GsonUtils.fromJson(((String) resultObject), GetVerifyCodePicResponse.class);
                    Bitmap bitmap = BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0);
                    ivVerificationCode.setImageBitmap(bitmap);
                    etVerificationCode.clearInputContent();
                    ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void fail(String error) {
        dismissProgressViewDialog();
        ToastUtils.showShort(error);
    }

    /**
     * Holds the most recently parsed captcha reply; each flag -2, flag -3 or refresh reply
     * overwrites it.
     */
    private GetVerifyCodePicResponse getVerifyCodePicResponse;


    /**
     * 获取图片验证码
     */
    public void getVerifyCodePic(String tag, String phone) {
        // The phone number is checked before the request, as in getCode.
        String phoneError = CheckUtil.checkPhone(phone);
        if (phoneError != null) {
            ToastUtils.showShort(phoneError);
        } else {
            showProgressViewDialog();
            model.getVerifyCodePic(tag, phone);
        }
    }
    /**
     * 验证码弹框
     *
     * @param b
     */
    public void getVerificationCodeViewDialog(Bitmap b) {
        // A dialog that is currently showing is closed first, so the fields only ever track one
        // captcha dialog. A dialog that exists but is hidden is simply replaced.
        if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
            verificationCodeViewDialog.dismiss();
            ivVerificationCode = null;
            verificationCodeViewDialog = null;
        }
        // The close button only dismisses the dialog. The refresh button requests a new image with
        // the refresh tag for the user's phone, and its reply lands in the matching case of
        // success.
        verificationCodeViewDialog = DialogFactory.getVerificationCodeViewDialog(getView(), b, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close://取消
                        DialogFactory.dismissDialog(verificationCodeViewDialog);
                        break;
                    case R.id.tv_refresh_code://刷新图形验证码
                        getVerifyCodePic("sp/getVerifyCodePicrefreshChangePassActivity", getView().userInfo.phone);
                        break;
                    default:
                        break;
                }
            }
        });
        // These views are cached in fields so that the flag -3 and refresh handlers can swap the
        // image and clear the input.
        ivVerificationCode = (ImageView) verificationCodeViewDialog.findViewById(R.id.iv_code);//验证码
        etVerificationCode = ((VerificationCodeView) verificationCodeViewDialog.findViewById(R.id.icv_code_input));//验证码
        //验证码输入完毕监听接口
        etVerificationCode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {//发送图片验证码----------------------->
                try {
                    String code = etVerificationCode.getInputContent();
                    // Only a non-empty entry of exactly four characters sends anything: for
                    // example "a1b2" triggers a send, while "a1b" does nothing.
                    if (!CheckUtil.isEmpty(code) && code.length() == 4) {
                        getCode("app.base.validcode.sendChangePassActivity", getView().userInfo.phone, code);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void deleteContent() {

            }
        });

        // A null bitmap leaves the layout's own image in place.
        if (b != null) {
            ivVerificationCode.setImageBitmap(b);
        }
        verificationCodeViewDialog.show();
    }
}
