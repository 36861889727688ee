package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the orders under an early-warning rule: data.alarmList.
 */
public class EarlyWarningTaskListResponse extends BaseBean {
    private Data data;

    /**
     * Never null: an answer without a list gives an empty one.
     */
    public List<TaskInfo> getAlarmList() {
        if (data == null || data.alarmList == null) {
            return new ArrayList<>();
        }
        return data.alarmList;
    }

    private static class Data implements Serializable {
        private List<TaskInfo> alarmList;
    }
}
