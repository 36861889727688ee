package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.Data;

import java.io.Serializable;

/**
 * Logistics of a main order: data holds the carrier and its trace.
 */
public class Express implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }
}
