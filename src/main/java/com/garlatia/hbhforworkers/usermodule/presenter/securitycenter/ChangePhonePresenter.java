/*
 * Runs a two-step change of the account phone number. The activity calls the request methods,
 * which check input locally, often show a progress dialog and then pass the call to
 * ChangePhoneModel; results come back through success or fail, and the action string picks the
 * branch. In step 1 a code is sent to the current phone and validated, which swaps the step-1
 * layout for the step-2 one. In step 2 the new number is checked, a code is sent to it, and the
 * change is submitted. When a send-code reply asks for a picture code, a dialog is opened, and the
 * picture-code dialog and its views are kept in fields shared between success and the dialog
 * callbacks.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.securitycenter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.GetVerifyCodePicResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.securitycenter.ChangePhoneModel;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePhoneActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.verificationCodeView.VerificationCodeView;

public class ChangePhonePresenter extends Presenter<ChangePhoneActivity,ChangePhoneModel> implements ModelCallBack {

    /**
     * Image and input views inside the current picture-code dialog, set each time the dialog is
     * built. The -3 and refresh branches of success use them to swap the picture and clear the
     * typed input.
     */
    private ImageView ivVerificationCode;
    private VerificationCodeView etVerificationCode;
    /**
     * Null until a picture-code dialog is built, and set back to null when a successful send
     * closes a showing dialog.
     */
    public Dialog verificationCodeViewDialog = null;
    /**
     * Last parsed picture-code reply, overwritten by each -2, -3 or refresh response.
     */
    private GetVerifyCodePicResponse getVerifyCodePicResponse;

    public ChangePhonePresenter() {
    }

    @Override
    public void success(String action, Object result) {
        // The progress dialog is dismissed before the view check, so the spinner closes even when
        // the activity is already gone.
        dismissProgressViewDialog();
        // The view can be detached by the time a network result arrives; returning here stops the
        // getView() calls below from failing on null.
        if (getView() == null) {
            return;
        }
        switch (action) {

            // Reached through getUserInfo after a successful change for a non-facilitator account,
            // so the screen closes only once user info has been reloaded.
            case "app.worker.my.showChangePhoneActivity":
                getView().finish();
                break;
            // Flag 1 means the new number may be used, so an SMS code is requested for it at once
            // with an empty picture code.
            case "app.worker.usermanager.checkphoneexistChangePhoneActivity":
                BaseResponseBean phoneCheck = GsonUtils.fromJson((String) result, BaseResponseBean.class);
                if (phoneCheck.getFlag()==1) {
                    getCode("app.base.validcode.sendChangePhoneStep2",getView().etNewPhone.getText().toString().trim(),"");
                }else{
                    fail(phoneCheck.getMsg());
                }
                break;
            case "app.worker.usermanager.chgphoneChangePhoneActivity":
                BaseResponseBean phoneChange = GsonUtils.fromJson((String) result, BaseResponseBean.class);
                // Facilitator accounts post "refresh" and close right away. Other accounts first
                // reload user info under the showChangePhoneActivity action, whose branch then
                // finishes the activity.
                if (phoneChange.getFlag()==1) {
                    boolean isFacilitator = GlobalCache.getInstance().getUserInfo().curruntIsFacilitator;
                    if (isFacilitator){
                        postEvent("refresh");
                        getView().finish();
                    }else {
                        getUserInfo(getView(),"app.worker.my.showChangePhoneActivity");
                    }
                }else{
                    fail(phoneChange.getMsg());
                }
                break;
            // Flag 1 means the code sent to the current phone was accepted, so the step-1 layout
            // is hidden and the step-2 layout is shown.
            case "app.base.validcode.validateChangePhoneActivity":
                BaseResponseBean codeCheck = GsonUtils.fromJson((String) result, BaseResponseBean.class);
                if (codeCheck.getFlag()==1) {
                    getView().llStep1.setVisibility(View.GONE);
                    getView().llStep2.setVisibility(View.VISIBLE);
                }else{
                    fail(codeCheck.getMsg());
                }
                break;

            // Send-code reply for the new number. Flag 1 starts the resend countdown and closes
            // any showing picture dialog. Flag -2 opens the picture dialog for step 2. Flag -3
            // shows a new picture in the open dialog and clears the input. Any other flag goes to
            // fail.
            case "app.base.validcode.sendChangePhoneStep2":
                String newPhoneCodeJson = (String) result;
                BaseResponseBean newPhoneCodeSent = GsonUtils.fromJson(newPhoneCodeJson, BaseResponseBean.class);
                String trim = getView().etNewPhone.getText().toString().trim();
                if (newPhoneCodeSent.getFlag()==1){
                    getView().mNewCodeTimeCount.startTime();
                    if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
                        verificationCodeViewDialog.dismiss();
                        verificationCodeViewDialog = null;
                        ivVerificationCode = null;
                    }
                }else if (newPhoneCodeSent.getFlag() == -2) {
                    getVerifyCodePicResponse = GsonUtils.fromJson(newPhoneCodeJson, GetVerifyCodePicResponse.class);
                    getVerificationCodeViewDialog(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0),2);
                } else if (newPhoneCodeSent.getFlag() == -3) {
                    // Any exception here is caught and ignored, including the case where no dialog
                    // has been built yet and the view fields are null.
                    try {
                        getVerifyCodePicResponse = GsonUtils.fromJson((String) result, GetVerifyCodePicResponse.class);
                        ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                        etVerificationCode.clearInputContent();
                        ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                    } catch (Exception e) {
                    }
                } else {
                    fail(newPhoneCodeSent.getMsg());
                }
                break;
            // Same flag scheme as step 2, but for the account's current phone. On success it also
            // shows a toast and names the number the code went to, and flag -2 opens the dialog
            // with step 1.
            case "app.base.validcode.sendChangePhoneStep1":
                String oldPhoneCodeJson = (String) result;
                BaseResponseBean oldPhoneCodeSent = GsonUtils.fromJson(oldPhoneCodeJson, BaseResponseBean.class);
                if (oldPhoneCodeSent.getFlag()==1){
                    ToastUtils.showShort("短信验证码已发送");
                    getView().tvSendPhone.setVisibility(View.VISIBLE);
                    getView().tvSendPhone.setText("验证码将发送至" + getView().userInfo.phone + "的用户");
                    getView().mCodeTimeCount.startTime();
                    if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
                        verificationCodeViewDialog.dismiss();
                        verificationCodeViewDialog = null;
                        ivVerificationCode = null;
                    }
                }else if (oldPhoneCodeSent.getFlag() == -2) {
                    getVerifyCodePicResponse = GsonUtils.fromJson(oldPhoneCodeJson, GetVerifyCodePicResponse.class);
                    getVerificationCodeViewDialog(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0),1);
                } else if (oldPhoneCodeSent.getFlag() == -3) {
                    try {
                        getVerifyCodePicResponse = GsonUtils.fromJson((String) result, GetVerifyCodePicResponse.class);
                        ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                        etVerificationCode.clearInputContent();
                        ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                    } catch (Exception e) {
                    }
                } else {
                    fail(oldPhoneCodeSent.getMsg());
                }
                break;

            // Replies to the dialog's refresh link; both steps are handled the same way, by
            // loading the new picture and clearing the input.
            case "sp/getVerifyCodePicrefreshChangePhoneStep1":
            case "sp/getVerifyCodePicrefreshChangePhoneStep2":
                try {
                    getVerifyCodePicResponse = GsonUtils.fromJson((String) result, GetVerifyCodePicResponse.class);
                    ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                    etVerificationCode.clearInputContent();
                    ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                } catch (Exception e) {
                }
                break;

        }
    }

    /**
     * 弹出验证码输入框
     *
     * @param verifyBitmap
     * @param step
     */
    public void getVerificationCodeViewDialog(Bitmap verifyBitmap,int step) {
        // A showing dialog is closed first, so only one picture dialog exists at a time and the
        // view fields point into the new one.
        if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
            verificationCodeViewDialog.dismiss();
            verificationCodeViewDialog = null;
            ivVerificationCode = null;
        }
        // Step 1 uses the phone on the loaded account and step 2 uses the typed new number. Any
        // other step value leaves the phone empty.
        String phone ="";
        if (step == 1){
            phone = getView().userInfo.phone;
        }else if (step == 2){
            phone = getView().etNewPhone.getText().toString().trim();
        }
        // The anonymous listeners below need an effectively final copy. Because it is captured
        // now, later edits to the new-number field do not change what the dialog sends.
        String finalPhone = phone;

        verificationCodeViewDialog = DialogFactory.getVerificationCodeViewDialog(getView(), verifyBitmap, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the dialog. Refresh asks for a new picture under the action
                // for this step, and the result lands in the refresh branch of success.
                switch (v.getId()) {
                    case R.id.iv_close:// 关闭
                        DialogFactory.dismissDialog(verificationCodeViewDialog);
                        break;
                    case R.id.tv_refresh_code:// 刷新验证码
                        if (step ==1){
                            getVerifyCodePic("sp/getVerifyCodePicrefreshChangePhoneStep1", finalPhone);
                        }else if (step == 2){
                            getVerifyCodePic("sp/getVerifyCodePicrefreshChangePhoneStep2", finalPhone);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        ivVerificationCode = verificationCodeViewDialog.findViewById(R.id.iv_code);
        etVerificationCode = verificationCodeViewDialog.findViewById(R.id.icv_code_input);
        etVerificationCode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {

            @Override
            public void inputComplete() {
                try {
                    String input = etVerificationCode.getInputContent();
                    // Only exactly four characters trigger a request. The send-code call is
                    // repeated with the picture code as vcode, and the reply returns to that
                    // step's send branch, where flag 1 closes the dialog and -3 swaps the picture.
                    if (!CheckUtil.isEmpty(input) && input.length() == 4) {
                        if (step == 1){
                            getCode("app.base.validcode.sendChangePhoneStep1", finalPhone, input);
                        }else if (step == 2){
                            getCode("app.base.validcode.sendChangePhoneStep2", finalPhone, input);
                        }
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void deleteContent() {

            }
        });
        // With a null bitmap, the image view keeps whatever its layout shows.
        if (verifyBitmap != null) {
            ivVerificationCode.setImageBitmap(verifyBitmap);
        }
        verificationCodeViewDialog.show();

    }

    /**
     * CheckUtil.checkPhone returns null for a valid number and an error message otherwise. vcode
     * is empty unless a picture code was typed. The progress dialog shown here is dismissed in
     * success or fail.
     */
    public void getCode(String action, String phone,String vcode) {
        String message;
        message = CheckUtil.checkPhone(phone);
        if (message != null) {
            ToastUtils.showShort(message);
            return;
        }
        showProgressViewDialog();

        model.getCode(action, phone,vcode);

    }

    /**
     * 获取图形验证码
     *
     * @param action
     * @param phone
     */
    public void getVerifyCodePic(String action, String phone) {
        // Same phone check as getCode; the reply goes to success under the given action, which the
        // dialog sets to one of the two refresh actions.
        String message;
        message = CheckUtil.checkPhone(phone);
        if (message != null) {
            ToastUtils.showShort(message);
            return;
        }
        showProgressViewDialog();
        model.getVerifyCodePic(action, phone);

    }

    /**
     * 验证验证码合法性
     * @param action
     * @param code
     * @param phone
     */
    public void chgValid2(String action,String code, String phone) {
        // The phone is checked before the code, so when both are invalid only the phone message
        // appears. Unlike the other requests, no progress dialog is shown here.
        String message;
        message = CheckUtil.checkPhone(phone);
        if (message != null) {
            ToastUtils.showShort(message);
            return;
        }

        message = CheckUtil.checkVerificationCode(code);
        if (message != null) {
            ToastUtils.showShort(message);
            return;
        }

        model.chgValid2(action,code,phone);
    }

    /**
     * 检查手机唯一性
     * @param action
     * @param phone
     */
    public void checkPhoneExist(String action, String phone) {
        String message;

        message = CheckUtil.checkPhone(phone);
        if (message != null) {
            ToastUtils.showShort(message);
            return;
        }

        showProgressViewDialog();
        model.checkPhoneExist(action,phone);
    }

    /**
     * 重置手机号
     * @param action
     * @param code
     * @param phone
     */
    public void chgPhoneOK(String action,String code, String phone) {
        // Both messages are computed, but the code message wins, so with both inputs invalid only
        // the code error is shown.
        String message1;
        String message2;
        message1 = CheckUtil.checkVerificationCode(code);
        message2 = CheckUtil.checkPhone(phone);
        if (message1 != null) {
            ToastUtils.showShort(message1);
            return;
        }else if (message2 != null) {
            ToastUtils.showShort(message2);
            return;
        }
        model.chgPhoneOK(action,code,phone);

    }

    /**
     * 重新获取手机号信息
     */
    public void getUserInfo(BaseActivity context,String action) {
        // Success matches the action given here; with "app.worker.my.showChangePhoneActivity" it
        // closes the screen.
        model.getUserInfo(context,action);
    }


    @Override
    public void fail(String result) {
        // Used both for model failures and for non-success flags found in success, so every error
        // ends with the spinner closed and a toast.
        dismissProgressViewDialog();
        ToastUtils.showShort(result);
    }


    @Override
    protected ChangePhoneModel createPresenter() {
        // Factory for the model the base class stores in the model field used by every request
        // method.
        return new ChangePhoneModel();
    }

    @Override
    public void initialize() {
        // Registers this presenter with the model, so that model results come back to success and
        // fail.
        model.setModelCallBack(this);
    }
}
