package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

/**
 * One finance record: its type (1 income, 2 expense, 0 withdrawal), the lines describing it and,
 * for a withdrawal, its status text and the reason it failed.
 */
public class FinanceDetail extends BaseBean {
    private int type;
    private List<String> info;
    private String withDrawStatus;
    private String drawFailureReason;

    public int getType() {
        return type;
    }

    public List<String> getInfo() {
        return info;
    }

    public String getWithDrawStatus() {
        return withDrawStatus;
    }

    public String getDrawFailureReason() {
        return drawFailureReason;
    }
}
