/*
 * Wraps one TaskInfo as the row model for a pending-installation list item. It turns the task's
 * integer flags into booleans and builds display strings for the customer, price and coordinates.
 * The caller sets the task with setTaskInfo and the row index with setPosition. Every derived
 * getter reads taskInfo at call time, so the task must be set first, and later changes to that
 * TaskInfo show up on the next call. Whether the customer phone is masked depends on the logged-in
 * user's settings held in GlobalCache.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

/**
 * @describe 待/查看安装
 */
public class TInstallModel {
    /**
     * Row index supplied by the caller; it is only stored and returned, and no getter here uses
     * it.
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

    /**
     * Must be called before any other getter except getPosition, because they all dereference
     * taskInfo.
     */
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
        // Integer flags here treat only 1 as true; 0 or any other value reads as false.
        return taskInfo.getIsService() == 1;
    }

    /**
     * 是否是团长单(同一团号)
     */
    public boolean isPackage() {
        return taskInfo.getIsPackage() == 1;
    }

    /**
     * 是否投诉迟到
     */
    public boolean isInstallLate() {
        // Returns the task's hang-up flag as it stands.
        return taskInfo.isHasHangUp();
    }

    /**
     * 是否可以直接完工
     */
    public boolean isCanFinish() {
        return taskInfo.getCanFinish() == 1;
    }

    /**
     * 获取地址
     */
    public String getAddress() {
        return taskInfo.getStreetAddress();
    }

    /**
     * 获取距离
     */
    public String getDistance() {
        return taskInfo.getDistance();
    }

    /**
     * 获取商品数量
     */
    public String getGoodsNum() {
        return taskInfo.getGoodsNum();
    }

    /**
     * 获取纬度(为0时取30)
     */
    public double getLat() {
        // A latitude of exactly 0 counts as unset and is replaced by 30. For example, 0.0 returns
        // 30.0 while 31.2 returns 31.2, so a real zero coordinate cannot come through.
        return taskInfo.getLat() == 0 ? 30 : taskInfo.getLat();
    }

    /**
     * 获取经度(为0时取30)
     */
    public double getLng() {
        return taskInfo.getLng() == 0 ? 30 : taskInfo.getLng();
    }

    /**
     * 获取用户名
     */
    public String getCustomerName() {
        return taskInfo.getCustName();
    }

    /**
     * 获取用户手机号
     */
    public String getCustomerPhone() {
        return taskInfo.getCustPhone();
    }


    /**
     * Builds a two-line label of the form "name\n(phone)". When the current user's hideCustomPhone
     * flag is on, the phone first goes through PhoneUtil.getHidePhone. GlobalCache must already
     * hold user info or this call fails.
     */
    public String getCustomerNameAndPhone() {
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskInfo.getCustName()+"\n"+"("+PhoneUtil.getHidePhone(taskInfo.getCustPhone()) + ")";
        }
        return taskInfo.getCustName() + "\n" + "(" + taskInfo.getCustPhone() + ")";
    }

    /**
     * Unlike getCustomerNameAndPhone, this never masks the phone. It puts name and phone on the
     * first line and the full address on the second.
     */
    public String getCust() {
        return taskInfo.getCustName() + "(" + taskInfo.getCustPhone() + ")\n" + taskInfo.getTotalAddr();
    }

    /**
     * 获取价格
     */
    public String getMoney() {
        // Prefixes the fullwidth yuan sign to the amount formatted by StringUtils.getDecimalNum.
        return "￥" + StringUtils.getDecimalNum(taskInfo.getMoney());
    }

    /**
     * 获取预约时间
     */
    public String getLeaveTime() {
        return taskInfo.getLeaveTime();
    }

    /**
     * 获取帮单人名称
     */
    public String getRunWorkerName() {
        return taskInfo.getRunWorkerName();
    }

    /**
     * 获取离要求时间
     */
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

    /**
     * 师傅是否已经申请过预安装联系时间
     * (false表示未申请过 true表示申请过)
     */
    public boolean isRemindTime() {
        // Any count above 0 means the contact time was applied for; 0 or a negative count reads as
        // false.
        return taskInfo.getRemindTimes() > 0;
    }

    public boolean isTmall() {
        // The source type is first passed through StringUtils.getStringWithWord with an empty
        // default, then tested with a substring match. A source type that holds the marker text
        // anywhere counts as a match.
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("天猫");
    }

    public boolean isJXS() {
        return StringUtils.getStringWithWord(taskInfo.getSrcType(), "").contains("匠先生");
    }

    /**
     * 获取师傅接单后需要跟客户沟通的提示
     */
    public String getFeedBackTip() {
        return taskInfo.getFeedBackTips();
    }

    /**
     * 是否显示价格
     */
    public boolean isShowPay() {
        return taskInfo.isShowPay();
    }
}
