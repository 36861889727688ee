package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary;

/**
 * One entry of the phone's call log for an order's contact, as reported to the server: the order,
 * its step, the number, when the call started (yyyy-MM-dd HH:mm:ss), how long it lasted in
 * seconds, and its android.provider.CallLog.Calls type (1 incoming, 2 outgoing, 3 missed, ...).
 * The list is sent as JSON, so only the setters are needed.
 */
public class CallLogBean {
    private String taskId;
    private int step;
    private String name;
    private String phone;
    private String callTime;
    private long duration;
    private int type;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setType(int type) {
        this.type = type;
    }
}
