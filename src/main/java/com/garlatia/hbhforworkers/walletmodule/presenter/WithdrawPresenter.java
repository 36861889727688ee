/*
 * Handles a direct withdrawal with no fee preview. withDraw checks the amount and password,
 * disables the confirm button, then sends the request. success either shows the success panel with
 * the amount and masked card or restores the form with the server message. fail re-enables the
 * button so the user can retry.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.text.TextUtils;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.WithdrawResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.WithdrawModel;
import com.garlatia.hbhforworkers.walletmodule.ui.WithdrawActivity;

/**
 * 提现的presenter
 */
public class WithdrawPresenter extends Presenter<WithdrawActivity, WithdrawModel> implements ModelCallBack {

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    public void success(String tag, Object body) {
        dismissProgressViewDialog();
        // The response arrives asynchronously, so stop if the screen is gone; the progress dialog
        // is closed first either way.
        if (getView() == null) return;
        switch (tag) {
            case "app.facilitator.wallet.withdraw":
                WithdrawResponse drawResult = (WithdrawResponse) body;
                // Only a flag of 1 is success; the button then stays disabled because the form is
                // hidden.
                if (drawResult.getFlag() == 1) {
                    getView().cashDetail_ll_success.setVisibility(View.VISIBLE);
                    getView().cashDetail_ll.setVisibility(View.GONE);
                    getView().tv_with_draw_info_time.setText(getView().mMyWalletResponse.accountTime);
                    getView().tv_with_draw_info_money1.setText(StringUtils.getDecimalNum(getView().mEtDrawCash.getText().toString().trim()) + "元");
                    getView().tv_with_draw_info_money2.setText(StringUtils.getDecimalNum(getView().mEtDrawCash.getText().toString().trim()));
                    // Keeps the last four characters, for example "6222000012345678" gives "5678";
                    // a bankNo shorter than four characters makes substring throw.
                    String bankNo = getView().mMyWalletResponse.bankNo.substring(getView().mMyWalletResponse.bankNo.length() - 4);
                    getView().tv_with_draw_info.setText(getView().mMyWalletResponse.bankName+"尾号为:***"+bankNo);
                }else{
                    getView().cashDetail_ll.setVisibility(View.VISIBLE);
                    getView().cashDetail_ll_success.setVisibility(View.GONE);
                    // This re-enables the button that withDraw disabled, so a rejected withdrawal
                    // can be retried.
                    getView().mBtnConfirm.setBackgroundResource(R.drawable.v4x_bg_main_button_selector);
                    getView().mBtnConfirm.setClickable(true);
                    ToastUtils.showShort(drawResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
        // The view check guards only the button update, since the toast needs no view.
        if (getView() != null) getView().mBtnConfirm.setClickable(true);
    }

    @Override
    protected WithdrawModel createPresenter() {
        return new WithdrawModel();
    }

    /**
     * 提现
     */
    public void withDraw(String drawLimit, String bankNo, String withDrawCash, String payPasswd) {
        // An empty amount or password stops here, before the button is disabled, so the user can
        // correct the input and tap again.
        if (CheckUtil.isEmpty(withDrawCash)) {
            ToastUtils.showShort("请输入提现金额");
            return;
        }
        if (TextUtils.isEmpty(payPasswd)) {
            ToastUtils.showShort("密码不能为空");
            return;
        }
        // Disabling the button before the request keeps repeated taps from sending duplicate
        // withdrawals.
        getView().mBtnConfirm.setClickable(false);
        // The model takes the password before the amount, the reverse of this method's parameter
        // order.
        model.withDraw(drawLimit, bankNo, payPasswd, withDrawCash);
        showProgressViewDialog();
    }

}
