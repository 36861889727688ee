/*
 * Drives a withdrawal screen that has a fee-preview step. withDrawInfo asks the model for a
 * breakdown of the entered amount; success stores it and fills in the tax, fee, tip and
 * actual-arrival fields. withDraw checks the input, requires that stored breakdown and passes it
 * with the request. The withdraw result either switches the view to the success panel with the
 * amount and masked card, or restores the form and re-enables the confirm button.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.text.TextUtils;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.WithdrawInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.WithdrawResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.WithdrawModel;
import com.garlatia.hbhforworkers.walletmodule.ui.WithdrawForemanActivity;

/**
 * 提现的presenter
 */
public class WithdrawForemanPresenter extends Presenter<WithdrawForemanActivity, WithdrawModel> implements ModelCallBack {

    /**
     * Null until a withdrawinfo response arrives, and replaced by each later one; withDraw refuses
     * to submit while it is null.
     */
    public WithdrawInfoResponse mWithdrawinfoResponse;

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    public void success(String tag, Object body) {
        dismissProgressViewDialog();
        if (getView() == null) return;
        switch (tag) {
            case "app.facilitator.wallet.withdraw":
                WithdrawResponse drawResult = (WithdrawResponse) body;
                // Only a flag of 1 counts as success; any other value shows the form again with
                // the server's message.
                if (drawResult.getFlag() == 1) {
                    getView().cashDetail_ll_success.setVisibility(View.VISIBLE);
                    getView().cashDetail_ll.setVisibility(View.GONE);
                    getView().tv_with_draw_info_time.setText(getView().mMyWalletResponse.accountTime);
                    // The amount shown is read again from the input field when the response
                    // arrives, then formatted by getDecimalNum.
                    getView().tv_with_draw_info_money1.setText(StringUtils.getDecimalNum(getView().mEtDrawCash.getText().toString().trim()) + "元");
                    getView().tv_with_draw_info_money2.setText(StringUtils.getDecimalNum(getView().mEtDrawCash.getText().toString().trim()));
                    // Keeps the last four characters, for example "6222000012345678" gives "5678";
                    // a bankNo shorter than four characters makes substring throw.
                    String bankNo = getView().mMyWalletResponse.bankNo.substring(getView().mMyWalletResponse.bankNo.length() - 4);
                    getView().tv_with_draw_info.setText(getView().mMyWalletResponse.bankName + "尾号为:***" + bankNo);
                } else {
                    getView().cashDetail_ll.setVisibility(View.VISIBLE);
                    getView().cashDetail_ll_success.setVisibility(View.GONE);
                    // On failure the confirm button's background is restored and it becomes
                    // tappable again so the user can retry.
                    getView().mBtnConfirm.setBackgroundResource(R.drawable.v4x_bg_main_button_selector);
                    getView().mBtnConfirm.setClickable(true);
                    ToastUtils.showShort(drawResult.getMsg());
                }
                break;
            case "app.facilitator.wallet.withdrawinfo":
                mWithdrawinfoResponse = (WithdrawInfoResponse) body;
                // A null body shows a toast and returns, leaving the fields from the previous
                // breakdown on screen.
                if (mWithdrawinfoResponse == null) {
                    ToastUtils.showShort("获取失败");
                    return;
                }
                // The withdrawable cap comes from the wallet response's drawLimit, not from this
                // breakdown.
                getView().mCouldDrawCash.setText(getView().getString(R.string.drawCash_tv_drawCash1)+
                        StringUtils.getDecimalNum(getView().mMyWalletResponse.drawLimit) + "元");
                getView().tax_deduction_amount.setText("¥"+mWithdrawinfoResponse.helpInvoiceTax);
                // The tip combines the self-invoiced amount, the amount invoiced on the worker's
                // behalf and that tax rate as a percent.
                String mCashTip = "可用自开金额¥"+mWithdrawinfoResponse.selfInvoice+",本次提现代开发票金额¥"+mWithdrawinfoResponse.helpInvoice+"\n"+
                        "代开税率"+ mWithdrawinfoResponse.helpTaxRate+"%,发票类型为增税普通发票";
                getView().mCashTip.setText(mCashTip);
                getView().tv_handling_fee.setText("¥"+mWithdrawinfoResponse.handFee);
                getView().tv_hand_fee_info.setText(mWithdrawinfoResponse.handFeeInfo);
                getView().drawcash_tv_actual_arrival.setText("¥"+mWithdrawinfoResponse.actMoney);
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Only the progress dialog and a toast are handled here; the view is not touched.
        ToastUtils.showShort(msg);
    }

    @Override
    protected WithdrawModel createPresenter() {
        return new WithdrawModel();
    }

    /**
     * 提现
     */
    public void withDraw(String drawLimit, String bankNo, String withDrawCash, String payPasswd, String desc) {
        // The checks run in the order amount, password, breakdown; each one that fails shows a
        // toast and returns before the progress dialog is shown.
        if (CheckUtil.isEmpty(withDrawCash)) {
            ToastUtils.showShort("请输入提现金额");
            return;
        }
        if (TextUtils.isEmpty(payPasswd)) {
            ToastUtils.showShort("密码不能为空");
            return;
        }
        if (mWithdrawinfoResponse == null) {
            ToastUtils.showShort("服务器异常");
            return;
        }
        showProgressViewDialog();
        // The model takes the password before the amount, the reverse of this method's parameter
        // order.
        model.withDraw(drawLimit, bankNo, payPasswd, withDrawCash, desc, mWithdrawinfoResponse);
    }

    public void withDrawInfo(String withDrawCash) {
        // No progress dialog is shown; the result arrives under the withdrawinfo tag.
        model.withDrawInfo(withDrawCash);
    }
}
