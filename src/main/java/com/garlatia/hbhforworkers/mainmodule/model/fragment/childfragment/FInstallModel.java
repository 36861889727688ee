/*
 * Fetches install-stage order lists and marks orders finished, sending results to mModelCallBack
 * through callBack. List requests carry the fixed value 15 and the TaskCache coordinates. User
 * type 2 goes to the sub-task list. callBack handles only three tags.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class FInstallModel extends BaseModel {
    /**
     * 获取当前用户的订单列表
     *
     * @param tag
     */
    public void getTaskInstallList(String tag, int page, int pageSize) {
        // User type 2 goes through subTaskList with an extra "2", and all others go through
        // taskList.
        if (getUserType() == 2) {
            subTaskInstallList(tag, page, pageSize);
        } else {
            normalTaskInstallList(tag, page, pageSize);
        }
    }

    private void normalTaskInstallList(String tag, int page, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).taskList(tag, getUserid(),
                getToken(), String.valueOf(15), String.valueOf(1), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(pageSize));
    }

    /**
     * Public trade-list variant with the same arguments, and not split by user type.
     */
    public void normalTaskInstallListQuotation(String tag, int page, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).taskListTrade(tag, getUserid(),
                getToken(), String.valueOf(15), String.valueOf(1), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(pageSize));
    }


    private void subTaskInstallList(String tag, int page, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).subTaskList(tag, getUserid(),
                getToken(), String.valueOf(15), String.valueOf(1), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(pageSize),
                "2");
    }

    /**
     * 完成
     *
     * @param tag
     */
    public void finish(String tag, String orderId) {
        // Needs only the order id, with no location.
        HbhRequest.getInst().getTaskRequest(this).finish(tag, getUserid(),
                getToken(), orderId);
    }

    @Override
    public void callBack(String tag, int taskType, String message, String data) {
        // If the JSON does not parse, handling stops and no callback fires.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) return;
        // Only these three tags are handled, so a reply under a tag the other models accept, such
        // as "odm/orderstat", is dropped here.
        switch (tag) {
            case "app.worker.order.workerNotFinishOrderList":
            case "app.worker.order.finish":
            case "app.worker.order.validitf":
                // Flag 0 becomes fail with the server message, and any other flag becomes success
                // with the raw JSON.
                if (responseBean.getFlag() == 0) {
                    mModelCallBack.fail(responseBean.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;

        }
    }

}
