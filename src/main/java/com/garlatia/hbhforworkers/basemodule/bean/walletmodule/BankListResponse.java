/*
 * Bank options arrive nested: the list sits in a data object of this same type, and each entry is
 * a BankListInfoResponse with a name, a value and extra content fields.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 银行列表
 */
public class BankListResponse extends BaseBean {
    public String uid;
    public BankListResponse data;
    /**
     * Read from the JSON key bankNameCode.
     */
    @SerializedName("bankNameCode")
    public List<BankListInfoResponse> codeList;

    /**
     * Returns the nested data object's list, not this object's own field, so data must be non-null
     * here; setCodeList writes the outer field.
     */
    public List<BankListInfoResponse> getCodeList() {
        return data.codeList;
    }

    public void setCodeList(List<BankListInfoResponse> codeList) {
        this.codeList = codeList;
    }

    public static class BankListInfoResponse implements Serializable {
        public String name;
        public String value;
        public String content1;
        public String content2;
        public String content3;
        public String content4;
        public String content5;
        public String codeType;
    }
}
