/*
 * Shows one worker's bill for a month, asked for through SubWorkerMonthPayModel, as summary
 * figures plus one row per bill entry. month holds the month shown as "yyyy-MM". initialize sets
 * it to the current month, onDateSet replaces it from the picker, and each change goes through
 * getMonthPay, which displays the month and sends the request. findBill picks this worker's entry
 * out of the answer, and showBill falls back to zeros when there is none.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.timepicker.Type;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.FacilitatorWalletBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.OnDateSetListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.SubWorkerMonthPayModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerMonthPayActivity;

import java.util.List;

/**
 * Shows one worker's bill of a month, the current month first: how many orders the worker
 * finished, what is paid to the worker, what the foreman keeps, and the bill's entries. Another
 * month is picked from a year-month wheel.
 */
public class SubWorkerMonthPayPresenter extends Presenter<SubWorkerMonthPayActivity, SubWorkerMonthPayModel>
        implements ModelCallBack, OnDateSetListener {

    /**
     * Milliseconds in a 365-day year; leap days are not counted, so ten of these reach two or
     * three days short of ten calendar years.
     */
    private static final long ONE_YEAR = 365L * 24 * 60 * 60 * 1000;

    /**
     * The month shown, "yyyy-MM".
     */
    public String month;

    @Override
    protected SubWorkerMonthPayModel createPresenter() {
        return new SubWorkerMonthPayModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // Without a worker there is no id to ask with; month stays null and no request is sent.
        if (getView().subWorker == null) {
            return;
        }
        // The pattern matches the "yyyy-MM" form that onDateSet produces, so both paths send the
        // month in the same shape.
        month = TimeUtils.currentTime("yyyy-MM");
        getMonthPay();
    }

    public void getMonthPay() {
        // The month label changes before the answer arrives, so it shows the month asked for even
        // when the request fails.
        getView().tvMonth.setText(month);
        showProgressViewDialog();
        model.getMonthPay(getView().subWorker.getWorkerId(), month);
    }

    public void showMonthPicker() {
        // The dialog is built on first use and kept on the activity; its bounds use the time of
        // that first opening.
        if (getView().mDialogYearMonth == null) {
            // The picker allows from ten ONE_YEAR spans ago up to the current moment.
            getView().mDialogYearMonth = new TimePickerDialog.Builder()
                    .setMinMillseconds(System.currentTimeMillis() - 10 * ONE_YEAR)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setTitleStringId("    ")
                    .setType(Type.YEAR_MONTH)
                    .setThemeColor(getView().getResources().getColor(R.color.ThemeColor))
                    .setWheelItemTextSize(20)
                    .setCallBack(this)
                    .build();
        }
        getView().mDialogYearMonth.show(getView().getSupportFragmentManager(), "year_month");
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (getView() == null) {
            return;
        }
        // Only the first seven characters are kept, which is the year and month when getTime's
        // text starts with "yyyy-MM".
        month = getView().getTime(millseconds).substring(0, 7);
        getMonthPay();
    }

    @Override
    public void success(String action, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        if (SubWorkerMonthPayModel.GET_MONTH_PAY.equals(action)) {
            FacilitatorWalletBean bean = GsonUtils.fromJson((String) data, FacilitatorWalletBean.class);
            showBill(findBill(bean));
        }
    }

    /**
     * The worker's own entry of the answer; the only entry when the answer names no worker.
     */
    private FacilitatorWalletBean.BillList findBill(FacilitatorWalletBean bean) {
        // A missing body, data block or bill list shows zeros rather than an error.
        if (bean == null || bean.getData() == null || bean.getData().getBillList() == null) {
            return null;
        }
        List<FacilitatorWalletBean.BillList> billList = bean.getData().getBillList();
        String workerId = getView().subWorker.getWorkerId();
        for (FacilitatorWalletBean.BillList bill : billList) {
            // Calling equals on workerId means an entry with no worker id simply does not match.
            if (workerId != null && workerId.equals(bill.getWorkerId())) {
                return bill;
            }
        }
        // With no match, a single entry is taken as this worker's; with several or none, the
        // result is null.
        return billList.size() == 1 ? billList.get(0) : null;
    }

    private void showBill(FacilitatorWalletBean.BillList bill) {
        // Entries from the previously shown month are removed first.
        getView().llBills.removeAllViews();
        if (bill == null) {
            // Zeros stand in for a month with no entry for this worker.
            getView().tvFinishNum.setText("0");
            getView().tvWorkerAmount.setText("¥0");
            getView().tvFacilitatorAmount.setText("¥0");
            getView().tvNoBill.setVisibility(View.VISIBLE);
            return;
        }
        getView().tvFinishNum.setText(String.valueOf(bill.getFinishNum()));
        // Amounts are formatted by getDecimalNum and prefixed with the yuan sign.
        getView().tvWorkerAmount.setText("¥" + StringUtils.getDecimalNum(String.valueOf(bill.getWorkerFinishAmount())));
        getView().tvFacilitatorAmount.setText("¥" + StringUtils.getDecimalNum(String.valueOf(bill.getFacilitatorFinishAmount())));
        List<FacilitatorWalletBean.BillList.Bill> entries = bill.getBill();
        // The no-bill text shows for a null or empty entry list; a null list also stops before the
        // loop.
        getView().tvNoBill.setVisibility(entries == null || entries.isEmpty() ? View.VISIBLE : View.GONE);
        if (entries == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getView());
        for (FacilitatorWalletBean.BillList.Bill entry : entries) {
            // Each entry row is inflated against the list for layout parameters and added
            // explicitly below.
            View row = inflater.inflate(R.layout.item_sub_worker_month_pay, getView().llBills, false);
            ((TextView) row.findViewById(R.id.sub_worker_month_pay_item_type)).setText(StringUtils.getStringWithWord(entry.getType(), ""));
            ((TextView) row.findViewById(R.id.sub_worker_month_pay_item_amount)).setText("¥" + StringUtils.getDecimalNum(String.valueOf(entry.getAmount())));
            getView().llBills.addView(row);
        }
    }

    @Override
    public void fail(String err) {
        // A failed month keeps the figures of the month shown before, while the label already
        // shows the new month.
        dismissProgressViewDialog();
        ToastUtils.showShort(err);
    }
}
