/*
 * Response bean for one invoice detail, read through getData; getInvoiceModel returns that data
 * field, while setInvoiceModel writes the separate public invoiceModel field, which neither getter
 * reads.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

public class ReceiptDetailResponseBean extends BaseResponseBean {
    private ReceiptDetailBean data;
    public ReceiptDetailBean invoiceModel;

    public ReceiptDetailBean getData() {
        return data;
    }

    public ReceiptDetailBean getInvoiceModel() {
        return getData();
    }

    public void setInvoiceModel(ReceiptDetailBean invoiceModel) {
        this.invoiceModel = invoiceModel;
    }

}
