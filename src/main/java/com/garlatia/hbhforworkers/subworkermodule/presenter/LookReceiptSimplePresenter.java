/*
 * Requests the user's receipt details through LookReceiptSimpleModel when the screen opens and
 * writes them into the sample's text views. A progress dialog covers the request and is dismissed
 * on either answer. An answer that does not parse is sent on to fail, so it is reported like a
 * server error.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.BeforeReceiptInfoResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.LookReceiptSimpleModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.LookReceiptSimpleActivity;

/**
 * Fills the receipt sample with the user's own details: the receipt type and the service the
 * receipt must name, and whom and where it is posted to.
 */
public class LookReceiptSimplePresenter extends Presenter<LookReceiptSimpleActivity, LookReceiptSimpleModel> implements ModelCallBack {

    @Override
    protected LookReceiptSimpleModel createPresenter() {
        return new LookReceiptSimpleModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        showProgressViewDialog();
        // The callback is set before this call, so an answer cannot arrive with no listener.
        model.getReceiptInfo();
    }

    @Override
    public void success(String action, Object data) {
        // An answer that arrives after the screen has closed is dropped.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        if (LookReceiptSimpleModel.GET_RECEIPT_INFO.equals(action)) {
            BeforeReceiptInfoResponseBean info = GsonUtils.fromJson((String) data, BeforeReceiptInfoResponseBean.class);
            // fail dismisses the dialog again, which has already been dismissed above, and then
            // shows the message as a toast.
            if (info == null) {
                fail("获取开票信息失败");
                return;
            }
            // A missing type, service or address shows "-".
            getView().tvType.setText(StringUtils.getStringWithWord(info.getTypeName(), "-"));
            getView().tvServeName.setText(StringUtils.getStringWithWord(info.getServeName(), "-"));
            // The recipient line joins name and phone with a space, and a missing part becomes
            // empty; a name without a phone shows the name followed by a trailing space.
            getView().tvRecipient.setText(StringUtils.getStringWithWord(info.getRecipientName(), "")
                    + " " + StringUtils.getStringWithWord(info.getRecipientPhone(), ""));
            getView().tvAddress.setText(StringUtils.getStringWithWord(info.getMailingAddress(), "-"));
        }
    }

    @Override
    public void fail(String err) {
        dismissProgressViewDialog();
        ToastUtils.showShort(err);
    }
}
