/*
 * Describes one reward or penalty entry with its appeal state, read from JSON by Gson. Several
 * fields take their values from keys with different names, set through @SerializedName, and the
 * rest match their field names. The class has no logic: every getter returns its field as stored,
 * lists included, so changing a returned list changes the record.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardRecord {
    /**
     * Stored as a number where 2 rather than 0 means not allowed, so a test for non-zero would
     * treat refusal as allowed; compare with 1.
     */
    private int isAllowAppeal;//是否允许申诉。1：允许；2：不允许
    private List<String> complainImgs;
    private int srcType;//奖罚来源类型
    /**
     * Bound to the JSON key date and kept as text, with no date parsing.
     */
    @SerializedName("date")
    private String rewardPunishTime;//奖罚时间
    private String desc;
    private String appealReason;
    /**
     * status and appealStatus are separate texts with their own keys; neither is derived from the
     * other here.
     */
    private String status; // 0表示未申诉  状态：申诉的状态："1"：申诉成功

    //                              "2"：申诉中
    //                              "3"：申诉失败
    //                              "4"：申诉拒绝
    //                              "5"：超时等待界面
    private String rewardPunishNo;

    /**
     * Bound to the JSON key name.
     */
    @SerializedName("name")
    private String runWorkerName;
    /**
     * Bound to the JSON key id, so the server's id lands here rather than in a field called id.
     */
    @SerializedName("id")
    private String rewardPunishId;
    private String mainOrderNo;
    private String appealStatus;
    /**
     * Bound to the JSON key remark.
     */
    @SerializedName("remark")
    private String appealRemark;
    private String appealTime;
    private String refuseTime;
    private String refuseReason;
    /**
     * Kept apart from complainImgs; each list is filled only from its own key.
     */
    private List<String> imgList;
    /**
     * Bound to the JSON key amount and kept as text, so any arithmetic needs parsing by the
     * caller.
     */
    @SerializedName("amount")
    private String money;
    /**
     * Plain int, with 0 as the default when the key is missing from the JSON.
     */
    private int isNew;
    /**
     * Bound to the JSON key behavior, while desc and appealReason have keys of their own.
     */
    @SerializedName("behavior")
    private String reason;//原因
    private String rewardCancelReason;//奖罚取消原因（申诉失败退）
    /**
     * Bound to the JSON key resultName. The result codes are held as text, so compare them as
     * strings such as "1".
     */
    @SerializedName("resultName")
    private String rewardPunishFlag;//新的奖罚结果1：已撤销，取消扣款，返还已扣款项
    //                              2：修改为处罚，直接将扣款金额变更为修改后的处罚金额
    //                              3：取消扣款，扣款冻结失效，返还已扣款项（历史数据）
    //                              4：增加扣款，扣款冻结生效，扣款变更为真实扣款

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

    public String getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(String appealStatus) {
        this.appealStatus = appealStatus;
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

    public String getRewardPunishFlag() {
        return rewardPunishFlag;
    }

    public void setRewardPunishFlag(String rewardPunishFlag) {
        this.rewardPunishFlag = rewardPunishFlag;
    }

    public String getRewardCancelReason() {
        return rewardCancelReason;
    }

    public void setRewardCancelReason(String rewardCancelReason) {
        this.rewardCancelReason = rewardCancelReason;
    }
}
