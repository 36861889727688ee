/*
 * Requests paged list data filtered by the fixed values "4,5,6,7,8" and "2", in leader, own and
 * sub-account variants. Each carries the stored user id, token and TaskCache location. callBack
 * relays a reply to mModelCallBack only for app.worker.order.workerNotFinishOrderList, reporting
 * success when the reply flag is 1.
 */
package com.garlatia.hbhforworkers.taskmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

/**
 * 已改错
 */

public class FErrorModel extends BaseModel {

    /**
     * 获取组长分配的任务列表
     *
     * @param keywords  关键字
     * @param pageSize  页面数量
     * @param pageIndex 页码
     */
    public void getLeaderTaskErrorList(String keywords, int pageSize, int pageIndex) {
        // An empty string and false are passed after the keywords, and page size and index go as
        // decimal strings.
        HbhRequest.getInst().getTaskRequest(this)
                .leaderTaskList(keywords, "", false, getUserid(), getToken(), "4,5,6,7,8", "2",
                        TaskCache.LNG, TaskCache.LAT, String.valueOf(pageSize), String.valueOf(pageIndex));
    }

    /**
     * 获取整改/返工任务列表
     *
     * @param keywords  关键字
     * @param pageSize  页面数量
     * @param pageIndex 页码
     */
    public void getTaskErrorList(String keywords, int pageSize, int pageIndex) {
        HbhRequest.getInst().getTaskRequest(this)
                .taskList(keywords, getUserid(), getToken(), "4,5,6,7,8", "2",
                        TaskCache.LNG, TaskCache.LAT, String.valueOf(pageSize), String.valueOf(pageIndex));
    }

    /**
     * 获取子帐号整改/返工任务列表
     *
     * @param keywords  关键字
     * @param pageSize  页面数量
     * @param pageIndex 页码
     */
    public void getSubTaskErrorList(String keywords, int pageSize, int pageIndex) {
        // Keywords go in the first slot of subTaskList, followed by the same trailing "2" used by
        // the other sub-task request.
        HbhRequest.getInst().getTaskRequest(this)
                .subTaskList(keywords, getUserid(), getToken(), "4,5,6,7,8", "2",
                        TaskCache.LNG, TaskCache.LAT, String.valueOf(pageSize), String.valueOf(pageIndex),
                        "2");
    }

    @Override
    public void callBack(String bizMethord, int requestCode, String info, String resultJson) {
        // A null method name throws NullPointerException at the switch. Unmatched names are
        // dropped without notifying the listener.
        BaseResponseBean responseBean = GsonUtils.fromJson(resultJson, BaseResponseBean.class);
        switch (bizMethord) {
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
