package com.garlatia.hbhforworkers.usermodule.ui.h5forhbh;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessageNew;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.h5forhbh.H5ForHBHModel02;

/**
 * Web page screen. "goToWhere" names the page: a full address is loaded as it is; "MyService"
 * loads the help centre, whose address the server gives; "msgDetail" shows the message handed in
 * "hbhMessage"; anything else is a page of the app's server, asked for as the signed-in user (with
 * "taskId" when the caller gives one).
 */
public class H5ForHBHActivity02 extends BaseActivity<H5ForHBHActivity02, Presenter> implements ModelCallBack {

    public static final String MY_SERVICE = "MyService";
    public static final String MSG_DETAIL = "msgDetail";

    private WebView webView;
    private ProgressBar progressBar;
    private TextView mTitleName;
    private H5ForHBHModel02 model;

    @Override
    protected int setLayout() {
        return R.layout.activity_h5_for_hbh02;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        progressBar = genericFindViewById(R.id.pb_web);
        webView = genericFindViewById(R.id.wv_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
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
    }

    @Override
    protected void initData() {
        model = new H5ForHBHModel02();
        model.setModelCallBack(this);
        String goToWhere = getIntent().getStringExtra("goToWhere");
        if (CheckUtil.isEmpty(goToWhere)) {
            ToastUtils.showShort("页面地址为空");
            finish();
            return;
        }
        if (goToWhere.startsWith("http://") || goToWhere.startsWith("https://") || goToWhere.startsWith("file://")) {
            webView.loadUrl(goToWhere);
        } else if (MY_SERVICE.equals(goToWhere)) {
            mTitleName.setText("帮助中心");
            showProgressViewDialog();
            model.h5help("MyServiceH5ForHBHActivity02");
        } else if (MSG_DETAIL.equals(goToWhere)) {
            showMessage((HBHMessageNew) getIntent().getSerializableExtra("hbhMessage"));
        } else {
            webView.loadUrl(serverPage(goToWhere, getIntent().getStringExtra("taskId")));
        }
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
        if ("MyServiceH5ForHBHActivity02".equals(tag)) {
            CodeParams params = GsonUtils.fromJson((String) data, CodeParams.class);
            String url = params == null ? null : params.paraValue;
            if (CheckUtil.isEmpty(url) && params != null && params.getData() != null) {
                url = params.getData().paraValue;
            }
            if (params == null || params.getFlag() != 1 || CheckUtil.isEmpty(url)) {
                fail("获取帮助页面失败请重新打开App");
                return;
            }
            webView.loadUrl(url);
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
