package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.taskmodule.model.action.MemoModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MemoActivity;

/**
 * 备注 Presenter: sends the changed memo of an order and reports the answer to the screen as
 * events named after it.
 */
public class MemoPresenter extends Presenter<MemoActivity, MemoModel> implements ModelCallBack {

    private static final String CHANGE_MEMO = "app.worker.order.chgmemo";

    @Override
    protected MemoModel createPresenter() {
        return new MemoModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void changeMemo(String taskId, String memo) {
        showProgressViewDialog();
        // The model takes the request name first, then the order id and the memo text.
        model.changeMemo(CHANGE_MEMO, taskId, memo);
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        postEvent(tag + "MemoActivity");
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "MemoActivity", message);
    }
}
