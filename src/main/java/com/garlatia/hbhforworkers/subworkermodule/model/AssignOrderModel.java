/*
 * Drives the steps of handling an assigned order: listing sub-workers, reading a task's status,
 * reporting arrival and submitting the sign-off result. Each request carries the stored user id
 * and token. Arrival and sign-off also send the last known longitude and latitude from TaskCache.
 * Replies come back through callBack, which maps five tags to fail on flag 0 and to success with
 * the raw data on any other flag.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class AssignOrderModel extends BaseModel {
    private final static String BASE_MODEL = "AssignOrderModel";


    @Override
    public void callBack(String msgTag, int flag, String msg, String dataStr) {
        // Replies under any other tag are dropped without calling the model callback.
        if (GET_SUB_WORKER.equals(msgTag) || TASK_STATUS.equals(msgTag)
                || "app.worker.order.validitf".equals(msgTag)
                || "app.worker.order.signresult".equals(msgTag)
                || "app.worker.order.arrivemainorder".equals(msgTag)) {
            if (flag == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(msgTag, dataStr);
            }
        }

    }

    public void getSubWorker(String keyword) {
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerListByStep(GET_SUB_WORKER, getUserid(), getToken(), keyword);
    }

    @Override
    public void signResult(String orderId, String deadLine, String remarks, String beginPhoto, String endPhoto, MsfUserDTO msfUserDTO) {
        String userID = getUserid();
        String token = getToken();
        // Sign-off stops before any request when the user id or token is empty, and reports a
        // fixed login-error message instead.
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getTaskRequest(this).signResult(orderId, userID, token, deadLine, TaskCache.LNG, TaskCache.LAT, remarks, beginPhoto, endPhoto, msfUserDTO);
    }

    public void arrive(String orderId, String deadLine, String remarks) {
        // Unlike signResult, arrive sends its request without first checking the user id or token.
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(orderId, getUserid(), getToken(), deadLine, TaskCache.LNG, TaskCache.LAT, remarks);
    }

    public void getTaskStatus(String orderCode, String orderId) {
        HbhRequest.getInst().getSubWorkerRequest(this).subTaskStat(TASK_STATUS, getUserid(), getToken(), orderCode, orderId);
    }

    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String TASK_STATUS = BASE_MODEL + "taskStatus";

}
