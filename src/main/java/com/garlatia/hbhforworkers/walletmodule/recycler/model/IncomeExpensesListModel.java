package com.garlatia.hbhforworkers.walletmodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.Finance;

/**
 * One bill row of the income and expense list. The date and day total are set only on the first
 * bill of a day, which then shows the day's header.
 */
public class IncomeExpensesListModel {
    private Finance.FinanceInfo financeInfo;

    public Finance.FinanceInfo getFinanceInfo() {
        return financeInfo;
    }

    public void setFinanceInfo(Finance.FinanceInfo financeInfo) {
        this.financeInfo = financeInfo;
    }

    public String getDateInfo() {
        return financeInfo.dateInfo;
    }

    public String getTotalMoney() {
        return financeInfo.totalMoney;
    }

    public String getTitle() {
        return financeInfo.title;
    }

    public String getTime() {
        return financeInfo.time;
    }

    /**
     * 1 income, anything else expense.
     */
    public int getType() {
        return financeInfo.type;
    }

    public double getMoney() {
        return financeInfo.money;
    }
}
