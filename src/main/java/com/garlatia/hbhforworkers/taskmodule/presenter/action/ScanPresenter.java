/*
 * Records a bar code against a sub order. commitCode checks the typed code and the screen's sub
 * order, then calls the model; each answer closes the progress dialog and reaches the screen as an
 * event tagged with the activity name.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.taskmodule.model.action.ScanModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.ScanActivity;

/**
 * 扫码 Presenter: records the bar code the worker entered for the sub order.
 */
public class ScanPresenter extends Presenter<ScanActivity, ScanModel> implements ModelCallBack {

    @Override
    protected ScanModel createPresenter() {
        return new ScanModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void commitCode(String barCode) {
        if (CheckUtil.isEmpty(barCode)) {
            fail("请输入条形码");
            return;
        }
        // The sub order comes from the screen; without it there is no order id to send, so nothing
        // goes out.
        if (getView().subOrder == null) {
            fail("获取订单信息失败");
            return;
        }
        showProgressViewDialog();
        model.scanCode(getView().subOrder.getOrderId(), barCode, "");
    }

    @Override
    public void success(String tag, Object data) {
        // An answer that arrives after the screen has gone is dropped.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        postEvent(tag + "ScanActivity");
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "ScanActivity", message);
    }
}
