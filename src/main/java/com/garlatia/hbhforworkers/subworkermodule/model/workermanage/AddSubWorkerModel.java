/*
 * Sends a new worker's name and mobile to the server under the logged-in user's id and token, then
 * reports through the model callback. addSubWorker checks the login and tags the request with
 * ADD_SUB_WORKER; callBack handles only answers with that tag.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Adds a worker to the foreman's team by name and mobile (app.facilitator.worker.create).
 */
public class AddSubWorkerModel extends BaseModel {

    private static final String BASE_MODEL = "AddSubWorkerModel";
    /**
     * The tag is BASE_MODEL plus the method name, "AddSubWorkerModeladdSubWorker".
     */
    public static final String ADD_SUB_WORKER = BASE_MODEL + "addSubWorker";

    public void addSubWorker(String workerName, String mobile) {
        String userID = getUserid();
        String token = getToken();
        // An empty user id or token fails at once with a login-error message, and no request is
        // sent.
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getSubWorkerRequest(this).addSubWorker(ADD_SUB_WORKER, userID, token, workerName, mobile);
    }

    @Override
    public void callBack(String action, int flag, String msg, String json) {
        if (ADD_SUB_WORKER.equals(action)) {
            // A flag of 1 is success; success passes on the server's msg, not the JSON body.
            if (flag == 1) {
                mModelCallBack.success(action, msg);
            } else {
                mModelCallBack.fail(msg);
            }
        }
    }
}
