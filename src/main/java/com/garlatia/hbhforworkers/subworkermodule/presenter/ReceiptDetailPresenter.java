/*
 * Shows the details of a single invoice. initialize registers the callback and requests the
 * invoice by the activity's receiptId, and success parses the reply and fills the views through
 * initData. The status code picks the header label and style, and the add type switches between
 * the self-issued and on-behalf layouts. Optional fields are shown only when they are non-empty.
 * Both callbacks close the progress dialog opened for the request.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.graphics.Color;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptDetailBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptDetailResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.ReceiptDetailModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptDetailActivity;

public class ReceiptDetailPresenter extends Presenter<ReceiptDetailActivity, ReceiptDetailModel> implements ModelCallBack {
    /**
     * Appended to the API name so this screen's request and its reply case share one key that
     * differs from the bare API name.
     */
    private static final String TAG = "ReceiptDetailActivity";

    public ReceiptDetailResponseBean receiptDetailResponseBean;

    @Override
    protected ReceiptDetailModel createPresenter() {
        return new ReceiptDetailModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        getReceiptDetail();
    }

    public void getReceiptDetail() {
        showProgressViewDialog();
        // receiptId becomes a string through concatenation with an empty literal.
        model.getReceiptDetail("app.facilitator.wallet.invoicedetail" + TAG, getView().receiptId + "");
    }

    @Override
    public void success(String apiName, Object data) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (apiName) {
            // Because TAG is a static final String, this concatenation is a constant expression
            // and therefore a valid case label. It matches the key sent in getReceiptDetail.
            case "app.facilitator.wallet.invoicedetail" + TAG:
                receiptDetailResponseBean = GsonUtils.fromJson((String) data, ReceiptDetailResponseBean.class);
                initData();
                break;
            default:
                break;
        }
    }

    private void initData() {
        ReceiptDetailBean receiptDetail = receiptDetailResponseBean.getInvoiceModel();
        // Codes 1 to 4 each set the header text, text color and background drawable; any other
        // code leaves the header as laid out.
        switch (receiptDetail.getStatus()) {
            case 1:
                getView().tvReceiptStatusHead.setText("待确认");
                getView().tvReceiptStatusHead.setTextColor(Color.parseColor("#38acff"));
                getView().tvReceiptStatusHead.setBackgroundResource(R.drawable.bg_receipt_confirm_wait_status);
                break;
            case 2:
                getView().tvReceiptStatusHead.setText("已确认");
                getView().tvReceiptStatusHead.setTextColor(Color.parseColor("#ffffff"));
                getView().tvReceiptStatusHead.setBackgroundResource(R.drawable.bg_receipt_confirmed_status);
                break;
            case 3:
                getView().tvReceiptStatusHead.setText("已驳回");
                getView().tvReceiptStatusHead.setTextColor(Color.parseColor("#ff4444"));
                getView().tvReceiptStatusHead.setBackgroundResource(R.drawable.bg_receipt_reject_status);
                break;
            case 4:
                getView().tvReceiptStatusHead.setText("已作废");
                getView().tvReceiptStatusHead.setTextColor(Color.parseColor("#bbbbbb"));
                getView().tvReceiptStatusHead.setBackgroundResource(R.drawable.bg_receipt_cancellation_status);
                break;
            default:
                break;
        }

        // The tax value is shown unformatted, while the account below is passed through
        // getDecimalNum.
        getView().tv_amount_of_receipt_title.setText("¥" + receiptDetail.getTax());

        // A missing account leaves the amount view unchanged. The serial, launch time and confirm
        // time fall back to "-" instead.
        if (!CheckUtil.isEmpty(receiptDetail.getAccount())) {

            getView().tvAmountOfReceipt.setText("¥" + StringUtils.getDecimalNum(receiptDetail.getAccount()));
        }
        if (!CheckUtil.isEmpty(receiptDetail.getInvoiceSerial())) {
            getView().tvReceiptSerial.setText("开票序号: " + receiptDetail.getInvoiceSerial());
        } else {
            getView().tvReceiptSerial.setText("开票序号: " + "-");
        }

        if (!CheckUtil.isEmpty(receiptDetail.getCreateTime())) {
            getView().tvReceiptLaunchTime.setText("发起时间: " + receiptDetail.getCreateTime());
        } else {
            getView().tvReceiptLaunchTime.setText("发起时间: " + "-");
        }

        if (CheckUtil.isEmpty(receiptDetail.getApprTime())) {
            getView().tvReceiptConfirmTime.setText("确认时间: " + "-");
        } else {
            getView().tvReceiptConfirmTime.setText("确认时间: " + receiptDetail.getApprTime());
        }

        getView().tvReceiptType.setText(receiptDetail.getInvoiceAddTypeName());
        getView().tvServiceName.setText(receiptDetail.getServeName());

        // Add type 1 is the self-issued case, which shows its detail block, date, invoice number,
        // express number and invoice image. Any other value is treated as issued on behalf and
        // sets only the header tag and title.
        if (1 == receiptDetail.getInvoiceAddType()) {
            getView().llMySelfParticular.setVisibility(View.VISIBLE);//自开发票详情显示

            // Resubmit is offered only for a self-issued invoice with status 1 or 3.
            if (1 == receiptDetail.getStatus() || 3 == receiptDetail.getStatus()) {
                getView().tvResubmit.setVisibility(View.VISIBLE);//重新申请发票按钮显示
            }
            getView().tvReceiptTypeHead.setText("[自开发票]");
            getView().mTvTitle.setText("自开发票");

            getView().tvReceiptDate.setText(receiptDetail.getInvoiceDate());
            getView().tvReceiptNumber.setText(receiptDetail.getInvoiceNo());
            getView().tvExpressageNumber.setText(receiptDetail.getExpressNo());
            //开票图片
            String imgUrl = receiptDetail.getInvoicePic();
            GlideUtil.loadImage(imgUrl, getView().ivReceiptPhoto);

        }else {

            getView().tvReceiptTypeHead.setText("[代开发票]");
            getView().mTvTitle.setText("代开发票");
        }
        //开票说明
        if (!CheckUtil.isEmpty(receiptDetail.getComment())) {
            getView().llReceiptNote.setVisibility(View.VISIBLE);
            getView().tvReceiptNote.setText(receiptDetail.getComment());
        }
        //驳回原因或者通过说明
        if (!CheckUtil.isEmpty(receiptDetail.getApprRemark())) {
            getView().llRejectReason.setVisibility(View.VISIBLE);
            // The same remark is titled as a rejection reason for status 3 and as an approval note
            // for every other status.
            if (3 == receiptDetail.getStatus()) {
                getView().tvRejectReasonTitle.setText("驳回原因");
            } else {
                getView().tvRejectReasonTitle.setText("通过说明");
            }
            getView().tvRejectReason.setText(receiptDetail.getApprRemark());
        }
    }

    @Override
    public void fail(String errorMsg) {
        ToastUtils.showShort(errorMsg);
        dismissProgressViewDialog();
    }
}
