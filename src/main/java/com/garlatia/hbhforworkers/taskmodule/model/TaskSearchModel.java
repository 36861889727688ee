/*
 * Sends a field worker's order actions (search, arrive, finish, sign-in, phone check, sub-worker
 * lookup, unassign and transfer to a sub-worker) to the server, and relays each reply to the model
 * callback. Every request method passes this model to HbhRequest's task or sub-worker request,
 * adding the stored user id and, in most cases, the token. The replies come back through callBack.
 * callBack matches APIName against server method strings or against the tag constants this class
 * sends with a request. No state is kept between calls beyond what BaseModel and TaskCache
 * provide.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

import java.util.HashMap;

public class TaskSearchModel extends BaseModel {
    /**
     * Prefix for the tag constants below, so each tag is the class name plus a suffix. For
     * example, BASE_MODEL + "assign" yields "TaskSearchModelassign". These exact strings are the
     * APIName values that callBack switches on for the tagged requests.
     */
    private final static String BASE_MODEL = "TaskSearchModel";
    public final static String TMALL_PHONE_CHECK = BASE_MODEL+"tmallPhoneCheck";// 电话核对
    public final static String GET_SUB_WORKER = BASE_MODEL+"getSubWorker";// 子师傅
    public final static String ASSIGN_SUB = BASE_MODEL+"assign";// 转单

    /**
     * Sends the caller's lng together with the cached TaskCache.LNG and TaskCache.LAT position.
     * The page number goes as a string (3 becomes "3"), with the fixed TaskCode.PAGE_SIZE, and
     * isSearch is passed through unchanged.
     */
    public void getTaskListByKey(String key, String lng, int pageNumber,boolean isSearch){
        HbhRequest.getInst().getTaskRequest(this).searchTask(key, getUserid(), getToken(), lng, TaskCache.LNG, TaskCache.LAT, String.valueOf(pageNumber), TaskCode.PAGE_SIZE,isSearch);
    }

    //到达
    public void arrive(String serviceId, String workId, String arriveAddress) {
        // The position comes from TaskCache at call time, so it is whatever was cached last, not a
        // fresh fix.
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(serviceId, getUserid(), getToken(), workId, TaskCache.LNG, TaskCache.LAT, arriveAddress);
    }

    public void finish(String serviceId, String workId) {
        HbhRequest.getInst().getTaskRequest(this).finish(serviceId, getUserid(), getToken(), workId);
    }

    public void appoCondition(String serviceId, String workId) {
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(serviceId, getUserid(), getToken(), workId);
    }

    // 签到
    public void signIn(String serviceId, String workId, String address) {
        HbhRequest.getInst().getTaskRequest(this).signInRequest(serviceId, getUserid(), getToken(), workId, TaskCache.LNG, TaskCache.LAT, address);
    }

    // 电话核对
    public void checkMsfInfo(MsfUserDTO msfUserDTO, String orderId, String workId) {
        // Tagged with TMALL_PHONE_CHECK so callBack can route the reply to its own case. The
        // literal "1" and the MSF user object are forwarded as given.
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK, getUserid(), getToken(), "1", msfUserDTO, orderId, workId);
    }

    // 获取子师傅信息
    public void getSubWorker(String orderId) {
        // Goes through the sub-worker request rather than the task request, under the
        // GET_SUB_WORKER tag.
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList2(GET_SUB_WORKER,getUserid(),getToken(),orderId);
    }

    // 取消分配
    public void unAssign(String orderId,String closeReason){
        HbhRequest.getInst().getTaskRequest(this).unAssign(orderId,getUserid(),getToken(),closeReason);
    }

    /**
     * Flattens the transfer bean into a string map. The order list is serialized to a single JSON
     * string under serviceDetPriceJson. The map is sent under the ASSIGN_SUB tag with only the
     * user id beside it, not the token.
     */
    public void assignSub(TransferInfoBean transferInfoBean){
        HashMap<String,String> parms=new HashMap<>();
        parms.put("serviceId",transferInfoBean.getServiceId());// 订单号
        parms.put("workId",transferInfoBean.getWorkId());// 工号
        parms.put("serviceDetPriceJson", GsonUtils.toJson(transferInfoBean.getOrderList()));// 子订单信息
        HbhRequest.getInst().getTaskRequest(this).assignSub2(ASSIGN_SUB,parms,getUserid());
    }

    /**
     * Parses every reply into BaseResponseBean before the switch. Flag 0 counts as failure and
     * passes the server message to fail; any other flag counts as success with the raw response.
     * The action models succeed only on flag 1, so a flag such as 2 is a success here but a
     * failure there. An APIName with no case reaches neither callback.
     */
    @Override
    public void callBack(String APIName, int requestCode, String extData, String response) {
        BaseResponseBean baseResponseBean= GsonUtils.fromJson(response,BaseResponseBean.class);
        switch (APIName){
            case "app.worker.order.arrivemainorder":
                if(baseResponseBean.getFlag()==0){
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }else {
                    mModelCallBack.success(APIName,response);
                }
                break;
            case "app.worker.order.finish":
            // The finish and search replies share one branch through the fall-through from the
            // case above.
            case "odm/searchorder":
                if(baseResponseBean.getFlag()==0){
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }else {
                    mModelCallBack.success(APIName,response);
                }
                break;
            case "app.worker.order.signincondition":
                if(baseResponseBean.getFlag()==0){
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }else {
                    mModelCallBack.success(APIName,response);
                }
                break;
            case "app.worker.order.reject":
                if(baseResponseBean.getFlag()==0){
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }else {
                    mModelCallBack.success(APIName,response);
                }
                break;
            case "app.worker.order.validitf":// 电话核对
                if(baseResponseBean.getFlag()==0){
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }else {
                    mModelCallBack.success(APIName,response);
                }
                break;
            case "app.worker.order.validitfAPPO":// 前置
                if(baseResponseBean.getFlag()==0){
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }else {
                    mModelCallBack.success(APIName,response);
                }
                break;
            case "app.worker.order.appocondition":// 前置
                if(baseResponseBean.getFlag()==0){
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }else {
                    mModelCallBack.success(APIName,response);
                }
                break;
            case TMALL_PHONE_CHECK:
                if (baseResponseBean.getFlag() == 0) {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                } else {
                    mModelCallBack.success(APIName, response);
                }
                break;
            case GET_SUB_WORKER:
                if (baseResponseBean.getFlag() == 0) {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                } else {
                    mModelCallBack.success(APIName, response);
                }
                break;
            case ASSIGN_SUB:
                if (baseResponseBean.getFlag() == 0) {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                } else {
                    mModelCallBack.success(APIName, response);
                }
                break;
        }
    }
}
