/*
 * Registers bridge handlers on the view's webView for the page's calls, and routes the model's
 * answers through success by tag. Registration runs as a chain: h5RegistSuccess stores the login
 * and loads user info; flag 1 then loads the invitations, and their answer starts InviteActivity
 * or MainActivity and closes the page. For sharing, openShare opens a dialog, and the chosen app
 * becomes a digit from 2 to 5. That digit is appended to the request tag, so the answer's tag
 * alone tells success which app to share to. The help address is handled only under the tag
 * "MyServiceH5ForHBHActivity02", so h5help must be called with that tag.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.h5forhbh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.fromh5.ShareTypeBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.ShareInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerLeaderList;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;
import com.garlatia.hbhforworkers.usermodule.model.h5forhbh.H5ForHBHModel02;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.register.BindPhoneActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeHandler;
import com.garlatia.hbhforworkers.widget.jsbridge.CallBackFunction;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The page calls of H5ForHBHActivity02 and its model's answers: the help centre's address, the
 * share links, and a registration done on the page (the new account is signed in, then goes on to
 * its invitations or the main screen).
 */
public class H5ForHBHPresenter02 extends Presenter<H5ForHBHActivity02, H5ForHBHModel02> implements ModelCallBack {

    /**
     * The tags end in this screen's name, and success matches them as whole strings.
     */
    private static final String TAG_USER_INFO = "app.worker.my.showH5ForHBHActivity02";
    private static final String TAG_INVITATIONS = "app.worker.wkm.invitationlistH5ForHBHActivity02";

    /**
     * Kept so that a new share dialog first dismisses one that is still open.
     */
    public Dialog shareDialog;

