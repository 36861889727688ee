/*
 * requestNet sends four separate requests, each tagged with its endpoint plus this screen's name.
 * The answers reach success one by one, in whatever order they come, and are routed by tag. The
 * status answer fills the four step rows, the base info is kept in a field, and the category and
 * area numbers are copied into static lists on AuthCenterActivity. User info is loaded apart from
 * these through getUserInfo, and its answer is handled only when the caller passes the USER_INFO
 * string as the tag. Any failure dismisses the progress dialog and shows the message.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ServeCategoryAuthInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkerAreaInfo;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.authentication.AuthCenterModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.AuthCenterActivity;

/**
 * Presenter of the authentication centre. It loads the state of the four authentication steps
 * (name, base info, serve categories, serve area) and what the worker entered for them, shows each
 * step's state, and keeps the categories and areas where the step screens read them.
 */
public class AuthCenterPresenter extends Presenter<AuthCenterActivity, AuthCenterModel> implements ModelCallBack {

    /**
     * Each tag below is an endpoint name plus this suffix, and success matches on the whole
     * string.
     */
    private static final String TAG = "AuthCenterActivity";
    /**
     * This case is reached only when getUserInfo is called with this exact string.
     */
    private static final String USER_INFO = "app.worker.my.show" + TAG;
    private static final String AUTH_STATUS = "app.worker.auth.workerauthstatus" + TAG;
    private static final String BASE_AUTH_INFO = "app.worker.auth.workeraddrinfo" + TAG;
    private static final String SERVE_CATEGORY = "app.worker.productclass.list" + TAG;
    private static final String SERVE_AREA = "app.worker.area.list" + TAG;

    /**
     * Null until the first answer; the rows of the screen do nothing before it.
     */
    public WorkAuthStatus mWorkAuthStatus;
    /**
     * Null until the base info answer arrives; this presenter only stores it.
     */
    public BaseAuthInfoResponse baseAuthInfoResponse;

    @Override
    protected AuthCenterModel createPresenter() {
        return new AuthCenterModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    /**
     * Reloads the steps' state and what was entered for them.
     */
    public void requestNet() {
        // A single dialog covers all four requests, and every answer dismisses it, so it goes away
        // at the first answer rather than the last.
        showProgressViewDialog();
        model.getWorkerAuthStatus(AUTH_STATUS);
        model.getBaseAuthInfo(BASE_AUTH_INFO);
        UserInfo userInfo = getView().userInfo;
        // Until the view has user info, an empty worker id is sent for the categories.
        model.getServeCategoryAuthInfo(SERVE_CATEGORY, userInfo != null ? userInfo.workerId : "");
        model.getServeAreaAuthInfo(SERVE_AREA);
    }

    public void getUserInfo(String tag) {
        // The model also receives the view, and the tag decides which case of success handles the
        // answer.
        model.getUserInfo(getView(), tag);
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        // Answers that arrive after the screen is gone still dismiss the dialog but are otherwise
        // ignored.
        if (getView() == null) return;
        switch (tag) {
            case USER_INFO:
                UserInfo userInfo = (UserInfo) data;
                // A no-network flag is accepted as well as flag 1; any other flag leaves the
                // header unchanged.
                if (userInfo.getFlag() == 1 || userInfo.getFlag() == APICode.FLAG_NONET) {
                    getView().userInfo = userInfo;
                    getView().headUrl = userInfo.headUrl;
                    getView().initHeadImage();
                    // A newStatus of "1" picks the all-done message; any other value, null
                    // included, picks the reminder.
                    getView().tvWarn.setText("1".equals(userInfo.newStatus)
                            ? "已全部完成认证，可以接单了!" : "个人认证将会影响您的接单，请尽快完认证！");
                }
                break;
            case AUTH_STATUS:
                mWorkAuthStatus = (WorkAuthStatus) data;
                // Three states are read through getters and the base info state through a field,
                // and each is mapped by showStatus.
                showStatus(getView().tvNameAuth, getView().ivNameAuth, mWorkAuthStatus.getAutonymStatus());
                showStatus(getView().tvBaseInfo, getView().ivBaseInfo, mWorkAuthStatus.baseInfoStatus);
                showStatus(getView().tvServeCategory, getView().ivServeCategory, mWorkAuthStatus.getTypeStatus());
                showStatus(getView().tvServeArea, getView().ivServeArea, mWorkAuthStatus.getAddrStatus());
                break;
            case BASE_AUTH_INFO:
                baseAuthInfoResponse = (BaseAuthInfoResponse) data;
                break;
            case SERVE_CATEGORY:
                ServeCategoryAuthInfo categoryInfo = (ServeCategoryAuthInfo) data;
                // The lists are cleared first, so a reload replaces the earlier answer instead of
                // appending to it; a null list from the server leaves them empty.
                AuthCenterActivity.list.clear();
                AuthCenterActivity.seconList.clear();
                if (categoryInfo.okThirdProductClassNoList != null) {
                    AuthCenterActivity.list.addAll(categoryInfo.okThirdProductClassNoList);
                }
                if (categoryInfo.okSecondProductClassNoList != null) {
                    AuthCenterActivity.seconList.addAll(categoryInfo.okSecondProductClassNoList);
                }
                break;
            case SERVE_AREA:
                WorkerAreaInfo areaInfo = (WorkerAreaInfo) data;
                // Cleared for the same reason as the category lists, so a reload never leaves
                // stale areas or streets.
                AuthCenterActivity.areaList.clear();
                AuthCenterActivity.streetList.clear();
                if (areaInfo.getOkWorkerAreaNoList() != null) {
                    AuthCenterActivity.areaList.addAll(areaInfo.getOkWorkerAreaNoList());
                }
                if (areaInfo.getOkWorkerStreetNoList() != null) {
                    AuthCenterActivity.streetList.addAll(areaInfo.getOkWorkerStreetNoList());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows one step's state: "1" not done, "2" waiting for review, "3" passed, "4" and "5"
     * refused.
     */
    private void showStatus(TextView textView, ImageView imageView, String status) {
        String text;
        int icon;
        // Example: "4" gives the refused text with the unauth icon, while null, "1" or any unknown
        // value falls through to not authenticated with the same icon.
        if ("3".equals(status)) {
            text = "已认证";
            icon = R.drawable.pic_authed;
        } else if ("2".equals(status)) {
            text = "待审核";
            icon = R.drawable.pic_auditing;
        } else if ("4".equals(status) || "5".equals(status)) {
            text = "审核不通过";
            icon = R.drawable.pic_unauth;
        } else {
            text = "未认证";
            icon = R.drawable.pic_unauth;
        }
        textView.setText(text);
        imageView.setImageResource(icon);
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Every failed request lands here, and it dismisses the shared dialog even when other
        // requests are still pending.
        ToastUtils.showShort(msg);
    }
}
