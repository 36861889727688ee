/*
 * Handles changing an existing appointment: fetching the available dates, submitting the new
 * appointment, loading the reason list and loading contact conditions. Each request method hands
 * this model to HbhRequest, and callBack turns every matched reply into success or fail by its
 * flag.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class AppoChangeModel extends BaseModel{
    /**
     * Copied from TaskCache when this model is constructed. Because Strings are immutable, later
     * changes to TaskCache.LNG or TaskCache.LAT are not seen through these fields.
     */
    private String lng= TaskCache.LNG;
    private String lat=TaskCache.LAT;

    /**
     * A literal tag equal to "AppoChangeModelgetContactCondition". It differs from AppoModel's
     * "AppoModelgetContactCondition", so each model's callBack matches only its own tag.
     */
    public final static String CONTACT_CONDITION="AppoChangeModelgetContactCondition";

    public void getAppoDateList(String serviceId,String workId){
        // Sends appoType "1" where AppoModel sends "0" for the same request.
        HbhRequest.getInst().getTaskRequest(this).appoDateList(serviceId,"1",getUserid(),getToken(),workId);
    }

    /**
     * @param extraReason 额外的描述
     */
    public void appoSuccess(String serviceId,String failReason,String extraReason,String appoTime,String noteMessage,String abnormalMsg,String workId){
        HbhRequest.getInst().getTaskRequest(this).appo(serviceId, getUserid(), getToken(), failReason, extraReason, appoTime, noteMessage, abnormalMsg, workId);
    }

    /**
     * The caller's type is forwarded to the user request's failReason call with the stored
     * credentials.
     */
    public void getAppoReasons(String type){
        HbhRequest.getInst().getUserRequest(this).failReason(type, getUserid(), getToken());
    }

    // 接触条件
    public void getContactCondition(String serviceId,String workId){
        HbhRequest.getInst().getTaskRequest(this).getContactCondition(CONTACT_CONDITION,getUserid(),getToken(),serviceId,workId);
    }

    /**
     * Succeeds only when the flag equals 1; any other flag, 0 included, goes to fail with the
     * server message. The last case group ends the switch, so it needs no break.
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
            case CONTACT_CONDITION:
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
