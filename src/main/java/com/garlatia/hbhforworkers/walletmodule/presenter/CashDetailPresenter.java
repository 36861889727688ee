/*
 * Requests a worker's finance details for a date range and fills the cash detail screen with them.
 * The activity calls financeDetail or financeDetail2, each of which shows progress and then asks
 * the model; the model answers through success or fail. A detail response is parsed from JSON onto
 * the activity, which then refreshes its display. Its entries are then scanned to reveal the help
 * view and keep one entry with a service id in dataInfo.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.FinanceDetailNew;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.CashDetailModel;
import com.garlatia.hbhforworkers.walletmodule.ui.CashDetailActivity;

public class CashDetailPresenter extends Presenter<CashDetailActivity, CashDetailModel> implements ModelCallBack {

    /**
     * Holds the last entry from a detail response whose service id CheckUtil.isEmpty0 does not
     * treat as empty. When a newer response has no such entry, the earlier value is kept, because
     * the field is never reset.
     */
    public FinanceDetailNew.Data dataInfo;

    @Override
    protected CashDetailModel createPresenter() {
        return new CashDetailModel();
    }


    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void financeDetail(String startDate, String endDate) {
        showProgressViewDialog();
        model.financeDetail(startDate, endDate);
    }

    public void financeDetail2(String startDate, String endDate) {
        showProgressViewDialog();
        model.financeDetail2(startDate, endDate);
    }

    @Override
    public void success(String requestUrl, Object t) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (requestUrl) {
            case "app.worker.wallet.findetailCashDetailActivity": {
                // The list's refresh is ended before parsing, so it is cleared even if the parsing
                // below throws.
                getView().recyclerview.refreshComplete();
                getView().financeDetailNew = GsonUtils.fromJson((String) t, FinanceDetailNew.class);
                getView().updateFacilitatorShow();
                // The loop does not stop at a match, so the last matching entry wins. For example,
                // if the entries have service ids empty, 12 and 34, dataInfo ends up holding the
                // entry with 34. The help view is only ever made visible here, never hidden.
                for (FinanceDetailNew.Data detailData : getView().financeDetailNew.getData()) {
                    if (!CheckUtil.isEmpty0(detailData.getServiceId())) {
                        getView().tvHelp.setVisibility(View.VISIBLE);
                        dataInfo = detailData;
                    }
                }
                break;
            }
            // This response is accepted, but nothing is done with it beyond dismissing the
            // progress dialog above.
            case "stm/finDetailCashDetailActivity": {
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void fail(String error) {
        dismissProgressViewDialog();
        if (getView() != null) {
            // Failure also ends the refresh, so the list does not stay in its refreshing state.
            getView().recyclerview.refreshComplete();
        }
        ToastUtils.showShort(error);
    }

}
