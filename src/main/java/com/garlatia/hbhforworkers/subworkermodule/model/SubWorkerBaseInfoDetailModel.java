/*
 * Submits a facilitator's basic information, given as a service id and a map of worker fields,
 * after checking that the user is logged in. callBack forwards only the reply for
 * "app.facilitator.facilitator.submitfacilitatorinfo".
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.HashMap;

public class SubWorkerBaseInfoDetailModel extends BaseModel{
    private static final String BASE_MODEL = "SampleModel";
    public static final String GET_SUB_ORDER_LIST = BASE_MODEL + "getSubOrderList";

    public void submitBaseAuthInfo( String serviceId,
                                    HashMap<String, String> workerInfoslist) {
        String userid = getUserid();
        String token = getToken();
        // With no user id or token, the failure message is delivered straight away and nothing is
        // sent.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }else {
            // Only the user id is passed along with the map; the token is checked here but not
            // sent.
            HbhRequest.getInst().getUserRequest(this).submitFacilitatorinfo(serviceId,workerInfoslist,userid);
        }
    }


    @Override
    public void callBack(String method, int retCode, String msg, String data) {
        // This literal method name is the only reply handled; a retCode of 0 is a failure, and
        // otherwise the raw data goes to success.
        if ("app.facilitator.facilitator.submitfacilitatorinfo".equals(method)) {
            if (retCode == 0) {
                mModelCallBack.fail(msg);
            }else {
                //处理成功业务逻辑
                mModelCallBack.success(method, data);
            }
        }
    }
}
