package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One order of a sub worker, as listed in the sub worker's detail.
 */
public class SubWorkerTaskInfo implements Serializable {
    @SerializedName("serviceId")
    private String taskId;
    @SerializedName("classNames")
    private String productName;
    private String custName;
    private String finishedDate;

    public String getTaskId() {
        return taskId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCustName() {
        return custName;
    }

    public String getFinishedDate() {
        return finishedDate;
    }
}
