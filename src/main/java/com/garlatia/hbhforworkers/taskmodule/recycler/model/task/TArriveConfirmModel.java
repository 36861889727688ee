/*
 * Turns one TaskInfo into the texts and flags that a row of the arrive-confirm list shows.
 * setTaskInfo must run before any getter, because the getters read taskInfo without a null check.
 * The service and package flags are true only when the integer equals 1. The source labels test
 * whether the source type text contains a keyword, and a null source counts as empty text.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 待确认到达的model
 */
public class TArriveConfirmModel {

    private TaskInfo taskInfo;

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(@NonNull TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    // 配件
    public String getProducts() {
        return taskInfo.getProductName();
    }

    public boolean isService() {
        return taskInfo.getIsService() == 1;
    }

    public boolean isPackage() {
        return taskInfo.getIsPackage() == 1;
    }

    // 地址
    public String getAddress() {
        return taskInfo.getStreetAddress();
    }

    // 距离
    public String getDistance() {
        return taskInfo.getDistance();
    }

    // 客户姓名和电话
    public String getCustomerNameAndPhone() {
        // The phone is masked when the cached user hides customer phones, as on the other rows.
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            // The result is the name, a line break, then the phone in parentheses; the user
            // setting is read on every call, so a change shows at the next bind.
            return taskInfo.getCustName() + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        } else {
            return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
        }
    }

    // 约定时间
    public String getAppoTime() {
        return taskInfo.getAppoDateQuantum();
    }

    // 金额
    public String getMoney() {
        // The number is formatted by StringUtils.getDecimalNum and then prefixed with the yuan
        // sign.
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    // 距离超时剩余时间
    public String getLeaveTime() {
        return taskInfo.getLeaveTime();
    }

    // 是否进行催单提醒
    public boolean isRemindTime() {
        // Any positive remind count turns on the reminder; zero does not.
        return taskInfo.getRemindTimes() > 0;
    }

    // 是否显示天猫的label
    public boolean isTmall() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }

    // 是否显示匠先生
    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }
}
