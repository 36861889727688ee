/*
 * Binds one TaskInfo to a row in the appointment task list, reformatting customer, location, money
 * and label data for display. position is stored for the caller alongside the task. taskInfo must
 * be set before the other getters, which read it on every call rather than caching. The
 * name-and-phone text depends on a global user setting read at call time, so its output can change
 * between calls for the same task.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * 约定的model
 */
public class TAppoModel {

    private int position;
    private TaskInfo taskInfo;

    public String getArrivalDate(){
        return taskInfo.getArrivalDate();
    }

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

    /**
     * Appointment lateness is taken from whether the task has been hung up.
     */
    public boolean isAppoLate(){return taskInfo.isHasHangUp();}

    // 约定 -- 客户姓名和电话
    public String getCustomerNameAndPhone() {
        // Reads hideCustomPhone from the cached user info on each call; when true, the phone
        // passes through PhoneUtil.getHidePhone. Either way the shape is name, newline, then phone
        // in parentheses, so name N and phone P give "N\n(P)".
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskInfo.getCustName() + "\n(" + PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        } else {
            return taskInfo.getCustName() + "\n(" + taskInfo.getCustPhone() + ")";
        }
    }

    // 约定 -- 地址
    public String getAddress() {
        return taskInfo.getStreetAddress();
    }

    public String getDistance(){
        return taskInfo.getDistance();
    }

    public double getLat() {
        // A latitude of exactly 0 is replaced by 30.0, so callers never receive 0; getLng applies
        // the same rule.
        return taskInfo.getLat() == 0 ? 30.0 : taskInfo.getLat();
    }

    public double getLng() {
        return taskInfo.getLng() == 0 ? 30.0 : taskInfo.getLng();
    }

    // 约定 -- 客户姓名
    public String getCustomerName() {
        return taskInfo.getCustName();
    }

    // 约定 -- 客户电话
    public String getCustomerPhone() {
        return taskInfo.getCustPhone();
    }

    // 约定 -- 根据客户姓名、电话和地址
    public String getCust() {
        // Uses the stored phone without consulting the hide setting, giving "name(phone)\naddress"
        // with the total address.
        return taskInfo.getCustName() + "(" + taskInfo.getCustPhone() + ")\n" + taskInfo.getTotalAddr();
    }

    // 是否显示圆点
    public boolean isTranceArrive(){
        return taskInfo.isTranceArrive();
    }

    // 金额
    public String getMoney(){
        // The amount is formatted by StringUtils.getDecimalNum and prefixed with ￥.
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    // 货物数量
    public String getGoodsNum(){
        return taskInfo.getGoodsNum();
    }

    // 离取件
    public String getLeaveTime(){
        return taskInfo.getLeaveTime();
    }

    public String getRunWorkerName() {
        return taskInfo.getRunWorkerName();
    }

    // 约定 -- 是否进行停留超时提醒
    public boolean isRemindTime() {
        // Any positive remind count turns the reminder on; zero or a negative count leaves it off.
        return taskInfo.getRemindTimes() > 0;
    }

    // 约定 -- 获取停留超时的时间 ： 返回长整型时间戳
    public long getLeaveTimeUrge() {
        return taskInfo.getLeaveTimeUrge();
    }

    // 是否显示已联系的label
    public boolean isContacted(){
        return taskInfo.getHasContacted() == 1;
    }

    // 是否显示天猫的label
    public boolean isTmall(){
        // 1是天猫订单，0是普通订单
        return taskInfo.getIsTmallOrder() != null && taskInfo.getIsTmallOrder().equals("1");
    }

    // 是否显示匠先生
    public boolean isJXS() {
        // Matches 匠先生 anywhere in the source type text after StringUtils.getStringWithWord with an
        // empty-string second argument. Unlike isTmall in this class, which checks the dedicated
        // order flag, this test searches text.
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }

    // 是否展示佣金后台信息
    public boolean isShowPay(){
        return taskInfo.isShowPay();
    }

}
