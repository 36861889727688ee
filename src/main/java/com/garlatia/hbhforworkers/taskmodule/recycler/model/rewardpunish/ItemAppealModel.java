/*
 * Wraps one AppealRecord for a list row and exposes its reason, time and status, plus two flags
 * derived from words in the status text. setAppealRecord must run before any other getter, since
 * each one dereferences the stored record directly.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.AppealRecord;

/**
 * 奖惩的model
 */
public class ItemAppealModel {

    private AppealRecord appealRecord;

    public AppealRecord getAppealRecord() {
        return appealRecord;
    }

    public void setAppealRecord(@NonNull AppealRecord appealRecord) {
        this.appealRecord = appealRecord;
    }

    // 申诉原因
    public String getAppealReason() {
        return appealRecord.getAppealReason();
    }

    // 申诉时间
    public String getAppealTime(){
        return appealRecord.getAppealTime();
    }

    // 申诉中
    public boolean isAppealing() {
        // True whenever the status text contains 申诉, whatever else the text says.
        return appealRecord.getAppealStatus().contains("申诉");
    }

    // 驳回
    public boolean isRefused() {
        // A null status counts as not refused; otherwise refused means the status text contains
        // 驳回.
        if (appealRecord.getAppealStatus() == null) {
            return false;
        }
        return appealRecord.getAppealStatus().contains("驳回");
    }

    // 申诉状态
    public String getAppealStatus() {
        return appealRecord.getAppealStatus();
    }

}
