/*
 * Fetches one reward-or-punishment detail record by id and type, sending the stored user id and
 * token, and relays the reply to mModelCallBack.
 */
package com.garlatia.hbhforworkers.taskmodule.model.rewardpunish;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

/**
 * 奖惩详情
 */

public class RewardPunishDetailModel extends BaseModel {
    /**
     * 奖惩详情查询
     *
     * @param id   id
     * @param type 类型
     */
    public void getRewardPunishDetail(String id, String type) {
        HbhRequest.getInst().getTaskRequest(this)
                .rewardPunishDetailRequest(id, getUserid(), getToken(), type);
    }

    @Override
    public void callBack(String bizMethord, int requestCode, String info, String resultJson) {
        // Replies named app.worker.rewards.detail succeed with the raw JSON when the flag is 1 and
        // otherwise fail with the server message. Other names are ignored.
        BaseResponseBean responseBean = GsonUtils.fromJson(resultJson, BaseResponseBean.class);
        switch (bizMethord) {
            case "app.worker.rewards.detail":
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(bizMethord, resultJson);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
