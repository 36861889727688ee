/*
 * Foreman version of the withdrawal screen: it shows the bank card and account time from the
 * "wallet" intent extra and asks WithdrawForemanPresenter.withDrawInfo for details of an amount.
 * On confirm it sends the bank code, card number, amount, password and a remark to withDraw. The
 * amount query is not tied to typing. Instead, a global layout listener on the decor view treats a
 * large drop in the visible frame as the soft keyboard being up, and once the keyboard is down
 * again it calls doWithDrawInfo. The isRun flag is cleared while the keyboard shows and set after
 * a query is sent, so repeated layout passes do not resend. initData also sends a query for "0"
 * when the wallet is present.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.usermodule.widget.ClearEditText;
import com.garlatia.hbhforworkers.walletmodule.presenter.WithdrawForemanPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;

/**
 * 提现
 */
public class WithdrawForemanActivity extends BaseActivity<WithdrawForemanActivity, WithdrawForemanPresenter> implements View.OnClickListener {

    public ImageView mBtnBack;
    public TextView tvTitle;
    /**
     * drawCash_et_remark holds free text that is sent as the last argument of withDraw on confirm.
     */
    public ClearEditText mEtDrawCash, mEtLoginPsw, drawCash_et_remark;
    public TextView mCashTime, mCouldDrawCash, mCashTip, tv_hand_fee_info;
    private ImageView ivBankIcon;
    public TextView tvBankName, tvBankCardNo;
    public Button mBtnConfirm;
    public LinearLayout cashDetail_ll_success, cashDetail_ll;
    public TextView tv_with_draw_info_time, tv_with_draw_info_money1, tv_with_draw_info, tv_with_draw_info_money2,
            tax_deduction_amount, tv_handling_fee, drawcash_tv_actual_arrival;
    private String bankName, bankcardNo, subBankcardNo;
    public MyWalletResponse mMyWalletResponse;
    /**
     * True once withDrawInfo has been sent for the current keyboard-hidden state. It starts false,
     * so the first layout pass with the keyboard hidden also runs doWithDrawInfo.
     */
    private boolean isRun;

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvTitle.setText("提现");

        mCashTime = genericFindViewById(R.id.drawCash_tv_cashTime);
        mCouldDrawCash = genericFindViewById(R.id.drawCash_tv_couldDrawCash);
        mCashTip = genericFindViewById(R.id.drawCash_tv_cashTip);
        tv_hand_fee_info = genericFindViewById(R.id.tv_hand_fee_info);

        ivBankIcon = genericFindViewById(R.id.drawCash_iv_bankIcon);
        tvBankName = genericFindViewById(R.id.drawCash_tv_bankName);
        tvBankCardNo = genericFindViewById(R.id.drawCash_tv_bankCardNo);

        mEtDrawCash = genericFindViewById(R.id.drawCash_et_drawCash);

        mEtLoginPsw = genericFindViewById(R.id.drawCash_et_loginPsw);
        drawCash_et_remark = genericFindViewById(R.id.drawCash_et_remark);
        mBtnConfirm = genericFindViewById(R.id.drawCash_btn_confirm);

