/*
 * Shows the user agreement in a WebView. The page address is the cached server address followed by
 * a fixed path. A progress bar follows the page load and hides when loading is complete. The
 * WebView is destroyed when the activity is.
 */
package com.garlatia.hbhforworkers.usermodule.ui.register;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 用户协议: the user agreement page of the app's server, like the other pages the settings open
 * (server address + "base/...").
 */
public class UserAgreementActivity extends BaseActivity<UserAgreementActivity, Presenter> {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected int setLayout() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView() {
        ((TextView) genericFindViewById(R.id.tv_titlename)).setText("用户协议");
        progressBar = genericFindViewById(R.id.pb_web);
        webView = genericFindViewById(R.id.wv_web);
        // Setting any WebViewClient makes link clicks load inside this WebView instead of going to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible below 100 and is hidden from 100 up.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        // The path is joined with no separator, so the cached address must already end in one for
        // the URL to be well formed.
        webView.loadUrl(StringUtils.getStringWithWord(GlobalCache.getInstance().getIp(), "") + "base/userAgreement");
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass's onDestroy runs.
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
