/*
 * Adapts a RewardRecordNew into the appeal section of a reward/punishment detail screen: appeal
 * reason, remark, time, status and images. Each getter reads straight from the held record, so
 * setRewardRecord has to be called first. getImgBeanList turns the record's plain image URL list
 * into ImgBean objects.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecordNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖惩的model
 */
public class ItemRewardPunishDetailAppealModel {

    private RewardRecordNew rewardRecord;

    public String getStatus(){
        return rewardRecord.getStatus();
    }

    // 奖惩标志（1-奖励，2-惩罚）
    public int getRewardPunishFlag() {
        return rewardRecord.getRewardPunishFlag();
    }

    // 撤销原因
    public String getRewardCancelReason() {
        return rewardRecord.getRewardCancelReason();
    }

    public RewardRecordNew getRewardRecord() {
        return rewardRecord;
    }

    public void setRewardRecord(@NonNull RewardRecordNew rewardRecord) {
        this.rewardRecord = rewardRecord;
    }

    // 补充描述
    public String getRemark(){
        // The remark comes from the record's appeal remark field, not from a general remark.
        return rewardRecord.getAppealRemark();
    }

    // 申诉原因
    public String getAppealReason(){
        return rewardRecord.getAppealReason();
    }

    // 申诉图片
    public List<String> getImgList(){
        return rewardRecord.getImgList();
    }

    // 申诉图片
    public List<ImgBean> getImgBeanList(){
        // Builds a fresh list on every call, so a null or empty source list yields an empty list,
        // never null. Each URL becomes its own ImgBean with only longPath set, in source order, so
        // two URLs give two beans at indexes 0 and 1.
        List<ImgBean> orgImgList = new ArrayList<>();
        // 申诉图
        if (rewardRecord.getImgList() != null && rewardRecord.getImgList().size() > 0){
            for (int i = 0 ; i < rewardRecord.getImgList().size() ; i++){
                ImgBean imgBean = new ImgBean();
                imgBean.setLongPath(rewardRecord.getImgList().get(i));
                orgImgList.add(imgBean) ;
            }
        }
        return orgImgList ;
    }

    // 申诉时间
    public String getAppealTime(){
        return rewardRecord.getAppealTime();
    }

    // 申诉中
    public boolean isAppealing() {
        // This flag and isRefused below are separate substring tests on the same status text, so
        // they are not exclusive if a status contains both words.
        return rewardRecord.getAppealStatus().contains("申诉");
    }

    // 驳回
    public boolean isRefused() {
        return rewardRecord.getAppealStatus().contains("驳回");
    }

    // 申诉状态
    public String getAppealStatus() {
        return rewardRecord.getAppealStatus();
    }

}
