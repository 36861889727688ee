/*
 * Backs the installation stage of a leader's sub-task screen. It loads pages of that stage's
 * tasks, gets status counts and finishes a work order. Replies for its three tags go to the shared
 * callback; a retCode of 0 becomes a failure, and any other value passes the raw data on.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class FSubInstallModel extends BaseModel {

    private static final String BASE_MODEL = "FSubInstallModel";
    public static final String GET_SUB_INSTALL_LIST = BASE_MODEL + "getSubInstallList";
    public static final String GET_SUB_TASK_STATUS = BASE_MODEL + "getSubTaskStat";
    public static final String FINISH = BASE_MODEL + "finish";

    /**
     * The fixed 15 marks this as the install list, in the slot where the appointment and arrival
     * models send 13 and 14; the last argument is downLoadBtnStatus instead of a search button
     * status.
     */
    public void getSubInstallList(int page, String status, String downLoadBtnStatus) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .leaderSubTaskList(GET_SUB_INSTALL_LIST, getUserid(), getToken(),
                        String.valueOf(15),
                        String.valueOf(1),
                        TaskCache.LNG, TaskCache.LAT,
                        String.valueOf(page), String.valueOf(TaskCode.PAGE_SIZE),
                        status,
                        downLoadBtnStatus
                );
    }

    public void getSubTaskStat(String status) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .subTaskStat(GET_SUB_TASK_STATUS, getUserid(), getToken(), status);
    }

    /**
     * Finishing needs only the work order id, with no location or remark, unlike arrive and
     * signIn.
     */
    public void finish(String workId) {
        HbhRequest
                .getInst()
                .getTaskRequest(this)
                .finish(FINISH, getUserid(), getToken(), workId);
    }

    @Override
    public void callBack(String method, int retCode, String msg, String data) {
        // Replies whose method is not one of these three tags are dropped without any callback.
        if (GET_SUB_INSTALL_LIST.equals(method)
                || GET_SUB_TASK_STATUS.equals(method)
                || FINISH.equals(method)) {
            if (retCode == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(method, data);
            }
        }
    }
}
