/*
 * Binds one TaskInfo to a row in the completed task list, together with its settlement status and
 * an isAccountedOrder flag set by the caller. Getters read taskInfo on each call, so setTaskInfo
 * must come first. isAccountedOrder stays false until setAccountedOrder is called, because Java
 * booleans default to false. The finish time here comes from the task's time-info field, the same
 * field the closed-task model uses for its close date.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 已完成的model
 */
public class TDoneModel {

    private TaskInfo taskInfo;
    /**
     * Set only through setAccountedOrder; no getter in this class derives it from taskInfo.
     */
    private boolean isAccountedOrder;

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(@NonNull TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public boolean isAccountedOrder() {
        return isAccountedOrder;
    }

    public void setAccountedOrder(boolean accountedOrder) {
        isAccountedOrder = accountedOrder;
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
    // 已完成 -- 地址
    public String getAddress() {
        return taskInfo.getStreetAddress();
    }

    // 已完成-- 客户姓名
    public String getCustomerName() {
        return taskInfo.getCustName();
    }

    public String getCustomerPhone() {
        return taskInfo.getCustPhone();
    }

    public String getCustomerNameAndPhone() {
        // Masks the phone through PhoneUtil.getHidePhone when the cached user info has
        // hideCustomPhone set. The format is name, line break, then phone in parentheses.
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskInfo.getCustName() + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        } else {
            return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
        }
    }

    public String getCust() {
        return taskInfo.getCustName() + "(" + taskInfo.getCustPhone() + ")\n" + taskInfo.getTotalAddr();
    }

    // 金额
    public String getMoney(){
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    // 货物数量
    public String getGoodsNum(){
        return taskInfo.getGoodsNum();
    }

    // 签收时间
    public String getFinishTime(){
        // Reads getTimeInfo rather than getFinishTime, unlike TCloseModel.
        return taskInfo.getTimeInfo();
    }

    // 工人姓名
    public String getRunWorkerName() {
        return taskInfo.getRunWorkerName();
    }

    // 结算状态
    public int getSettle(){
        // Passes the settlement state through as the raw int from the task.
        return taskInfo.getSettle();
    }

    // 是否显示天猫的label
    public boolean isTmall(){
        // The Tmall and 匠先生 labels both search the source type text after getStringWithWord with
        // an empty-string second argument.
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }

    // 是否显示匠先生
    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }

    // 获取师傅金额
    public String getAssignPay() {
        return StringUtils.getStringWithWord(taskInfo.getAssignPay(), "");
    }

    // 是否展示佣金后台信息
    public boolean isShowPay(){
        return taskInfo.isShowPay();
    }

}
