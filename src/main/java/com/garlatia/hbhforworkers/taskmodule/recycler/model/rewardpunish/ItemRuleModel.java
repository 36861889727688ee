/*
 * Presents one row of a reward/punishment list backed by RewardRecord. It turns the record's text
 * flag into a numeric kind of 1 or 2 and combines that with the status code into a display label.
 * setRewardRecord must run before any getter.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecord;

/**
 * 奖惩的model
 */
public class ItemRuleModel {

    private RewardRecord rewardRecord;

    public RewardRecord getRewardRecord() {
        return rewardRecord;
    }

    public void setRewardRecord(@NonNull RewardRecord rewardRecord) {
        this.rewardRecord = rewardRecord;
    }

    // 奖惩标志（1-奖励，2-惩罚）
    public int getRewardPunishFlag() {
        // Any flag text containing 奖励 maps to 1; everything else, including a punishment label,
        // maps to 2.
        return rewardRecord.getRewardPunishFlag().contains("奖励") ? 1 : 2;
    }

    // 金额/分数
    public String getMoney(){
        return rewardRecord.getMoney();
    }

    // 状态（1-已到账）
    public String getStatus(){
        return rewardRecord.getStatus();
    }

    // 状态描述（1-已到账/已扣除，其余-已撤销）
    public String getStatusName(){
        // Status "1" with flag 1 gives 已到账, and status "1" with flag 2 gives 已扣除. Any other status
        // gives 已撤销, so a reward with status "0" shows 已撤销.
        if (rewardRecord.getStatus().equals("1") && getRewardPunishFlag() == 1) {
            /*已到账*/
            return "已到账";
        } else if (rewardRecord.getStatus().equals("1") && getRewardPunishFlag() == 2) {
            /*已扣除*/
            return "已扣除";
        } else {
            /*已撤销*/
            return "已撤销";
        }
    }

    // 状态
    public String getStatusStr(){
        return rewardRecord.getStatus();
    }

    // 申诉状态
    public String getAppealStatus(){
        return rewardRecord.getAppealStatus();
    }

    // 标题
    public String getBehavior() {
        return rewardRecord.getReason();
    }

    // 时间
    public String getTime(){
        // The 时间: label is part of the returned text, so views display it as-is.
        return "时间:"+rewardRecord.getRewardPunishTime();
    }

    public boolean isNew(){
        // Only an isNew value of exactly 1 counts as new.
        return rewardRecord.getIsNew() == 1;
    }


}
