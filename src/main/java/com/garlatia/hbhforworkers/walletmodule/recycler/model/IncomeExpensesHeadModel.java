package com.garlatia.hbhforworkers.walletmodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.Finance;

import java.util.Calendar;
import java.util.Date;

/**
 * Head row of the income and expense list: the period shown (month or week), the filter (0 all, 1
 * income, 2 expense) and the totals of that period.
 */
public class IncomeExpensesHeadModel {
    public Date today;
    public int scope;
    public Calendar calendar;
    public Finance finance;
    /**
     * 0 week, 1 month.
     */
    public int monthOrWeek;
    public String monthOfYear;
    public String weekEnd;
    public String weekStart;
}
