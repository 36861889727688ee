/*
 * The monthly bill screen for the SubWorker passed in the "subWorker" extra; when the extra is
 * missing it shows a toast and finishes. initView finds the month, count, two amount views, bill
 * container and empty label as public fields, and this class sets none of their content. The only
 * interaction is a tap on the month view, which goes to presenter.showMonthPicker.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.SubWorkerMonthPayPresenter;

/**
 * 月结账单: the monthly bill of the worker in the "subWorker" extra; the month row picks another
 * month.
 */
public class SubWorkerMonthPayActivity extends BaseActivity<SubWorkerMonthPayActivity, SubWorkerMonthPayPresenter> implements View.OnClickListener {

    public SubWorker subWorker;
    public TextView tvMonth;
    public TextView tvFinishNum;
    public TextView tvWorkerAmount;
    public TextView tvFacilitatorAmount;
    public LinearLayout llBills;
    public TextView tvNoBill;
    /**
     * Public and not assigned anywhere in this class.
     */
    public TimePickerDialog mDialogYearMonth;

    private TextView tvTitle;

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_worker_month_pay;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvMonth = genericFindViewById(R.id.sub_worker_month_pay_tv_month);
        tvFinishNum = genericFindViewById(R.id.sub_worker_month_pay_tv_finish_num);
        tvWorkerAmount = genericFindViewById(R.id.sub_worker_month_pay_tv_worker_amount);
        tvFacilitatorAmount = genericFindViewById(R.id.sub_worker_month_pay_tv_facilitator_amount);
        llBills = genericFindViewById(R.id.sub_worker_month_pay_ll_bills);
        tvNoBill = genericFindViewById(R.id.sub_worker_month_pay_tv_no_bill);
    }

    @Override
    protected void initEvent() {
        // The month text view is the tap target for picking another month, and the only view wired
        // to onClick.
        tvMonth.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Same lookup as the finished-order screen: null when absent, and ClassCastException when
        // the value has another type.
        subWorker = (SubWorker) getIntent().getSerializableExtra("subWorker");
        if (subWorker == null) {
            ToastUtils.showShort(getString(R.string.SubWorkerMonthPayActivity_no_worker));
            finish();
            // Returning here skips the title, because finish() only schedules the close and does
            // not end the method.
            return;
        }
        // The title format string takes the worker's name, with an empty fallback through
        // StringUtils.getStringWithWord.
        tvTitle.setText(getString(R.string.SubWorkerMonthPayActivity_title,
                StringUtils.getStringWithWord(subWorker.getWorkerName(), "")));
    }

    @Override
    protected SubWorkerMonthPayPresenter createPresenter() {
        return new SubWorkerMonthPayPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // False, since the activity declares no @Subscribe handler.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        // The null check on subWorker stops the picker from opening on a screen that is already
        // closing for lack of a worker; finish() in initData does not stop taps at once.
        if (v.getId() == R.id.sub_worker_month_pay_tv_month && subWorker != null) {
            presenter.showMonthPicker();
        }
    }
}
