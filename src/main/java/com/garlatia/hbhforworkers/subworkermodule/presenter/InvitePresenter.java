/*
 * Handles joining a team from an invite and then routing the user to the next screen. intoTeam
 * shows a progress dialog and sends the join request. When the join reply arrives, success checks
 * its flag and, if it succeeded, fetches user info under a second action. That second reply
 * decides whether to just close the activity or open MainActivity first. Failed replies at either
 * step go to fail, which toasts the message.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.content.Intent;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.model.InviteModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;

public class InvitePresenter extends Presenter<InviteActivity, InviteModel> implements ModelCallBack {


    @Override
    public void success(String action, Object data) {
        // If the view is gone, this returns before the progress dialog is dismissed.
        if (getView() == null) {
            return;
        }
        // The dialog is dismissed before the user-info request below is sent, so that second
        // request runs without a progress dialog.
        dismissProgressViewDialog();
        switch (action) {
            case "app.worker.wkm.intoteamInviteActivity":
                // The join reply arrives as a JSON string and is parsed here.
                BaseResponseBean baseResponseBean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                // Only a flag of 1 means the join succeeded. Any other flag shows the server
                // message through fail.
                if (baseResponseBean.getFlag() == 1) {
                    LogUtil.i("msg:" + baseResponseBean.getMsg() + "  flag:" + baseResponseBean.getFlag() + "  InvitePresenter---------------------------");
                    ToastUtils.showShort("恭喜你加入成功");
                    // The action passed here is the one matched by the next case, which links the
                    // two requests.
                    getUserInfo("app.worker.my.showInviteActivity");
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            case "app.worker.my.showInviteActivity":
                // Unlike the join reply, this reply is cast straight to UserInfo, so the model
                // must deliver a parsed object for this action.
                UserInfo userInfo = (UserInfo) data;
                // Flags 1 and FLAG_NONET both leave the screen. When opened from the main screen it
                // just finishes, otherwise it opens the main screen.
                if (userInfo.getFlag() == 1) {
                    if (getView().isFromMain) {
                        getView().finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getView(), MainActivity.class);
                        // Only the flag-1 path passes the "loginSuccess" extra. The FLAG_NONET
                        // path below opens MainActivity without it.
                        intent.putExtra("loginSuccess", true);
                        getView().startActivity(intent);
                        getView().finish();
                    }
                } else if (userInfo.getFlag() == APICode.FLAG_NONET) {
                    if (getView().isFromMain) {
                        getView().finish();
                    } else {
                        getView().startActivity(MainActivity.class);
                        getView().finish();
                    }
                } else {
                    // Any other flag shows the user-info message through fail, and the activity
                    // stays open.
                    fail(userInfo.getMsg());
                }
                break;
        }
    }

    @Override
    public void fail(String err) {
        dismissProgressViewDialog();
        ToastUtils.showShort(err);
    }

    @Override
    protected InviteModel createPresenter() {

        return new InviteModel();
    }

    @Override
    public void initialize() {
        // Only registers the callback. Nothing is requested until intoTeam is called.
        model.setModelCallBack(this);

    }

    /**
     * 加入班组
     */
    public void intoTeam(String teamId, String inviteCode) {
        showProgressViewDialog();
        model.intoTeam(teamId, inviteCode);
    }


    public void getUserInfo(String action) {
        // The activity is passed to the model along with the action, and the reply comes back to
        // success under that action.
        model.getUserInfo(getView(), action);
    }
}
