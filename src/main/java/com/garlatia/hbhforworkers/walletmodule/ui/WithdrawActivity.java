/*
 * Withdrawal screen for a wallet passed in the intent under "wallet". It shows the bank card,
 * account time, withdrawable limit and fee tip, and keeps the typed amount from going above
 * drawLimit. On confirm it passes the bank code, full card number, amount and password to
 * WithdrawPresenter.withDraw. Views are looked up in initView and click listeners are set in
 * initEvent. initData and initBank write to those views, so the views must be bound before either
 * runs.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.usermodule.widget.ClearEditText;
import com.garlatia.hbhforworkers.walletmodule.presenter.WithdrawPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity<WithdrawActivity, WithdrawPresenter> implements View.OnClickListener {

    public ImageView mBtnBack;
    public TextView tvTitle;
    public ClearEditText mEtDrawCash, mEtLoginPsw;
    public TextView mCashTime, mCouldDrawCash, mCashTip;
    private ImageView ivBankIcon;
    public TextView tvBankName, tvBankCardNo;
    public Button mBtnConfirm;
    public LinearLayout cashDetail_ll_success, cashDetail_ll;
    public TextView tv_with_draw_info_time, tv_with_draw_info_money1, tv_with_draw_info, tv_with_draw_info_money2;
    /**
     * bankName holds the wallet's bankNameCode rather than its display name, and it is what
     * withDraw receives along with bankcardNo; subBankcardNo is the last four characters, used
     * only for the card label.
     */
    private String bankName, bankcardNo, subBankcardNo;
    /**
     * Null until initData reads the "wallet" extra; the amount watcher checks it, so edits made
     * before then are not clamped.
     */
    public MyWalletResponse mMyWalletResponse;

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvTitle.setText("提现");

        mCashTime = genericFindViewById(R.id.drawCash_tv_cashTime);
        mCouldDrawCash = genericFindViewById(R.id.drawCash_tv_couldDrawCash);
        mCashTip = genericFindViewById(R.id.drawCash_tv_cashTip);

        ivBankIcon = genericFindViewById(R.id.drawCash_iv_bankIcon);
        tvBankName = genericFindViewById(R.id.drawCash_tv_bankName);
        tvBankCardNo = genericFindViewById(R.id.drawCash_tv_bankCardNo);

        mEtDrawCash = genericFindViewById(R.id.drawCash_et_drawCash);
        mEtDrawCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamp the entered amount to the withdrawal limit
                if (mMyWalletResponse != null) {
                    // Empty text, a lone "." or a drawLimit that is not a number makes parseDouble
                    // throw; the catch logs it and leaves the text as typed.
                    try {
                        double myYue = Double.parseDouble(s.toString());
                        // Example: with a limit of "500", typing "600" replaces the text with
                        // "500". That setText calls afterTextChanged again, but 500 is not greater
                        // than 500, so the replacement happens only once.
                        if (myYue > Double.parseDouble(mMyWalletResponse.drawLimit))
                            mEtDrawCash.setText(mMyWalletResponse.drawLimit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mEtLoginPsw = genericFindViewById(R.id.drawCash_et_loginPsw);
        mBtnConfirm = genericFindViewById(R.id.drawCash_btn_confirm);

        cashDetail_ll_success = genericFindViewById(R.id.cashDetail_ll_success);
        cashDetail_ll = genericFindViewById(R.id.cashDetail_ll);
        tv_with_draw_info_time = genericFindViewById(R.id.tv_with_draw_info_time);
        tv_with_draw_info_money1 = genericFindViewById(R.id.tv_with_draw_info_money1);
        tv_with_draw_info = genericFindViewById(R.id.tv_with_draw_info);
        tv_with_draw_info_money2 = genericFindViewById(R.id.tv_with_draw_info_money2);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The wallet arrives as a Serializable extra; initBank runs only when it is present.
        mMyWalletResponse = (MyWalletResponse) getIntent().getSerializableExtra("wallet");
        if (mMyWalletResponse != null) {
            initBank();
        }
        mCashTime.setText(mMyWalletResponse.accountTime);
        mCouldDrawCash.setText(StringUtils.getDecimalNum(mMyWalletResponse.drawLimit));
        mCashTip.setText(mMyWalletResponse.feeTip);
    }

    private void initBank() {
        Drawable drawableIcon = null;
        try {
            // The icon is looked up by the resource name "bank_" plus the bank code; if the lookup
            // or loading throws, drawableIcon stays null and setImageDrawable(null) leaves the
            // icon empty.
            drawableIcon = this.getResources().getDrawable(CommonUtil.getDrawableWithResName(getApplicationContext(),
                    "bank_" + mMyWalletResponse.bankNameCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bankName = mMyWalletResponse.bankNameCode;
        bankcardNo = mMyWalletResponse.bankNo;
        // Takes the last four characters of the card number: "1234567890" gives "7890", and the
        // label then reads 尾号7890储蓄卡 (savings card ending 7890).
        subBankcardNo = bankcardNo.substring(mMyWalletResponse.bankNo.length() - 4);
        ivBankIcon.setImageDrawable(drawableIcon);
        tvBankName.setText(mMyWalletResponse.bankName);
        tvBankCardNo.setText("尾号" + subBankcardNo + "储蓄卡");
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_withdraw;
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
    protected WithdrawPresenter createPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    public void onClick(View v) {
        // A click that isDoubleClick reports for this id is dropped before logging or any action.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "WithdrawActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.drawCash_btn_confirm:
                // The amount and password are trimmed and passed as typed, with no checks in this
                // method; the presenter gets the full card number, not the four-character tail.
                String drawCash = mEtDrawCash.getText().toString().trim();
                String loginPsw = mEtLoginPsw.getText().toString().trim();
                presenter.withDraw(bankName, bankcardNo, drawCash, loginPsw);

                break;
            default:
                break;
        }
    }
}
