package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.io.Serializable;

/**
 * One invoice as the detail screen shows it. Serializable, so it can be handed on to the screen
 * that edits and resubmits it.
 */
public class ReceiptDetailBean implements Serializable {
    /**
     * 1 pending, 2 confirmed, 3 rejected, 4 voided.
     */
    private int status;
    /**
     * 1 self-issued invoice; any other value is an invoice issued on behalf.
     */
    private int invoiceAddType;
    private String invoiceAddTypeName;
    private String invoiceType;
    private String serveName;
    private String tax;
    private String account;
    private String invoiceSerial;
    private String createTime;
    private String apprTime;
    private String apprRemark;
    private String invoiceDate;
    private String invoiceNo;
    private String expressNo;
    private String invoicePic;
    private String comment;

    public int getStatus() {
        return status;
    }

    public int getInvoiceAddType() {
        return invoiceAddType;
    }

    public String getInvoiceAddTypeName() {
        return invoiceAddTypeName;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getServeName() {
        return serveName;
    }

    public String getTax() {
        return tax;
    }

    public String getAccount() {
        return account;
    }

    public String getInvoiceSerial() {
        return invoiceSerial;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getApprTime() {
        return apprTime;
    }

    public String getApprRemark() {
        return apprRemark;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getInvoicePic() {
        return invoicePic;
    }

    public String getComment() {
        return comment;
    }
}
