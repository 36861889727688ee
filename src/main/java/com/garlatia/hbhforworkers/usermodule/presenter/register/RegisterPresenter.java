/*
 * Handles the last registration step and what follows it. After the password checks, it sends the
 * registration, then fetches user info, then fetches the invitation list. Each request is started
 * from the previous request's success case. Depending on whether any leader invitations come back,
 * it opens the invite screen with that list or the main screen marked as logged in, and finishes
 * the registration activity in both cases.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.register;

import android.content.Intent;
import android.os.Bundle;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerLeaderList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;
import com.garlatia.hbhforworkers.usermodule.model.register.RegisterModel;
import com.garlatia.hbhforworkers.usermodule.ui.register.RegisterActivity;

import java.io.Serializable;
import java.util.List;

public class RegisterPresenter extends Presenter<RegisterActivity, RegisterModel> implements ModelCallBack {

    /**
     * 注册
     *
     * @param phone    手机号
     * @param code     验证码
     * @param pass     密码
     * @param rePass   确认密码
     * @param activity
     */
    public void register(String phone, String code, String pass, String rePass, BaseActivity activity) {
        // The rule check runs first, but its error is shown only after both emptiness checks pass.
        // The order is: missing password, missing confirmation, rule error, mismatch.
        String passwordError = CheckUtil.checkPsw(pass);
       if (CheckUtil.isEmpty(pass)) {
            ToastUtils.showShort("请填写密码");
        }
       else if (CheckUtil.isEmpty(rePass)) {
            ToastUtils.showShort("请确认密码");
        }
        else if(passwordError != null) {
            ToastUtils.showShort(passwordError);
        }
        else if (!pass.equals(rePass)) {
            ToastUtils.showShort("两次密码输入不一致");
        } else {
            try {
                // Progress is signalled by posting this event rather than by
                // showProgressViewDialog.
                postEvent("RegisterActivityShowProgress");
                // Only the MD5 hash of the password is sent. If hashing throws, the stack trace is
                // printed and no register request is made.
                model.register(phone, code, MD5.md5(pass),activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 获取邀请列表
     *
     * @param tag
     */
    public void getInvitationList(String tag) {
        // The dialog opened here is closed by the invitation-list case or by fail.
        showProgressViewDialog();
        model.getInvitationList(tag);
    }

    /**
     * 加载成功，更新View层
     *
     * @param tag
     * @param resultObject
     */
    @Override
    public void success(String tag, Object resultObject) {
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "sp/regv3RegisterActivity":
                // The registration reply is stored in the field and passed on at once to
                // getUserInfo. Its tag is handled by the case below, which then asks for
                // invitations, giving the chain regv3 → my.show → invitationlist.
                loginInfo = GsonUtils.fromJson(((String) resultObject), LoginInfo.class);//注册的用户信息
                getUserInfo("app.worker.my.showRegisterActivity", loginInfo);
                break;
            case "app.worker.wkm.invitationlist"://获取邀请列表
                dismissProgressViewDialog();
                String json = (String) resultObject;
                LogUtil.e("邀请我的工长----------------------:", json);
                WorkerLeaderList workerLeaderList = GsonUtils.fromJson(json, WorkerLeaderList.class);
                List<WorkerLeaderList.WorkerLeaderInfo> leaderInfoList = workerLeaderList.workerLeaderList;
                // A null or empty list counts as having no invitations and leads to the main
                // screen.
                if (leaderInfoList != null && leaderInfoList.size() > 0) {
                    LogUtil.i("有" + leaderInfoList.size() + "个工长邀请你------------------------");
                    //邀请页面
                    Intent intent = new Intent(getView(), InviteActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires that the list object Gson built is Serializable; otherwise
                    // it throws here.
                    bundle.putSerializable("invite_leader", (Serializable) leaderInfoList);
                    intent.putExtras(bundle);
                    getView().startActivity(intent);
                    getView().finish();
                } else {
                    //没有邀请
                    Intent intent2 = new Intent();
                    intent2.setClass(getView(), MainActivity.class);
                    // Marks the main screen as entered right after a successful login.
                    intent2.putExtra("loginSuccess", true);//登录成功
                    getView().startActivity(intent2);
                    getView().finish();
                }
                break;
            case "app.worker.my.showRegisterActivity":
                // The user-info reply itself is not parsed here; it only starts the invitation
                // request.
                getInvitationList("app.worker.wkm.invitationlist");
                break;
            default:
                break;
        }

    }

    public void getUserInfo(String tag, LoginInfo loginInfo) {
        // The view is passed to the model along with the tag and the parsed login info.
        model.getUserInfo(getView(), tag, loginInfo);
    }


    /**
     * Assigned only in the registration case of success.
     */
    private LoginInfo loginInfo;

    /**
     * 加载失败，更新view层
     *
     * @param error
     */
    @Override
    public void fail(String error) {
        // Closes any progress dialog and shows the error text as a short toast.
        dismissProgressViewDialog();
        ToastUtils.showShort(error);
    }


    @Override
    protected RegisterModel createPresenter() {
        return new RegisterModel();
    }

    @Override
    public void initialize() {
        // Without this registration the model's replies would never reach success or fail.
        model.setModelCallBack(this);
    }
}
