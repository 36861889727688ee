package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Asks for the foreman's workers with the service rate agreed with each
 * (app.facilitator.worker.list).
 */
public class AgreementInfoModel extends BaseModel {

    private static final String BASE_MODEL = "AgreementInfoModel";
    public static final String GET_SUB_WORKER_LIST = BASE_MODEL + "getSubWorkerList";

    public void getSubWorkerList() {
        String userID = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList(GET_SUB_WORKER_LIST, userID, token, "");
    }

    @Override
    public void callBack(String action, int flag, String msg, String json) {
        if (GET_SUB_WORKER_LIST.equals(action)) {
            if (flag == 1) {
                mModelCallBack.success(action, json);
            } else {
                mModelCallBack.fail(msg);
            }
        }
    }
}
