/*
 * Binds one TaskInfo to a row in the arrive-and-pick-up task list. It exposes address,
 * coordinates, customer, appointment time, money, labels, merchant tips and whether the
 * appointment may be changed. Each getter reads taskInfo on demand, so setTaskInfo must precede
 * them, and position is only stored for the caller. The Tmall label here is found by searching the
 * source type text, not by reading an order flag.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 到达取件的model
 */
public class TArriveModel {

    private int position;
    private TaskInfo taskInfo;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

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

    public boolean isPackage(){
        return taskInfo.getIsPackage() == 1;
    }

    // 到达取件 -- 地址
    public String getAddress() {
        return taskInfo.getStreetAddress();
    }

    // 距离
    public String getDistance(){
        return taskInfo.getDistance();
    }

    public double getLat() {
        // Zero coordinates fall back to 30.0, and getLng below does the same.
        return taskInfo.getLat() == 0 ? 30.0 : taskInfo.getLat();
    }

    public double getLng() {
        return taskInfo.getLng() == 0 ? 30.0 : taskInfo.getLng();
    }

    // 到达取件 -- 客户姓名
    public String getCustomerName() {
        return taskInfo.getCustName();
    }

    // 到达取件 -- 客户电话
    public String getCustomerPhone() {
        return taskInfo.getCustPhone();
    }

    // 到达取件 -- 客户姓名和电话
    public String getCustomerNameAndPhone() {
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            // hideCustomPhone is read from the global cache on each call, so the masked or full
            // phone follows the current setting. The result is the name, a line break, then the
            // phone in parentheses.
            return taskInfo.getCustName() + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        } else {
            return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
        }
    }

    // 到达取件 -- 根据客户姓名、电话和地址
    public String getCust() {
        // Always shows the unmasked phone, followed by a line break and the total address.
        return taskInfo.getCustName() + "(" + taskInfo.getCustPhone() + ")\n" + taskInfo.getTotalAddr();
    }

    // 约定时间
    public String getAppoTime(){
        // The appointment time shown is the task's date-quantum text.
        return taskInfo.getAppoDateQuantum();
    }

    // 金额
    public String getMoney(){
        // Returns ￥ followed by whatever StringUtils.getDecimalNum makes of the stored amount.
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    // 货物数量
    public String getGoodsNum(){
        return taskInfo.getGoodsNum();
    }

    // 取件时间
    public String getLeaveTime(){
        return taskInfo.getLeaveTime();
    }

    public String getRunWorkerName() {
        return taskInfo.getRunWorkerName();
    }

    // 到达取件 -- 是否进行停留超时提醒
    public boolean isRemindTime() {
        // Reminders apply when the remind count is above zero.
        return taskInfo.getRemindTimes() > 0;
    }

    // 是否可以改约
    public boolean isCanChangeAppo(){
        // 是否可以改约（0-否；1-是）
        return taskInfo.getIsCanAgainAppo() == 1;
    }

    // 到达取件 -- 获取停留超时的时间 ： 返回长整型时间戳
    public long getLeaveTimeUrge() {
        return taskInfo.getLeaveTimeUrge();
    }

    // 是否显示已联系的label
    public boolean isContacted(){
        // Only a value of exactly 1 marks the customer as contacted.
        return taskInfo.getHasContacted() == 1;
    }

    // 是否显示天猫的label
    public boolean isTmall(){
        // True when the source type text, passed through getStringWithWord with an empty-string
        // second argument, contains 天猫. isJXS below applies the same test for 匠先生.
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }

    // 是否显示匠先生
    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }

    // 商户小贴士
    public String getFeedBackTip(){
        return taskInfo.getFeedBackTips();
    }

    // 是否展示佣金后台信息
    public boolean isShowPay(){
        return taskInfo.isShowPay();
    }

}
