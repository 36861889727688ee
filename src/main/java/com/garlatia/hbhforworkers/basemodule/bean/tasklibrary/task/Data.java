package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import java.io.Serializable;
import java.util.List;

/**
 * Logistics data of an order: the carrier's name and the trace entries, oldest first.
 */
public class Data implements Serializable {
    private String companyName;
    private List<Trace> traceList;

    public String getCompanyName() {
        return companyName;
    }

    public List<Trace> getTraceList() {
        return traceList;
    }
}
