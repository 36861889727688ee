/*
 * Exposes the appeal result part of a RewardRecordNew: when the appeal was answered and why it was
 * refused. setRecord must be called before either getter.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecordNew;

/**
 * 奖惩的model
 */
public class ItemRewardPunishDetailAppealResultModel {

    private RewardRecordNew record;

    public RewardRecordNew getRecord() {
        return record;
    }

    public void setRecord(@NonNull RewardRecordNew record) {
        this.record = record;
    }

    // 申诉结果时间
    public String getRefuseTime(){
        // The result time is read from the record's refuse time field.
        return record.getRefuseTime();
    }
    // 驳回原因
    public String getRefuseReason() {
        return record.getRefuseReason();
    }

}
