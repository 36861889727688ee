/*
 * Runs the confirm-and-submit flow for a user becoming a regular worker. becomeNormalWorker()
 * shows a two-button confirmation dialog, and its right button sends the request through the model
 * with the tag "app.worker.wkm.intoteam". The model answers through success or fail. On flag 1 the
 * screen closes and a "closeInviteActivity" event is posted, starting MainActivity first unless
 * isFromMain is set. Any other flag goes to fail, which shows the message as a toast.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.model.RoleAgreementModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.RoleAgreementActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

public class RoleAgreementPresenter extends Presenter<RoleAgreementActivity, RoleAgreementModel> implements ModelCallBack {
    /**
     * Kept so an earlier dialog can be dismissed before a new one is built.
     */
    private Dialog normalWorkerDialog;


    @Override
    public void success(String tag, Object response) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "app.worker.wkm.intoteam":
                BaseResponseBean baseResponse = GsonUtils.fromJson((String) response, BaseResponseBean.class);
                // Flag 1 counts as success; any other flag is sent to fail with the server's
                // message.
                if (baseResponse.getFlag() == 1) {
                    if (getView().isFromMain) {
                        getView().finish();
                        postEvent("closeInviteActivity");
                    } else {
                        // When not opened from the main screen, MainActivity is started before
                        // this screen finishes.
                        getView().startActivity(MainActivity.class);
                        getView().finish();
                        postEvent("closeInviteActivity");
                    }
                } else {
                    fail(baseResponse.getMsg());
                }

                break;
        }

    }

    public void becomeNormalWorker() {
        // Dismisses any earlier dialog so repeated calls do not stack dialogs.
        DialogFactory.dismissDialog(normalWorkerDialog);
        normalWorkerDialog = DialogFactory.getNomalTowButtonDialog(getView(), "确认提示", "确认后您将成为普通工人", "确认", "我再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(normalWorkerDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        // Sends the request, then closes the dialog; the progress shown by the
                        // request stays until success or fail.
                        becomeNormalWorker("app.worker.wkm.intoteam");
                        DialogFactory.dismissDialog(normalWorkerDialog);
                        break;
                }
            }
        });
        normalWorkerDialog.show();

    }

    @Override
    public void fail(String message) {
        ToastUtils.showShort(message);
        dismissProgressViewDialog();
    }

    @Override
    protected RoleAgreementModel createPresenter() {
        return new RoleAgreementModel();
    }

    @Override
    public void initialize() {
        // The callback must be set before any request is sent.
        model.setModelCallBack(this);
    }

    /**
     * Shows progress, which success or fail dismisses when the model answers.
     */
    public void becomeNormalWorker(String requestTag) {
        showProgressViewDialog();
        model.becomeNormalWorker(requestTag);
    }

}