    @Override
    protected H5ForHBHModel02 createPresenter() {
        return new H5ForHBHModel02();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    /**
     * The calls the pages make.
     */
    public void registerHandler() {
        // Needs the view's webView to exist when called. None of the handlers call function, so
        // the page gets no reply.
        getView().webView.registerHandler("phoneCall", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty number from the page is ignored.
                if (!CheckUtil.isEmpty(data)) {
                    getView().phoneCall(data);
                }
            }
        });
        getView().webView.registerHandler("closeH5", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getView().finish();
            }
        });
        getView().webView.registerHandler("shareUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data is ignored; the shared text is a fixed sentence followed by the
                // address currently loaded in the view.
                getView().shareUtil.shareText(null, null, "快来看看我的年度成就！点击链接即可查看" + getView().loadUrl, "", "");
            }
        });
        getView().webView.registerHandler("openShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Invalid or empty JSON makes bean null, and the page then gets a toast instead of
                // a dialog.
                ShareTypeBean bean = GsonUtils.fromJson(data, ShareTypeBean.class);
                if (!CheckUtil.isEmpty(data) && bean != null) {
                    showShareDialog(bean.getType());
                } else {
                    ToastUtils.showShort("数据有点问题,请重新进入页面");
                }
            }
        });
        // The page registered a new account: it is signed in, then goes on to its invitations or
        // the main screen.
        getView().webView.registerHandler("h5RegistSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw JSON string is what is stored as the login; the parsed object only
                // serves as a validity check and as an argument to the user info request.
                LoginInfo loginInfo = GsonUtils.fromJson(data, LoginInfo.class);
                if (!CheckUtil.isEmpty(data) && loginInfo != null) {
                    GlobalCache.getInstance().setLoginInfo(data);
                    // The dialog is reshown at each step of the chain, because every answer
                    // dismisses it at the top of success.
                    showProgressViewDialog();
                    model.getUserInfo(getView(), TAG_USER_INFO, loginInfo);
                }
            }
        });
        // The page hands registering over to the app's own screens (phone and code, then the
        // password).
        getView().webView.registerHandler("registerInApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Starts the app's own registration screen, then closes the page.
                getView().startActivity(BindPhoneActivity.class);
                getView().finish();
            }
        });
    }

    /**
     * The share dialog: the page's share link for the chosen app, then that app.
     */
    public void showShareDialog(final String type) {
        DialogFactory.dismissDialog(shareDialog);
        shareDialog = DialogFactory.getShareDialog(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.dismissDialog(shareDialog);
                int id = v.getId();
                // Example: tapping iv_qq gives "4" and the tag "base/getShortUrl4"; any other
                // view, such as a cancel button, gives null and only closes the dialog.
                String qrType = id == R.id.iv_weixin ? "2" : id == R.id.iv_weixin_circle ? "3"
                        : id == R.id.iv_qq ? "4" : id == R.id.iv_sms ? "5" : null;
                if (qrType != null) {
                    showProgressViewDialog();
                    // The page's share type goes along with the app digit.
                    model.getShareInfo("base/getShortUrl" + qrType, type, qrType);
                }
            }
        });
        shareDialog.show();
    }

    /**
     * The help centre's address, which the server gives.
     */
    public void h5help(String tag) {
        // The answer comes back under the given tag, and only "MyServiceH5ForHBHActivity02" is
        // handled in success.
        model.h5help(tag);
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        if (getView() == null) return;
        switch (tag) {
            case "MyServiceH5ForHBHActivity02": {
                CodeParams params = GsonUtils.fromJson((String) data, CodeParams.class);
                // Example: when the top-level paraValue is empty but data.paraValue is set, the
                // nested value is used.
                String url = params == null ? null : params.paraValue;
                if (CheckUtil.isEmpty(url) && params != null && params.getData() != null) {
                    url = params.getData().paraValue;
                }
                // The page loads only with flag 1 and a non-empty address; otherwise the user is
                // told to reopen the app.
                if (params == null || params.getFlag() != 1 || CheckUtil.isEmpty(url)) {
                    fail("获取帮助页面失败请重新打开App");
                    return;
                }
                getView().load(url);
                break;
            }
            case TAG_USER_INFO: {
                UserInfo userInfo = (UserInfo) data;
                // Any flag other than 1 shows the server's own message.
                if (userInfo == null || userInfo.getFlag() != 1) {
                    fail(userInfo == null ? "获取用户信息失败" : userInfo.getMsg());
                    return;
                }
                // Shown again because success dismissed it at the top; it stays up until the
                // invitations answer arrives.
                showProgressViewDialog();
                model.getInvitationList(TAG_INVITATIONS);
                break;
            }
            case TAG_INVITATIONS: {
                WorkerLeaderList invitations = GsonUtils.fromJson((String) data, WorkerLeaderList.class);
                List<WorkerLeaderList.WorkerLeaderInfo> leaders = invitations == null ? null : invitations.workerLeaderList;
                Intent intent;
                // A non-empty leader list goes to InviteActivity under "invite_leader"; an empty
                // or missing list goes to the main screen instead.
                if (leaders != null && !leaders.isEmpty()) {
                    intent = new Intent(getView(), InviteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("invite_leader", (Serializable) leaders);
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent(getView(), MainActivity.class);
                    // MainActivity is told that it was opened right after a sign-in.
                    intent.putExtra("loginSuccess", true);
                }
                getView().startActivity(intent);
                // Signed in now: the login screen below has done its part.
                EventBus.getDefault().post(new EventCenter<>("closeLoginActivity"));
                // Closed after the next screen starts, so the page does not remain in the back
                // stack.
                getView().finish();
                break;
            }
            case "base/getShortUrl2":
            case "base/getShortUrl3":
            case "base/getShortUrl4":
            case "base/getShortUrl5": {
                ShareInfoResponse share = GsonUtils.fromJson((String) data, ShareInfoResponse.class);
                if (share == null) {
                    fail("数据有点问题,请重新进入页面");
                    return;
                }
                // The tag's last digit picks the app: 2 and 3 both use shareUrlWX, with 0 for 2
                // and 1 for 3.
                if (tag.endsWith("2") || tag.endsWith("3")) {
                    getView().shareUtil.shareUrlWX(share.getTitle(), share.getContent(), share.getShortUrl(), tag.endsWith("2") ? 0 : 1);
                } else if (tag.endsWith("4")) {
                    getView().shareUtil.shareQQ(null, share.getTitle(), share.getContent(), share.getShortUrl());
                } else {
                    // Suffix 5 sends only the content by SMS, without the title or the short link
                    // as separate fields.
                    getView().shareUtil.shareSms(getView(), share.getContent());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        // Each failure in this presenter, whether from the model or from the checks in success,
        // ends as a short toast.
        ToastUtils.showShort(message);
    }
}
