/*
 * Supplies header values for a task: the customer line, address, service flag and run worker.
 * These are read from a TaskDetail that setTaskDetail must supply first. The to-do task type and
 * source activity are only stored and returned for the caller.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;

public class TDetailTopModel {
    private TaskDetail taskDetail;
    private int todoTaskType;
    private String srcActivity;

    public int getTodoTaskType() {
        return todoTaskType;
    }

    public void setTodoTaskType(int todoTaskType) {
        this.todoTaskType = todoTaskType;
    }

    public String getSrcActivity() {
        return srcActivity;
    }

    public void setSrcActivity(String srcActivity) {
        this.srcActivity = srcActivity;
    }

    public TaskDetail getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(@NonNull TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    public String getAddress() {
        return taskDetail.getTotalAddr(true);
    }

    /**
     * Builds the name, the phone in parentheses, a newline, then the full address, as in
     * name(phone)\naddress. The phone goes through PhoneUtil.getHidePhone when the user info
     * cached in GlobalCache has hideCustomPhone set. That info is read again on each call.
     */
    public String getCust() {
        if(GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskDetail.getCustName() + "(" + PhoneUtil.getHidePhone(taskDetail.getCustPhone()) + ")\n" + taskDetail.getTotalAddr(true);
        }else {
            return taskDetail.getCustName() + "(" + taskDetail.getCustPhone() + ")\n" + taskDetail.getTotalAddr(true);
        }
    }

    public boolean isService() {
        return taskDetail.getIsService() == 1;
    }

    public String getRunWorkerName() {
        return taskDetail.getData().getRunWorkerName();
    }

    public String getRunWorkerId() {
        return taskDetail.getRunWorkerId();
    }
}
