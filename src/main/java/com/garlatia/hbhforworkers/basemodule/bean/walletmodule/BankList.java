/*
 * A bank entry with a name, an icon and a code value, built directly or read from JSON.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 银行列表
 */
public class BankList implements Serializable{

    /**
     * Filled from the JSON key codeName, not bankName.
     */
    @SerializedName("codeName")
    public String bankName;
    public String bankIcon;
    public String codeValue;

    public BankList(String bankName, String bankIcon) {
        this.bankName = bankName;
        this.bankIcon = bankIcon;
    }

    public BankList() {

    }
}
