/*
 * Runs the login screen. Each public method checks its input, shows a progress dialog and hands
 * the request to LoginModel. Replies come back through success or fail, and success switches on
 * the same key strings this class passes as url. For an SMS code, the server may first ask for an
 * image captcha, which opens a dialog; typing four characters there repeats the SMS request. A
 * login reply stores loginInfo, runs model.userAuth, and then either refuses the user, opens
 * MainActivity, or first fetches user info. The fields hold the current captcha dialog and its
 * views, shared between the dialog listeners and success.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.GetVerifyCodePicResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.SwitchIp;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.model.login.LoginModel;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeUtil;
import com.garlatia.hbhforworkers.widget.verificationCodeView.VerificationCodeView;

public class LoginPresenter extends Presenter<LoginActivity,LoginModel> implements ModelCallBack {


    /**
     * Image and input views inside the current captcha dialog, set each time the dialog is built;
     * the -3 and refresh branches of success write into them.
     */
    private ImageView ivVerificationCode;
    private VerificationCodeView etVerificationCode;
    /**
     * The most recently parsed captcha reply, replaced by every flag -2, flag -3 or refresh
     * response.
     */
    private GetVerifyCodePicResponse getVerifyCodePicResponse;

    /**
     * The model is assigned here, but initialize must still run before any request so that replies
     * reach this presenter.
     */
    public LoginPresenter(){
        model=new LoginModel();
    }
    @Override
    protected LoginModel createPresenter() {
        return new LoginModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    /**
     * 获取短信验证码弹框
     * @param bitmap
     */
    public void getVerificationCodeViewDialog(Bitmap bitmap){
        // A dialog that is still showing is closed before a new one is built, so the view fields
        // always belong to the visible dialog. A dialog that exists but is hidden is simply
        // replaced.
        if (verificationCodeViewDialog!=null&&verificationCodeViewDialog.isShowing()){
            verificationCodeViewDialog.dismiss();
            verificationCodeViewDialog = null;
            ivVerificationCode = null;
        }

        verificationCodeViewDialog = DialogFactory.getVerificationCodeViewDialog(getView(), bitmap, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.iv_close:
                        DialogFactory.dismissDialog(verificationCodeViewDialog);
                        break;
                    case R.id.tv_refresh_code:
                        // Refresh uses its own key, so success swaps the image inside this dialog
                        // instead of building a new one.
                        getVerifyCodePic("sp/getVerifyCodePicrefreshLoginActivity",getView().phone);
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
                    String verCode = etVerificationCode.getInputContent();
                    // Only a complete four-character entry resends the SMS request, with the
                    // captcha text as verCode; any exception here is swallowed.
                    if (!CheckUtil.isEmpty(verCode)&&verCode.length()==4){
                        getLoginCode("gateway.sso.validcode.sendLoginActivity",getView().phone,verCode);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void deleteContent() {

            }
        });
        // With a null bitmap the dialog still opens, but the image view stays empty.
        if (bitmap!=null)ivVerificationCode.setImageBitmap(bitmap);

        verificationCodeViewDialog.show();
    }

    /**
     * Sends the head-image request; the reply is handled under the sp/headImg case of success.
     */
    public void headImg(String url,String headImg){
        CheckUtil.isEmpty(BaseRequest.baseUrl);
        model.headImg(url,headImg);
    }
    /**
     * 获取登录验证码
     */
    public void getLoginCode(String url, String phone, String verCode){
        // checkPhone returns null for a valid number and otherwise an error message, which is
        // toasted before returning, so no request or progress dialog follows.
        if (CheckUtil.checkPhone(phone) != null){
            ToastUtils.showShort(CheckUtil.checkPhone(phone));
            return;
        }
        // The progress dialog stays up until success or fail dismisses it.
        showProgressViewDialog();
        model.getLoginCode(url,phone,verCode);
    }
    /**
     * 获取验证码图标
     */
    public void getVerifyCodePic(String url,String phone){
        if (CheckUtil.checkPhone(phone) != null){
            ToastUtils.showShort(CheckUtil.checkPhone(phone));
            return;
        }
        showProgressViewDialog();
        model.getVerifyCodePic(url,phone);
    }
    /**
     * 验证码登录
     * @param url
     * @param phone
     * @param code
     */
    public void codeLogin(String url, String phone, String code, BaseActivity baseActivity){
        // Both checks run, but only the first failing one is toasted: a phone error hides a code
        // error.
        String checkPhone = CheckUtil.checkPhone(phone);
        String checkCode = CheckUtil.checkVerificationCode(code);
        if (checkPhone != null){
            ToastUtils.showShort(checkPhone);
            return;
        }else if (checkCode != null){
            ToastUtils.showShort(checkCode);
            return;
        }
        showProgressViewDialog();
        model.codeLogin(url,phone,code,baseActivity);
    }

    public void passLogin(String url, String phone, String password, BaseActivity baseActivity){
        try {
            // The password is sent as its MD5 hash. If hashing throws, the trace is printed and
            // password keeps its original value.
            password = MD5.md5(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The phone number is not validated on this path, unlike the code-based requests.
        showProgressViewDialog();
        model.passLogin(url,phone,password,baseActivity);
    }
    /**
     * 用户信息获取
     * @param url
     */
    public void getUserInfo(String url, BaseActivity baseActivity){

        // No progress dialog is shown here. In the login flow, the one opened by the login call
        // stays up until goToMainActivity dismisses it.
        model.getUserInfo(url,baseActivity);
    }

    @Override
    public void success(String url, Object obj) {
        // Replies that arrive after the view is gone are dropped without dismissing anything.
        if (getView() == null)return;
        BaseResponseBean baseResponseBean;
        switch (url){
            case "sp/headImg":
                dismissProgressViewDialog();
                baseResponseBean= GsonUtils.fromJson((String) obj,BaseResponseBean.class);
                // On flag 1 the current baseUrl is saved as the cached ip, unless it is one of the
                // five presets that initEnvironment maps. The msg field is then loaded as the head
                // image.
                if(baseResponseBean.getFlag()==1){
                    if(!BaseRequest.baseUrl.equals("https://gw.example/")&& !BaseRequest.baseUrl.equals("http://192.168.1.14:8000/")
                            &&!BaseRequest.baseUrl.equals("http://dev.example:9004/api/v2/")&&!BaseRequest.baseUrl.equals("http://dev.example:9004/apis/v2/")
                            &&!BaseRequest.baseUrl.equals("http://beta.example:9004/apis/v2/")
                            ){
                        GlobalCache.getInstance().setIp(BaseRequest.baseUrl);
                        GlobalCache.getInstance().setMySetIp(BaseRequest.baseUrl);
                    }
                    GlideUtil.displayImageHead(getView(),baseResponseBean.getMsg(),R.drawable.login_head_default,getView().rivHead);
                }
                break;
            // Code login and password login share this handling.
            case "app.base.validcode.validateLoginActivity"://验证码登录
            case "gateway.sso.user.loginLoginActivity": //密码登录
                try {
                    loginInfo = GsonUtils.fromJson((String) obj, LoginInfo.class);
                    // userAuth runs before the GlobalCache checks, which read the flags it leaves
                    // there. If no login info is cached afterwards, neither branch runs and the
                    // progress dialog stays open.
                    model.userAuth(url);
                    if (GlobalCache.getInstance().getLoginInfo() != null) {
                        // A no-permission account is refused first; otherwise an account flagged
                        // only-facilitator goes straight to the main screen, and any other account
                        // fetches user info first.
                        if (GlobalCache.getInstance().getIsNoPemmit()){
                            fail("账户无权限");
                            return;
                        }
                        if (GlobalCache.getInstance().getIsOnlyFacilitator()){
                            goToMainActivity(url);
                        }else getUserInfo("app.worker.my.showLoginActivity", getView());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception, such as a parse or cast failure, is reported as a login
                    // failure, which also dismisses the progress dialog.
                    fail("登录失败");
                }
                break;
            // The flag decides the step. With 1 the SMS was sent. With -2 a captcha must be solved
            // first. With -3 the captcha was wrong and a new image arrives. Anything else is a
            // failure message.
            case "gateway.sso.validcode.sendLoginActivity": //验证码请求
                dismissProgressViewDialog();
                String json = (String) obj;
                baseResponseBean = GsonUtils.fromJson(json, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1){
                    ToastUtils.showShort("短信验证码已发送");
                    // Starts the countdown and disables the get-code button, then marks the code
                    // as requested and closes any captcha dialog.
                    getView().timeCount.startTime();
                    getCodeBtnClickable(false);
                    isGetGode = true;
                    //除掉浮层
                    if (verificationCodeViewDialog!=null&&verificationCodeViewDialog.isShowing()){
                        verificationCodeViewDialog.dismiss();
                        verificationCodeViewDialog = null;
                        ivVerificationCode = null;
                    }
                }else if (baseResponseBean.getFlag() == -2){
                    getVerifyCodePicResponse = GsonUtils.fromJson(json, GetVerifyCodePicResponse.class);
                    // The image string is turned into a bitmap, and getVerificationCodeViewDialog
                    // shows it in a fresh dialog.
                    getVerificationCodeViewDialog(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                }else if (baseResponseBean.getFlag() == -3){
                    try {
                        getVerifyCodePicResponse = GsonUtils.fromJson((String) obj, GetVerifyCodePicResponse.class);
                        // This writes into the views of the dialog that is already open. If they
                        // are null, the exception is swallowed and nothing changes.
                        ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(),0,0));
                        etVerificationCode.clearInputContent();
                        ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                    }catch (Exception e){

                    }
                }else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            case "sp/getVerifyCodePicrefreshLoginActivity":
                dismissProgressViewDialog();
                try {
                    getVerifyCodePicResponse = GsonUtils.fromJson((String) obj, GetVerifyCodePicResponse.class);
                    // This matches the -3 branch: a new image, cleared input and the server
                    // message, with errors swallowed.
                    ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                    etVerificationCode.clearInputContent();
                    ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                }catch (Exception e){

                }
                break;
            case "app.worker.my.showLoginActivity":
                // The reply object is not read. goToMainActivity(url) builds the user info from a
                // bundled asset.
                goToMainActivity(url);
                break;
        }
    }

    /**
     * Parsed from the login reply; it is overwritten on each successful login response.
     */
    public LoginInfo loginInfo;

    /**
     * Casts obj to UserInfo, caches its JSON and posts it as an event, then opens MainActivity the
     * same way as the single-argument form.
     */
    private void goToMainActivity(Object obj, String url){
        dismissProgressViewDialog();
        UserInfo userInfo = (UserInfo) obj;
        GlobalCache.getInstance().saveUserInfo(GsonUtils.toJson(obj));
        postEvent(url, userInfo);
        Intent intent = new Intent();
        intent.setClass(getView(), MainActivity.class);
        intent.putExtra("loginSuccess",true);
        getView().startActivity(intent);
        getView().finish();
    }
    /**
     * Reads userinfo.json from the application assets, parses it and saves the raw JSON to
     * GlobalCache. It then posts the parsed object keyed by url and starts MainActivity with
     * loginSuccess set to true. Finishing the login activity takes it off the back stack.
     */
    private void goToMainActivity( String url){
        dismissProgressViewDialog();
        String json = BridgeUtil.assetFile2Str(H8hApplication.getInstance(), "userinfo.json");
        UserInfo userInfo = GsonUtils.fromJson(json, UserInfo.class);
        GlobalCache.getInstance().saveUserInfo(json);
        postEvent(url, userInfo);
        Intent intent = new Intent();
        intent.setClass(getView(), MainActivity.class);
        intent.putExtra("loginSuccess",true);
        getView().startActivity(intent);
        getView().finish();
    }

    @Override
    public void fail(String obj) {
        dismissProgressViewDialog();
        ToastUtils.showShort(obj);
    }

    /**
     * Becomes true once an SMS code has been sent; nothing in this class resets it.
     */
    public boolean isGetGode = false;
    /**
     * true makes the get-code button clickable, and false blocks it while the countdown runs.
     */
    public void getCodeBtnClickable(boolean b) {
        if (b){
            getView().mTvGetCode.setClickable(true);
        }else {
            getView().mTvGetCode.setClickable(false);
        }
    }

    /**
     * Null until a captcha dialog is built, and reset to null when success closes it after an SMS
     * is sent.
     */
    public Dialog verificationCodeViewDialog = null;
    /**
     * 环境初始化
     */
    public void initEnvironment() {
        // Hides the environment selector and matches the cached ip against five fixed base URLs.
        // For a match, it sets the SwitchIp code, copies the resulting base URL into
        // BaseRequest.baseUrl and checks the matching radio button. With no match, baseUrl keeps
        // its value and no button is checked.
        getView().mIpGroup.setVisibility(View.GONE);
        String ip = GlobalCache.getInstance().getIp();
        if(ip.equals("https://gw.example/")){
            SwitchIp.getInstance().setCode(APICode.URL_FORMAL);
            BaseRequest.baseUrl= SwitchIp.getInstance().getBaseUrl();
            getView().mIpGroup.check(getView().mBtn1.getId());
        }else if(ip.equals("http://192.168.1.14:8000/")){
            SwitchIp.getInstance().setCode(APICode.URL_13);
            BaseRequest.baseUrl= SwitchIp.getInstance().getBaseUrl();
            getView().mIpGroup.check(getView().mBtn2.getId());
        }else if(ip.equals("http://dev.example:9004/api/v2/")){
            SwitchIp.getInstance().setCode(APICode.URL_12);
            BaseRequest.baseUrl= SwitchIp.getInstance().getBaseUrl();
            getView().mIpGroup.check(getView().mBtn3.getId());
        }else if(ip.equals("http://dev.example:9004/apis/v2/")){
            SwitchIp.getInstance().setCode(APICode.URL_14);
            BaseRequest.baseUrl= SwitchIp.getInstance().getBaseUrl();
            getView().mIpGroup.check(getView().mBtn4.getId());
        }else if(ip.equals("http://beta.example:9004/apis/v2/")){
            SwitchIp.getInstance().setCode(APICode.URL_15);
            BaseRequest.baseUrl= SwitchIp.getInstance().getBaseUrl();
            getView().mIpGroup.check(getView().mBtn5.getId());
        }
        getView().mIpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
    }
}
