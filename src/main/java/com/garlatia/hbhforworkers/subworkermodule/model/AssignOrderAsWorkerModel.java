/*
 * Loads the sub-workers matching a keyword and relays the reply through the model callback.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class AssignOrderAsWorkerModel extends BaseModel {

    @Override
    public void callBack(String msgTag, int flag, String msg, String dataStr) {
        // Only replies under GET_SUB_WORKER are handled: flag 0 fails with the server message, and
        // any other flag passes the raw data on.
        if (GET_SUB_WORKER.equals(msgTag)) {
            if (flag == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(msgTag, dataStr);
            }
        }

    }

    public void getSubWorker(String keyword) {
        // The tag passed here is the one callBack compares against, which ties this request to its
        // reply.
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerListByStep(GET_SUB_WORKER, getUserid(), getToken(), keyword);
    }

    private static final String BASE_MODEL = "AssignOrderAsWorkerModel";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubOrderList";


}
