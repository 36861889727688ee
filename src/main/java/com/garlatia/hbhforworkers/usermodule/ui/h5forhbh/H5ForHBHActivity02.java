package com.garlatia.hbhforworkers.usermodule.ui.h5forhbh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.fromh5.ShareTypeBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessageNew;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.ShareInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerLeaderList;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;
import com.garlatia.hbhforworkers.usermodule.model.h5forhbh.H5ForHBHModel02;
import com.garlatia.hbhforworkers.usermodule.ui.register.BindPhoneActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeHandler;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeWebView;
import com.garlatia.hbhforworkers.widget.jsbridge.CallBackFunction;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Web page screen. "goToWhere" names the page: a full address is loaded as it is; "MyService"
 * loads the help centre, whose address the server gives; "msgDetail" shows the message handed in
 * "hbhMessage"; anything else is a page of the app's server, asked for as the signed-in user (with
 * "taskId" when the caller gives one). Pages talk to the app through the JS bridge: calling a
 * phone, closing, sharing, a registration done on the page (the new account is signed in) and
 * handing registration over to the app's own screens.
 */
public class H5ForHBHActivity02 extends BaseActivity<H5ForHBHActivity02, Presenter> implements ModelCallBack {

    public static final String MY_SERVICE = "MyService";
    public static final String MSG_DETAIL = "msgDetail";

    private static final String TAG_USER_INFO = "app.worker.my.showH5ForHBHActivity02";
    private static final String TAG_INVITATIONS = "app.worker.wkm.invitationlistH5ForHBHActivity02";

    private BridgeWebView webView;
    private ProgressBar progressBar;
    private TextView mTitleName;
    private H5ForHBHModel02 model;
    private H5ForHBHActivity.ShareUtil shareUtil;
    private Dialog shareDialog;
    /**
     * The address loaded last.
     */
    private String loadUrl;

