package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the facilitator's invoices: data.invoiceList.
 */
public class ReceiptListResponseBean extends BaseResponseBean {
    private Data data;

    /**
     * Never null: an answer without a list gives an empty one.
     */
    public List<ReceiptListItemBean> getInvoiceList() {
        if (data == null || data.invoiceList == null) {
            return new ArrayList<>();
        }
        return data.invoiceList;
    }

    private static class Data implements Serializable {
        private List<ReceiptListItemBean> invoiceList;
    }
}
