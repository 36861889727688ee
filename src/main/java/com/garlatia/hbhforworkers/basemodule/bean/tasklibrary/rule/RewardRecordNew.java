/*
 * Describes one reward or punishment record as parsed by Gson, with many Java fields bound to
 * differently named JSON keys through @SerializedName, such as money from amount, desc from
 * content and appealStatus from reasonStatus. Beyond accessors there is no logic, and
 * getAppealStatus is the only getter that converts its value. Some fields, such as isTimeout,
 * appealTip, serviceId and title, have getters but no setters, so they hold only what the payload
 * supplies. The int rewardPunishFlag carries the record's state code from the result key.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardRecordNew {
    private int isTimeout;
    private String appealTip;
    private String serviceId;

    /**
     * Gson reads this from the JSON key reasonPic; renaming the Java field leaves parsing
     * unchanged, but the annotation value must keep matching the payload.
     */
    @SerializedName("reasonPic")
    private List<String> imgList;
    @SerializedName("serviceNo")
    private String mainOrderNo;

    @SerializedName("remark")
    private String appealRemark;
    private String reason;

    private String rewardPunishId;
    private String title;
    /**
     * This time, refuseTime and appealTime stay as the raw strings from the payload; nothing in
     * this class parses or formats them.
     */
    @SerializedName("rewardDate")
    private String rewardPunishTime;
    @SerializedName("content")
    private String desc;
    @SerializedName("rewardNo")
    private String rewardPunishNo;
    private String appealReason;
    private String status;

    private String behavior;
    private String refuseTime;
    @SerializedName("reasonDate")
    private String appealTime;

    private String refuseReason;
    /**
     * The amount is kept as text, so any arithmetic on it needs parsing first.
     */
    @SerializedName("amount")
    private String money;
    /**
     * Primitive int flags such as this one and isTimeout default to 0 when their key is missing
     * from the JSON.
     */
    private int isNew;

    /**
     * Unlike imgList, this list has no annotation, so its JSON key is the field name itself.
     */
    private List<String> complainImgs;
    //服务商名字
    @SerializedName("workerName")
    private String runWorkerName;

    public int getIsTimeout() {
        return isTimeout;
    }

    public String getAppealTip() {
        return appealTip;
    }

    public String getServiceId() {
        return serviceId;
    }

    private int isAllowAppeal;

    public int getIsAllowAppeal() {
        return isAllowAppeal;
    }

    public void setIsAllowAppeal(int isAllowAppeal) {
        this.isAllowAppeal = isAllowAppeal;
    }

    public List<String> getComplainImgs() {
        return complainImgs;
    }

    public void setComplainImgs(List<String> complainImgs) {
        this.complainImgs = complainImgs;
    }

    //0 系统 1 服务商
    private int srcType;

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public String getRunWorkerName() {
        return runWorkerName;
    }

    public void setRunWorkerName(String runWorkerName) {
        this.runWorkerName = runWorkerName;
    }

    private String rewardCancelReason;

    /**
     * Comments between an annotation and its field do not change what it annotates: Gson fills
     * rewardPunishFlag from the key result.
     */
    @SerializedName("result")
    //1:奖励未处理 2：奖励已确认 3：奖励已驳回
    //4:扣款未处理 5：扣款已确认 6：扣款已驳回
    //7:已撤销  8:平台撤销补贴
    //9:奖励申诉中 10:奖励不退回 11：奖励重发 12：奖已作废
    //13：扣款申诉中;14：扣款确认不扣款;15：扣款重发;16扣款已作废
    //17服务费已撤销
    //18服务费已撤销
    //19服务费已撤销
    //20服务费已撤销
    //23:工单管家奖励
    private int rewardPunishFlag;

    public String getAppealRemark() {
        return appealRemark;
    }

    public void setAppealRemark(String appealRemark) {
        this.appealRemark = appealRemark;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRewardPunishId() {
        return rewardPunishId;
    }

    public void setRewardPunishId(String rewardPunishId) {
        this.rewardPunishId = rewardPunishId;
    }

    public String getTitle() {
        return title;
    }

    public String getMainOrderNo() {
        return mainOrderNo;
    }

    public void setMainOrderNo(String mainOrderNo) {
        this.mainOrderNo = mainOrderNo;
    }

    public String getRewardPunishTime() {
        return rewardPunishTime;
    }

    public void setRewardPunishTime(String rewardPunishTime) {
        this.rewardPunishTime = rewardPunishTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRewardPunishNo() {
        return rewardPunishNo;
    }

    public void setRewardPunishNo(String rewardPunishNo) {
        this.rewardPunishNo = rewardPunishNo;
    }

    public String getAppealReason() {
        return appealReason;
    }

    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Built by string concatenation, so a payload value "2" comes back as "2", while a missing
     * reasonStatus leaves the field null and yields the four-letter string "null", not null or an
     * empty string.
     */
    public String getAppealStatus() {
        return appealStatus + "";
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getRefuseTime() {
        return refuseTime;
    }

    public void setRefuseTime(String refuseTime) {
        this.refuseTime = refuseTime;
    }

    public String getAppealTime() {
        return appealTime;
    }

    public void setAppealTime(String appealTime) {
        this.appealTime = appealTime;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    /**
     * Declared after the getter that uses it; field order has no effect on Gson, which binds it
     * from the key reasonStatus.
     */
    @SerializedName("reasonStatus")
    private String appealStatus;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * Returns the raw code from result unchanged; no mapping to a label happens here.
     */
    public int getRewardPunishFlag() {
        return rewardPunishFlag;
    }

    public void setRewardPunishFlag(int rewardPunishFlag) {
        this.rewardPunishFlag = rewardPunishFlag;
    }

    public String getRewardCancelReason() {
        return rewardCancelReason;
    }

    public void setRewardCancelReason(String rewardCancelReason) {
        this.rewardCancelReason = rewardCancelReason;
    }
}
