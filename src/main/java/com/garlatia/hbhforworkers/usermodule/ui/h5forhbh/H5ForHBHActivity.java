package com.garlatia.hbhforworkers.usermodule.ui.h5forhbh;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.h5forhbh.H5ForHBHPresenter;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeWebView;
import com.tencent.tauth.Tencent;

/**
 * Web page screen whose pages talk to the app (calls, sharing, closing, sign-up). "goToWhere"
 * names the page: "MyService" is the help centre of category "categoryNo", "HJT" and "hjt2" the
 * learning pages, whose addresses the server gives; anything else is loaded as an address.
 */
public class H5ForHBHActivity extends BaseActivity<H5ForHBHActivity, H5ForHBHPresenter> {

    public BridgeWebView wbForHbh;
    public String loadUrl;
    public String categoryNo;
    public Tencent mTencent;
    public ShareUtil shareUtil;
    /**
     * Set by the page: leaving it asks first whether the learning is finished.
     */
    public boolean needShowHjtLFDialog;
    private ProgressBar progressBar;
    private TextView mTitleName;

    @Override
    protected int setLayout() {
        return R.layout.activity_h5_for_hbh;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        progressBar = genericFindViewById(R.id.pb_web);
        wbForHbh = genericFindViewById(R.id.wv_web);
        // The bridge's own page client stays in place; only progress and title come from here.
        wbForHbh.setWebChromeClient(new WebChromeClient() {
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
        shareUtil = new ShareUtil(this);
    }

    @Override
    protected void initData() {
        categoryNo = getIntent().getStringExtra("categoryNo");
        if (categoryNo == null) {
            categoryNo = "";
        }
    }

    @Override
    protected H5ForHBHPresenter createPresenter() {
        return new H5ForHBHPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the base set-up, so the presenter is ready to take the page's answers.
        open(getIntent().getStringExtra("goToWhere"));
    }

    /**
     * Registers the page's calls and opens the page the caller named.
     */
    private void open(String goToWhere) {
        presenter.registerHandler();
        if ("MyService".equals(goToWhere)) {
            showProgressViewDialog();
            presenter.h5help("MyServiceH5ForHBHActivity");
        } else if ("HJT".equals(goToWhere)) {
            showProgressViewDialog();
            presenter.h5hjt("HJTH5ForHBHActivity");
        } else if ("hjt2".equals(goToWhere)) {
            showProgressViewDialog();
            presenter.h5hjt2("hjt2/hjt2Address");
        } else if (!CheckUtil.isEmpty(goToWhere)) {
            loadUrl = goToWhere;
            loldWebView();
        } else {
            ToastUtils.showShort("页面地址为空");
            finish();
        }
    }

    /**
     * Loads loadUrl into the page.
     */
    public void loldWebView() {
        if (!CheckUtil.isEmpty(loadUrl)) {
            wbForHbh.loadUrl(loadUrl);
        }
    }

    /**
     * Sharing a picture needs the storage; asks for it when it is not granted.
     */
    public void checkAllPermission() {
        if (!CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needShowHjtLFDialog) {
                presenter.ShowHjtLearnFinishedDialog();
                return true;
            }
            if (wbForHbh.canGoBack()) {
                wbForHbh.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        wbForHbh.destroy();
        super.onDestroy();
    }

    /**
     * Shares through the apps on the phone: WeChat (friend or moments), QQ, SMS or any app that
     * takes text.
     */
    public static class ShareUtil {
        private static final String WECHAT = "com.tencent.mm";
        private static final String QQ = "com.tencent.mobileqq";
        private final Context context;

        public ShareUtil(Context context) {
            this.context = context;
        }

        /**
         * scene 0 sends to a WeChat friend, 1 to the moments.
         */
        public void shareUrlWX(String title, String content, String url, int scene) {
            Intent intent = textIntent(title, join(title, content, url));
            intent.setClassName(WECHAT, scene == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                    : "com.tencent.mm.ui.tools.ShareImgUI");
            start(intent, "您还没有安装微信");
        }

        public void shareQQ(Tencent tencent, String title, String content, String url) {
            Intent intent = textIntent(title, join(title, content, url));
            intent.setPackage(QQ);
            start(intent, "您还没有安装QQ");
        }

        public void shareSms(Context context, String content) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", content);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("没有可以发送短信的应用");
            }
        }

        /**
         * Shares text with the app packageName (and its screen className) when given, or with an
         * app the user picks.
         */
        public void shareText(String packageName, String className, String content, String title, String subject) {
            Intent intent = textIntent(subject, content);
            if (!CheckUtil.isEmpty(packageName) && !CheckUtil.isEmpty(className)) {
                intent.setClassName(packageName, className);
                start(intent, "没有可以分享的应用");
            } else {
                start(Intent.createChooser(intent, CheckUtil.isEmpty(title) ? "分享到" : title), "没有可以分享的应用");
            }
        }

        private Intent textIntent(String subject, String text) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (!CheckUtil.isEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return intent;
        }

        private String join(String title, String content, String url) {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{title, content, url}) {
                if (!CheckUtil.isEmpty(part)) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(part);
                }
            }
            return text.toString();
        }

        private void start(Intent intent, String missing) {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort(missing);
            }
        }
    }
}
