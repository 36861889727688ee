/*
 * Holds a reward and punishment list response in which a nested Data object carries the record
 * rows, the total count and the reward and punish amounts as strings. The outer getters for the
 * list, the count and the monthly amounts read through getData() rather than from the outer
 * fields, so data must be set, normally by deserialization, before they are called, or they throw
 * a NullPointerException.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class RewardRecordInList extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    private List<RewardRecord> rewardList;

    private String monthReward;

    private String rewardPunishTimes;

    private String maxReward;

    private String illegalTimes;

    private String monthPunish;

    public List<RewardRecord> getRewardList() {
        return getData().getRows();
    }

    public void setRewardList(List<RewardRecord> rewardList) {
        this.rewardList = rewardList;
    }

    public String getRewardPunishTimes() {
        // Turns the int total into text by string concatenation, so a total of 12 becomes "12" and
        // a total missing from the payload reads as "0".
        return getData().getTotal()+"";
    }

    public void setRewardPunishTimes(String rewardPunishTimes) {
        this.rewardPunishTimes = rewardPunishTimes;
    }

    /**
     * Unlike the list, the count and the monthly amounts, this value comes from the outer object's
     * own field, not from data.
     */
    public String getMaxReward() {
        return maxReward;
    }

    public void setMaxReward(String maxReward) {
        this.maxReward = maxReward;
    }

    public String getIllegalTimes() {
        return illegalTimes;
    }

    public void setIllegalTimes(String illegalTimes) {
        this.illegalTimes = illegalTimes;
    }

    public String getMonthPunish() {
        return getData().getPunishAmount();
    }

    public void setMonthPunish(String monthPunish) {
        this.monthPunish = monthPunish;
    }

    public String getMonthReward() {
        return getData().getRewardAmount();
    }

    public void setMonthReward(String monthReward) {
        this.monthReward = monthReward;
    }

    public static class Data{

        private String punishAmount;

        private String rewardAmount;

        private List<RewardRecord> rows;

        public void setRewardAmount(String rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public String getRewardAmount() {
            return rewardAmount;
        }

        /**
         * Defaults to 0 when the payload omits the key.
         */
        private int total;

        public void setPunishAmount(String punishAmount) {
            this.punishAmount = punishAmount;
        }

        public String getPunishAmount() {
            return punishAmount;
        }

        public void setRows(List<RewardRecord> rows) {
            this.rows = rows;
        }

        public List<RewardRecord> getRows() {
            return rows;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }
    }
}
