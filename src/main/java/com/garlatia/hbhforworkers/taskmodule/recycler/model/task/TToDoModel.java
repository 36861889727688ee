/*
 * Turns one TaskInfo into the texts of a to-do list row. Every text getter falls back to an empty
 * string when its field is null, so a sparse order still binds. setTaskInfo must run first.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 待办订单的model
 */
public class TToDoModel {

    private TaskInfo taskInfo;

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(@NonNull TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public String getProducts() {
        return StringUtils.getStringWithWord(taskInfo.getProductName(), "");
    }

    public String getAddress() {
        return StringUtils.getStringWithWord(taskInfo.getStreetAddress(), "");
    }

    // 待办列表只显示隐藏后的电话
    public String getCustomerNameAndPhone() {
        // No user setting is read here; the name falls back to empty, and the phone goes straight
        // to getHidePhone.
        return StringUtils.getStringWithWord(taskInfo.getCustName(), "") + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
    }

    // 当前步骤
    public String getStepInfo() {
        return StringUtils.getStringWithWord(taskInfo.getStepInfo(), "");
    }
}
