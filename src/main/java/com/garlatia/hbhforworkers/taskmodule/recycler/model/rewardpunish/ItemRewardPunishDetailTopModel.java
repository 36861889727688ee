/*
 * Supplies the header section of a reward/punishment detail screen from a RewardRecordNew:
 * behaviour, title, description, a multi-line info block and complaint images. taskId is carried
 * alongside the record, but none of these getters read it. Each record getter needs
 * setRewardRecord to have run first.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecordNew;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖惩的model
 */
public class ItemRewardPunishDetailTopModel {

    private RewardRecordNew rewardRecord;

    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public RewardRecordNew getRewardRecord() {
        return rewardRecord;
    }

    public void setRewardRecord(@NonNull RewardRecordNew rewardRecord) {
        this.rewardRecord = rewardRecord;
    }

    // 奖惩行为
    public String getBehavior() {
        // The behaviour text is the record's reason field, while the title comes from getTitle.
        return rewardRecord.getReason();
    }

    // 奖惩行为名称
    public String getBehaviorTitle() {
        return rewardRecord.getTitle();
    }

    // 奖惩描述
    public String getDesc() {
        return rewardRecord.getDesc();
    }

    // 与单号相关的文案
    public String getRecordInfo() {
        // With a main order number, four lines come back joined by \n: order number, reward/punish
        // number, time, worker. For example, order A1 and number R1 give "订单编号:A1\n奖惩编号:R1\n..."
        // followed by the time and worker lines. When CheckUtil.isEmpty reports the order number
        // as empty, the order line is dropped and three lines remain.
        if (!CheckUtil.isEmpty(rewardRecord.getMainOrderNo())) {
            return "订单编号:" + rewardRecord.getMainOrderNo() + "\n" + "奖惩编号:" + rewardRecord.getRewardPunishNo() + "\n" + "奖惩时间:" + rewardRecord.getRewardPunishTime() + "\n" + "执行工人:" + rewardRecord.getRunWorkerName();
        } else {
            return "奖惩编号:" + rewardRecord.getRewardPunishNo() + "\n" + "奖惩时间:" + rewardRecord.getRewardPunishTime() + "\n" + "执行工人:" + rewardRecord.getRunWorkerName();
        }
    }

    // 与单号无关的文案
    public String getRecordInfoWithoutOrderNo() {
        // Always the three-line form, the same text as the else branch of getRecordInfo.
        return "奖惩编号:" + rewardRecord.getRewardPunishNo() + "\n" + "奖惩时间:" + rewardRecord.getRewardPunishTime() + "\n" + "执行工人:" + rewardRecord.getRunWorkerName();
    }

    // 图片
    public List<ImgBean> getImgBeanList(){
        // Works the same way as the appeal model's conversion, but uses complaint images: one
        // ImgBean per URL with longPath set. It returns an empty list when there are none, and
        // never null.
        List<ImgBean> orgImgList = new ArrayList<>();
        // 投诉图
        if (rewardRecord.getComplainImgs() != null && rewardRecord.getComplainImgs().size() > 0){
            for (int i = 0 ; i < rewardRecord.getComplainImgs().size() ; i++){
                ImgBean imgBean = new ImgBean();
                imgBean.setLongPath(rewardRecord.getComplainImgs().get(i));
                orgImgList.add(imgBean) ;
            }
        }
        return orgImgList ;
    }

}
