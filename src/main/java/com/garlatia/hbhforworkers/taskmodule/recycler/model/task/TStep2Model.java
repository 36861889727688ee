/*
 * Row model for the pending-service list, built on a single TaskInfo. It maps the task's 0/1 flags
 * to booleans and formats the customer, price and coordinate values the row shows. setTaskInfo has
 * to be called before any derived getter, since each one reads taskInfo at call time. Masking of
 * the customer phone follows the current user's hideCustomPhone setting in GlobalCache.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * @describe 待/待服务
 */
public class TStep2Model {
    /**
     * Index of the row, kept only for the caller; nothing in this model reads it.
     */
    private int position;
    private TaskInfo taskInfo;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /*********************************************************************
     * 以下是单个rv的UI所需之Model(来自TaskInfo)
     *********************************************************************/
    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(@NonNull TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * 获取商品名称
     */
    public String getProducts() {
        return taskInfo.getProductName();
    }

    /**
     * 是否是服务单
     */
    public boolean isService() {
        // Only the value 1 yields true; 0 and any other code yield false.
        return taskInfo.getIsService() == 1;
    }

    /**
     * 是否是团长单(同一团号)
     */
    public boolean isPackage() {
        return taskInfo.getIsPackage() == 1;
    }

    /**
     * 是否被挂起
     */
    public boolean isAppoLate() {
        // Returns the task's hang-up flag.
        return taskInfo.isHasHangUp();
    }

    /**
     * Returns "name\n(phone)". The phone is masked by PhoneUtil.getHidePhone when the logged-in
     * user has hideCustomPhone set.
     */
    public String getCustomerNameAndPhone() {
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskInfo.getCustName()+"\n"+"("+PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        }
        return taskInfo.getCustName() + "\n" + "(" + taskInfo.getCustPhone() + ")";
    }

    public String getAddress() {
        return taskInfo.getStreetAddress();
    }

    public String getDistance() {
        return taskInfo.getDistance();
    }

    /**
     * 获取纬度(为0时取30)
     */
    public double getLat() {
        // A stored 0 is replaced by 30, so for example 0.0 gives 30.0 and 29.5 gives 29.5.
        return taskInfo.getLat() == 0 ? 30 : taskInfo.getLat();
    }

    /**
     * 获取经度(为0时取30)
     */
    public double getLng() {
        return taskInfo.getLng() == 0 ? 30 : taskInfo.getLng();
    }

    public String getCustomerName() {
        return taskInfo.getCustName();
    }

    public String getCustomerPhone() {
        return taskInfo.getCustPhone();
    }

    /**
     * Always shows the raw phone, with the total address on a second line, whatever the masking
     * setting.
     */
    public String getCust() {
        return taskInfo.getCustName() + "(" + taskInfo.getCustPhone() + ")\n" + taskInfo.getTotalAddr();
    }

    /**
     * 是否已到货
     */
    public boolean isTranceArrive() {
        return taskInfo.isTranceArrive();
    }

    /**
     * 获取价格
     */
    public String getMoney() {
        // Formats the amount with StringUtils.getDecimalNum and puts the fullwidth yuan sign in
        // front.
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    public String getLeaveTime() {
        return taskInfo.getLeaveTime();
    }

    public String getRunWorkerName() {
        return taskInfo.getRunWorkerName();
    }

    /**
     * 师傅是否已经申请过预安装联系时间
     * (false表示未申请过 true表示申请过)
     */
    public boolean isRemindTime() {
        // True for any positive count of applications; 0 means none.
        return taskInfo.getRemindTimes() > 0;
    }

    public long getLeaveTimeUrge() {
        return taskInfo.getLeaveTimeUrge();
    }

    /**
     * 接单后工人是否已经电话联系用户
     * (0表示没联系  1表示已经联系)
     */
    public boolean isContacted() {
        return taskInfo.getHasContacted() == 1;
    }

    public boolean isTmall() {
        // Substring test on the source type after StringUtils.getStringWithWord supplies an empty
        // default.
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }

    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }

    /**
     * 是否显示价格
     */
    public boolean isShowPay() {
        return taskInfo.isShowPay();
    }
}
