/*
 * Handles the hang-up screen. initialize registers the callback, builds a ReasonPickHelper on the
 * activity's reason list and requests the reasons. The reply fills the helper, and row taps go to
 * the helper's choose. hangUp sends the chosen reason with the activity's taskId and the remark,
 * and refuses to send when nothing is chosen. Both replies come back to success by request name,
 * and a completed hang-up is posted as an event for the activity.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.taskmodule.model.action.InstallHangUpModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallHangUpActivity;
import com.garlatia.hbhforworkers.taskmodule.widget.ReasonPickHelper;
import com.garlatia.hbhforworkers.widget.UmengUtil;

/**
 * 安装挂起 Presenter: loads the hang-up reasons and hangs the order up with the chosen reason and
 * the worker's remark.
 */
public class InstallHangUpPresenter extends Presenter<InstallHangUpActivity, InstallHangUpModel> implements ModelCallBack, OnClickByViewIdListener {

    private static final String INSTALL_REASON = "installReason";
    private static final String HANG_UP = "odm/hangup";

    /**
     * Created in initialize and holds the current choice; hangUp and click handling rely on it
     * existing, so initialize must run first.
     */
    private ReasonPickHelper reasonPickHelper;

    @Override
    protected InstallHangUpModel createPresenter() {
        return new InstallHangUpModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        reasonPickHelper = new ReasonPickHelper(getView(), getView().rvReason, this);
        showProgressViewDialog();
        model.getInstallReasons(INSTALL_REASON);
    }

    public void hangUp(String remark) {
        // Without a chosen reason no request goes out and the worker gets a message through fail.
        if (reasonPickHelper.getChosen() == null) {
            fail("请选择挂起原因");
            return;
        }
        showProgressViewDialog();
        // The model takes the request name first, then the order id, the reason code, an unused
        // extra reason and the remark.
        model.hangUp(HANG_UP, getView().taskId, reasonPickHelper.getChosen().getReasonId(), "", remark);
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case INSTALL_REASON:
                reasonPickHelper.addReasons(data);
                break;
            case HANG_UP:
                // The event carries no data; it only tells the activity the hang-up went through.
                postEvent(HANG_UP + "InstallHangUpActivity");
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "InstallHangUpActivity", message);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        UmengUtil.onEvent(getView(), "InstallHangUpActivity", view);
        reasonPickHelper.choose(view, object, position);
    }
}
