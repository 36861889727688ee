/*
 * Sets the new password in the second step of the password change. It checks the new password and
 * its confirmation, then sends the new password through the model. On the matching reply it
 * finishes the activity with an OK result and shows the server's message. Failures only close the
 * progress dialog and show a toast.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.securitycenter;

import android.app.Activity;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.securitycenter.ChangePassStep2Model;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassStep2Activity;

public class ChangePassStep2Presenter extends Presenter<ChangePassStep2Activity, ChangePassStep2Model> implements ModelCallBack {
    @Override
    protected ChangePassStep2Model createPresenter() {
        return new ChangePassStep2Model();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    /**
     * 输入新密码设置新密码
     *
     * @param tag
     * @param newPass
     * @param confPass
     */
    public void chgPassOK(String tag, String newPass, String confPass) {
        // The rule check runs first, but its error is shown only after the emptiness and match
        // checks pass.
        String passwordError = CheckUtil.checkPsw(newPass);
        if (CheckUtil.isEmpty(newPass)) {
            ToastUtils.showShort("请输入新密码");
        } else if (CheckUtil.isEmpty(confPass)) {
            ToastUtils.showShort("请再次输入新密码");
        } else if (!newPass.equals(confPass)) {
            ToastUtils.showShort("新密码输入不一致");
        } else if (passwordError != null) {
            ToastUtils.showShort(passwordError);
        } else {
            showProgressViewDialog();
            // The new password is passed on as typed; no hashing happens in this presenter.
            model.chgPassOK(tag, newPass);
        }

    }

    @Override
    public void success(String tag, Object resultObject) {
        if (getView() == null) {
            return;
        }
        switch (tag) {
            /*输入新密码设置新密码*/
            case "app.worker.usermanager.chgpassokChangePassStep2Activity":
                dismissProgressViewDialog();
                // The reply's flag is not checked, so any reply on this tag closes the screen with
                // RESULT_OK.
                BaseResponseBean baseResponseBean = GsonUtils.fromJson(((String) resultObject), BaseResponseBean.class);
                getView().setResult(Activity.RESULT_OK, ChangePassActivity.class);
                getView().finish();
                // The toast is shown after finish, so it appears over whichever screen is shown
                // next.
                ToastUtils.showShort(baseResponseBean.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String error) {
        // Closes the progress dialog opened by chgPassOK and shows the error.
        dismissProgressViewDialog();
        ToastUtils.showShort(error);
    }

}
