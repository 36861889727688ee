/*
 * Issues three requests: an OSS request built from a client, a report path and a path list; an
 * appeal submission; and a reason-code lookup by std code. Each hands this model to its request
 * builder. callBack relays the results to mModelCallBack.
 */
package com.garlatia.hbhforworkers.taskmodule.model.rewardpunish;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

public class AppealModel extends BaseModel {
    /**
     * Goes through the user request builder and sends no user id or token, unlike the other two
     * requests.
     */
    public void ossFilePathToUrl(OSS oss, String reportPath, List<String> pathArr) {
        HbhRequest.getInst().getUserRequest(this)
                .requestOSS(oss, reportPath, pathArr);
    }

    /**
     * imageArr is passed as one String, not as a list.
     */
    public void appeal(String rewardsActivitiesId, String content, String imageArr, String remark, String tel) {
        HbhRequest.getInst().getTaskRequest(this)
                .appealRequest(rewardsActivitiesId, getUserid(), getToken(), content, imageArr, remark, tel);
    }

    public void getAppealReason(String stdCode) {
        HbhRequest.getInst().getUserRequest(this)
                .appealReason(stdCode, getUserid(), getToken());
    }

    @Override
    public void callBack(String bizMethord, int requestCode, String info, String resultJson) {
        BaseResponseBean responseBean = GsonUtils.fromJson(resultJson, BaseResponseBean.class);
        switch (bizMethord) {
            case "app.worker.wkm.appeal":
            case "gateway.base.stdcode.get":
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(bizMethord, resultJson);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
            // The OSS result is reported as success without checking its flag, although the JSON
            // is still parsed above the switch.
            case "ossPathToUrlAppealActivity":
                mModelCallBack.success(bizMethord, resultJson);
                break;
        }
    }
}
