/*
 * Requests paged list data under one fixed pair of filter values, "6,7" and "1", in three
 * variants. The leader variant adds a time range, order number, worker name and coord flag. The
 * plain variant takes keywords. The sub-task variant works per order. Each call hands this model
 * to the task request builder with the stored user id, token and TaskCache location. callBack
 * parses replies and relays them to mModelCallBack.
 */
package com.garlatia.hbhforworkers.taskmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

/**
 * 已完工
 */

public class FDoneModel extends BaseModel {
    /**
     * 获取组长分配的任务已完工订单列表
     *
     * @param keywords  查询关键字
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param orderNo   指定工单查询
     * @param realName  指定工人查询
     * @param pageSize  页面数量
     * @param pageIndex 页码
     */
    public void getLeaderTaskDoneList(String keywords, String startTime, String endTime, String orderNo, String realName,
                                      int pageSize, int pageIndex, boolean coord) {
        // coord is forwarded unchanged as a boolean while the paging numbers are turned into
        // strings. The filter pair is the same one the other two methods send.
        HbhRequest.getInst().getTaskRequest(this)
                .leaderTaskList(keywords, startTime, endTime, orderNo, realName, coord, getUserid(), getToken(),
                        "6,7", "1",
                        TaskCache.LNG, TaskCache.LAT, String.valueOf(pageSize), String.valueOf(pageIndex));
    }

    /**
     * 获取已完工列表
     *
     * @param keywords  查询关键字
     * @param pageSize  页面数量
     * @param pageIndex 页码
     */
    public void getTaskDoneList(String keywords, int pageSize, int pageIndex) {
        HbhRequest.getInst().getTaskRequest(this)
                .taskList(keywords, getUserid(), getToken(), "6,7", "1",
                        TaskCache.LNG, TaskCache.LAT, String.valueOf(pageSize), String.valueOf(pageIndex));
    }

    /**
     * @param orderId   工单id
     * @param pageSize  页面数量
     * @param pageIndex 页码
     */
    public void getSubTaskDoneList(String orderId, int pageSize, int pageIndex) {
        // Unlike the other calls, the first argument is an order id, and a trailing "2" follows
        // the page index.
        HbhRequest.getInst().getTaskRequest(this)
                .subTaskList(orderId, getUserid(), getToken(), "6,7",
                        "1",
                        TaskCache.LNG, TaskCache.LAT, String.valueOf(pageSize), String.valueOf(pageIndex),
                        "2");
    }

    @Override
    public void callBack(String bizMethord, int requestCode, String info, String resultJson) {
        // A flag of 1 forwards the raw JSON rather than the parsed bean, so the listener parses it
        // again. Any other flag passes only the server message to fail.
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
