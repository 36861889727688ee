/*
 * Finance summary with a title, a date range and money, plus income and expense totals. Entries
 * are grouped by day in DayFinance, each holding FinanceInfo items. All amounts are double.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 财务管理
 */
public class Finance extends BaseBean {
    public String title;
    public String dateInfo;
    public double money;
    public String dateScope;


    public List<DayFinance> dayFinances;
    public double incomeMoney;
    public double expendMoney;

    /**
     * transient keeps this out of Java serialization, and Gson with its default settings skips it
     * too, so these fields only hold values set in memory.
     */
    public transient List<FinanceInfo> financeInfos;

    public static class DayFinance implements Serializable {
        public String dateInfo;
        public double money;
        public List<FinanceInfo> finances;

    }

    public static class FinanceInfo implements Serializable {
        public int type;
        public String title;
        public double money;
        public String time;
        public String serviceId;
        public String finNo;
        public transient String dateInfo;
        public transient String totalMoney;
    }

}
