/*
 * Wraps a reward or penalty record that the JSON holds under data, together with deletion and
 * timeout flags. getTaskId, getIsTimeOut and getTip all read from that record, so it must be set
 * before they are called.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class RewardRecordDetail extends BaseBean {
    @SerializedName("data")
    private RewardRecordNew rewardPunishRecord;
    private int isDelete;//奖罚是否能删除 1：可以删除；0：不能删除
    private int isTimeout;

    public RewardRecordNew getRewardPunishRecord() {
        return rewardPunishRecord;
    }

    public void setRewardPunishRecord(RewardRecordNew rewardPunishRecord) {
        this.rewardPunishRecord = rewardPunishRecord;
    }

    public String getTaskId(){
        return getRewardPunishRecord().getServiceId();
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * The timeout comes from the nested record; setIsTimeOut writes this object's own isTimeout
     * field instead.
     */
    public int getIsTimeOut() {
        return getRewardPunishRecord().getIsTimeout();
    }

    public void setIsTimeOut(int isTimeout) {
        this.isTimeout = isTimeout;
    }

    public String getTip() {
        return getRewardPunishRecord().getAppealTip();
    }
}
