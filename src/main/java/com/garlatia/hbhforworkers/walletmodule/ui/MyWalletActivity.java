/*
 * Wallet home screen. It shows the withdrawable amount, a balance text, the withdraw button state
 * and the amount to be invoiced this month. It also opens the withdraw, income/expense, bank card,
 * receipt and team bill screens. onResume asks the presenter for wallet data on every resume, and
 * refreshView draws whatever mMyWalletResponse holds. The static UserInfo.curruntIsFacilitator
 * flag decides whether the extra rows appear and which withdraw screen opens. A RESULT_OK return
 * for request 3000 replaces the wallet data with the returned extra.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.ui.MySelfWriteReceiptActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.MyTeamBillActivity;
import com.garlatia.hbhforworkers.walletmodule.presenter.MyWalletPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class MyWalletActivity extends BaseActivity<MyWalletActivity, MyWalletPresenter> implements View.OnClickListener {
    public static final String KEY_REQUEST_FROM = "request_from";
    /**
     * IncomeExpensesActivity reads the same "wallet" and "key_type" keys from its intent.
     */
    public static final String KEY_WALLET = "wallet";
    public static final String KEY_TYPE = "key_type";

    private ImageView mBack;
    public MyWalletResponse mMyWalletResponse;
    private TextView money;
    private TextView myWallet_tv_remaind;
    private Button mBtnDrawCash;
    private RelativeLayout scheduleInterest;
    private RelativeLayout bindBank;
    private RelativeLayout receiptManage;
    private RelativeLayout myWallet_rl_team_bill;
    private TextView title;
    private ImageView ivWalletWarn;
    private TextView tvMyWalletReceiptManage;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView() {
        mBack = genericFindViewById(R.id.btn_back);
        mBack.setVisibility(View.VISIBLE);
        title = genericFindViewById(R.id.tv_titlename);
        title.setText("我的钱包");

        tvMyWalletReceiptManage = genericFindViewById(R.id.tv_myWallet_receiptManage);
        ivWalletWarn = genericFindViewById(R.id.myWallet_iv_warn);
        money = genericFindViewById(R.id.myWallet_tv_money);
        myWallet_tv_remaind = genericFindViewById(R.id.myWallet_tv_remaind);
        mBtnDrawCash = genericFindViewById(R.id.myWallet_btn_drawCash);
        scheduleInterest = genericFindViewById(R.id.myWallet_rl_pay);
        bindBank = genericFindViewById(R.id.myWallet_rl_bindBankCard);
        receiptManage = genericFindViewById(R.id.myWallet_rl_receiptManage);
        myWallet_rl_team_bill = genericFindViewById(R.id.myWallet_rl_team_bill);
    }

    @Override
    protected void initEvent() {
        mBack.setOnClickListener(this);
        ivWalletWarn.setOnClickListener(this);
        mBtnDrawCash.setOnClickListener(this);
        scheduleInterest.setOnClickListener(this);
        bindBank.setOnClickListener(this);
        receiptManage.setOnClickListener(this);
        myWallet_rl_team_bill.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Tips are requested only once here. Wallet data is requested in onResume, so it is
        // refreshed on every return to this screen.
        presenter.myWalletTips();
        GlobalCache.getInstance().getUserInfo();
        // Facilitators get the receipt and team bill rows. The receipt text is cleared until
        // refreshView sets the invoice amount.
        if (UserInfo.curruntIsFacilitator) {
            receiptManage.setVisibility(View.VISIBLE);
            myWallet_rl_team_bill.setVisibility(View.VISIBLE);
            genericFindViewById(R.id.line_team_bill).setVisibility(View.VISIBLE);
            tvMyWalletReceiptManage.setText("");
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected MyWalletPresenter createPresenter() {
        return new MyWalletPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()){

        }
    }

    public void refreshView() {
        // drawLimit is formatted with StringUtils.getDecimalNum before display.
        money.setText(StringUtils.getDecimalNum(mMyWalletResponse.drawLimit));

        myWallet_tv_remaind.setText(mMyWalletResponse.moneyStr);

        // When canDraw is not 1, the button stays clickable but is drawn at half opacity. It then
        // shows drawDayInfo in smaller style after the label, and onClick repeats this check to
        // show drawDayInfo as a toast.
        if (mMyWalletResponse.canDraw == 1) {
            mBtnDrawCash.setText("提现");
            mBtnDrawCash.setAlpha(1f);
        } else {
            mBtnDrawCash.setText(StringUtils.getOtherFee(getApplicationContext(),R.style.Large,"提现",R.style.Smaller,"("+mMyWalletResponse.drawDayInfo+")"));
            mBtnDrawCash.setAlpha(0.5f);
        }
        tvMyWalletReceiptManage.setText("本月需开票" + mMyWalletResponse.canInvoicedMoney + "元");
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "MyWalletActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.myWallet_btn_drawCash:
                // The name/bank check runs first and needs presenter.mWorkAuthStatus to be
                // non-null. It blocks withdrawing when autonymStatus is "3" and bankHadUpdate is
                // "1".
                if ("3".equals(presenter.mWorkAuthStatus.getAutonymStatus())
                        && "1".equals(presenter.mWorkAuthStatus.getBankHadUpdate())) {
                    ToastUtils.showShort("姓名和银行卡户名不一致，请立即更换银行卡");
                    return;
                }
                if (mMyWalletResponse == null) {
                    return;
                }
                // String.valueOf makes the comparison work whatever type bank has. A value of 0
                // opens the bind-card dialog instead of withdrawing.
                if ("0".equals(String.valueOf(mMyWalletResponse.bank))) {
                    presenter.showBindCardDialog();
                    return;
                }
                if (mMyWalletResponse.canDraw != 1) {
                    ToastUtils.showShort(mMyWalletResponse.drawDayInfo);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_WALLET, mMyWalletResponse);
                // The facilitator flag is read again at tap time to choose between the foreman and
                // the normal withdraw screen.
                GlobalCache.getInstance().getUserInfo();
                if (UserInfo.curruntIsFacilitator) {
                    startActivity(WithdrawForemanActivity.class, bundle);
                } else {
                    startActivity(WithdrawActivity.class, bundle);
                }

                break;
            case R.id.myWallet_rl_pay:
                // bundle was declared in the withdraw case. A switch is one scope, so later cases
                // reuse the variable but assign a new Bundle.
                bundle = new Bundle();
                bundle.putSerializable(KEY_WALLET, mMyWalletResponse);
                startActivity(IncomeExpensesActivity.class, bundle);
                break;
            case R.id.myWallet_rl_bindBankCard:
                bundle = new Bundle();
                bundle.putSerializable(KEY_WALLET, mMyWalletResponse);
                startActivity(BankCardActivity.class, bundle);
                break;
            case R.id.myWallet_rl_receiptManage:
                Intent intent = new Intent(getApplicationContext(), MySelfWriteReceiptActivity.class);
                intent.putExtra("fromActivity", "ReceiptManageActivity");
                startActivity(intent);
                break;
            case R.id.myWallet_rl_team_bill:
                startActivity(new Intent(getApplicationContext(), MyTeamBillActivity.class));
                break;
            case R.id.myWallet_iv_warn:
                presenter.showWalletWarn();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume keeps the amount and button state current after returning from
        // withdraw or bank card screens.
        presenter.myWallet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 3000 is handled. data must then carry the KEY_WALLET extra,
        // which replaces mMyWalletResponse before the view is redrawn.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 3000:
                        mMyWalletResponse = (MyWalletResponse) data.getSerializableExtra(KEY_WALLET);
                        refreshView();
                        break;
                }
                break;
        }
    }
}
