/*
 * Backs a screen for requesting an invoice issued on the worker's behalf. initialize registers the
 * callback and loads pre-invoice info. On success, the presenter fills in the invoice type list,
 * service name, invoiceable limit and tax preview. When several types exist, the user picks one in
 * a wheel dialog that is built on first open; that updates the selected type, tax rate and note,
 * then recomputes the tax. submitOtherWriteReceipt validates the form and sends it, and a
 * successful submit posts a refresh event and closes the activity.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.BeforeReceiptInfoResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptType;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.OtherWriteReceiptModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.OtherWriteReceiptActivity;
import com.garlatia.hbhforworkers.widget.ReceiptTypeWheelView;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.List;

public class OtherWriteReceiptPresenter extends Presenter<OtherWriteReceiptActivity, OtherWriteReceiptModel> implements ModelCallBack {

    public String selectedReceiptTypeName;
    public String serveName;

    private String selectedReceiptNoteWarn;
    /**
     * Null until a type is selected or preselected; while it is null, setTvTax shows zero tax.
     */
    private Double selectedReceiptTaxRate;
    private ReceiptType selectedReceiptType;
    /**
     * Built on the first open and reused on every later open.
     */
    private Dialog mReceiptTypeListDialog;

    public BeforeReceiptInfoResponseBean beforeReceiptInfo;
    private List<ReceiptType> receiptTypeList;

    private ReceiptTypeWheelView rwv;


    @Override
    protected OtherWriteReceiptModel createPresenter() {
        return new OtherWriteReceiptModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        getBeforeReceiptInfo();
    }

    public void getBeforeReceiptInfo() {
        showProgressViewDialog();
        model.getBeforeReceiptInfo("app.facilitator.wallet.beforeinvoiceinfo");
    }

    @Override
    public void success(String apiName, Object data) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }

        switch (apiName) {
            case "app.facilitator.wallet.beforeinvoiceinfo":

                // initData reads this bean, so it must be assigned before that call.
                beforeReceiptInfo = GsonUtils.fromJson((String) data, BeforeReceiptInfoResponseBean.class);
                initData();
                break;
            case "app.facilitator.wallet.helpinvoice":
                // The refresh event is posted before the activity closes so the receipt list can
                // reload.
                postEvent("refreshReceiptList");
                getView().finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        //发票列表
        receiptTypeList = beforeReceiptInfo.getInvoiceTypeList();
        // With more than one type, only the selector row is shown and nothing is preselected. With
        // exactly one type, it is preselected along with its remarks, name and tax rate. An empty
        // list changes no type views and leaves the rate null.
        if (receiptTypeList.size() > 1) {
            getView().tvReceiptType01.setVisibility(View.VISIBLE);
        } else if (!receiptTypeList.isEmpty()) {
            getView().rlReceiptNoteWarn.setVisibility(View.VISIBLE);
            getView().tvReceiptNoteWarn.setText(receiptTypeList.get(0).getRemarks());

            getView().tvReceiptType02.setVisibility(View.VISIBLE);
            getView().tvReceiptType02.setText(receiptTypeList.get(0).getTypeName());
            selectedReceiptTaxRate = Double.parseDouble(receiptTypeList.get(0).getTaxRate());
            selectedReceiptTypeName = receiptTypeList.get(0).getTypeName();
        }
        serveName = beforeReceiptInfo.getServeName();
        getView().tvServiceName.setText(serveName);
        // The limit is formatted by getDecimalNum and prefixed with the yuan sign.
        getView().tvReceiptLimit.setText("¥ " + StringUtils.getDecimalNum(beforeReceiptInfo.getCanInvoicedMoney()));
        //税额
        setTvTax();
    }

    /**
     * 发票说明
     */
    private void setTvReceiptNoteWarn() {
        getView().rlReceiptNoteWarn.setVisibility(View.VISIBLE);
        getView().tvReceiptNoteWarn.setText(selectedReceiptNoteWarn);
    }

    /**
     * 税额
     */
    public void setTvTax() {
        try {
            String receiptMoneyString = getView().etReceiptMoney.getText().toString().trim();
            // Tax stays 0 when the amount field is empty or when no positive rate is known.
            double tex = 0;
            if (!CheckUtil.isEmpty(receiptMoneyString)) {
                double receiptMoney = Double.parseDouble(receiptMoneyString);

                if (selectedReceiptTaxRate != null && selectedReceiptTaxRate > 0) {
                    // For example, a rate of 0.03 and an amount of 1000 give 30, which
                    // getDecimalNum formats for the label.
                    tex = selectedReceiptTaxRate * receiptMoney;
                }
            }

            String tax = StringUtils.getDecimalNum(tex);
            getView().tvTaxTitle.setText("¥ " + tax);
        } catch (Exception e) {
            // A non-numeric amount ends up here and leaves the tax label with its previous text.
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String errorMsg) {
        ToastUtils.showShort(errorMsg);
        dismissProgressViewDialog();
    }

    public void showReceiptTypeListDialog(Context mContext) {
        // Any instance already showing is dismissed before the dialog is shown again.
        DialogFactory.dismissDialog(mReceiptTypeListDialog);

        if (null == mReceiptTypeListDialog) {
            mReceiptTypeListDialog = DialogFactory.getReceiptTypeDialog(mContext,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.dialog_finish) {
                                setReceiptTypeView();
                            } else if (v.getId() == R.id.dialog_cancel) {
                                DialogFactory.dismissDialog(mReceiptTypeListDialog);
                            }
                        }
                    });

            // The wheel starts at the first item. Its items are loaded only when the dialog is
            // built, so types that arrive after the first open never appear in it.
            rwv = (ReceiptTypeWheelView) mReceiptTypeListDialog.findViewById(R.id.wheel_view_wv);
            rwv.setOffset(1);
            rwv.setSeletion(0);
            if (receiptTypeList != null && receiptTypeList.size() > 0) {
                rwv.setItems(receiptTypeList);
            }
        }
        mReceiptTypeListDialog.show();
    }

    private void setReceiptTypeView() {
        // Confirm copies the wheel's current item into the selection fields, refreshes the note
        // and tax, and then closes the dialog.
        selectedReceiptType = rwv.getSeletedItem();
        selectedReceiptTypeName = selectedReceiptType.getTypeName();
        selectedReceiptTaxRate = Double.parseDouble(selectedReceiptType.getTaxRate());
        selectedReceiptNoteWarn = selectedReceiptType.getRemarks();
        getView().tvReceiptType01.setText(selectedReceiptType.getTypeName());
        setTvReceiptNoteWarn();
        setTvTax();
        DialogFactory.dismissDialog(mReceiptTypeListDialog);
    }

    public void submitOtherWriteReceipt(String invoiceTypeId, String receiptPeopleName, String receiptMoney, String receiptRemark) {


        // Checks run in order and stop at the first failure: missing type id, empty amount,
        // non-numeric amount, then an amount under 1. For example, "0.5" is rejected and "1"
        // passes.
        if (CheckUtil.isEmpty(invoiceTypeId)) {
            ToastUtils.showShort("请选择发票类型");
        } else if (CheckUtil.isEmpty(receiptMoney)) {
            ToastUtils.showShort("请输入开票金额");
        } else {
            double money;
            try {
                money = Double.parseDouble(receiptMoney);
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请输入开票金额");
                return;
            }
            if (money < 1) {
                ToastUtils.showShort("开票金额不能小于1元");
            } else {
                showProgressViewDialog();
                // The amount is sent as the entered string, not as the parsed double.
                model.submitOtherWriteReceipt("app.facilitator.wallet.helpinvoice", invoiceTypeId, receiptPeopleName, receiptMoney, receiptRemark);
            }
        }
    }

}
