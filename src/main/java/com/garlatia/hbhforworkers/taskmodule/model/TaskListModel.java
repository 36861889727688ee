/*
 * Fetches the sub-workers for one service detail by step. Unlike the other task models, callBack
 * decides by requestCode, not by a parsed flag. Code 0 calls fail with info, any other code calls
 * success with the raw result, and replies under other names are ignored.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class TaskListModel extends BaseModel {

    private final static String BASE_MODEL = "TaskListModel";
    public final static String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";

    @Override
    public void callBack(String apiName, int requestCode, String info, String result) {
        if (GET_SUB_WORKER.equals(apiName)) {
            if (requestCode == 0) {
                mModelCallBack.fail(info);
            } else {
                mModelCallBack.success(apiName, result);
            }
        }
    }

    public void getSubWorker(String serviceDetId) {
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerListByStep(GET_SUB_WORKER, getUserid(), getToken(), serviceDetId);
    }
}
