package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecordInList;

/**
 * Header of the monthly reward and punishment list: the month shown and that month's totals.
 */
public class ItemRuleTopModel {

    private RewardRecordInList rewardRecord;
    private String showDate;

    public void setRewardRecord(RewardRecordInList rewardRecord) {
        this.rewardRecord = rewardRecord;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    // 本月奖励
    public String getMonthReward() {
        return hasData() ? rewardRecord.getMonthReward() : "";
    }

    // 本月处罚
    public String getMonthPunish() {
        return hasData() ? rewardRecord.getMonthPunish() : "";
    }

    // 奖惩次数
    public String getRewardPunishTimes() {
        return hasData() ? rewardRecord.getRewardPunishTimes() : "";
    }

    /**
     * The totals are read from the answer's data, which a failed or empty answer lacks.
     */
    private boolean hasData() {
        return rewardRecord != null && rewardRecord.getData() != null;
    }
}
