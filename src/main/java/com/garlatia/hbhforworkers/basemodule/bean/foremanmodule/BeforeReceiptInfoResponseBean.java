/*
 * Response bean holding what is shown before requesting an invoice: the invoiceable amount,
 * service and recipient details, a type name and a list of ReceiptType entries. Every field is
 * plain private storage behind getters and setters, with no derived values.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

public class BeforeReceiptInfoResponseBean extends BaseResponseBean
{
    /**
     * Amount is kept as the string received; nothing in this class parses it as a number.
     */
    private String canInvoicedMoney;

    private String serveName;
    private String mailingAddress;
    private String recipientName;
    private String recipientPhone;
    /**
     * typeName has a getter but no setter, so within this code only reflective population such as
     * deserialization into the private field can fill it.
     */
    private String typeName;

    private List<ReceiptType> invoiceTypeList;

    public List<ReceiptType> getInvoiceTypeList()
    {
        return invoiceTypeList;
    }

    public void setInvoiceTypeList(List<ReceiptType> invoiceTypeList)
    {
        this.invoiceTypeList = invoiceTypeList;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public String getCanInvoicedMoney()
    {
        return canInvoicedMoney;
    }

    public void setCanInvoicedMoney(String canInvoicedMoney)
    {
        this.canInvoicedMoney = canInvoicedMoney;
    }

    public String getServeName()
    {
        return serveName;
    }

    public void setServeName(String serveName)
    {
        this.serveName = serveName;
    }

    public String getMailingAddress()
    {
        return mailingAddress;
    }

    public void setMailingAddress(String mailingAddress)
    {
        this.mailingAddress = mailingAddress;
    }

    public String getRecipientName()
    {
        return recipientName;
    }

    public void setRecipientName(String recipientName)
    {
        this.recipientName = recipientName;
    }

    public String getRecipientPhone()
    {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone)
    {
        this.recipientPhone = recipientPhone;
    }


}
