package com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptListItemBean;

/**
 * One row of the receipt list: a receipt as the server listed it.
 */
public class ReceiptListModel {

    private ReceiptListItemBean receiptListItemBean;

    public ReceiptListItemBean getReceiptListItemBean() {
        return receiptListItemBean;
    }

    public void setReceiptListItemBean(ReceiptListItemBean receiptListItemBean) {
        this.receiptListItemBean = receiptListItemBean;
    }
}
