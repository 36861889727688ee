/*
 * Serves the early-warning task list. It pages through the alarm list and runs the per-task
 * actions shown there: arrive, appointment check, sign-in, phone check, sub-worker lookup and
 * assignment, finish and sign result. Replies return to callBack, which applies one rule to every
 * listed api name: flag 0 means fail with the server message, anything else means success with the
 * raw JSON.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

import java.util.HashMap;

public class TaskListEarlyWarningModel extends BaseModel {

    private final static String BASE_MODEL = "TaskListEarlyWarningModel";
    /**
     * The class prefix keeps these tags apart from same-suffix tags elsewhere. For example,
     * GET_SUB_WORKER is "TaskListEarlyWarningModelgetSubWorker", not TaskListModel's
     * "TaskListModelgetSubWorker".
     */
    public  final static String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";
    public  final static String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public  final static String ASSIGN_SUB = BASE_MODEL + "assign";

    @Override
    public void callBack(String apiName, int requestCode, String info, String result) {
        BaseResponseBean baseResponse = GsonUtils.fromJson(result, BaseResponseBean.class);
        // When parsing yields null, the method returns with neither success nor fail, so the
        // screen gets no reply for that request.
        if (baseResponse == null) return;
        switch (apiName) {
            case "odm/alarmList":
            case "app.worker.order.arrivemainorder":
            case "app.worker.order.finish":
            case "app.worker.order.appocondition":
            case "app.worker.order.signincondition":
            case "app.worker.order.validitf":
            case TMALL_PHONE_CHECK:
            case GET_SUB_WORKER:
            case ASSIGN_SUB:
                if (baseResponse.getFlag() == 0) {
                    mModelCallBack.fail(baseResponse.getMsg());
                } else {
                    mModelCallBack.success(apiName, result);
                }
                break;
        }
    }

    public void getAlarmList(int pageNum,String orderId) {
        // pageNum is sent as text next to TaskCode.PAGE_SIZE. Page 2 goes out as "2" with size
        // "10", unless PAGE_SIZE has been reassigned. The literal api name matches the first case
        // in callBack.
        HbhRequest.getInst().getTaskRequest(this).getAlarmList("odm/alarmList", getUserid(), getToken(),
                TaskCache.LNG, TaskCache.LAT, orderId,TaskCode.PAGE_SIZE, String.valueOf(pageNum));
    }

    public void arrive(String mainOrderId,String taskId,String arrivePhotoJson){
       HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(mainOrderId, getUserid(), getToken(), taskId, TaskCache.LNG,TaskCache.LAT, arrivePhotoJson);
    }

    public void appoCondition(String taskId,String serviceDetId){
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(taskId,getUserid(),getToken(),serviceDetId);
    }


    /**
     * 闭环单到达阶段验证
     * @param msfUserDTO
     * @param taskId
     * @param arrivePhoto
     */
    public void checkMsfInfo(MsfUserDTO msfUserDTO, String taskId, String arrivePhoto) {
        // Always sends step "1" (TaskCode.MSF_STEP_ARRIVE) under TMALL_PHONE_CHECK. Unlike
        // TaskDetailModel.checkMsfInfo, this method never sends another step.
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK, getUserid(), getToken(),"1", msfUserDTO, taskId,arrivePhoto);
    }

    public void signIn(String taskId,String serviceDetId,String serviceDetAttrListJson){
        HbhRequest.getInst().getTaskRequest(this).signInRequest(taskId,getUserid(),getToken(),serviceDetId,TaskCache.LNG,TaskCache.LAT,serviceDetAttrListJson);
    }

    public void getSubWorker(String serviceDetId){
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), serviceDetId);
    }

    public void assignSub(TransferInfoBean transferInfoBean) {
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("serviceId", transferInfoBean.getServiceId());
        paramsMap.put("workId", transferInfoBean.getWorkId());
        paramsMap.put("serviceDetPriceJson", GsonUtils.toJson(transferInfoBean.getOrderList()));
        // Unlike TaskDetailModel.assignSub, this sends serviceId and the order list as
        // serviceDetPriceJson through assignSub2. The ASSIGN_SUB tag routes the reply back to this
        // callBack.
        HbhRequest.getInst().getTaskRequest(this).assignSub2(ASSIGN_SUB, paramsMap, getUserid());
    }

    /**
     * 完工
     * @param serviceId
     * @param serviceDetId
     */
    public void finish(String serviceId,String serviceDetId){
        HbhRequest.getInst().getTaskRequest(this).finish(serviceId, getUserid(), getToken(), serviceDetId);
    }

    @Override
    public void signResult(String taskId, String serviceDetId, String type, String signPhoto, String beforePhoto, MsfUserDTO msfUserDTO) {
        String userid = getUserid();
        String token = getToken();
        // An empty user id or token fails at once with a message asking the user to log out and
        // log in again. In that case no request is sent.
        if(CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getTaskRequest(this).signResult(taskId,userid,token,serviceDetId,TaskCache.LNG,TaskCache.LAT,type,signPhoto,beforePhoto,msfUserDTO);
    }
}
