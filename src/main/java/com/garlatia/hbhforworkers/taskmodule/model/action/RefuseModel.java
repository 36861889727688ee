/*
 * Rejects an order with a reason, and loads the list of refusal reasons of a given type. Both
 * replies go through callBack, which gives success on flag 1 and fail with the server message
 * otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class RefuseModel extends BaseModel {
    /**
     * failReason and extraReason are forwarded as separate arguments after workId.
     */
    public void refuseTask(String serviceId,String workId,String failReason,String extraReason){
        HbhRequest.getInst().getTaskRequest(this).refuse(serviceId,getUserid(),getToken(), workId, failReason, extraReason);
    }

    public void getRefuseReasons(String type){
        HbhRequest.getInst().getUserRequest(this).refuseReason(type,getUserid(),getToken());
    }

    /**
     * The response is parsed before the switch, even for an APIName that matches no case and is
     * then ignored.
     */
    @Override
    public void callBack(String APIName, int requestCode, String extData, String response) {
        BaseResponseBean baseResponseBean= GsonUtils.fromJson(response,BaseResponseBean.class);
        switch (APIName){
            case "odm/refuse":
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "gateway.base.stdcode.get":
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }
}
