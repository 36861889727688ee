package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubWorkerDetailNew;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.SubWorkerDetailModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerDetailActivity;

/**
 * Loads the detail of the worker the screen was opened for, and changes what the foreman decides
 * for that worker: whether the worker sees the amounts of the orders handed on, and the service
 * rate taken from them.
 */
public class SubWorkerDetailPresenter extends Presenter<SubWorkerDetailActivity, SubWorkerDetailModel> implements ModelCallBack {

    /**
     * The worker's detail; null until it has loaded.
     */
    public SubWorkerDetailNew subWorkerDetail;

    /**
     * The rate asked for last, shown once the server took it.
     */
    private String requestedRate;
    /**
     * The view-money setting asked for last (1 may see, 0 may not).
     */
    private int requestedViewMoney;

    @Override
    protected SubWorkerDetailModel createPresenter() {
        return new SubWorkerDetailModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // Without a worker the screen is already closing.
        if (getView().subWorker == null) {
            return;
        }
        getSubWorkerDetail();
    }

    public void getSubWorkerDetail() {
        showProgressViewDialog();
        model.getDetail(getSubWorkerId());
    }

    /**
     * Turns the worker's view of the order amounts over: on when it is off, off when it is on.
     */
    public void viewMoney() {
        if (!hasWorkerInfo()) {
            ToastUtils.showShort("工人信息未加载完成");
            return;
        }
        requestedViewMoney = subWorkerDetail.getSubWorkerCanViewMoney() == 1 ? 0 : 1;
        showProgressViewDialog();
        model.viewMoney(getSubWorkerId(), String.valueOf(requestedViewMoney));
    }

    /**
     * Sets the service rate (percent, 0 to 100) taken from the orders handed to this worker.
     */
    public void setServiceRate(String serviceRate) {
        requestedRate = serviceRate;
        showProgressViewDialog();
        model.setServiceRate(getSubWorkerId(), serviceRate);
    }

    /**
     * The worker's id as the list gave it, or the detail's when the list had none.
     */
    private String getSubWorkerId() {
        String id = getView() != null && getView().subWorker != null ? getView().subWorker.getWorkerId() : null;
        if (CheckUtil.isEmpty(id) && hasWorkerInfo()) {
            id = String.valueOf(subWorkerDetail.getData().getWorkerInfo().getWorkerId());
        }
        return id;
    }

    private boolean hasWorkerInfo() {
        return subWorkerDetail != null && subWorkerDetail.getData() != null
                && subWorkerDetail.getData().getWorkerInfo() != null;
    }

    @Override
    public void success(String action, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (action) {
            case SubWorkerDetailModel.GET_DETAIL:
                subWorkerDetail = GsonUtils.fromJson((String) data, SubWorkerDetailNew.class);
                showDetail();
                break;
            case SubWorkerDetailModel.VIEW_MONEY:
                if (hasWorkerInfo()) {
                    subWorkerDetail.getData().getWorkerInfo().subWorkerCanViewMoney = requestedViewMoney;
                }
                showViewMoney(requestedViewMoney);
                break;
            case SubWorkerDetailModel.SET_SERVICE_RATE:
                if (hasWorkerInfo()) {
                    subWorkerDetail.getData().getWorkerInfo().serviceRate = requestedRate;
                }
                try {
                    getView().subWorker.setServiceTariffing(Integer.parseInt(requestedRate));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                getView().tvServiceTariffing.setText(requestedRate + "%");
                ToastUtils.showShort("设置成功");
                break;
            default:
                break;
        }
    }

    private void showDetail() {
        if (!hasWorkerInfo()) {
            fail("获取工人详情失败");
            return;
        }
        getView().tvAddr.setText(subWorkerDetail.getTotleAddr());
        if (!CheckUtil.isEmpty(subWorkerDetail.getServiceRate())) {
            getView().tvServiceTariffing.setText(subWorkerDetail.getServiceRate() + "%");
        }
        showViewMoney(subWorkerDetail.getSubWorkerCanViewMoney());
    }

    private void showViewMoney(int canViewMoney) {
        if (canViewMoney == 1) {
            getView().ivViewMoney.setImageResource(R.drawable.btn_open);
            getView().tvIsViewMoney.setText(R.string.SubWorkerDetailActivity_view_money_on);
        } else {
            getView().ivViewMoney.setImageResource(R.drawable.btn_close);
            getView().tvIsViewMoney.setText(R.string.SubWorkerDetailActivity_view_money_off);
        }
    }

    @Override
    public void fail(String err) {
        dismissProgressViewDialog();
        ToastUtils.showShort(err);
    }
}
