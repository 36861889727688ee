/*
 * Drives the first appointment of an order. It fetches dates, confirms a new or previously chosen
 * time, hangs the order up with a reason, and loads reason lists, confirmation info and contact
 * conditions. Every request method sends through HbhRequest with this model as receiver. callBack
 * maps each matched reply to success on flag 1 and to fail otherwise. The contact-condition
 * requests carry tags, so callBack reports which variant answered.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class AppoModel extends BaseModel {

    private final static String BASE_MODEL="AppoModel";
    /**
     * The two tags, "AppoModelgetContactCondition" and "AppoModelgetContactCondition2", share one
     * case group in callBack. The success callback tells them apart only by the APIName it
     * receives.
     */
    public final static String  CONTACT_CONDITION=BASE_MODEL+"getContactCondition";
    public final static String  CONTACT_CONDITION2=BASE_MODEL+"getContactCondition2";
    public final static String GET_APPO_CONFIRM_INFO_LIST=BASE_MODEL + "getAppoConfirmInfoList";

    public void getAppoDateList(String serviceId,String workId){
         // The appoType is "0" here. AppoChangeModel and InstallHangUpModel send "1".
         HbhRequest.getInst().getTaskRequest(this).appoDateList(serviceId,"0",getUserid(),getToken(),workId);
    }

    /**
     * Unlike appoSuccess, workId comes fourth here, before failReason, so argument order must be
     * kept when moving between the two calls.
     */
    public void useOldTimeAppoSuccess(String serviceId,String workId,String failReason,String appoTime,String noteMessage,String abnormalMsg){
        HbhRequest.getInst().getTaskRequest(this).useOldTimeAppoSuccess(serviceId,getUserid(),getToken(),workId,failReason,appoTime,noteMessage,abnormalMsg);
    }

    /**
     * @param extraReason 额外的描述
     */
    public void appoSuccess(String serviceId,String failReason,String extraReason,String appoTime,String noteMessage,String abnormalMsg,String workId){
        HbhRequest.getInst().getTaskRequest(this).appo(serviceId,getUserid(),getToken(),failReason,extraReason,appoTime,noteMessage,abnormalMsg,workId);
    }

    /**
     * Sends no abnormal message; the overload below adds abnormalMsg as a final argument.
     */
    public void hangUp(String serviceId,String workId, String failReason, String extraReason){
        HbhRequest.getInst().getTaskRequest(this).hangUp(serviceId,getUserid(),getToken(), workId, failReason, extraReason);
    }

    public void hangUp(String serviceId,String workId, String failReason, String extraReason,String abnormalMsg){
        HbhRequest.getInst().getTaskRequest(this).hangUp(serviceId,getUserid(),getToken(), workId, failReason, extraReason,abnormalMsg);
    }

    public void getAppoReasons(String type){
         HbhRequest.getInst().getUserRequest(this).failReason(type,getUserid(),getToken());
    }

    /**
     * Needs no order data: only the stored user id and token go out, under the
     * GET_APPO_CONFIRM_INFO_LIST tag.
     */
    public void getAppoConfirmInfoList() {
        HbhRequest.getInst().getTaskRequest(this).getAppoConfirmInfoList(GET_APPO_CONFIRM_INFO_LIST,getUserid(),getToken());
    }

    // 接触条件
    public void getContactCondition(String serviceId,String workId,int tag){
        // Tag 0 sends the real workId under CONTACT_CONDITION, and tag 1 sends an empty workId
        // under CONTACT_CONDITION2. Any other tag, for example 2, sends no request, so no callback
        // follows.
        if (tag==0){
            HbhRequest.getInst().getTaskRequest(this).getContactCondition(CONTACT_CONDITION,getUserid(),getToken(),serviceId,workId);
        }else if (tag==1){
            HbhRequest.getInst().getTaskRequest(this).getContactCondition(CONTACT_CONDITION2,getUserid(),getToken(),serviceId,"");
        }

    }

    /**
     * Flag 1 gives success with the raw response; any other value gives fail with the server
     * message. The final group falls off the end of the switch, so a missing break there has no
     * effect.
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
            case GET_APPO_CONFIRM_INFO_LIST:
            case CONTACT_CONDITION:
            case CONTACT_CONDITION2:
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }

        }
    }
}
