/*
 * Drives the app settings screen. It loads the facilitator's service phone, toggles order taking,
 * checks for app updates, shows the logout and signature dialogs, and clears the image cache.
 * Request methods forward to AppSettingModel. Results come back through success, keyed by tag
 * string, or through fail, once initialize has registered this presenter as the model's callback.
 * Each dialog is held in a field so that a repeat call dismisses the old one before building a new
 * one.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.UPushUtil;
import com.garlatia.hbhforworkers.basemodule.app.mi.MiUtil;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerBaseInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SystemUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.setting.AppSettingModel;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingSignActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

/**
 * @name：AppSettingPresenter
 * @function：应用设置页面主持的实现类
 */

public class AppSettingPresenter extends Presenter<AppSettingActivity, AppSettingModel> implements ModelCallBack {
    /**
     * These dialog references let the next show call dismiss the previous instance first, so at
     * most one dialog of each kind is on screen.
     */
    private Dialog logOutDialog;
    private Dialog takeOrderDialog;
    private Dialog signNameDialog;//设置签名对话框
    /**
     * Null until the first successful facilitator detail result arrives, then replaced with a
     * fresh parse of each new response.
     */
    public SubWorkerBaseInfoBean mSubWorkerBaseInfoBean;

    @Override
    public void success(String tag, Object data) {
        // Results that arrive when getView() returns null are dropped, so every branch below can
        // dereference the view without its own check.
        if (getView() == null) return;
        switch (tag) {
            case "AppSettingModelgetFacilitatorDetail"://获取帮帮会员详情成功
                //页面1：设置页面（设置服务电话）
                String resp = (String) data;
                // The raw JSON string is both parsed here and saved whole into GlobalCache; the
                // screen then shows only the facilitator mobile number from it.
                mSubWorkerBaseInfoBean = null;
                mSubWorkerBaseInfoBean = GsonUtils.fromJson(resp, SubWorkerBaseInfoBean.class);
                GlobalCache.getInstance().saveFacilitatorInfo(resp);
                getView().setPhone(mSubWorkerBaseInfoBean.getFacilitatorInfo().getFacilitatorMobile());
                break;
            case "editUserReceive"://设置接单
                BaseResponseBean bean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                // A flag of 1 means the server accepted the change. Any other flag sends the
                // server's message out as an "Error" event instead of refreshing.
                if (bean.getFlag() == 1) {
                    postEvent(tag, data);//刷新界面
                    //设置接单信息，程序中刷新
                    postEvent("refreshUserInfo");
                } else {
                    postEvent("Error", bean.getMsg());
                }
                break;
            case "app.worker.auxiliary.chkverAppSettingActivity"://检查更新
                Version v = (Version) data;
                getView().updateType = v.UpdateType;
                // Versions are compared part by part as numbers, and equal strings are excluded.
                // For example, current "1.9.0" and server "1.10.0" give a negative result, so an
                // update is offered. An empty server version never triggers one.
                if (!CheckUtil.isEmpty(v.VersionCode) && !getView().currentVersionNumber.equals(v.VersionCode) && compareVersion(getView().currentVersionNumber, v.VersionCode) < 0) {
                    // IsNeedUpdate is 1 when the server version is newer and 2 otherwise; the
                    // application's checkUpdate receives the Version object carrying that value.
                    v.IsNeedUpdate = 1;
                } else {
                    v.IsNeedUpdate = 2;
                }
                getView().app.checkUpdate(getView(), true, v);
                break;
        }
    }

    /**
     * This is the shared failure path for every model request: it closes any progress dialog and
     * toasts the error text.
     */
    @Override
    public void fail(String errStr) {
        dismissProgressViewDialog();
        ToastUtils.showShort(errStr);
    }

    public void getFacilitatorDetail() {
        model.getFacilitatorDetail();
    }


    @Override
    protected AppSettingModel createPresenter() {
        return new AppSettingModel();
    }

    @Override
    public void initialize() {
        // Registering the callback routes model results to success and fail, so this has to happen
        // before any request method is used.
        model.setModelCallBack(this);
    }

