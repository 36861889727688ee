/*
 * Builds the ask-for-receipt form and passes what the user does to the presenter. The public views
 * are the ones the presenter fills: types, a warning area, the service name, the invoice limit,
 * the amount and the tax line. The name and remark inputs stay private and are read only when the
 * form is submitted. Each edit of the amount asks the presenter to work out the tax again. The
 * submit button hands over the presenter's chosen type and the three trimmed inputs. The screen
 * does not use the event bus.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.subworkermodule.presenter.OtherWriteReceiptPresenter;

/**
 * 代开发票: asks for a receipt to be written on the user's behalf. The presenter loads the
 * receipt types, the service name and how much may be invoiced, works out the tax as the amount is
 * typed, and sends the request.
 */
public class OtherWriteReceiptActivity extends BaseActivity<OtherWriteReceiptActivity, OtherWriteReceiptPresenter> implements View.OnClickListener {

    /**
     * Public so that code outside the activity can set and read these views.
     */
    public TextView tvReceiptType01;
    public TextView tvReceiptType02;
    public RelativeLayout rlReceiptNoteWarn;
    public TextView tvReceiptNoteWarn;
    public TextView tvServiceName;
    public TextView tvReceiptLimit;
    public EditText etReceiptMoney;
    public TextView tvTaxTitle;

    /**
     * Read only by this activity, at submit time.
     */
    private TextView tvTitle;
    private EditText etReceiptPeopleName;
    private EditText etReceiptRemark;
    private TextView tvSubmit;

    @Override
    protected int setLayout() {
        return R.layout.activity_other_write_receipt;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvReceiptType01 = genericFindViewById(R.id.other_receipt_tv_type01);
        tvReceiptType02 = genericFindViewById(R.id.other_receipt_tv_type02);
        rlReceiptNoteWarn = genericFindViewById(R.id.other_receipt_rl_note_warn);
        tvReceiptNoteWarn = genericFindViewById(R.id.other_receipt_tv_note_warn);
        tvServiceName = genericFindViewById(R.id.other_receipt_tv_service_name);
        tvReceiptLimit = genericFindViewById(R.id.other_receipt_tv_limit);
        etReceiptMoney = genericFindViewById(R.id.other_receipt_et_money);
        tvTaxTitle = genericFindViewById(R.id.other_receipt_tv_tax);
        etReceiptPeopleName = genericFindViewById(R.id.other_receipt_et_people_name);
        etReceiptRemark = genericFindViewById(R.id.other_receipt_et_remark);
        tvSubmit = genericFindViewById(R.id.other_receipt_tv_submit);
    }

    @Override
    protected void initEvent() {
        // Only the first type view opens the type list; the second one has no click listener.
        tvReceiptType01.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        etReceiptMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including clearing the box. setTvTax takes no
                // arguments, so it has to read the amount from the field itself.
                presenter.setTvTax();
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.OtherWriteReceiptActivity_title);
    }

    @Override
    protected OtherWriteReceiptPresenter createPresenter() {
        return new OtherWriteReceiptPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // A quick second tap on the same view is dropped, so the same request is not sent twice.
        if (isDoubleClick(v.getId())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.other_receipt_tv_type01) {
            presenter.showReceiptTypeListDialog(this);
        } else if (id == R.id.other_receipt_tv_submit) {
            // The type comes from the presenter's stored selection rather than from a text view.
            // The other three values are trimmed before they are sent.
            presenter.submitOtherWriteReceipt(presenter.selectedReceiptTypeName,
                    etReceiptPeopleName.getText().toString().trim(),
                    etReceiptMoney.getText().toString().trim(),
                    etReceiptRemark.getText().toString().trim());
        }
    }
}
