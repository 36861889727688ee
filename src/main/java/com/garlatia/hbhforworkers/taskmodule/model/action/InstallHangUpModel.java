/*
 * Hangs up an installation order. It fetches appointment dates, loads the install-failure reasons
 * and sends the hang-up with a reason and abnormal message. Replies pass through callBack, which
 * reports success only on flag 1.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class InstallHangUpModel extends BaseModel{

    public void getAppoDateList(String serviceId,String workId){
        // Sends appoType "1", as AppoChangeModel does.
        HbhRequest.getInst().getTaskRequest(this).appoDateList(serviceId,"1",getUserid(),getToken(),workId);
    }

    // extraReason 不会发送
    public void hangUp(String serviceId,String workId, String failReason, String extraReason,String abnormalMsg){
        HbhRequest.getInst().getTaskRequest(this).hangUp(serviceId,getUserid(),getToken(), workId, failReason,abnormalMsg);
    }

    /**
     * Uses the user request's installFailReason rather than failReason, forwarding the caller's
     * type.
     */
    public void getInstallReasons(String type){
        HbhRequest.getInst().getUserRequest(this).installFailReason(type, getUserid(), getToken());
    }

    /**
     * Also accepts the successfulAppo and appoReason names, with the same rule: flag 1 is success,
     * anything else is fail.
     */
    @Override
    public void callBack(String APIName, int requestCode, String extData, String response) {
        BaseResponseBean baseResponseBean= GsonUtils.fromJson(response,BaseResponseBean.class);
        switch (APIName){
            case "app.worker.order.appodatelist":
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "app.worker.order.successfulAppo":
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "odm/hangup":
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "installReason":
            case "appoReason":
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }

        }
    }
}
