/*
 * Wraps one Trace for a row of the logistics trace dialog; both getters return an empty string
 * until setTrace has given a non-null trace.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.Trace;

/**
 * One row of the logistics trace dialog.
 */
public class ItemTraceModel {

    private Trace trace;

    public void setTrace(Trace trace) {
        this.trace = trace;
    }

    public String getStatusDesc() {
        return trace == null ? "" : trace.getStatusDesc();
    }

    public String getTime() {
        return trace == null ? "" : trace.getTime();
    }
}
