package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary;

/**
 * The contact a worker last dialled from an order: who, which order and its step. Once the call
 * ends, the call log entries to this number are looked up and reported.
 */
public class ContactBean {
    private String customerName;
    private String customerPhone;
    private String taskId;
    private int step;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
