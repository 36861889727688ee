/*
 * Fetches message statistics for the signed-in worker. msgStat checks the stored userId and token,
 * then network availability, before it sends the request with this model as the receiver. callBack
 * reports a response under app.worker.msg.getTopMsg as success when its flag is 1, or as fail with
 * its message otherwise.
 */
package com.garlatia.hbhforworkers.usermodule.model.msg;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

public class MsgCenterModel extends BaseModel {

    @Override
    public void callBack(String serviceCode, int status, String responseMsg, String response) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
        // Any other service code is ignored without a callback.
        switch (serviceCode) {
            case "app.worker.msg.getTopMsg":
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(serviceCode, response);
                } else{
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }

    public void msgStat(BaseActivity activity, String boxType){
        String userId = getUserid();
        String token = getToken();
        // Credentials are checked first, so a logged-out user sees the login message even when
        // offline.
        if(CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        if (!NetworkUtil.isNetworkAvaliable(activity)) {
            mModelCallBack.fail("网络异常，请稍后重试");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).msgStat(boxType, userId, token);
    }

}
