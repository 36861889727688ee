/*
 * Sends appointment-stage order requests through the task request object from HbhRequest and
 * routes each JSON reply to mModelCallBack. Every public method fires one request keyed by a tag,
 * with the user id and token taken from BaseModel. callBack receives replies by tag, parses each
 * one into a BaseResponseBean and reports it as fail or success. A reply is forwarded only if its
 * tag matches one of the switch cases. List requests carry the shared TaskCache coordinates and
 * the fixed value 13, where the arrival and install models use 14 and 15.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class FAppoModel extends BaseModel {
    /**
     * 获取当前用户的订单列表
     *
     * @param tag
     */
    public void getTaskAppoList(String tag, int page, int pageSize) {
        // User type 2 goes through subTaskList with an extra trailing "2", and any other type goes
        // through taskList. Both send the same fixed 13 and 1, and turn paging into strings, e.g.
        // page 3 and size 20 become "3" and "20".
        if (getUserType() == 2) {
            subTaskAppoList(tag, page, pageSize);
        } else {
            normalTaskAppoList(tag, page, pageSize);
        }
    }

    private void normalTaskAppoList(String tag, int page, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).taskList(tag, getUserid(),
                getToken(), String.valueOf(13), String.valueOf(1), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(pageSize));
    }

    public void getTaskStat(String tag) {
    }

    /**
     * Sends the same arguments as the normal list request but through taskListTrade, with no split
     * by user type.
     */
    public void getTaskAppoListQuotation(String tag, int page, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).taskListTrade(tag, getUserid(),
                getToken(), String.valueOf(13), String.valueOf(1), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(pageSize));
    }

    /**
     * Sends only paging, with no fixed values or location.
     */
    public void quotationTaskList(String tag, int page, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).quotationTaskList(tag, getUserid(),
                getToken(), String.valueOf(page), String.valueOf(pageSize));
    }

    private void subTaskAppoList(String tag, int page, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).subTaskList(tag, getUserid(),
                getToken(), String.valueOf(13), String.valueOf(1), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(pageSize),
                "2");
    }


    /**
     * 预约到场
     *
     * @param tag
     */
    public void appoCondition(String tag, String orderId) {
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(tag, getUserid(),
                getToken(), orderId);
    }

    public void unAssign(String tag, String odmOrderId) {
        HbhRequest.getInst().getTaskRequest(this).unAssign(tag, getUserid(),
                getToken(), odmOrderId);
    }

    public void cancelOffer(String tag, String orderId) {
        HbhRequest.getInst().getTaskRequest(this).cancelOffer(tag, getUserid(),
                getToken(), orderId);
    }


    @Override
    public void callBack(String tag, int taskType, String message, String data) {
        // If parsing gives null, handling ends here without a word, so neither fail nor success
        // fires for that reply.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) return;
        // Only these tags are forwarded, and a reply under any other tag is dropped. A caller's
        // tag must therefore equal one of these strings to get a result.
        switch (tag) {
            case "app.worker.order.appocondition":
            case "app.worker.order.workerNotFinishOrderList":
            case "odm/orderstat":
            case "app.worker.order.validitf":
            case "app.worker.order.reject":
            case "app.worker.order.cancelOffer":
            case "app.worker.order.offerTradeList":
                // Flag 0 is a failure and passes on the server message. Any other flag, e.g. 1,
                // counts as success and hands over the raw JSON string rather than the parsed
                // bean.
                if (responseBean.getFlag() == 0) {
                    mModelCallBack.fail(responseBean.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;

        }
    }

}
