/*
 * Binds one TaskInfo to a row in the closed task list. It adds the close reason and close time to
 * the customer, money and label data. Each getter reads taskInfo directly, so setTaskInfo must be
 * called first. The close date comes from the task's time-info field, while getFinishTime reads
 * the dedicated finish-time field.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 已关闭的model
 */
public class TCloseModel {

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

    public String getDistance(){
        return taskInfo.getDistance();
    }

    public boolean isService() {
        return taskInfo.getIsService() == 1;
    }

    public boolean isPackage(){
        return taskInfo.getIsPackage() == 1;
    }
    // 已关闭 -- 地址
    public String getAddress() {
        return taskInfo.getStreetAddress();
    }

    // 已关闭-- 客户姓名
    public String getCustomerName() {
        return taskInfo.getCustName();
    }

    public String getCustomerPhone() {
        return taskInfo.getCustPhone();
    }

    public String getCustomerNameAndPhone() {
        // The hideCustomPhone setting is read from the cached user info at call time. When it is
        // on, the phone passes through PhoneUtil.getHidePhone before being wrapped in parentheses
        // under the name.
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskInfo.getCustName() + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        } else {
            return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
        }
    }

    public String getCust() {
        // This text never masks the phone, whatever the hide setting is.
        return taskInfo.getCustName() + "(" + taskInfo.getCustPhone() + ")\n" + taskInfo.getTotalAddr();
    }

    // 金额
    public String getMoney(){
        // Prefixes ￥ to the result of StringUtils.getDecimalNum.
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    // 货物数量
    public String getGoodsNum(){
        return taskInfo.getGoodsNum();
    }

    // 签收时间
    public String getFinishTime(){
        return taskInfo.getFinishTime();
    }

    // 工人姓名
    public String getRunWorkerName() {
        return taskInfo.getRunWorkerName();
    }

    // 获取关闭原因
    public String getCloseReason(){
        return taskInfo.getCloseReason();
    }

    // 获取关闭时间
    public String getCloseDate() {
        // The close date is the task's time-info text, not a dedicated close-time field.
        return taskInfo.getTimeInfo();
    }

    // 是否显示天猫的label
    public boolean isTmall(){
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }

    // 是否显示匠先生
    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }

    // 获取师傅金额
    public String getAssignPay() {
        // The assign pay string passes through getStringWithWord with an empty-string second
        // argument before display.
        return StringUtils.getStringWithWord(taskInfo.getAssignPay(), "");
    }
    // 是否展示佣金后台信息
    public boolean isShowPay(){
        return taskInfo.isShowPay();
    }
}
