/*
 * Shows one receipt through the ReceiptDetailPresenter made in createPresenter. initView looks up
 * every view into public fields, and initData reads the receipt id from the intent; this class
 * sets no text on those views itself. The one action, resubmitting, depends on data the presenter
 * holds: the tap is ignored until presenter.receiptDetailResponseBean is set. initEvent attaches
 * the listener to tvResubmit, so it relies on initView having already found that view.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.subworkermodule.presenter.ReceiptDetailPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 发票详情: one receipt, named by the "ReceiptId" extra. The presenter loads and shows it; a
 * self-written receipt that is pending or rejected can be handed in again from here, and the
 * changed receipt is shown again once saved ("refreshReceipt").
 */
public class ReceiptDetailActivity extends BaseActivity<ReceiptDetailActivity, ReceiptDetailPresenter> implements View.OnClickListener {

    /**
     * Read from the extra "ReceiptId" (capital R) and sent on to the form under "receiptId" (lower
     * case); it is null when the extra is missing, and this class does not check for that.
     */
    public String receiptId;

    /**
     * These view fields are assigned only in initView and stay null before it runs; they are
     * public, and nothing in this class fills them with data.
     */
    public TextView mTvTitle;
    public TextView tvReceiptTypeHead;
    public TextView tvReceiptStatusHead;
    public TextView tvAmountOfReceipt;
    public TextView tv_amount_of_receipt_title;
    public TextView tvReceiptSerial;
    public TextView tvReceiptLaunchTime;
    public TextView tvReceiptConfirmTime;
    public TextView tvReceiptType;
    public TextView tvServiceName;

    public LinearLayout llMySelfParticular;
    public TextView tvReceiptDate;
    public TextView tvReceiptNumber;
    public TextView tvExpressageNumber;
    public ImageView ivReceiptPhoto;

    public LinearLayout llReceiptNote;
    public TextView tvReceiptNote;
    public LinearLayout llRejectReason;
    public TextView tvRejectReasonTitle;
    public TextView tvRejectReason;

    /**
     * The only view in this class with a click listener.
     */
    public TextView tvResubmit;

    @Override
    protected int setLayout() {
        return R.layout.activity_receipt_detail;
    }

    @Override
    protected void initView() {
        // The back button in the shared title bar is made visible; no reference to it is kept.
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        mTvTitle = genericFindViewById(R.id.tv_titlename);
        tvReceiptTypeHead = genericFindViewById(R.id.receipt_detail_tv_type_head);
        tvReceiptStatusHead = genericFindViewById(R.id.receipt_detail_tv_status_head);
        tvAmountOfReceipt = genericFindViewById(R.id.tv_amount_of_receipt);
        tv_amount_of_receipt_title = genericFindViewById(R.id.tv_amount_of_receipt_title);
        tvReceiptSerial = genericFindViewById(R.id.tv_receipt_serial);
        tvReceiptLaunchTime = genericFindViewById(R.id.tv_receipt_launch_time);
        tvReceiptConfirmTime = genericFindViewById(R.id.tv_receipt_confirm_time);
        tvReceiptType = genericFindViewById(R.id.tv_receipt_type);
        tvServiceName = genericFindViewById(R.id.receipt_detail_tv_service_name);
        llMySelfParticular = genericFindViewById(R.id.receipt_detail_ll_myself);
        tvReceiptDate = genericFindViewById(R.id.receipt_detail_tv_date);
        tvReceiptNumber = genericFindViewById(R.id.receipt_detail_tv_number);
        tvExpressageNumber = genericFindViewById(R.id.receipt_detail_tv_express);
        ivReceiptPhoto = genericFindViewById(R.id.receipt_detail_iv_photo);
        llReceiptNote = genericFindViewById(R.id.receipt_detail_ll_note);
        tvReceiptNote = genericFindViewById(R.id.receipt_detail_tv_note);
        llRejectReason = genericFindViewById(R.id.receipt_detail_ll_reject);
        tvRejectReasonTitle = genericFindViewById(R.id.receipt_detail_tv_reject_title);
        tvRejectReason = genericFindViewById(R.id.receipt_detail_tv_reject);
        tvResubmit = genericFindViewById(R.id.receipt_detail_tv_resubmit);
    }

    @Override
    protected void initEvent() {
        // Without this line, onClick is never reached, because no other view gets this activity as
        // its listener.
        tvResubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, so receiptId can be null from here
        // on.
        receiptId = getIntent().getStringExtra("ReceiptId");
    }

    @Override
    protected ReceiptDetailPresenter createPresenter() {
        return new ReceiptDetailPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true because onEventMainThread below is an @Subscribe handler that has to
        // receive the "refreshReceipt" event.
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // The literal comes first in the comparison, so a null event code gives false rather than
        // an exception; any other code is ignored.
        if ("refreshReceipt".equals(eventCenter.getEventCode())) {
            presenter.getReceiptDetail();
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when isDoubleClick reports a repeat tap on the same view id, so one fast
        // double tap cannot open the form twice.
        if (isDoubleClick(v.getId())) {
            return;
        }
        // Both conditions must hold; if the detail has not loaded yet, the bean is null and the
        // tap does nothing, with no message.
        if (v.getId() == R.id.receipt_detail_tv_resubmit && presenter.receiptDetailResponseBean != null) {
            // The receipt is handed in again from the form, filled with what it holds now.
            Intent intent = new Intent(this, MySelfWriteReceiptActivity.class);
            // Marks the launch with this activity's name, so the form can tell this entry point
            // apart from others.
            intent.putExtra("fromActivity", "ReceiptDetailActivity");
            intent.putExtra("receiptId", receiptId);
            // The current invoice model travels inside the intent, so its type has to be one that
            // putExtra accepts, Serializable or Parcelable.
            intent.putExtra("receiptDetailBean", presenter.receiptDetailResponseBean.getInvoiceModel());
            startActivity(intent);
        }
    }
}
