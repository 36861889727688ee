/*
 * Flat wallet response whose fields hold bank details, the withdrawable amount and withdrawal
 * hints; amounts are kept as strings, as the sample data shows.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

//返回数据格式为  {"data":{"bankName":"工商银行","content":"25.12","title":"可提现金额：","uid":""},"uid":""}
public class MyWalletResponse extends BaseBean {
    /**
     * data : {"bankName":"工商银行","content":"25.12","title":"可提现金额：","uid":""}
     * bankName : 工商银行
     * content : 25.12
     * title : 可提现金额：
     * uid :
     */

    public String bank;// 银行名称和卡号
    public String bankName;//银行名称
    public String bankNo;// 银行名称和卡号
    public String content;//提现金额的数值
    public String moneyStr;
    public String title;//提现金额：
    public String uid;
    public String bankNameCode;
    public String workerName;
    public String accountTime;//到账时间提示
    /**
     * The only int field: 0 when the JSON omits it, while absent string fields stay null.
     */
    public int canDraw;
    public String drawLimit;
    public String bindBankTip;
    public String drawDayInfo;
    public String canInvoicedMoney;
    public String feeTip;
}
