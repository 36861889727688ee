package com.garlatia.hbhforworkers.usermodule.ui.h5forhbh;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessageNew;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.h5forhbh.H5ForHBHPresenter02;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeWebView;

/**
 * Web page screen. "goToWhere" names the page: a full address is loaded as it is; "MyService"
 * loads the help centre, whose address the server gives; "msgDetail" shows the message handed in
 * "hbhMessage"; anything else is a page of the app's server, asked for as the signed-in user (with
 * "taskId" when the caller gives one). Pages talk to the app through the JS bridge: calling a
 * phone, closing, sharing, a registration done on the page (the new account is signed in) and
 * handing registration over to the app's own screens.
 */
public class H5ForHBHActivity02 extends BaseActivity<H5ForHBHActivity02, H5ForHBHPresenter02> {

    public static final String MY_SERVICE = "MyService";
    public static final String MSG_DETAIL = "msgDetail";

    public BridgeWebView webView;
    private ProgressBar progressBar;
    private TextView mTitleName;
    public H5ForHBHActivity.ShareUtil shareUtil;
    /**
     * The address loaded last.
     */
    public String loadUrl;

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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the base set-up, so the presenter is ready to take the page's answers.
        presenter.registerHandler();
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
            presenter.h5help("MyServiceH5ForHBHActivity02");
        } else if (MSG_DETAIL.equals(goToWhere)) {
            showMessage((HBHMessageNew) getIntent().getSerializableExtra("hbhMessage"));
        } else {
            load(serverPage(goToWhere, getIntent().getStringExtra("taskId")));
        }
    }

    public void load(String url) {
        loadUrl = url;
        webView.loadUrl(url);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        DialogFactory.dismissDialog(presenter.shareDialog);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected H5ForHBHPresenter02 createPresenter() {
        return new H5ForHBHPresenter02();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
