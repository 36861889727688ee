/*
 * Describes one worker entry that Gson fills, mapping name, mobile, auditStatus and
 * serviceTotalCount onto differently named fields, and that Java serialization can carry because
 * the class is Serializable. Two getters transform their values: getAuthStatus renumbers the audit
 * code, and getUnFinishNum formats a count for display. isSelected is a plain flag toggled through
 * setSelected and carries no annotation.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.io.Serializable;

public class SubWorker implements Serializable {

    private int serviceTariffing;


    public int getServiceTariffing() {
        return serviceTariffing;
    }

    public void setServiceTariffing(int serviceTariffing) {
        this.serviceTariffing = serviceTariffing;
    }

    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private String mystar;

    private int isSyncTmall;

    public String getMystar() {
        return mystar;
    }

    public void setMystar(String mystar) {
        this.mystar = mystar;
    }

    public int getIsSyncTmall() {
        return isSyncTmall;
    }

    public void setIsSyncTmall(int isSyncTmall) {
        this.isSyncTmall = isSyncTmall;
    }

    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Renumbers the raw code: 0 gives 1, 3 gives 2 and 1 gives 3, while any other value, such as
     * 2, is returned unchanged. SubWorkerList groups workers by these renumbered values, so
     * changing the mapping changes its lists.
     */
    public int getAuthStatus() {
        if (authStatus == 0) {//值为0，为未认证
            return 1;
        } else if (authStatus == 3) {
            return 2;//值为3，为认证失败
        } else if (authStatus == 1) {
            return 3;//值为1，为认证通过
        } else {
            return authStatus;
        }
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    private String headImg;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    private int isReviceOrder;

    public int getIsReviceOrder() {
        return isReviceOrder;
    }

    public void setIsReviceOrder(int isReviceOrder) {
        this.isReviceOrder = isReviceOrder;
    }

    private String workerId;

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    @SerializedName("serviceTotalCount")
    private String unFinishNum;

    public String getUnFinishNum() {
        // Returns the count with a leading space only when it is non-empty and not zero, so "5"
        // gives " 5" and "0" gives "". A non-numeric value such as "abc" makes Integer.parseInt
        // throw NumberFormatException.
        if (!CheckUtil.isEmpty(unFinishNum) && Integer.parseInt(unFinishNum) != 0) {
            return " " + unFinishNum;
        }
        return "";
    }

    /**
     * The setter and getAuthStatus work on this field, which Gson fills from the key auditStatus.
     */
    @SerializedName("auditStatus")
    private int authStatus;

    @SerializedName("name")
    private String workerName;

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    @SerializedName("mobile")
    private String workerPhone;

    public String getWorkerPhone() {
        return workerPhone;
    }

    public void setWorkerPhone(String workerPhone) {
        this.workerPhone = workerPhone;
    }
}
