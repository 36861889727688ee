/*
 * Sends sub-order actions for a worker: loading unassigned or arrival task lists, listing
 * sub-workers for a service category, signing in, marking arrival and assigning a task to a
 * sub-worker. Each request goes through the HbhRequest singleton, and the replies come back
 * through callBack. callBack forwards results for its own tag constants and for three literal
 * server method names, and it ignores all other replies.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

import java.util.HashMap;

public class SubOrderModel extends BaseModel {

    private static final String BASE_MODEL = "SubOrderModel";
    /**
     * The "SubOrderModel" prefix keeps these tags apart from the same-named constants in the other
     * models.
     */
    public static final String GET_SUB_ORDER_LIST = BASE_MODEL + "getSubOrderList";
    public static final String GET_SUB_TASK_STATUS = BASE_MODEL + "getSubTaskStat";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";

    /**
     * Fetches one page of unassigned tasks at the cached location, using the fixed page size.
     */
    public void getSubOrderList(int page) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .unAssignTaskList(GET_SUB_ORDER_LIST, getUserid(), getToken(), TaskCache.LNG, TaskCache.LAT,
                        String.valueOf(page), String.valueOf(TaskCode.PAGE_SIZE));
    }

    /**
     * Uses the same tag as the one-argument overload, so the callback cannot tell which of the two
     * lists was loaded; this one also filters by workerId.
     */
    public void getSubOrderList(int page, String workerId) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .subOrderArriveTaskList(GET_SUB_ORDER_LIST, getUserid(), getToken(), TaskCache.LNG, TaskCache.LAT,
                        String.valueOf(page), String.valueOf(TaskCode.PAGE_SIZE), workerId);
    }

    /**
     * Asks for the sub-workers who can take the given service category.
     */
    public void getSubWorker(String serveCategoryId) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), serveCategoryId);
    }

    /**
     * Here orderId goes in the slot where FSubArriveModel passes its tag, so the reply is matched
     * by the literal method names listed in callBack.
     */
    public void signIn(String orderId, String workId, String remark) {
        HbhRequest
                .getInst()
                .getTaskRequest(this)
                .signInRequest(orderId, getUserid(), getToken(), workId, TaskCache.LNG, TaskCache.LAT, remark);
    }

    /**
     * orderId is passed in the same leading slot as in signIn, and the location is the cached
     * longitude and latitude.
     */
    public void arrive(String orderId, String workId, String remark) {
        HbhRequest
                .getInst()
                .getTaskRequest(this)
                .arriveMainOrder(orderId, getUserid(), getToken(), workId, TaskCache.LNG, TaskCache.LAT,
                        remark);
    }

    /**
     * The order list is serialized to a JSON string under "serviceDetPriceJson", so the server
     * receives a flat map of strings; only the user id goes with it, not the token.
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
    public void callBack(final String method, final int retCode, String msg, String data) {
        // A reply is forwarded only when its method matches one of these seven names; a retCode of
        // 0 becomes fail(msg) and any other value success(method, data).
        if (GET_SUB_ORDER_LIST.equals(method)
                || GET_SUB_TASK_STATUS.equals(method)
                || GET_SUB_WORKER.equals(method)
                || ASSIGN_SUB.equals(method)
                || "app.worker.order.signincondition".equals(method)
                || "app.worker.order.validitf".equals(method)
                || "app.worker.order.arrivemainorder".equals(method)
                ) {
            if (retCode == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(method, data);
            }
        }
    }
}
