/*
 * Issues two requests: a sub-worker list by keyword, and a paged statistics query with start time,
 * end time, page and selected sub-account. Both replies are relayed to mModelCallBack. The
 * sub-worker request is tagged with GET_SUB_WORKER, which callBack then matches as a method name.
 */
package com.garlatia.hbhforworkers.taskmodule.model.rewardpunish;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

/**
 * 奖惩列表
 */

public class RewardPunishModel extends BaseModel {
    private static final String BASE_MODEL = "RewardPunishModel";
    /**
     * Concatenates to "RewardPunishModelgetSubWorker". Both parts are compile-time constants, so
     * the result can serve as a case label in callBack.
     */
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";

    /**
     * 奖惩查询条件中子帐号筛选列表
     *
     * @param keywords 关键字
     */
    public void getSubWorker(String keywords) {
        HbhRequest.getInst().getSubWorkerRequest(this)
                .subWorkerList(GET_SUB_WORKER, getUserid(), getToken(), keywords);
    }

    /**
     * 条件搜索
     *
     * @param stime    开始时间
     * @param page     页码
     * @param selectId 子帐号id
     * @param ediTme   结束时间
     */
    public void getIllegalStat(String stime, int page, String selectId, String ediTme) {
        // Page size is fixed by TaskCode.PAGE_SIZE, and page is sent as an int.
        HbhRequest.getInst().getTaskRequest(this)
                .illegalStatRequest(stime, getUserid(), getToken(), TaskCode.PAGE_SIZE, page, selectId,
                        ediTme);
    }

    @Override
    public void callBack(String bizMethord, int requestCode, String info, String resultJson) {
        // Both handled names share one rule: a flag of 1 forwards the raw JSON, and otherwise the
        // server message goes to fail.
        BaseResponseBean responseBean = GsonUtils.fromJson(resultJson, BaseResponseBean.class);
        switch (bizMethord) {
            case "app.facilitator.rewards.list":
            case GET_SUB_WORKER:
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(bizMethord, resultJson);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
