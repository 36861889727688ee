/*
 * Withdrawal figures kept as strings: amounts, the handling fee and invoice tax values.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class WithdrawInfoResponse extends BaseBean {
    public String actMoney;
    public String canWithdrawMoney;
    /**
     * Filled from either JSON key handFee or fee, and written out as handFee.
     */
    @SerializedName(value = "handFee", alternate = "fee")
    public String handFee;
    public String handFeeInfo;
    public String selfInvoice;
    public String helpInvoice;
    public String helpInvoiceTax;
    public String helpTaxRate;
}