    @Override
    protected int setLayout() {
        return R.layout.activity_h5_for_hbh02;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        progressBar = genericFindViewById(R.id.pb_web);
        webView = genericFindViewById(R.id.wv_web);
        // The bridge's own page client stays in place; only progress and title come from here.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!CheckUtil.isEmpty(title) && !title.startsWith("http")) {
                    mTitleName.setText(title);
                }
            }
        });
        shareUtil = new H5ForHBHActivity.ShareUtil(this);
    }

    @Override
    protected void initData() {
        model = new H5ForHBHModel02();
        model.setModelCallBack(this);
        registerHandlers();
        String goToWhere = getIntent().getStringExtra("goToWhere");
        if (CheckUtil.isEmpty(goToWhere)) {
            ToastUtils.showShort("页面地址为空");
            finish();
            return;
        }
        if (goToWhere.startsWith("http://") || goToWhere.startsWith("https://") || goToWhere.startsWith("file://")) {
            load(goToWhere);
        } else if (MY_SERVICE.equals(goToWhere)) {
            mTitleName.setText("帮助中心");
            showProgressViewDialog();
            model.h5help("MyServiceH5ForHBHActivity02");
        } else if (MSG_DETAIL.equals(goToWhere)) {
            showMessage((HBHMessageNew) getIntent().getSerializableExtra("hbhMessage"));
        } else {
            load(serverPage(goToWhere, getIntent().getStringExtra("taskId")));
        }
    }

    private void load(String url) {
        loadUrl = url;
        webView.loadUrl(url);
    }

    /**
     * The calls the pages make.
     */
    private void registerHandlers() {
        webView.registerHandler("phoneCall", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!CheckUtil.isEmpty(data)) {
                    phoneCall(data);
                }
            }
        });
        webView.registerHandler("closeH5", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        webView.registerHandler("shareUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                shareUtil.shareText(null, null, "快来看看我的年度成就！点击链接即可查看" + loadUrl, "", "");
            }
        });
        webView.registerHandler("openShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ShareTypeBean bean = CheckUtil.isEmpty(data) ? null : GsonUtils.fromJson(data, ShareTypeBean.class);
                if (bean != null && !CheckUtil.isEmpty(bean.getType())) {
                    showShareDialog(bean.getType());
                } else {
                    ToastUtils.showShort("数据有点问题,请重新进入页面");
                }
            }
        });
        // The page registered a new account: it is signed in, then goes on to its invitations or
        // the main screen.
        webView.registerHandler("h5RegistSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LoginInfo loginInfo = CheckUtil.isEmpty(data) ? null : GsonUtils.fromJson(data, LoginInfo.class);
                if (loginInfo == null || loginInfo.getData() == null || CheckUtil.isEmpty(loginInfo.getData().getToken())) {
                    ToastUtils.showShort("注册信息有误，请重新登录");
                    return;
                }
                loginInfo.token = loginInfo.getData().getToken();
                GlobalCache.getInstance().setLoginInfo(data);
                showProgressViewDialog();
                model.getUserInfo(H5ForHBHActivity02.this, TAG_USER_INFO, loginInfo);
            }
        });
        // The page hands registering over to the app's own screens (phone and code, then the
        // password).
        webView.registerHandler("registerInApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                startActivity(BindPhoneActivity.class);
                finish();
            }
        });
    }

    /**
     * The share dialog: the page's share link for the chosen app, then that app.
     */
    private void showShareDialog(final String type) {
        DialogFactory.dismissDialog(shareDialog);
        shareDialog = DialogFactory.getShareDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.dismissDialog(shareDialog);
                int id = v.getId();
                String qrType = id == R.id.iv_weixin ? "2" : id == R.id.iv_weixin_circle ? "3"
                        : id == R.id.iv_qq ? "4" : id == R.id.iv_sms ? "5" : null;
                if (qrType != null) {
                    showProgressViewDialog();
                    model.getShareInfo("base/getShortUrl" + qrType, type, qrType);
                }
            }
        });
        shareDialog.show();
    }

    /**
     * The address of a page of the app's server, with the signed-in user as parameters.
     */
    private String serverPage(String path, String taskId) {
        StringBuilder url = new StringBuilder(StringUtils.getStringWithWord(GlobalCache.getInstance().getIp(), ""));
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        url.append(path).append(path.contains("?") ? "&" : "?");
        LoginInfo loginInfo = GlobalCache.getInstance().getLoginInfo();
        url.append("userid=").append(loginInfo != null ? StringUtils.getStringWithWord(loginInfo.userid, "") : "");
        url.append("&token=").append(loginInfo != null ? StringUtils.getStringWithWord(loginInfo.token, "") : "");
        if (!CheckUtil.isEmpty(taskId)) {
            url.append("&taskId=").append(taskId);
        }
        return url.toString();
    }

    private void showMessage(HBHMessageNew message) {
        if (message == null) {
            ToastUtils.showShort("消息内容为空");
            return;
        }
        mTitleName.setText(StringUtils.getStringWithWord(message.msgTitle, "消息详情"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1.0\"/><style>img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + StringUtils.getStringWithWord(message.msgContent, "") + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        switch (tag) {
            case "MyServiceH5ForHBHActivity02": {
                CodeParams params = GsonUtils.fromJson((String) data, CodeParams.class);
                String url = params == null ? null : params.paraValue;
                if (CheckUtil.isEmpty(url) && params != null && params.getData() != null) {
                    url = params.getData().paraValue;
                }
                if (params == null || params.getFlag() != 1 || CheckUtil.isEmpty(url)) {
                    fail("获取帮助页面失败请重新打开App");
                    return;
                }
                load(url);
                break;
            }
            case TAG_USER_INFO: {
                UserInfo userInfo = (UserInfo) data;
                if (userInfo == null || userInfo.getFlag() != 1) {
                    fail(userInfo == null ? "获取用户信息失败" : userInfo.getMsg());
                    return;
                }
                showProgressViewDialog();
                model.getInvitationList(TAG_INVITATIONS);
                break;
            }
            case TAG_INVITATIONS: {
                WorkerLeaderList invitations = GsonUtils.fromJson((String) data, WorkerLeaderList.class);
                List<WorkerLeaderList.WorkerLeaderInfo> leaders = invitations == null ? null : invitations.workerLeaderList;
                Intent intent;
                if (leaders != null && !leaders.isEmpty()) {
                    intent = new Intent(this, InviteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("invite_leader", (Serializable) leaders);
                    intent.putExtras(bundle);
                } else {
                    intent = new Intent(this, MainActivity.class);
                    intent.putExtra("loginSuccess", true);
                }
                startActivity(intent);
                // Signed in now: the login screen below has done its part.
                EventBus.getDefault().post(new EventCenter<>("closeLoginActivity"));
                finish();
                break;
            }
            case "base/getShortUrl2":
            case "base/getShortUrl3":
            case "base/getShortUrl4":
            case "base/getShortUrl5": {
                ShareInfoResponse share = GsonUtils.fromJson((String) data, ShareInfoResponse.class);
                if (tag.endsWith("2") || tag.endsWith("3")) {
                    shareUtil.shareUrlWX(share.getTitle(), share.getContent(), share.getShortUrl(), tag.endsWith("2") ? 0 : 1);
                } else if (tag.endsWith("4")) {
                    shareUtil.shareQQ(null, share.getTitle(), share.getContent(), share.getShortUrl());
                } else {
                    shareUtil.shareSms(this, share.getContent());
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
        ToastUtils.showShort(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        DialogFactory.dismissDialog(shareDialog);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
