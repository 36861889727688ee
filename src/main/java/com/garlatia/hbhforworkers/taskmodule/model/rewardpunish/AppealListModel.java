/*
 * Requests one page of the appeal list, using a fixed page size from TaskCode, and reports the
 * outcome of the parsed reply to mModelCallBack.
 */
package com.garlatia.hbhforworkers.taskmodule.model.rewardpunish;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

/**
 * 申述列表
 */

public class AppealListModel extends BaseModel {
    public void appealList(String optionCode, int pageNo, String remark) {
        // pageNo is passed as an int with no string conversion, unlike the order-list models.
        HbhRequest.getInst().getTaskRequest(this)
                .appealListRequest(optionCode, getUserid(), getToken(), TaskCode.PAGE_SIZE,
                        pageNo, remark);
    }

    @Override
    public void callBack(String bizMethord, int requestCode, String info, String resultJson) {
        // Only app.worker.wkm.appeallist is handled. A flag of 1 yields success with the raw JSON,
        // and anything else yields fail with the server message.
        BaseResponseBean responseBean = GsonUtils.fromJson(resultJson, BaseResponseBean.class);
        switch (bizMethord) {
            case "app.worker.wkm.appeallist":
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(bizMethord, resultJson);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
