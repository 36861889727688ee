package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import java.io.Serializable;

/**
 * One logistics trace entry: the carrier's action code (SIGNED or TMS_SIGN when delivered), its
 * description and when it happened.
 */
public class Trace implements Serializable {
    private String action;
    private String statusDesc;
    private String time;

    public String getAction() {
        return action;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getTime() {
        return time;
    }
}