        cashDetail_ll_success = genericFindViewById(R.id.cashDetail_ll_success);
        cashDetail_ll = genericFindViewById(R.id.cashDetail_ll);
        tv_with_draw_info_time = genericFindViewById(R.id.tv_with_draw_info_time);
        tv_with_draw_info_money1 = genericFindViewById(R.id.tv_with_draw_info_money1);
        tv_with_draw_info = genericFindViewById(R.id.tv_with_draw_info);
        tv_with_draw_info_money2 = genericFindViewById(R.id.tv_with_draw_info_money2);
        tax_deduction_amount = genericFindViewById(R.id.tax_deduction_amount);
        tv_handling_fee = genericFindViewById(R.id.tv_handling_fee);
        drawcash_tv_actual_arrival = genericFindViewById(R.id.drawcash_tv_actual_arrival);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        //申请全局的布局改变监听器
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard counts as up when the part of the root view below the visible frame
                // is more than a quarter of its height. With a root height of 2000, a frame bottom
                // of 1200 leaves 800, which is over 500 (up); a bottom of 1950 leaves 50 (down).
                final Rect rect = new Rect();
                //获取当前显示的视图
                decorView.getWindowVisibleDisplayFrame(rect);
                //当前可见高度实时改变，与根部视图高度比较
                if (decorView.getRootView().getHeight() - rect.bottom > decorView.getRootView().getHeight() / 4) {
                    //键盘弹起触发的事件
                    LogUtil.e("doWithDrawInfo4");
                    // Clearing isRun lets the next keyboard-hidden pass send a fresh query for
                    // whatever was typed in the meantime.
                    isRun = false;

                } else {
                    //键盘收起触发的事件
                    if (isRun) return;
                    // onGlobalLayout fires on every layout pass, so without the isRun guard each
                    // pass would send another query.
                    doWithDrawInfo();
                }
            }
        });
    }

    private void doWithDrawInfo() {
        try {
            LogUtil.e("doWithDrawInfo");
            String drawCash = mEtDrawCash.getText().toString().trim();
            // An empty or blank field is queried as "0".
            if (CheckUtil.isEmpty(drawCash)) {
                presenter.withDrawInfo("0");
                isRun = true;
            } else {
                try {
                    // If the amount is above drawLimit, the field is reset to the limit and the
                    // limit is queried. isRun is not set on this return, so the next
                    // keyboard-hidden layout pass runs this method again with the clamped text and
                    // reaches the BigDecimal path.
                    if (mMyWalletResponse != null) {
                        double myYue = Double.parseDouble(drawCash);
                        if (myYue > Double.parseDouble(mMyWalletResponse.drawLimit)) {
                            mEtDrawCash.setText(mMyWalletResponse.drawLimit);
                            presenter.withDrawInfo(mMyWalletResponse.drawLimit);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // If drawCash or drawLimit does not parse as a double, the clamp is skipped
                    // and control falls through to the BigDecimal path below.
                    e.printStackTrace();
                }
                // Whole and decimal amounts parse here. Unparseable text throws, the outer catch
                // swallows it, no query is sent, and isRun stays false.
                String amount = new BigDecimal(drawCash).stripTrailingZeros().toPlainString();
                // stripTrailingZeros with toPlainString sends "100.50" as "100.5" and "100" as
                // "100", rather than the "1E+2" that stripTrailingZeros alone would print.
                presenter.withDrawInfo(amount + "");
                isRun = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        mMyWalletResponse = (MyWalletResponse) getIntent().getSerializableExtra("wallet");
        // With no wallet, nothing is shown and no initial query is sent; otherwise a query for "0"
        // goes out before any amount is typed.
        if (mMyWalletResponse != null) {
            initBank();
            presenter.withDrawInfo("0");
            mCashTime.setText(mMyWalletResponse.accountTime);
        }
    }

    private void initBank() {
        Drawable drawableIcon = null;
        try {
            // The icon is looked up by the name "bank_" plus the bank code; on any exception
            // drawableIcon stays null and the icon is left empty.
            drawableIcon = this.getResources().getDrawable(CommonUtil.getDrawableWithResName(getApplicationContext(),
                    "bank_" + mMyWalletResponse.bankNameCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bankName = mMyWalletResponse.bankNameCode;
        bankcardNo = mMyWalletResponse.bankNo;
        // Keeps the last four characters for the label, e.g. "1234567890" gives 尾号7890储蓄卡.
        subBankcardNo = bankcardNo.substring(mMyWalletResponse.bankNo.length() - 4);
        ivBankIcon.setImageDrawable(drawableIcon);
        tvBankName.setText(mMyWalletResponse.bankName);
        tvBankCardNo.setText("尾号" + subBankcardNo + "储蓄卡");
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_foreman_withdraw;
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
    protected WithdrawForemanPresenter createPresenter() {
        return new WithdrawForemanPresenter();
    }

    @Override
    public void onClick(View v) {
        // A click that isDoubleClick reports for this id is ignored.
        if (isDoubleClick(v.getId())) {
            return;
        }
        // Clicks are logged under the tag "WithdrawActivity", the same tag the non-foreman screen
        // uses.
        UmengUtil.onEvent(this, "WithdrawActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.drawCash_btn_confirm:
                // The amount, password and remark are trimmed and passed as typed; confirm does no
                // clamping itself, since that happens only in doWithDrawInfo.
                String drawCash = mEtDrawCash.getText().toString().trim();
                String loginPsw = mEtLoginPsw.getText().toString().trim();
                String remark = drawCash_et_remark.getText().toString().trim();
                presenter.withDraw(bankName, bankcardNo, drawCash, loginPsw, remark);

                break;
            default:
                break;
        }
    }
}
