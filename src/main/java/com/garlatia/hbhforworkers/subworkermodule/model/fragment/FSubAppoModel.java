/*
 * Backs the appointment stage of a leader's sub-task screen. It loads pages of that stage's tasks,
 * gets status counts, checks whether a work order can be appointed, lists sub-workers for a
 * category and assigns a work order to a sub-worker. Every request carries one of this model's tag
 * constants, and callBack forwards only replies carrying those tags, mapping a retCode of 0 to
 * failure.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

import java.util.HashMap;

public class FSubAppoModel extends BaseModel {

    /**
     * The "FSubAppoModel" prefix makes the tags unique among the fragment models that share method
     * names.
     */
    private static final String BASE_MODEL = "FSubAppoModel";
    public static final String GET_SUB_APPO_LIST = BASE_MODEL + "getSubAppoList";
    public static final String GET_SUB_TASK_STATUS = BASE_MODEL + "getSubTaskStat";
    public static final String APPO_CONDITION = BASE_MODEL + "appoCondition";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";

    /**
     * The fixed values 13 and 1 are sent in the fourth and fifth slots; the arrive and install
     * models send 14 and 15 in the same fourth slot, so that value is what separates the three
     * list requests.
     */
    public void getSubAppoList(int page, String status, String searchBtnStatus) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .leaderSubTaskList(GET_SUB_APPO_LIST, getUserid(), getToken(), String.valueOf(13),
                        String.valueOf(1), TaskCache.LNG, TaskCache.LAT,
                        String.valueOf(page), String.valueOf(TaskCode.PAGE_SIZE), status, searchBtnStatus);
    }

    /**
     * Asks for task counts for the given status under GET_SUB_TASK_STATUS.
     */
    public void getSubTaskStat(String status) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .subTaskStat(GET_SUB_TASK_STATUS, getUserid(), getToken(), status);
    }

    /**
     * Asks the server about the appointment condition for one work order.
     */
    public void appoCondition(String workId) {
        HbhRequest
                .getInst()
                .getTaskRequest(this)
                .appoConditionRequest(APPO_CONDITION, getUserid(), getToken(), workId);
    }

    /**
     * Lists the sub-workers who can take the given service category.
     */
    public void getSubWorker(String serveCategoryId) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), serveCategoryId);
    }

    /**
     * Builds the same string map as the other assign methods, with the order list turned into JSON
     * under "serviceDetPriceJson"; the token is not included.
     */
    public void assignSub(TransferInfoBean transferInfoBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceId", transferInfoBean.getServiceId());
        params.put("workId", transferInfoBean.getWorkId());
        params.put("serviceDetPriceJson", GsonUtils.toJson(transferInfoBean.getOrderList()));

        HbhRequest
                .getInst()
                .getTaskRequest(this)
                .assignSub2(ASSIGN_SUB, params, getUserid());
    }

    @Override
    public void callBack(String method, int retCode, String msg, String data) {
        // Only these five tags are handled; success passes the raw data string on.
        if (GET_SUB_APPO_LIST.equals(method)
                || GET_SUB_TASK_STATUS.equals(method)
                || APPO_CONDITION.equals(method)
                || GET_SUB_WORKER.equals(method)
                || ASSIGN_SUB.equals(method)) {
            if (retCode == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(method, data);
            }
        }
    }
}
