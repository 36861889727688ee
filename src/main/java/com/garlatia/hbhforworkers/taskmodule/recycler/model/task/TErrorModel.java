/*
 * Turns one TaskInfo into what a row of the exception-order list shows, including when the order
 * was marked abnormal and what the worker is paid. setTaskInfo must come before any getter, since
 * the getters read taskInfo directly. Only the worker pay and the source type fall back to an
 * empty string when null; the other fields pass through as TaskInfo holds them.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 异常订单的model
 */
public class TErrorModel {

    private TaskInfo taskInfo;

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(@NonNull TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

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

    public String getCustomerNameAndPhone() {
        // The phone is masked or shown in full according to the cached user's hideCustomPhone,
        // which is read on each call; the name and phone sit on two lines.
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskInfo.getCustName() + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        } else {
            return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
        }
    }

    // 金额
    public String getMoney() {
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    // 置异常时间
    public String getExpDate() {
        return taskInfo.getExpDate();
    }

    // 获取师傅金额
    public String getAssignPay() {
        // A null pay shows as an empty string.
        return StringUtils.getStringWithWord(taskInfo.getAssignPay(), "");
    }

    // 是否显示天猫的label
    public boolean isTmall() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }

    // 是否显示匠先生
    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }

    // 是否展示佣金后台信息
    public boolean isShowPay() {
        // Taken straight from the TaskInfo; the provider uses it to decide whether pay details
        // appear.
        return taskInfo.isShowPay();
    }
}
