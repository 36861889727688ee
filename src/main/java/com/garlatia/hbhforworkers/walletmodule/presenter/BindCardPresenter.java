/*
 * Validates and submits a bank card binding, and runs the bank picker dialog. The bank list is
 * requested on its own and stored on the activity by success. It is copied into the wheel each
 * time showBankListDialog opens, and confirming the wheel writes the chosen bank back to the
 * activity. checkEmpty validates input, disables the confirm button and calls bankBind, which
 * shows progress and calls the model. On an accepted bind, the activity's wallet response is
 * updated with the new card and returned to whichever screen opened it. A rejected or failed bind
 * makes the button clickable again.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.RegIDCard;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.BindCardModel;
import com.garlatia.hbhforworkers.walletmodule.ui.BankCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.BindCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.widget.BankWheelView;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.List;

public class BindCardPresenter extends Presenter<BindCardActivity, BindCardModel> implements ModelCallBack {

    /**
     * Created the first time showBankListDialog runs and reused afterwards, together with the
     * wheel held in bwv.
     */
    private Dialog mBankListDialog;
    private BankWheelView bwv;

    @Override
    protected BindCardModel createPresenter() {
        return new BindCardModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void requestBankList() {
        model.requestBankList();
    }

    public void checkEmpty(Button button, TextView bankType, String bankName, EditText bankNo, EditText password) {

        GlobalCache.getInstance().getPassWord();
        String currentInputPassWord = null;
        try {
            // If reading the field throws, the password stays null here, but the empty check below
            // reads the field again.
            currentInputPassWord = password.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The checks run in order and stop at the first failure with a toast. The button is still
        // clickable at that point, so the user can correct the input and retry.
        if (TextUtils.isEmpty(bankName)) {
            ToastUtils.showShort("请选择银行");
            return;
        }
        if (TextUtils.isEmpty(bankNo.getText().toString().trim())) {
            ToastUtils.showShort("请输入卡号");
            return;
        }
        // Input that RegIDCard.isNumeric rejects is refused with a toast saying the card number
        // must be digits.
        if (!RegIDCard.isNumeric(bankNo.getText().toString().trim())) {
            ToastUtils.showShort("卡号必须为数字");
            return;
        }
        if (TextUtils.isEmpty(password.getText().toString().trim())) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        // The button is disabled before the request so that repeated taps do not send duplicate
        // binds. Only an accepted bind leaves it disabled, because the activity then finishes.
        button.setClickable(false);
        // The bank name comes from the caller, while the bank type is read from the text view.
        bankBind(bankName, bankType.getText().toString().trim(), bankNo.getText().toString().trim(), currentInputPassWord);
    }

    @Override
    public void success(String requestUrl, Object t) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        Bundle bundle = null;
        BaseResponseBean baseResponseBean = null;
        switch (requestUrl) {
            case "app.worker.wallet.bankband": {
                // The bind response arrives as a raw JSON string. A flag of 1 means the bind was
                // accepted.
                baseResponseBean = GsonUtils.fromJson((String) t, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    postEvent(requestUrl, t);
                    getView().mMyWalletResponse.bankNo = getView().etBankCardNo.getText().toString().trim();
                    // parseInt normalizes the icon code, so for example "05" is stored as "5". A
                    // bankIcon that is not an integer throws NumberFormatException here.
                    getView().mMyWalletResponse.bankNameCode = "" + Integer.parseInt(getView().selectedBank.bankIcon);
                    getView().mMyWalletResponse.bankName = getView().selectedBank.bankName;
                    bundle = new Bundle();
                    bundle.putSerializable("wallet", getView().mMyWalletResponse);
                    // requestFrom chooses where the result goes. Any other value sets no result,
                    // but the activity still finishes.
                    if ("MyWalletActivity".equals(getView().requestFrom)) {
                        getView().setResult(Activity.RESULT_OK, MyWalletActivity.class,bundle);

                    } else if ("BankCardActivity".equals(getView().requestFrom)) {
                        getView().setResult(Activity.RESULT_OK, BankCardActivity.class,bundle);
                    }
                    getView().finish();
                } else {
                    // On rejection, the button is made clickable again and the server's message is
                    // shown.
                    getView().btnConfirm.setClickable(true);
                    ToastUtils.showShort(baseResponseBean.getMsg());
                }
                break;
            }
            case "gateway.base.stdcode.get": {
                // The list is stored on the view and later feeds the wheel when the dialog is
                // opened.
                List stdCodes = (List) t;
                LogUtil.e("银行列表Presenter =", stdCodes.size() + "");
                getView().bankLists = stdCodes;
                break;
            }
            default:
                break;
        }
    }

    public void bankBind(String bankName, String bankType, String bankNo, String password) {
        showProgressViewDialog();
        model.bankBind(bankName, bankType, bankNo, password);
    }

    @Override
    public void fail(String error) {
        dismissProgressViewDialog();
        if (getView() != null) {
            getView().btnConfirm.setClickable(true);
        }
        ToastUtils.showShort(error);
        // This callback serves both requests, so a failed bank list request also posts the bind
        // event, with no payload.
        postEvent("app.worker.wallet.bankband");
    }

    public void showBankListDialog(Context context) {
        // The dialog is built once and then reused. Wheel items are set on each opening, so a
        // bank list that arrives after the first opening appears the next time.
        DialogFactory.dismissDialog(mBankListDialog);
        // The dialog, its click listener and the wheel setup are created only on the first call.
        if (mBankListDialog == null) {
            mBankListDialog = DialogFactory.getBankListDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The finish button applies the wheel's current item, and the left button
                    // closes the dialog without changing the selection.
                    if (v.getId() == R.id.dialog_finish) {
                        setSelectedBankView();
                    } else if (v.getId() == R.id.tv_left_twobtn_dialog) {
                        DialogFactory.dismissDialog(mBankListDialog);
                    }
                }
            });
            bwv = (BankWheelView) mBankListDialog.findViewById(R.id.wheel_view_wv);
            // The offset and the starting selection are applied only once, when the wheel is first
            // looked up.
            bwv.setOffset(2);
            bwv.setSeletion(2);
        }
        // A missing or empty list leaves whatever items the wheel already holds.
        if (getView().bankLists != null && getView().bankLists.size() > 0) {
            bwv.setItems(getView().bankLists);
        }
        mBankListDialog.show();
    }

    private void setSelectedBankView() {
        // This takes whichever item the wheel currently shows as selected.
        // An empty wheel keeps the bank chosen before.
        if (bwv.getSeletedItem() == null) {
            DialogFactory.dismissDialog(mBankListDialog);
            return;
        }
        getView().selectedBank = bwv.getSeletedItem();
        getView().mTvBankName.setText(getView().selectedBank.bankName);
        DialogFactory.dismissDialog(mBankListDialog);
    }


}
