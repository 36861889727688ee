/*
 * Shows the user's bound bank card and lets them change it. The change button opens
 * BindCardActivity for request 3001, passing the current wallet and the name of this screen. When
 * that returns RESULT_OK, the returned wallet either redraws the card through initBank or, if it
 * is missing or has bank code 0, closes this screen. Back also closes the screen, and both clicks
 * are guarded against double taps and logged through UmengUtil first.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.walletmodule.presenter.BankCardPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 银行卡管理
 */

public class BankCardActivity extends BaseActivity<BankCardActivity, BankCardPresenter> implements View.OnClickListener {

    private ImageView mBtnBack;
    public TextView mTitleName;
    private ImageView mIvBankIcon;
    private TextView mTvCardName;
    private TextView mTvCardNo;

    public MyWalletResponse mMyWalletResponse;//钱包信息
    public LinearLayout bank_ll_noBank; //无银行卡layout
    public RelativeLayout myWallet_rl_pay;
    public Button mChangeBank;


    @Override
    protected int setLayout() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mIvBankIcon = genericFindViewById(R.id.bank_iv_bankIcon);
        myWallet_rl_pay = genericFindViewById(R.id.myWallet_rl_pay);
        bank_ll_noBank = genericFindViewById(R.id.bank_ll_noBank);
        mTvCardName = genericFindViewById(R.id.bank_tv_bankName);
        mTvCardNo = genericFindViewById(R.id.bank_tv_cardNo);
        mChangeBank = genericFindViewById(R.id.bank_btn_changeBank);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mChangeBank.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BankCardPresenter createPresenter() {
        return new BankCardPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; any other result leaves the card as shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3001:
                    //绑定银行卡返回
                    mMyWalletResponse = (MyWalletResponse) data.getSerializableExtra("wallet");
                    // String.valueOf lets the code be compared as text whatever its type. A null
                    // wallet or a code of "0" is treated as having no card.
                    if (mMyWalletResponse == null || "0".equals(String.valueOf(mMyWalletResponse.bankNameCode))) {
                        finish();
                    } else {
                        initBank();
                    }
                    break;
            }

        }
    }

    /**
     * 加载bank信息
     */

    public void initBank() {
        // The icon resource name is built from the code, so code 3 looks up "bank_3". If the
        // lookup throws, bankIcon stays null and the ImageView is cleared.
        Drawable bankIcon = null;
        try {
            bankIcon = getResources().getDrawable(CommonUtil.getDrawableWithResName(getApplicationContext(), "bank_" + mMyWalletResponse.bankNameCode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mIvBankIcon.setImageDrawable(bankIcon);
        mTvCardName.setText(mMyWalletResponse.bankName);
        // Keeps the last four characters, so a number ending in 1234 shows as "*** **** ****
        // ****1234". bankNo must be non-null and at least four characters long, or substring
        // throws.
        String bankNoTail = mMyWalletResponse.bankNo.substring(mMyWalletResponse.bankNo.length() - 4);
        mTvCardNo.setText("*** **** **** ****" + bankNoTail);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {

    }


    @Override
    public void onClick(View v) {
        // Repeated taps on the same id are dropped before anything is logged or started.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(BankCardActivity.this, "BankCardActivity", v);
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.bank_btn_changeBank) {
            Bundle bundle = new Bundle();
            // Request code 3001 must match the case in onActivityResult. The extra keys are the
            // ones BindCardActivity reads in initData.
            bundle.putSerializable("wallet", mMyWalletResponse);
            bundle.putString("request_from", "BankCardActivity");//请求来自哪个activity
            startActivityForResult(BindCardActivity.class, bundle, 3001);
        }
    }
}
