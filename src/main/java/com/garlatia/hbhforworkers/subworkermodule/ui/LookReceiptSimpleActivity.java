/*
 * Sets up the static sample screen: a visible back button, the title and four text views for the
 * type, service name, recipient and address. The only logic here is fixed view setup, and the
 * screen does not use the event bus.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.subworkermodule.presenter.LookReceiptSimplePresenter;

/**
 * 发票样例: how a receipt written to the company is filled in, with the type and service the
 * user's receipt must state and the address it is posted to.
 */
public class LookReceiptSimpleActivity extends BaseActivity<LookReceiptSimpleActivity, LookReceiptSimplePresenter> {

    /**
     * Public so that code outside the activity can fill in the texts the user's receipt must
     * carry.
     */
    public TextView tvType;
    public TextView tvServeName;
    public TextView tvRecipient;
    public TextView tvAddress;

    private TextView tvTitle;

    @Override
    protected int setLayout() {
        return R.layout.activity_look_receipt_simple;
    }

    @Override
    protected void initView() {
        // The back button is hidden by default in the shared title bar and is switched on here.
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvType = genericFindViewById(R.id.look_receipt_simple_tv_type);
        tvServeName = genericFindViewById(R.id.look_receipt_simple_tv_serve_name);
        tvRecipient = genericFindViewById(R.id.look_receipt_simple_tv_recipient);
        tvAddress = genericFindViewById(R.id.look_receipt_simple_tv_address);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.LookReceiptSimpleActivity_title);
    }

    @Override
    protected LookReceiptSimplePresenter createPresenter() {
        return new LookReceiptSimplePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // No events are needed, so the screen stays off the event bus.
        return false;
    }
}
