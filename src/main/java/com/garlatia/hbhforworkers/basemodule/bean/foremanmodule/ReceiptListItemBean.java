/*
 * Serializable row of an invoice list: mostly raw string fields behind getters, some with setters,
 * and a status stored as text but exposed as an int.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.io.Serializable;

public class ReceiptListItemBean implements Serializable {


    private String serveName;


    private String createTime;
    private String apprTime;
    private String tax;


    private String invoiceId;

    public String getAccount() {
        return account;
    }


    public String getServeName() {
        return serveName;
    }

    public String getTax() {
        return tax;
    }

    /**
     * account, serveName and tax have getters only, so they are filled by reflective population
     * such as deserialization.
     */
    private String account;

    private int invoiceAddType;
    /**
     * Kept as text; read it through getStatus, which converts it.
     */
    private String status;
    private String invoiceType;
    private String invoiceSerial;

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public int getInvoiceAddType() {
        return invoiceAddType;
    }

    public void setInvoiceAddType(int invoiceAddType) {
        this.invoiceAddType = invoiceAddType;
    }

    /**
     * Falls back to 1 when CheckUtil.isEmpty reports status empty; otherwise parses it, so "3"
     * gives 3 and non-numeric text throws NumberFormatException.
     */
    public int getStatus() {
        return CheckUtil.isEmpty(status) ? 1 : Integer.parseInt(status);
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceSerial() {
        return invoiceSerial;
    }

    public void setInvoiceSerial(String invoiceSerial) {
        this.invoiceSerial = invoiceSerial;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public String getApprTime() {
        return apprTime;
    }

    public void setApprTime(String apprTime) {
        this.apprTime = apprTime;
    }
}
