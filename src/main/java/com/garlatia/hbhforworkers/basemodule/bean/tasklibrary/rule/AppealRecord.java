/*
 * Describes one appeal against a reward or penalty record, read from JSON by Gson, with several
 * fields bound to keys that differ from their names. It has no logic beyond getters and setters.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.google.gson.annotations.SerializedName;

/*
    申诉数据
 */
public class AppealRecord {
    /**
     * Read from the JSON key reason, not appealReason, so renaming the key on either side breaks
     * the mapping.
     */
    @SerializedName(value = "reason")
    private String appealReason;//申诉理由

    /**
     * Accepts either reasonStatus or appealStatus. The status codes are kept as text, so compare
     * them as strings such as "10", not as numbers.
     */
    @SerializedName(value = "reasonStatus",alternate = "appealStatus")
    private String appealStatus;// "11":修改申诉成功

                                //"7"：申诉失败

                                //"8" ：处罚申诉中

                                //"9" ：申诉拒绝

                                //"10"：申诉成功

    private String behavior;//行为
    private String recordTime;//记录时间
    /**
     * Accepts either reasonDate or appealTime and keeps the text as received, with no date parsing
     * here.
     */
    @SerializedName(value = "reasonDate", alternate = "appealTime")
    private String appealTime;//申诉时间
    private String desc;
    private String rewardPunishId;
    private String rewardPunishNo;

    public String getRewardPunishId() {
        return rewardPunishId;
    }

    public void setRewardPunishId(String rewardPunishId) {
        this.rewardPunishId = rewardPunishId;
    }

    public String getRewardPunishNo() {
        return rewardPunishNo;
    }

    public void setRewardPunishNo(String rewardPunishNo) {
        this.rewardPunishNo = rewardPunishNo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAppealReason() {
        return appealReason;
    }

    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }

    public String getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(String appealStatus) {
        this.appealStatus = appealStatus;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getAppealTime() {
        return appealTime;
    }

    public void setAppealTime(String appealTime) {
        this.appealTime = appealTime;
    }
}
