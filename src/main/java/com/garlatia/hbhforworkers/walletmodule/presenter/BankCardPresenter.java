/*
 * Loads the worker's wallet and shows the bank card screen in one of two states: no card bound,
 * which offers to add one, or a card bound, which offers to change it. initialize registers this
 * presenter as the model's callback and requests the wallet at once. The model answers through
 * success or fail. A wallet response is broadcast as an event and stored on the activity before
 * initView reads it, so that order must be kept.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.BankCardModel;
import com.garlatia.hbhforworkers.walletmodule.ui.BankCardActivity;

public class BankCardPresenter extends Presenter<BankCardActivity, BankCardModel> implements ModelCallBack {

    @Override
    protected BankCardModel createPresenter() {
        return new BankCardModel();
    }


    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // The request starts as soon as the presenter is initialized. No progress dialog is shown
        // here, though success and fail still dismiss one.
        myWallet();
    }

    @Override
    public void success(String requestUrl, Object t) {
        dismissProgressViewDialog();
        // The activity may be gone by the time the response arrives, and returning here avoids
        // touching its fields.
        if (getView() == null) {
            return;
        }
        switch (requestUrl) {
            case "app.worker.wallet.listBankCardActivity": {
                MyWalletResponse response = (MyWalletResponse) t;
                // The event is posted under a different key than the request key matched above.
                postEvent("app.worker.wallet.list", response);
                getView().mMyWalletResponse = response;
                initView();
                break;
            }
            default: {
                break;
            }
        }

    }

    private void initView() {
        // A bank value whose string form is "0" means no card is bound. Any other value, including
        // null (which becomes "null"), takes the bound-card branch.
        if ("0".equals(String.valueOf(getView().mMyWalletResponse.bank))) {
            getView().bank_ll_noBank.setVisibility(View.VISIBLE);
            getView().mChangeBank.setText("添加银行卡");
        } else {
            getView().myWallet_rl_pay.setVisibility(View.VISIBLE);
            getView().mChangeBank.setText("更换银行卡");
            getView().initBank();
            getView().mChangeBank.setTextColor(getView().getResources().getColor(R.color.text_color_light_gray));
            getView().mChangeBank.setBackgroundDrawable(getView().getResources().getDrawable(R.drawable.bg_gray_corner_r14));
        }

        // Both branches end here, so the button and title appear only after a wallet response
        // arrives.
        getView().mChangeBank.setVisibility(View.VISIBLE);
        getView().mTitleName.setText("我的银行卡");
    }

    public void myWallet() {
        model.myWallet();
    }

    @Override
    public void fail(String error) {
        dismissProgressViewDialog();
        ToastUtils.showShort(error);
    }
}
