package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.taskmodule.model.action.MoneyModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MoneyActivity;

/**
 * 金额明细 Presenter: marks the order's price adjustment as read when one exists, and revokes it
 * on the worker's request.
 */
public class MoneyPresenter extends Presenter<MoneyActivity, MoneyModel> implements ModelCallBack {

    private static final String READ_RECORD = "/odm/readPriceAdjustmentRecord";
    private static final String REVOKE = "app.worker.order.undopriceadjustmentrecord";

    @Override
    protected MoneyModel createPresenter() {
        return new MoneyModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        MainOrder mainOrder = getView().mainOrder;
        // Opening the screen is what reads the adjustment, so its mark on the order goes away.
        if (mainOrder != null && mainOrder.getIsExistPriceAdjustment() == 1) {
            model.priceChangeRead(READ_RECORD, getView().taskId);
        }
    }

    public void revoke() {
        showProgressViewDialog();
        model.getPriceChangeRevoke(REVOKE, getView().taskId);
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case READ_RECORD:
                // The order detail reloads so the unread mark disappears there too.
                postEvent("actionRefreshTaskDetailActivityOnly");
                break;
            case REVOKE:
                postEvent(REVOKE + "MoneyActivity");
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "MoneyActivity", message);
    }
}
