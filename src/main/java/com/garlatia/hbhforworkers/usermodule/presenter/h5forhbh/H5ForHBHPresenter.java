/*
 * Presenter for a web-view screen that hosts H5 pages. It asks the model for page addresses, and
 * on success stores the URL on the view and calls its load method. registerHandler exposes JS
 * bridge handlers that let the page place a call, close itself, share, open the share dialog,
 * report registration and set the leave-confirmation flag. Sharing runs from showShareDialog,
 * where the user picks a channel, to a share-info request tagged per channel, and success sends
 * the result to that channel. Registration stores the login info, fetches user info and then the
 * invitation list, and opens either the invite screen or the main screen before finishing.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.h5forhbh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.HjtUrlBean;
import com.garlatia.hbhforworkers.basemodule.bean.fromh5.NeedShowHjtLFDialogBean;
import com.garlatia.hbhforworkers.basemodule.bean.fromh5.ShareTypeBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.ShareInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerLeaderList;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;
import com.garlatia.hbhforworkers.usermodule.model.h5forhbh.H5ForHBHModel;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeHandler;
import com.garlatia.hbhforworkers.widget.jsbridge.CallBackFunction;
import com.tencent.tauth.Tencent;

import java.io.Serializable;
import java.util.List;

public class H5ForHBHPresenter extends Presenter<H5ForHBHActivity, H5ForHBHModel> implements ModelCallBack {

    /**
     * Replaced on every showShareDialog call; the old one is dismissed first.
     */
    private Dialog shareDialog;
    private DialogFactory dialogFactory = new DialogFactory();
    public Dialog hjtLearnFinishedDialog;

    @Override
    public void success(String tag, Object response) {
        // The progress dialog is dismissed before the view check, so it is closed even when the
        // result is dropped.
        dismissProgressViewDialog();
        if (getView() == null) return;
        switch (tag) {
            case "MyServiceH5ForHBHActivity":
                CodeParams result_help = GsonUtils.fromJson((String) response, CodeParams.class);
                if (result_help.getFlag() == 1) {
                    // The "&userid=" parameter is appended directly after paraValue and the
                    // category number, with no separator added here.
                    getView().loadUrl = result_help.paraValue + getView().categoryNo + "&userid=" + GlobalCache.getInstance().getLoginInfo().userid;
                    getView().loldWebView();
                } else
                    fail("获取帮助页面失败请重新打开App");
                break;
            case "hjt2/hjt2Address":  //获取汇金条2的地址
                HjtUrlBean hjtUrlBean = GsonUtils.fromJson((String) response, HjtUrlBean.class);
                if (hjtUrlBean.getFlag() == 1) {
                    getView().loadUrl = hjtUrlBean.getUrl();
                    getView().loldWebView();
                } else
                    fail("获取学习页面失败请重新打开App");
                break;
            case "HJTH5ForHBHActivity":   //获取汇金条的地址
                CodeParams result_hjt = GsonUtils.fromJson((String) response, CodeParams.class);
                if (result_hjt.getFlag() == 1) {
                    getView().loadUrl = result_hjt.paraValue;
                    getView().loldWebView();
                } else
                    fail("获取学习页面失败请重新打开App");
                break;
            // The user-info step has finished, so the invitation-list request is the next link in
            // the registration chain started by h5RegistSuccess.
            case "app.worker.my.showH5ForHBHActivity":
                //获取邀请列表
                model.getInvitationList("app.worker.wkm.invitationlistH5ForHBHActivity");
                break;
            case "app.worker.wkm.invitationlistH5ForHBHActivity":   //邀请列表信息
                dismissProgressViewDialog();
                String result = (String) response;
                LogUtil.e("邀请我的工长----------------------:", result);
                WorkerLeaderList inviteBean = GsonUtils.fromJson(result, WorkerLeaderList.class);
                List workerLeaderList = inviteBean.workerLeaderList;
                // A non-empty list opens the invite screen with the list in the extras. A null or
                // empty list opens the main screen with loginSuccess set. Either way this screen
                // finishes.
                if (workerLeaderList != null && workerLeaderList.size() > 0) {
                    //有工长邀请时进入邀请界面
                    LogUtil.i("有" + workerLeaderList.size() + "个工长邀请你------------------------");
                    Intent inviteIntent = new Intent(getView(), InviteActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("invite_leader", (Serializable) workerLeaderList);
                    inviteIntent.putExtras(mBundle);
                    getView().startActivity(inviteIntent);
                    getView().finish();
                } else {
                    //没有邀请你的 就进主页
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(getView(), MainActivity.class);
                    mainIntent.putExtra("loginSuccess", true);
                    getView().startActivity(mainIntent);
                    getView().finish();
                }
                break;
            // The four tags match the channels chosen in showShareDialog. The last argument of
            // shareUrlWX is 0 for the first WeChat choice and 1 for the second.
            case "base/getShortUrl2":
                ShareInfoResponse content_bean = GsonUtils.fromJson((String) response, ShareInfoResponse.class);
                getView().shareUtil.shareUrlWX(content_bean.getTitle(), content_bean.getContent(), content_bean.getShortUrl(), 0);
                break;
            case "base/getShortUrl3":
                ShareInfoResponse content_bean_3 = GsonUtils.fromJson((String) response, ShareInfoResponse.class);
                getView().shareUtil.shareUrlWX(content_bean_3.getTitle(), content_bean_3.getContent(), content_bean_3.getShortUrl(), 1);
                break;
            case "base/getShortUrl4":
                ShareInfoResponse content_bean_4 = GsonUtils.fromJson((String) response, ShareInfoResponse.class);
                getView().shareUtil.shareQQ(getView().mTencent, content_bean_4.getTitle(), content_bean_4.getContent(), content_bean_4.getShortUrl());
                break;
            case "base/getShortUrl5":
                // SMS uses only the content text; title and short URL are not passed.
                getView().shareUtil.shareSms(getView(), GsonUtils.fromJson((String) response, ShareInfoResponse.class).getContent());
                break;

        }

    }

    @Override
    public void fail(String tag) {
        dismissProgressViewDialog();
        ToastUtils.showShort(tag);
    }

    @Override
    protected H5ForHBHModel createPresenter() {
        return new H5ForHBHModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    /**
     * Must run once the view's web view exists. Each handler calls getView() when it fires, not
     * when it is registered.
     */
    public void registerHandler() {

        getView().wbForHbh.registerHandler("phoneCall", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data is ignored, so no call is placed.
                if (!CheckUtil.isEmpty(data)) {
                    getView().phoneCall(data);
                }
            }
        });


        getView().wbForHbh.registerHandler("closeH5", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getView().finish();
            }
        });

        getView().wbForHbh.registerHandler("shareUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Ignores the page's data and shares a fixed text with the current loadUrl
                // appended.
                getView().shareUtil.shareText(null, null, "快来看看我的年度成就！点击链接即可查看" + getView().loadUrl, "", "");
            }
        });

        getView().wbForHbh.registerHandler("openShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The data is parsed before the emptiness check, so a null or unparsable payload
                // leads to the toast.
                ShareTypeBean bean = GsonUtils.fromJson(data, ShareTypeBean.class);
                if (!CheckUtil.isEmpty(data) && bean != null) {
                    showShareDialog(bean.getType());
                } else {
                    ToastUtils.showShort("数据有点问题,请重新进入页面");
                }
            }
        });

        getView().wbForHbh.registerHandler("h5RegistSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw JSON string is cached as the login info. Then user info is fetched with
                // the tag that success chains into the invitation-list request.
                LoginInfo loginInfo = GsonUtils.fromJson(data, LoginInfo.class);
                if (!CheckUtil.isEmpty(data) && loginInfo != null) {
                    GlobalCache.getInstance().setLoginInfo(data);
                    model.getUserInfo(getView(), "app.worker.my.showH5ForHBHActivity", loginInfo);
                }
            }
        });

        getView().wbForHbh.registerHandler("h5RegistSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ToastUtils.showShort("");
            }
        });

        // 通知APP，当前页面当前是否需要显示关闭提示dialog
        getView().wbForHbh.registerHandler("changeNeedShowHjtLFDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The view's flag changes only when the data is non-empty and parses into a bean;
                // otherwise it keeps its previous value.
                NeedShowHjtLFDialogBean result = GsonUtils.fromJson(data, NeedShowHjtLFDialogBean.class);
                if (!CheckUtil.isEmpty(data) && result != null) {
                    getView().needShowHjtLFDialog = result.isNeedShowHjtLFDialog();
                }
            }
        });

    }

    /**
     * Any earlier instance is dismissed before a new one is built. Cancel clears
     * needShowHjtLFDialog so the prompt does not return, then moves the web view back one page.
     * The other button only closes the dialog.
     */
    public void ShowHjtLearnFinishedDialog() {
        DialogFactory.dismissDialog(hjtLearnFinishedDialog);
        hjtLearnFinishedDialog = dialogFactory.getHjtLearnFinishedDialog(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel_dialog:
                        // 点击否就将这个设为false
                        getView().needShowHjtLFDialog = false;
                        getView().wbForHbh.goBack();
                        DialogFactory.dismissDialog(hjtLearnFinishedDialog);
                        break;
                    case R.id.tv_come_on_dialog:
                        DialogFactory.dismissDialog(hjtLearnFinishedDialog);
                        break;
                }
            }
        });
        hjtLearnFinishedDialog.show();
    }

    /**
     * 获取帮助html界面
     */
    public void h5help(String tag) {
        // The tag is passed back unchanged to success or fail, so it decides which branch handles
        // the result.
        model.h5help(tag);
    }

    /**
     * 支持手机端H5页面显示
     */
    public String getHtmlData(String content) {
        //百分号
        content = content.replace("%", "%25");

        //井号
        content = content.replace("#", "%23");

        //反斜杠
        content = content.replace("\\", "%5C");

        //问号
        content = content.replace("?", "%3f");
        // Percent is replaced first so that the %23, %5C and %3f added afterwards are not escaped
        // again; for example, "50%#" becomes "50%25%23". The content is then wrapped in a page
        // with a mobile viewport and CSS that caps img and iframe width at 100%.
        return "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"/><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" /><title>活动消息</title> <style>img{max-width: 100%; width:auto; height: auto;}</style><style>iframe{max-width: 100%; width:auto; height: auto;}</style></head><body>" + content + "</body></html>";
    }

    /**
     * Permissions are checked before the dialog appears. The type argument is captured by the
     * click listener and sent with whichever channel code (2 to 5) the user picks, each with its
     * own tag.
     */
    public void showShareDialog(final String type) {
        getView().checkAllPermission();
        DialogFactory.dismissDialog(shareDialog);
        shareDialog = dialogFactory.getShareDialog(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_weixin:
                        showProgressViewDialog();
                        model.getShareInfo("base/getShortUrl2", type, "2");
                        break;
                    case R.id.iv_weixin_circle:
                        showProgressViewDialog();
                        model.getShareInfo("base/getShortUrl3", type, "3");
                        break;
                    case R.id.iv_qq:
                        showProgressViewDialog();
                        // The Tencent instance is stored on the view before the request, because
                        // the getShortUrl4 branch of success reads getView().mTencent to share.
                        getView().mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getView().getApplicationContext());
                        model.getShareInfo("base/getShortUrl4", type, "4");
                        break;
                    case R.id.iv_sms:
                        showProgressViewDialog();
                        model.getShareInfo("base/getShortUrl5", type, "5");
                        break;
                }
            }
        });
        shareDialog.show();
    }

    /**
     *  获取汇金条的地址
     */
    public void h5hjt(String url) {
        // Thin delegate; the result comes back to success or fail under the model's tag.
        model.h5hjt(url);
    }

    /**
     *  获取汇金条2的地址
     */
    public void h5hjt2(String url) {
        model.h5hjt2(url);
    }


}
