/*
 * Requests one page of the close-order list and relays the reply to the model's listener.
 * getTaskCloseList hands this model to the task request builder with the caller's filters, the
 * stored user id and token, and the TaskCache location. callBack then parses the reply and reports
 * success or failure by business method name.
 */
package com.garlatia.hbhforworkers.taskmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

/**
 * 已关闭
 */

public class FCloseModel extends BaseModel {
    /**
     * @param keywords  查询关键字
     * @param isContain 是否包含子帐号的订单
     * @param pageSize  页面数量
     * @param pageIndex 页码
     */
    public void getTaskCloseList(String keywords, String isContain, int pageSize, int pageIndex) {
        // Page size and index are sent as decimal strings, and TaskCache.LNG and LAT are read at
        // the moment of the call.
        HbhRequest.getInst().getTaskRequest(this)
                .taskCloseList(keywords, isContain, getUserid(), getToken(), TaskCache.LNG, TaskCache.LAT,
                        String.valueOf(pageSize), String.valueOf(pageIndex));
    }

    @Override
    public void callBack(String bizMethord, int requestCode, String info, String resultJson) {
        // Besides the close-order method, app.worker.order.workerNotFinishOrderList is also
        // accepted. Any other name falls through the switch and reaches neither listener method.
        BaseResponseBean responseBean = GsonUtils.fromJson(resultJson, BaseResponseBean.class);
        switch (bizMethord) {
            case "app.worker.order.workerCloseOrderList":
            case "app.worker.order.workerNotFinishOrderList":
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(bizMethord, resultJson);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