    /**
     * 退出账号登录
     */
    public void logOut() {
        DialogFactory.dismissDialog(logOutDialog);
        // Only the tv_left_twobtn_dialog branch logs out; the other button just closes the dialog.
        logOutDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", "点击“是”后将退出APP，是否继续退出？", "否", "是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        //推送退出登陆,小米推送退出登陆
                        if (SystemUtil.getSystem() == SystemUtil.SysType.XiaoMi) {
                            MiUtil.getInstance(H8hApplication.getInstance()).unsetPushAccount();
                        } else {
                            // These calls read user ids from GlobalCache, so they come ahead of
                            // the GlobalCache.logout() call below.
                            if (GlobalCache.getInstance().getIsAll()) {
                                UPushUtil.getInstance(H8hApplication.getInstance()).stopPush(GlobalCache.getInstance().getUserIdList().get(0), true);
                                UPushUtil.getInstance(H8hApplication.getInstance()).stopPush(GlobalCache.getInstance().getUserIdList().get(1), false);
                            }

                            if (GlobalCache.getInstance().getIsOnlyFacilitator()) {
                                UPushUtil.getInstance(H8hApplication.getInstance()).stopPush(GlobalCache.getInstance().getUserIdList().get(0), false);
                            }

                            if (GlobalCache.getInstance().getIsOnlyWorker()) {
                                UPushUtil.getInstance(H8hApplication.getInstance()).stopPush(GlobalCache.getInstance().getUserIdList().get(0), true);
                            }
                        }

                        //退出登陆后,清空所有数据
                        H8hApplication.getInstance().selectedStreetNos.clear();
                        H8hApplication.getInstance().selectedStreetNosStreetBean.clear();
                        GlobalCache.getInstance().getUserInfo();
                        UserInfo.curruntIsFacilitator = false;
                        //会员--退出
                        GlobalCache.getInstance().logout();
                        // The view switches to login before the dialog reference is dismissed.
                        getView().clossAppOpenLogin();
                        DialogFactory.dismissDialog(logOutDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(logOutDialog);
                        break;
                }
            }
        });
        logOutDialog.show();

    }


    /**
     * 设置签名弹框
     */
    public void showSignNameDialog() {
        DialogFactory.dismissDialog(signNameDialog);
        String signNameUrl = GlobalCache.getInstance().getSignNameUrl();
        // The current signature image URL comes from GlobalCache. The tv_right_twobtn_dialog
        // button opens SettingSignActivity with fromWhere 0, and the left button only closes the
        // dialog.
        signNameDialog = DialogFactory.getImgTowButtonDialog(getView(), "", signNameUrl, "修改", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(signNameDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        //跳转手写签名界面
                        LaunchUtil.getInstance(getView()).putExtra("fromWhere", 0).startActivity(SettingSignActivity.class);
                        DialogFactory.dismissDialog(signNameDialog);
                        break;
                }
            }
        });
        signNameDialog.show();
    }


    /**
     * 设置接单确认弹框
     *
     * @param requestTag
     * @param Receive
     */
    public void showTakeOrderDialog(String requestTag, String Receive) {
        DialogFactory.dismissDialog(takeOrderDialog);
        // With no network, the method toasts and returns after dismissing any old dialog, so no
        // confirmation dialog is shown.
        if (!NetworkUtil.isNetworkAvaliable(getView())) {
            ToastUtils.showShort("当前网络不可用");
            return;
        }
        takeOrderDialog = null;
        String stringText;
        // A Receive of "1" means order taking is currently on, so the prompt asks about turning it
        // off; any other value, null included, asks about turning it on.
        if ("1".equals(Receive)) {
            stringText = "你是否要关闭接单?";
        } else {
            stringText = "你是否要开启接单?";
        }
        takeOrderDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", stringText, "否", "是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟添加控件点击以及自定义事件统计
                UmengUtil.onEvent(getView(), "MineFragment", v);
                // The Umeng event is logged for every click in the dialog, whichever button is
                // pressed.
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        // The current state is passed unchanged; editUserReceive inverts it
                        // through turnReceive before sending.
                        editUserReceive(requestTag, Receive);
                        DialogFactory.dismissDialog(takeOrderDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(takeOrderDialog);
                        break;
                }
            }
        });
        takeOrderDialog.show();
    }

    /**
     * 设置接单
     *
     * @param tag
     * @param Receive
     */
    public void editUserReceive(String tag, String Receive) {
        // For example, Receive "1" becomes "0". The progress event is posted before the request,
        // and the result comes back through success or fail.
        String receiveType = turnReceive(Receive);
        postEvent("MainActivityShowProgress");
        model.editUserReceive(tag, receiveType);
    }

    /**
     * 接单状态变化,1打开接单,0关闭接单
     *
     * @param Receive
     * @return
     */
    public String turnReceive(String Receive) {
        String receiveType;
        // This inverts the state: "1" gives "0", and anything else, including null or "0", gives
        // "1".
        if ("1".equals(Receive)) {
            receiveType = "0";
        } else {
            receiveType = "1";
        }
        return receiveType;
    }

    public void chkVer(String versionType, String tag) {
        model.chkVer(versionType, tag);
    }

    /**
     * Each part is trimmed and compared as a long, and a missing part counts as "0", so "1.2" and
     * "1.2.0" compare equal. If either part is not numeric, the two parts are compared as strings:
     * "2a" against "10" gives a positive value because '2' sorts after '1'. The first non-zero
     * part decides the result.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    public void deleteImages(final TextView cacheSize) {
        // The label is cleared and the toast shown only when the cache clear reports true;
        // otherwise nothing visible happens.
        boolean b = GlideUtil.clearImageDiskCache(getView());
        if (b) {
            cacheSize.setText("");
            ToastUtils.showShort("缓存清理成功！");
        }
    }
}
