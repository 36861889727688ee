/*
 * Sends the task-detail screen's requests and turns their replies into success or failure calls.
 * Each request method hands this model to HbhRequest's task or user request object; most also pass
 * the stored user id and token. Replies come back to callBack under the api name of the request.
 * There the JSON is parsed for its flag and forwarded to mModelCallBack. The assign and
 * phone-check requests use class-prefixed tag names declared here, so only this switch routes
 * their replies. Requests that carry a location read TaskCache.LNG and LAT at the moment of the
 * call.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

import java.util.HashMap;
import java.util.List;

public class TaskDetailModel extends BaseModel {
    private final static String BASE_MODEL = "TaskDetailModel";
    /**
     * The value is "TaskDetailModelassign". The class prefix keeps it apart from
     * TaskListEarlyWarningModel.ASSIGN_SUB ("TaskListEarlyWarningModelassign"), so each model
     * matches only its own assign reply.
     */
    public final static String ASSIGN_SUB = BASE_MODEL + "assign";
    public final static String TMALL_PHONE_CHECK_ARRIVE = BASE_MODEL + "tmallPhoneCheckArrive";
    public final static String TMALL_PHONE_CHECK_INSTALL = BASE_MODEL + "tmallPhoneCheckInstall";
    /**
     * For the flag-checked cases, flag 0 calls fail with the server message. Any other flag calls
     * success with the raw JSON and leaves parsing to the receiver. An api name with no case here
     * produces no callback at all.
     */
    @Override
    public void callBack(String apiName, int requestCode, String info, String result) {
        BaseResponseBean baseResponse = GsonUtils.fromJson(result, BaseResponseBean.class);
        switch (apiName) {
            case "app.worker.order.detail":
            case "app.worker.order.offerInfo":
            case "app.worker.order.arrivemainorder":
            case "app.worker.order.deleteInsPic":
            case "app.worker.order.addBeforPicList":
            case "app.worker.order.signresult":
            case "app.worker.order.appocondition":
            case "app.worker.order.reject":
            case "app.worker.order.cancelOffer":
            case "app.worker.order.offer":
            case ASSIGN_SUB:
                if (baseResponse.getFlag() == 0) {
                    mModelCallBack.fail(baseResponse.getMsg());
                } else {
                    mModelCallBack.success(apiName,result);
                }
                break;
            // Uses the same flag rule, but a failed finish also posts the finishTaskDetailActivity
            // event, so that event is raised whenever completion is refused.
            case "app.worker.order.finish":
                if (baseResponse.getFlag() == 0) {
                    mModelCallBack.fail(baseResponse.getMsg());
                    postEvent("app.worker.order.finishTaskDetailActivity");
                } else {
                    mModelCallBack.success(apiName,result);
                }
                break;
            case "app.worker.order.signincondition":
                if (baseResponse.getFlag() == 0) {
                    mModelCallBack.fail(baseResponse.getMsg());
                } else {
                    mModelCallBack.success(apiName,result);
                }
                break;
            case "app.worker.order.validitf":
            case "app.worker.order.validitfAPPO":
            case "app.worker.order.verifTradeDet":
            case TMALL_PHONE_CHECK_ARRIVE:
            case TMALL_PHONE_CHECK_INSTALL:
            case "app.worker.order.vericondition":
            case "odm/tmallSMSEvaluate":
                if (baseResponse.getFlag() == 0) {
                    mModelCallBack.fail(baseResponse.getMsg());
                } else {
                    mModelCallBack.success(apiName,result);
                }
                break;
            // These two replies are forwarded to success without reading the flag, so even a reply
            // with flag 0 reaches success.
            case "ossPathToUrlTaskDetailActivity":
                mModelCallBack.success(apiName,result);
                break;
            case "getGetTmallWorkwearIcon":
                mModelCallBack.success(apiName,result);
                break;
        }
    }
    public void cancelOffer(String taskId,String offerId){
        HbhRequest.getInst().getTaskRequest(this).cancelOffer(taskId, getUserid(), getToken(), offerId);
    }

    public void orderOffer(String taskId,String offerId,String price){
        HbhRequest.getInst().getTaskRequest(this).orderOffer(taskId, getUserid(), getToken(), offerId,price);
    }

    public void getTaskDetail(String offerId,String taskId,String orderType) {
        HbhRequest.getInst().getTaskRequest(this).taskDetail(offerId, getUserid(), getToken(),taskId,orderType);
    }

    public void offerInfo(String taskId,String offerId) {
        HbhRequest.getInst().getTaskRequest(this).offerInfo(taskId, getUserid(), getToken(), offerId);
    }

    public void getTmallSMSEvaluate(String taskId,String serviceDetId){
        HbhRequest.getInst().getTaskRequest(this).getTmallSMSEvaluate(taskId,getUserid(),getToken(),serviceDetId);
    }


    public void arrive(String mainOrderId,String taskId,String arrivePhotoJson){
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(mainOrderId, getUserid(), getToken(), taskId, TaskCache.LNG,TaskCache.LAT, arrivePhotoJson);
    }

    public void assignSub(TransferInfoBean transferInfoBean) {
        HashMap<String,String> paramsMap = new HashMap<>();
        // tradeDetId is taken from the first order only, or is "" when the list is null or empty.
        // The whole list is still serialized into serviceDetUpdFormJson.
        paramsMap.put("tradeDetId", transferInfoBean.getOrderList() != null && transferInfoBean.getOrderList().size() > 0 ? transferInfoBean.getOrderList().get(0).getTradeDetId(): "");
        paramsMap.put("workId", transferInfoBean.getWorkId());
        paramsMap.put("serviceDetUpdFormJson", GsonUtils.toJson(transferInfoBean.getOrderList()));
        // Sent through adjustWorkerPay under ASSIGN_SUB, so the reply lands in the first case
        // group of callBack. Only the user id is passed here, not the token.
        HbhRequest.getInst().getTaskRequest(this).adjustWorkerPay(ASSIGN_SUB, paramsMap, getUserid());
    }

    public void unAssign(String taskId, String rejectReason) {
        HbhRequest.getInst().getTaskRequest(this).unAssign(taskId, getUserid(), getToken(), rejectReason);
    }

    public void msfIns(String taskId, String serviceDetId,String push) {
        HbhRequest.getInst().getTaskRequest(this).msfIns(taskId,getUserid(),getToken(),serviceDetId,push);
    }

    /**
     * 闭环单验证
     * @param step
     * @param msfUserDTO
     * @param taskId
     * @param installPhoto
     */
    public void checkMsfInfo(String step, MsfUserDTO msfUserDTO, String taskId, String installPhoto){
        // Calling "1".equals(step) also copes with a null step. Only "1" (MSF_STEP_ARRIVE) selects
        // the arrive tag; null, "2" or any other value selects the install tag. The step itself is
        // sent unchanged either way.
        if("1".equals(step)){
            HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK_ARRIVE,getUserid(),getToken(),step,msfUserDTO,taskId,installPhoto);
        }else{
            HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK_INSTALL,getUserid(),getToken(),step,msfUserDTO,taskId,installPhoto);
        }
    }

    @Override
    public void isVerify(String taskId,String serviceDetId,String type, String finalPic) {
        // validity takes the picture before the token, unlike the other task requests. Swapping
        // them would send the token in the picture slot.
        HbhRequest.getInst().getTaskRequest(this).validity(taskId, getUserid(), finalPic, getToken(), serviceDetId,
                type);
    }

    @Override
    public void signResult(String taskId, String serviceDetId, String type, String signPhoto, String finalPhoto, MsfUserDTO msfUserDTO) {
        // The location sits between serviceDetId and type, and both photos plus msfUserDTO follow
        // type. The coordinates are whatever TaskCache held when signResult ran.
        HbhRequest.getInst().getTaskRequest(this).signResult(taskId,getUserid(),getToken(),serviceDetId,TaskCache.LNG,TaskCache.LAT,type,signPhoto,finalPhoto,msfUserDTO);

    }

    public void appoCondition(String taskId,String serviceDetId){
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(taskId,getUserid(),getToken(),serviceDetId);
    }


    public void signIn(String taskId,String serviceDetId,String serviceDetAttrListJson){
        HbhRequest.getInst().getTaskRequest(this).signInRequest(taskId,getUserid(),getToken(),serviceDetId,TaskCache.LNG,TaskCache.LAT,serviceDetAttrListJson);
    }

    public void verCondition(String taskId,String serviceDetId,String isInspect){
    HbhRequest.getInst().getTaskRequest(this).verConditionRequest(taskId,getUserid(),getToken(),serviceDetId,isInspect);
}


    /**
     * 完工
     *
     * @param taskId
     * @param serviceDetId
     */
    public void finish(String taskId, String serviceDetId) {
        HbhRequest.getInst().getTaskRequest(this).finish(taskId, getUserid(), getToken(), serviceDetId);
    }

    public void ossFilePathToUrl(OSS oss, String ossPath, List<String> realPathList) {
        // Goes through the user request object rather than the task one and passes neither a user
        // id nor a token.
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, ossPath, realPathList);
    }

    public void insPicList(String photoUrl,String tradeDetId,String finalPhotoUrl,String taskId,List<String> realPathList){
        HbhRequest.getInst().getTaskRequest(this).insPicList(photoUrl,getUserid(),getToken(),tradeDetId,finalPhotoUrl,taskId,realPathList,0);
    }

    public void deleteInsPic(String photoId,String tradeDetId,String taskId,String photoUrl){
        HbhRequest.getInst().getTaskRequest(this).deleteInsPic(photoId,getUserid(),getToken(),tradeDetId,taskId,photoUrl);
    }

    public void getWelcomeIcon(String mainOrderId,String
            appModelCode){
        // Also uses the user request object, keyed by the main order id rather than a task id.
        HbhRequest.getInst().getUserRequest(this).getWelcomeIcon(mainOrderId, getUserid(), getToken(), appModelCode);
    }

}
