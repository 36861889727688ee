/*
 * Wraps a task list response with a total count and a close flag, and its list getter never
 * returns null.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class TaskInList extends BaseBean {

    private int taskNum;

    private List<TaskInfo> data;

    private int isCanClose;

    public int getIsCanClose() {
        return isCanClose;
    }

    public void setIsCanClose(int isCanClose) {
        this.isCanClose = isCanClose;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    /**
     * Creates and stores an empty list when Gson found no data, so callers can iterate without
     * null checks and any additions persist.
     */
    public List<TaskInfo> getTaskList() {
        if (data == null){
            data = new ArrayList<>();
        }
        return data;
    }

    public void setTaskList(List<TaskInfo> data) {
        this.data = data;
    }
}
