/*
 * Runs the welcome screen's startup flow. checkFirstOpenApp opens the guide on first launch;
 * otherwise getCurrentUser picks the API base URL from the cached address and either opens login
 * or, after 500 ms, calls getUserInfo to go to the main screen. Model results come back through
 * success and fail, keyed by an action string, and most are forwarded to the view as events of the
 * same name. initialize must run first so the model reports to this presenter.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.Welcome;

import android.os.Handler;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.SwitchIp;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.Welcome.WelcomeModel;
import com.garlatia.hbhforworkers.usermodule.ui.Welcome.WelcomeActivity;

public class WelcomePresenter extends Presenter<WelcomeActivity, WelcomeModel> implements ModelCallBack {

    private static final String TAG = "WelcomePresenter";

    public WelcomePresenter() {
        // The model is built here so it already exists when initialize registers this presenter as
        // its callback.
        model = new WelcomeModel();
    }

    @Override
    protected WelcomeModel createPresenter() {
        return new WelcomeModel();
    }


    @Override
    public void initialize() {
        // Registers this presenter as the model's callback, so model results are routed to success
        // and fail.
        model.setModelCallBack(this);
    }

    @Override
    public void success(String action, Object obj) {
        // Results that arrive after the view is gone are dropped, so no events go to a detached
        // screen.
        if (getView() == null) return;
        switch (action) {
            case "getWelcomeIcon":
                postEvent("getWelcomeIcon", obj);
                // The raw JSON string is posted to the view first; the parsed CodeParams is used
                // here only for logging its paraValue.
                CodeParams welcomeIcon = GsonUtils.fromJson((String) obj, CodeParams.class);
                LogUtil.e(TAG, "url1=" + welcomeIcon.paraValue);

                break;
            case "getMSFOpen":
                postEvent("getMSFOpen", obj);
                CodeParams msfSwitch = GsonUtils.fromJson((String) obj, CodeParams.class);
                String isOpen = msfSwitch.paraValue;
                // Stores the switch value in the global cache so it can be read after this screen
                // closes.
                GlobalCache.getInstance().setOpen(isOpen);
                LogUtil.e(TAG, "isOpen=" + isOpen);
                break;
            case "getGetTmallWorkwearIcon":
                break;
            case "getWelcomelist":
                postEvent("getWelcomelist", obj);
                break;
            case "app.worker.my.showWelcomeActivity":
                // For this action obj is a UserInfo object rather than a JSON string, so it is
                // cast and not parsed.
                UserInfo userInfo = (UserInfo) obj;
                int flag = userInfo.getFlag();
                // Only flag 1 or FLAG_NONET starts the welcome icon and switch requests. Any other
                // flag goes straight to login.
                if (flag == 1 || flag == APICode.FLAG_NONET) {
                    // Both requests use the same model method; their answers return to success
                    // under the action names given here.
                    model.getWelcomeIcon("getWelcomeIcon");
                    model.getWelcomeIcon("getMSFOpen", "is_open_new_tmall_ins");
                } else {
                    postEvent("openLoginActivity");
                }
                break;
        }
    }

    @Override
    public void fail(String obj) {
        dismissProgressViewDialog();
        ToastUtils.showShort(obj);

        if (getView() != null) {
            // The image field may not be bound yet when a failure arrives early, so it is looked
            // up by id before use.
            if (getView().iv_welcome_backpic == null) {
                getView().iv_welcome_backpic = (ImageView) getView().findViewById(R.id.iv_welcome_backpic);
            }
            GlideUtil.loadWelcomeBack("", getView().iv_welcome_backpic);
        }

        // Every failure ends on the login screen, after the toast and the empty background load.
        postEvent("openLoginActivity");
    }

    /**
     * 检查是否是第一次打开APP
     */
    public void checkFirstOpenApp() {
        if (GlobalCache.getInstance().isFirstLogin())
            //打开引导页
            postEvent("openGuideActivity");
        else
            //检查用户信息
            getCurrentUser();
    }

    /**
     * 检查用户信息
     */
    public void getCurrentUser() {
        String url = GlobalCache.getInstance().getIp();
        // Each of the five known addresses sets a SwitchIp code, and the base URL is then read
        // back from SwitchIp. Any other cached value is used as the base URL directly.
        if (url.equals("https://gw.workerapp.example/")) {
            SwitchIp.getInstance().setCode(APICode.URL_FORMAL);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
        } else if (url.equals("http://192.168.1.14:8000/")) {
            SwitchIp.getInstance().setCode(APICode.URL_13);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
        } else if (url.equals("http://dev.workerapp.example:9004/api/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_12);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
        } else if (url.equals("http://dev.workerapp.example:9004/apis/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_14);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
        } else if (url.equals("http://beta.workerapp.example:9004/apis/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_15);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
        } else {
            BaseRequest.baseUrl = url;
        }
        // Login opens when there is no user info, no login info, or the resulting base URL is
        // empty.
        if (GlobalCache.getInstance().getUserInfo() == null || CheckUtil.isEmpty(BaseRequest.baseUrl))
            //打开登录界面
            postEvent("openLoginActivity");
        else
            //获取用户信息
            if (GlobalCache.getInstance().getLoginInfo() == null)
                postEvent("openLoginActivity");
            else {
                // The Handler posts to the calling thread's Looper, and the view is checked again
                // after the 500 ms delay because the screen may have closed.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (getView() == null) return;
                        getUserInfo();

                    }
                }, 500);

            }

    }

    /**
     * 用户信息
     */
    public void getUserInfo() {
        // If initialization is not finished, this call does nothing and no navigation happens.
        if (BaseActivity.isInitOver) {
            if (GlobalCache.getInstance().getLoginInfo() == null) {
                //打开登录界面
                postEvent("openLoginActivity");
            } else
                getView().gotoMainActivity();
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(String action) {
        // The current view and the action name go to the model, and the answer arrives in success
        // under that same action.
        model.getUserInfo(getView(), action);
    }
}
