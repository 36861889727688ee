/*
 * Drives the wallet home screen. It asks the model for wallet data and the worker's verification
 * status, and the model answers through success or fail with a tag string that picks the branch. A
 * wallet result is posted as an event and stored on the view. Its title and content are kept for
 * the warning dialog, which may be shown, and then the view is refreshed. A status result can open
 * a prompt to change the bank card. Each dialog field holds the current instance, so every show
 * method dismisses the old one before building a new one.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.MyWalletModel;
import com.garlatia.hbhforworkers.walletmodule.ui.BankCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.BindCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

public class MyWalletPresenter extends Presenter<MyWalletActivity, MyWalletModel> implements ModelCallBack {
    /**
     * The instance is used for the bind-card and wallet-warning dialogs, while dismissing and the
     * two-button dialog go through static DialogFactory methods.
     */
    private DialogFactory dialogFactory = new DialogFactory();

    private Dialog bindCardDialog;

    private Dialog walletWarnDialog;

    /**
     * title and content are copied from the latest wallet response and read by showWalletWarn;
     * both stay null until a wallet list result arrives.
     */
    private String title;
    private String content;
    /**
     * 安全提醒
     */
    private Dialog changeBankDialog;

    /**
     * Starts as an empty object so reads before the status request returns see no null; it is
     * replaced by each status response.
     */
    public WorkAuthStatus mWorkAuthStatus = new WorkAuthStatus();


    @Override
    public void initialize() {
        // Without this registration the model's success and fail calls would not reach this
        // presenter.
        model.setModelCallBack(this);
    }

    @Override
    public void success(String tag, Object body) {
        dismissProgressViewDialog();
        // The response arrives asynchronously, so the screen may already be gone; the progress
        // dialog is still dismissed first.
        if (getView() == null) return;
        switch (tag) {
            // The tips result is accepted but nothing is done with it.
            case "app.worker.wallet.tips":

                break;

            case "app.facilitator.wallet.list":
            case "app.worker.wallet.list":
                // Any exception here, such as a ClassCastException from a body of another type, is
                // printed and swallowed, so refreshView is skipped for that response.
                try {
                    MyWalletResponse response = (MyWalletResponse) body;
                    // The event always goes out under the worker tag, even when the facilitator
                    // tag arrived.
                    postEvent("app.worker.wallet.list", response);
                    getView().mMyWalletResponse = response;
                    // These fields must be set before showWalletWarn, which reads them to build
                    // the dialog.
                    content = response.content;
                    title = response.title;
                    // GlobalCache decides whether the warning is due; this method does not change
                    // that flag.
                    if (GlobalCache.getInstance().isFirstShowWalletWarn()) {
                        showWalletWarn();
                    }

                    getView().refreshView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "app.worker.auth.workerauthstatusMyWalletActivity":
                mWorkAuthStatus = (WorkAuthStatus) body;
                // The prompt shows only when autonymStatus is "2" and bankHadUpdate is "1";
                // putting the constants first keeps a null getter result from throwing.
                if ("2".equals(mWorkAuthStatus.getAutonymStatus())&&"1".equals(mWorkAuthStatus.getBankHadUpdate())) {
                    showChangeBankDialog();
                }
                break;
        }
    }
    /**
     * 显示 更换银行卡
     */
    public void showChangeBankDialog(){
        // Dismissing the old instance keeps repeated calls from stacking dialogs.
        DialogFactory.dismissDialog(changeBankDialog);
        changeBankDialog = null;
        changeBankDialog = DialogFactory.getNomalTowButtonDialog(getView(), "安全提醒", "认证姓名和银行卡户名不一致,请立即更换银行卡,若未更换将无法提现", "立即更换", "稍后更换", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The left button only closes the dialog; the right button closes it and opens
                    // BankCardActivity.
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(changeBankDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(changeBankDialog);
                        getView().startActivity(BankCardActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
        changeBankDialog.show();
    }

    @Override
    public void fail(String msg) {
        // Unlike success, this path shows the toast without checking the view.
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected MyWalletModel createPresenter() {
        return new MyWalletModel();
    }

    /**
     * 获取钱包首页的信息
     */
    public void myWallet() {
        // The progress dialog shown here is closed in success or fail.
        showProgressViewDialog();
        model.myWallet();
    }

    //获取提现规则
    public void myWalletTips() {
        // No progress dialog here, and success ignores the tips result.
        model.myWalletTips();
    }

    /**
     * 提示绑卡的dialog
     */
    public void showBindCardDialog() {
        DialogFactory.dismissDialog(bindCardDialog);
        bindCardDialog = dialogFactory.getBindCardDialog(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(bindCardDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        // The bundle carries an origin marker and the current wallet response;
                        // request code 3000 lets the activity tell this result apart.
                        Bundle bundle = new Bundle();
                        bundle.putString("request_from", "MyWalletActivity");
                        bundle.putSerializable("wallet", getView().mMyWalletResponse);
                        getView().startActivityForResult(BindCardActivity.class, bundle, 3000);
                        DialogFactory.dismissDialog(bindCardDialog);
                        break;
                }
            }
        });
        bindCardDialog.show();
    }

    /**
     * 显示钱包提醒的dialog
     */
    public void showWalletWarn() {
        DialogFactory.dismissDialog(walletWarnDialog);
        // The dialog uses title and content from the latest wallet result, which are null if none
        // has arrived yet.
        walletWarnDialog = dialogFactory.getWalletWarnDialog(getView(), title, content,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // Only the left button is handled; other clicks leave the dialog open.
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(walletWarnDialog);
                                break;
                        }
                    }
                });
        walletWarnDialog.show();
    }

    /**
     * 获取当前工人实名认证状态
     */
    public void getWorkerAuthStatus() {
        // This tag is the one success matches to handle the status response for this screen.
        model.getWorkerAuthStatus("app.worker.auth.workerauthstatusMyWalletActivity");
    }
}
