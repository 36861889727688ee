package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

/**
 * Order counts in data: for one day (its label dateStr and the orders to book, to visit,
 * installing and to confirm), or the three badge counts num1 to num3 of the home screen. Counts
 * missing from the answer read 0.
 */
public class TaskStat extends BaseBean {
    private Data data;

    private Data data() {
        return data == null ? new Data() : data;
    }

    public String getDateStr() {
        return data().dateStr;
    }

    public int getAppoOrderNum() {
        return data().appoOrderNum;
    }

    public int getArriveOrderNum() {
        return data().arriveOrderNum;
    }

    public int getInstallingOrderNum() {
        return data().installingOrderNum;
    }

    public int getConfirmOrderNum() {
        return data().confirmOrderNum;
    }

    public int getNum1() {
        return data().num1;
    }

    public int getNum2() {
        return data().num2;
    }

    public int getNum3() {
        return data().num3;
    }

    private static class Data implements Serializable {
        private String dateStr;
        private int appoOrderNum;
        private int arriveOrderNum;
        private int installingOrderNum;
        private int confirmOrderNum;
        private int num1;
        private int num2;
        private int num3;
    }
}
