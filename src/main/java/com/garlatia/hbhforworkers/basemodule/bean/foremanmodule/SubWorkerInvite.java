package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.io.Serializable;

/**
 * One invitation the leader has sent: who was invited, when, and how it stands.
 */
public class SubWorkerInvite implements Serializable {
    private String workerName;
    private String mobile;
    private String inviteTime;
    private String status;

    public String getWorkerName() {
        return workerName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public String getStatus() {
        return status;
    }
}
