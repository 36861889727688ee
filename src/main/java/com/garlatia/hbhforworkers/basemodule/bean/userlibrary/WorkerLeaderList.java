package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The team leaders who have invited the worker. The list goes on to the invitation screen in a
 * Bundle.
 */
public class WorkerLeaderList extends BaseBean {
    public List<WorkerLeaderInfo> workerLeaderList;

    /**
     * One invitation: the code that joins the leader's team, and the leader's name and phone.
     */
    public static class WorkerLeaderInfo implements Serializable {
        public String inviteCode;
        public String workerName;
        public String mobile;
    }
}
