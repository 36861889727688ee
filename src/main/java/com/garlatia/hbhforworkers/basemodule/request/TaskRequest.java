/*
 * Builds the parameter maps for order, appointment, check-in, photo, price-change, reward and
 * call-log requests, and hands each map to an inherited requestDataByPost, requestDataByPostObject
 * or requestDataByPostJson call. Each call also gets a service method name and the one listener
 * stored in mOnResponse. Callers register that listener with setOnResponse first, because every
 * method that sends a request reads the field when it runs. Several list and stat methods read the
 * cached UserInfo from GlobalCache and pick a facilitator or a worker method name. When no
 * UserInfo is cached they use the worker name. Maps that hold lists or numbers go through
 * requestDataByPostObject, or are turned whole into JSON for requestDataByPostJson.
 */
package com.garlatia.hbhforworkers.basemodule.request;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.CallLogBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 任务相关的请求
 *
 */
public class TaskRequest extends BaseRequest {

    /**
     * Listener passed to every request sent from this object. Each method reads it at call time,
     * so it must be set before a request is made, and one instance serves only one listener at a
     * time.
     */
    private OnResponse mOnResponse;

    /**
     * Replaces the stored listener. Requests already issued keep the listener they were given, and
     * later calls use this one. Passing null leaves the field null for every later request.
     */
    public void setOnResponse(OnResponse onResponse) {
        mOnResponse = null;
        mOnResponse = onResponse;
    }

    /**
     * 搜索订单列表
     *
     * @param url
     * @param userId
     * @param token
     * @param keyword
     * @param lng
     * @param lat
     * @param page
     * @param rows
     * @param isDelete  是否查询已经删单的 0或空:未删单,1已删单
     */
    public void searchTask(String url, String userId, String token, String keyword, String lng, String lat, String page, String rows,boolean isDelete) {
        // userId goes into the map under "userid" and is also passed on its own to
        // requestDataByPost; the other request methods follow the same pattern.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("keyWord", keyword);
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("rows", rows);
        param.put("page", page);
        // Only a true flag adds isDelete "1". False leaves the key out, which the Javadoc treats
        // the same as 0, meaning orders that are not deleted.
        if(isDelete)
            param.put("isDelete", "1");
        // The && short-circuit stops curruntIsFacilitator being read on a null UserInfo. A null
        // UserInfo therefore picks the worker search name instead of throwing.
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.order.facilitatorSearchOrderList", param, userId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.order.workerSearchOrderList", param, userId, mOnResponse);
        }
    }


    /**
     * 获取预警
     *
     * @param url
     * @param userId
     * @param token
     */
    public void getEarlyWarning(String url, String userId, String token) {
        // Raw, untyped map with only userid and token. The method name comes from
        // APICode.ALARM_COUNT rather than a string literal.
        HashMap param = new HashMap();
        param.put("userid", userId);
        param.put("token", token);

        requestDataByPost(url, APICode.ALARM_COUNT, param, userId, mOnResponse);
    }



    /**
     * 获取人脸需要验证的信息
     */
    public void getFaceSignType(String url, String serviceId, String userId, String token) {
        // Looks up the face-check requirements for one service order by serviceId. saveFaceSign
        // below posts the result for the same serviceId, adding type, option and picPath.
        HashMap<String, String> param = new HashMap<>();
        param.put("serviceId", serviceId);
        param.put("userid", userId);
        param.put("token", token);
        requestDataByPost(url, "app.worker.wkm.getfacesigntype", param, userId, mOnResponse);
    }

    /**
     * 保存人脸验证信息
     */
    public void saveFaceSign(String url, String userId, String token, String serviceId, String type, String option, String picPath) {
        // Every argument is forwarded unchanged. A null argument is stored as a null map value,
        // because HashMap permits null values.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("type", type);
        param.put("option", option);
        param.put("picPath", picPath);
        requestDataByPost(url, "app.worker.wkm.savefacesign", param, userId, mOnResponse);
    }


    /**
     * 获取预警列表
     *
     * @param url
     * @param userId
     * @param token
     * @param lng
     * @param lat
     * @param alarmRuleId
     * @param rows
     * @param page
     */
    public void getAlarmList(String url, String userId, String token, String lng, String lat, String alarmRuleId, String rows, String page) {
        // The paging values rows and page arrive as strings and are sent unchanged. alarmRuleId is
        // forwarded as given alongside the location.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("alarmRuleId", alarmRuleId);
        param.put("rows", rows);
        param.put("page", page);
        requestDataByPost(url, "odm/alarmList", param, userId, mOnResponse);
    }

    /**
     * Paged overload that posts to "/odm/workerTodoTaskList". Unlike the overload further down, it
     * sends no location, no orderType and no allocateStatus.
     */
    public void todoTaskList(String url, String userId, String token, String page, String rows) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("rows", rows);
        param.put("page", page);
        requestDataByPost(url, "/odm/workerTodoTaskList", param, userId, mOnResponse);
    }

    public void quotationTaskList(String url, String userId, String token, String page, String rows) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("rows", rows);
        param.put("page", page);
        requestDataByPost(url, "app.worker.order.offerTradeList", param, userId, mOnResponse);
    }

    /**
     * q.获取代办列表
     */
    public void todoTaskList(String url, String userId, String token, String orderType,String lng,String lat,int allocateFlag) {
        // Unpaged overload posting to odm/getTodoOrderList with location and orderType.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("orderType", orderType);
        // allocateFlag 1 adds allocateStatus "0". Any other value, such as 0 or 2, leaves the key
        // out entirely.
        if (allocateFlag==1){
            param.put("allocateStatus","0");
        }
        requestDataByPost(url, "odm/getTodoOrderList", param, userId, mOnResponse);
    }

    /**
     * q.获取待办工单列表（新）
     */
    public void todoTaskPageList(String url, String userId, String token, String orderType,String lng,String lat,int allocateFlag,String rows,String page) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("orderType", orderType);
        if (allocateFlag==1){
            param.put("allocateStatus","0");
        }
        param.put("rows", rows);
        param.put("page", page);
        requestDataByPost(url, "app.worker.order.workerTodayOrderList", param, userId, mOnResponse);
    }

    /**
     * q.待办EMS工单预约
     */
    public void confirmAppDate(String url, String userId, String token, String serviceId) {
        // Only serviceId identifies the order. No date is sent, so the call acts on the
        // appointment date the order already holds.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        requestDataByPost(url, "odm/confirmAppDate", param, userId, mOnResponse);
    }

    /**
     * q.小于一小时EMS待办数量
     */
    public void appoTaskLessOneHourList(String url, String userId, String token,String lng,String lat,int allocateFlag,String page,String rows) {
        // Paged form of the overload below. Both use APICode.APPO_TASK_LESS_ONE_HOUR_LIST and the
        // same allocateFlag rule; this one adds rows and page.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("lng", lng);
        param.put("lat", lat);
        if (allocateFlag==1){
            param.put("allocateStatus","0");
        }
        param.put("rows", rows);
        param.put("page", page);
        requestDataByPost(url, APICode.APPO_TASK_LESS_ONE_HOUR_LIST, param, userId, mOnResponse);
    }


    /**
     * q.小于一小时EMS待办数量
     */
    public void appoTaskLessOneHourList(String url, String userId, String token,String lng,String lat,int allocateFlag) {
        // Unpaged form: with no rows or page keys, the request carries only identity, location and
        // the optional allocateStatus "0".
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("lng", lng);
        param.put("lat", lat);
        if (allocateFlag==1){
            param.put("allocateStatus","0");
        }
        requestDataByPost(url, APICode.APPO_TASK_LESS_ONE_HOUR_LIST, param, userId, mOnResponse);
    }


    /**
     * q.今天可确认预约工单数量
     */
    public void todayCanConfirmTask(String url, String userId, String token,String lng,String lat,int allocateFlag) {
        // Count request built like the unpaged appoTaskLessOneHourList but sent under
        // APICode.TODAY_CAN_CONFIRM_TASK. allocateFlag 1 adds allocateStatus "0" and any other
        // value omits it.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("lng", lng);
        param.put("lat", lat);
        if (allocateFlag==1){
            param.put("allocateStatus","0");
        }
        requestDataByPost(url, APICode.TODAY_CAN_CONFIRM_TASK, param, userId, mOnResponse);
    }

    /**
     * 获取关闭列表
     */
    public void taskCloseList(String url, String workerId, String userId, String token, String lng, String lat, String page, String rows) {
        // Closed-order list with location and paging.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("rows", rows);
        param.put("page", page);
        // workerId is added only when CheckUtil.isEmpty reports it non-empty, so a null or empty
        // id omits the key instead of sending a blank value.
        if (!CheckUtil.isEmpty(workerId)) param.put("workerId", workerId);
        // Same facilitator/worker switch as searchTask. The map is identical whichever method name
        // is chosen.
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.order.facilitatorCloseOrderList", param, userId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.order.workerCloseOrderList", param, userId, mOnResponse);
        }
    }

    /**
     * 获取代办列表
     *
     * @param url
     * @param userId
     * @param token
     * @param page
     * @param rows
     */
    public void taskList(String url, String userId, String token, String serviceStep, String status, String lng, String lat, String page, String rows) {
        // Lists unfinished orders for one serviceStep, with location and paging.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceStep", serviceStep);
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("rows", rows);
        param.put("page", page);
        // The fixed tradeType "1" is what separates this request from taskListTrade, which sends
        // "2" to the same two method names.
        param.put("tradeType", "1");
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.order.facilitatorNotFinishOrderList", param, userId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.order.workerNotFinishOrderList", param, userId, mOnResponse);
        }
    }
    /**
     * 获取代办交易列表
     *
     * @param url
     * @param userId
     * @param token
     * @param page
     * @param rows
     */
    public void taskListTrade(String url, String userId, String token, String serviceStep, String status, String lng, String lat, String page, String rows) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceStep", serviceStep);
        // tradeType "2" is the only difference from taskList. The order of the put calls does not
        // matter because each key is distinct.
        param.put("tradeType", "2");
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("rows", rows);
        param.put("page", page);
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.order.facilitatorNotFinishOrderList", param, userId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.order.workerNotFinishOrderList", param, userId, mOnResponse);
        }
    }



    /**
     * Finished-order list for the current role. workerId is optional, and status, location and
     * paging are forwarded as given.
     */
    public void leaderTaskList(String url, String workerId, boolean isFinal, String userId, String token, String serviceStep, String status, String lng, String lat, String page, String rows) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        // The serviceStep in the map comes only from isFinal: true gives "17" and false gives
        // "16".
        if (isFinal) {
            param.put("serviceStep", "17");
        } else {
            param.put("serviceStep", "16");
        }
        if (!CheckUtil.isEmpty(workerId)) param.put("workerId", workerId);
        param.put("status", status);
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("rows", rows);
        param.put("page", page);
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.order.facilitatorFinishOrderList", param, userId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.order.workerFinishOrderList", param, userId, mOnResponse);
        }
    }

    /**
     * 获取完成的任务任务列表
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceStep
     * @param page
     * @param rows
     */
    public void leaderTaskList(String url, String workerId, String beginTime, String endTime, String selectedWorkerId, boolean isFinal, String userId, String token, String serviceStep, String status, String lng, String lat, String page, String rows) {
        // Overload that adds a date range and a chosen worker. These apply only when isFinal is
        // true; with isFinal false, only serviceStep "16" and the common keys are sent.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        if (isFinal) {
            param.put("serviceStep", "17");
            // beginTime, endTime and selectedWorkerId are each added only when non-empty, so one
            // time bound can be sent without the other.
            if (!CheckUtil.isEmpty(beginTime)) param.put("beginTime", beginTime);
            if (!CheckUtil.isEmpty(endTime)) param.put("endTime", endTime);
            if (!CheckUtil.isEmpty(selectedWorkerId)) param.put("workerId", selectedWorkerId);
        } else {
            param.put("serviceStep", "16");
        }
        // workerId uses the same key as selectedWorkerId and is put afterward, so it wins when
        // both are non-empty. Example: selectedWorkerId "12" then workerId "34" leaves workerId
        // "34" in the map.
        if (!CheckUtil.isEmpty(workerId)) param.put("workerId", workerId);
        param.put("status", status);
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("rows", rows);
        param.put("page", page);
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.order.facilitatorFinishOrderList", param, userId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.order.workerFinishOrderList", param, userId, mOnResponse);
        }
    }

    /**
     * Unlike taskList, this takes allocateStatus directly as a string instead of deriving it from
     * a flag, and it also sends status.
     */
    public void subTaskList(String url, String userId, String token, String serviceStep, String status, String lng, String lat, String page, String rows,String allocateStatus) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceStep", serviceStep);
        param.put("status", status);
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("rows", rows);
        param.put("page", page);
        param.put("allocateStatus", allocateStatus);
 // Always the worker not-finished list, with no facilitator switch, even when the cached user is a
 // facilitator.
 requestDataByPost(url, "app.worker.order.workerNotFinishOrderList", param, userId, mOnResponse);
    }

    /**
     * Label counts for the current role.
     */
    public void taskStat(String url, String userId, String token   ,int allocateFlag) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        if (allocateFlag==1){
            param.put("allocateStatus","0");
        }else if (allocateFlag==2){
            param.put("allocateStatus","2");
        }
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.order.label", param, userId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.order.label", param, userId, mOnResponse);
        }
    }

    /**
     * Overload that also sends tradeType, forwarded as given. The allocateFlag mapping and the
     * role switch match the overload above.
     */
    public void taskStat(String url, String userId, String token,int allocateFlag ,String tradeType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeType", tradeType);
        if (allocateFlag==1){
            param.put("allocateStatus","0");
        }else if (allocateFlag==2){
            param.put("allocateStatus","2");
        }
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.order.label", param, userId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.order.label", param, userId, mOnResponse);
        }
    }

    public void homeStat(String url, String userId, String token,int allocateFlag) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        if (allocateFlag==1){
            param.put("allocateStatus","0");
        }else if (allocateFlag==2){
            param.put("allocateStatus","2");
        }
    }

    /**
     * 待办单统计
     *
     * @param url
     * @param userId
     * @param token
     */
    public void taskTodoStat(String url, String userId, String token,int allocateFlag,String orderType) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("orderType", orderType);
        if (allocateFlag==1){
            param.put("allocateStatus","0");
        }else if (allocateFlag==2){
            param.put("allocateStatus","2");
        }
        requestDataByPost(url, "odm/orderstat", param, userId, mOnResponse);
    }

    /**
     * isDelete is a string here and is forwarded as given, unlike the boolean in searchTask. A
     * null is stored as a null map value.
     */
    public void taskDetail(String url, String userId, String token, String serviceId, String isDelete) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("isDelete", isDelete);
        requestDataByPost(url, "app.worker.order.detail", param, userId, mOnResponse);
    }

    /**
     * Reads an offer by tradeId, the same id that orderOffer sends with an amount.
     */
    public void offerInfo(String url, String userId, String token, String tradeId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeId", tradeId);
        requestDataByPost(url, "app.worker.order.offerInfo", param, userId, mOnResponse);
    }
    /**
     *  天猫短信评价
     *
     */
    public void getTmallSMSEvaluate(String url, String userId, String token, String serviceId) {
        // The request is identified by serviceId alone besides userid and token.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        requestDataByPost(url, "odm/tmallSMSEvaluate", param, userId, mOnResponse);
    }
    /**
     *  添加单子留言接口
     *
     */
    public void chgMemo(String url, String userId, String token, String serviceId,String memo) {
        // memo is forwarded as given. An empty memo is still sent, not filtered out.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("memo", memo);
        requestDataByPost(url, "app.worker.order.chgmemo", param, userId, mOnResponse);
    }

    /**
     * assign, finish, the unAssign overloads and refuse all share the userid/token/serviceId core.
     * They differ in method name and in the extra reason fields.
     */
    public void assign(String url, String userId, String token, String serviceId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        requestDataByPost(url, "odm/assign", param, userId, mOnResponse);
    }
    /**
     * Completes the order identified by serviceId through app.worker.order.finish.
     */
    public void finish(String url, String userId, String token, String serviceId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        requestDataByPost(url, "app.worker.order.finish", param, userId, mOnResponse);
    }

    /**
     * Both unAssign overloads post to app.worker.order.reject. This one adds refuseReason and
     * remark, while refuse below sends the same keys to odm/refuse.
     */
    public void unAssign(String url, String userId, String token, String serviceId, String refuseReason, String remark) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("refuseReason", refuseReason);
        param.put("remark", remark);
        requestDataByPost(url, "app.worker.order.reject", param, userId, mOnResponse);
    }
    /**
     * Form without a reason: the refuseReason and remark keys are absent altogether rather than
     * sent empty.
     */
    public void unAssign(String url, String userId, String token, String serviceId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        requestDataByPost(url, "app.worker.order.reject", param, userId, mOnResponse);
    }

    /**
     * offerAmount stays a string, so its formatting is up to the caller. The offer created here is
     * later cancelled by offerId, not by tradeId.
     */
    public void orderOffer(String url, String userId, String token, String tradeId, String offerAmount) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeId", tradeId);
        param.put("offerAmount", offerAmount);
        requestDataByPost(url, "app.worker.order.offer", param, userId, mOnResponse);
    }

    /**
     * Cancels one offer by offerId. The tradeId used by orderOffer is not part of this request.
     */
    public void cancelOffer(String url, String userId, String token, String offerId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("offerId", offerId);
        requestDataByPost(url, "app.worker.order.cancelOffer", param, userId, mOnResponse);
    }


    /**
     * Same keys as the detailed unAssign, but sent under the odm/refuse method name.
     */
    public void refuse(String url, String userId, String token, String serviceId, String refuseReason, String remark) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("refuseReason", refuseReason);
        param.put("remark", remark);
        requestDataByPost(url, "odm/refuse", param, userId, mOnResponse);
    }

    /**
     * Assigns the order to workerId through odm/assignSub. assignSub2 below instead takes a map
     * the caller has already built.
     */
    public void assignSub(String url, String userId, String token, String serviceId, String workerId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("workerId", workerId);
        requestDataByPost(url, "odm/assignSub", param, userId, mOnResponse);
    }

    /**
     * Nothing is added to param here, so every key the service needs, including identity fields,
     * must already be in the caller's map.
     */
    public void assignSub2(String url, HashMap<String, String> param, String userId) {
        requestDataByPost(url, "app.facilitator.order.allocate", param, userId, mOnResponse);
    }

    /**
     * 调整师傅费用
     *
     * @param url
     * @param param
     * @param userId
     */
    public void adjustWorkerPay(String url, HashMap<String, String> param, String userId) {
        // As with assignSub2, the caller's map is sent exactly as given under
        // app.facilitator.order.adjustWorkerPay.
        requestDataByPost(url, "app.facilitator.order.adjustWorkerPay", param, userId, mOnResponse);
    }

    /**
     * 使用原始预约时间预约成功
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param failedReason
     * @param appoDate
     * @param remark
     * @param appoConfirmInfoCodes
     */
    public void useOldTimeAppoSuccess(String url, String userId, String token, String serviceId, String failedReason, String appoDate, String remark, String appoConfirmInfoCodes) {
        // Object-valued map sent through requestDataByPostObject. type "1" and appoRst "1" are
        // fixed, and failedReason and appoConfirmInfoCodes are added only when non-empty.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        if (!CheckUtil.isEmpty(failedReason)) {
            param.put("failedReason", failedReason);
        }
        param.put("type", "1");
        param.put("appoRst", "1");
        param.put("appoDate", appoDate);
        param.put("reamrk", remark);
        if (!CheckUtil.isEmpty(appoConfirmInfoCodes)) {
            param.put("appoConfirmInfoCodes", appoConfirmInfoCodes);
        }
        requestDataByPostObject(url, "app.worker.order.successfulAppo", param, userId, mOnResponse);
    }

    /**
     * 电话预约成功
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param failReason
     * @param appoDate
     * @param appoTimeRange
     * @param remark
     * @param appoConfirmInfoCodes
     */
    public void appo(String url, String userId, String token, String serviceId, String failReason, String appoDate, String appoTimeRange, String remark, String appoConfirmInfoCodes) {
        // The outcome depends on appoTimeRange.
        HashMap<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("serviceId", serviceId);
        // A non-empty appoTimeRange posts successfulAppo with appoDate, the range and the optional
        // codes and failReason.
        if (!CheckUtil.isEmpty(appoTimeRange)) {
            param.put("appoDate", appoDate);
            param.put("appoTimeRange", appoTimeRange);
            param.put("reamrk", remark);
            if (!CheckUtil.isEmpty(appoConfirmInfoCodes)) {
                param.put("appoConfirmInfoCodes", appoConfirmInfoCodes);
            }
            if (!CheckUtil.isEmpty(failReason)) {
                param.put("failReason", failReason);
            }
            requestDataByPost(url, "app.worker.order.successfulAppo", param, userId, mOnResponse);
        } else {
            // Empty or null appoTimeRange: appoDate is sent as nextAppoDate and failReason is sent
            // even when empty. Example: appoTimeRange "" leads to postponeAppo.
            param.put("failReason", failReason);
            param.put("nextAppoDate", appoDate);
            param.put("reamrk", remark);
            requestDataByPost(url, "app.worker.order.postponeAppo", param, userId, mOnResponse);
        }
    }

    /**
     * 预约成功
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param failReason
     * @param appoDate
     * @param remark
     * @param appoConfirmInfoCodes
     */
    public void appo(String url, String userId, String token, String serviceId, String failReason, String appoDate, String remark, String appoConfirmInfoCodes) {
        // Form that only reports success: it always posts successfulAppo with appoRst "1" and no
        // time range. useOldTimeAppoSuccess differs by its Object map, the fixed type "1" and its
        // failedReason key.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        if (!CheckUtil.isEmpty(failReason)) {
            param.put("failReason", failReason);
        }
        param.put("appoRst", "1");
        param.put("appoDate", appoDate);
        param.put("reamrk", remark);
        if (!CheckUtil.isEmpty(appoConfirmInfoCodes)) {
            param.put("appoConfirmInfoCodes", appoConfirmInfoCodes);
        }
        requestDataByPost(url, "app.worker.order.successfulAppo", param, userId, mOnResponse);
    }

    /**
     * 挂起
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param reason
     * @param remark
     */
    public void hangUp(String url, String userId, String token, String serviceId, String reason, String remark) {
        // Sends the reason and remark to odm/hangup. The overload below adds nextAppoDate under
        // the same method name.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("reason", reason);
        param.put("remark", remark);
        requestDataByPost(url, "odm/hangup", param, userId, mOnResponse);
    }

    public void hangUp(String url, String userId, String token, String serviceId, String reason, String remark, String nextAppoDate) {
        // Same request as the hangUp above plus nextAppoDate. A null nextAppoDate is still put
        // into the map as a null value.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("reason", reason);
        param.put("nextAppoDate", nextAppoDate);
        param.put("remark", remark);
        requestDataByPost(url, "odm/hangup", param, userId, mOnResponse);
    }

    /**
     * 获取预约确认信息列表
     *
     * @param url
     * @param userId
     * @param token
     */
    public void getAppoConfirmInfoList(String url, String userId, String token) {
        // codeTypes is fixed to "appoConfirmInfo", so gateway.base.stdcode.get is asked for that
        // one code type.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("codeTypes", "appoConfirmInfo");
        requestDataByPost(url, "gateway.base.stdcode.get", param, userId, mOnResponse);
    }

    /**
     * 到达房间
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param lng
     * @param lat
     */
    public void arrive(String url, String userId, String token, String serviceId, String lng, String lat) {
        // Arrival report for a service order. lng and lat are strings forwarded unchanged.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("lng", lng);
        param.put("lat", lat);
        requestDataByPost(url, "odm/arrive", param, userId, mOnResponse);
    }

    /**
     * 主单到达
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param lng
     * @param lat
     */
    public void arriveMainOrder(String url, String userId, String token, String serviceId, String lng, String lat, String appoDate) {
        // The serviceId argument is sent under the key tradeId. Coordinates go under lng and lat
        // as in arrive.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeId", serviceId);
        param.put("lng", lng);
        param.put("lat", lat);
        requestDataByPost(url, "app.worker.order.arrivemainorder", param, userId, mOnResponse);
    }

    /**
     * 人脸信息认证结果
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param lng
     * @param lat
     * @param result
     */
    public void signResult(String url, String userId, String token, String serviceId, String lng, String lat, String result,
                           String eventType, String mainOrderId, MsfUserDTO userDTO
    ) {
        // userDTO is dereferenced for seven msf_ fields, so a null userDTO throws
        // NullPointerException before any request is made. serviceId is sent under tradeDetId.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeDetId", serviceId);
        param.put("lng", lng);
        param.put("lat", lat);
        param.put("result", result);
        param.put("eventType",eventType);
        param.put("mainOrderId", mainOrderId);
        param.put("msf_name", userDTO.getName());
        param.put("msf_companyName", userDTO.getCompanyName());
        param.put("msf_mobile", userDTO.getMobile());
        param.put("msf_system", userDTO.getSystem());
        param.put("msf_idCard", userDTO.getIdCard());
        param.put("msf_skill", userDTO.getSkill());
        param.put("msf_loginTime", userDTO.getLoginTime());
        requestDataByPostObject(url, "app.worker.order.signresult", param, userId, mOnResponse);
    }

    /**
     * 确认到达失败
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     */
    public void checkInFail(String url, String userId, String token, String serviceId) {
        // Reports a failed check-in for serviceId through odm/checkinfail.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        requestDataByPost(url, "odm/checkinfail", param, userId, mOnResponse);
    }

    /**
     * Posts type and tradeId to app.worker.order.validitf.
     */
    public void validity(String url, String userId, String type, String token, String tradeId, String lng) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeId", tradeId);
        param.put("type", type);
        requestDataByPost(url, "app.worker.order.validitf", param, userId, mOnResponse);
    }

    /**
     * Verification variant with isItf "2" and insResult "1". Coordinates go under jd and wd, and
     * imgList stays a List in the Object map.
     */
    public void phoneLocationIns(String url, String userId, String token, String serviceId, String mainOrderId, String lng, String lat,
                                 String custPhone, List<String> imgList) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("mainOrderId", mainOrderId);
        param.put("insResult", "1");
        param.put("jd", lng);
        param.put("wd", lat);
        param.put("custPhone", custPhone);
        param.put("isItf", "2");
        param.put("imgList", imgList);
        requestDataByPostObject(url, "app.worker.order.verifTradeDet", param, userId, mOnResponse);
    }

    /**
     * Variant of the same verifTradeDet call with isItf "1".
     */
    public void codeIns(String url, String userId, String token, String tradeId, String lng, String verifCode, List<String> afterPicList) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeId", tradeId);
        param.put("insResult", "1");
        param.put("isItf", "1");
        param.put("verifCode", verifCode);
        // The map holds only strings, so afterPicList is turned into one JSON string with
        // GsonUtils before it is stored.
        param.put("afterPicList", GsonUtils.toJson(afterPicList, true));
        requestDataByPost(url, "app.worker.order.verifTradeDet", param, userId, mOnResponse);
    }

    /**
     * Third verifTradeDet variant, with isItf "0" and a fixed insCode. It identifies the order by
     * serviceId and mainOrderId rather than by tradeId.
     */
    public void msfIns(String url, String userId, String token, String serviceId, String mainOrderId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("mainOrderId", mainOrderId);
        param.put("insResult", "1");
        param.put("isItf", "0");
        param.put("insCode", "1234");
        requestDataByPost(url, "app.worker.order.verifTradeDet", param, userId, mOnResponse);
    }

    /**
     * q.上门前、服务中、完成服务图片上传
     * 1=上门前图片；2=服务中图片；3=服务完成图片；4=上门前图片（从一下单）
     */
    public void insPicList(String url, String userId, String token, String tradeDetId, String lng, String picType, List<String> picList, int flg) {
        // picList becomes one JSON string sent under beforPicList whatever picType is, so picType
        // alone tells the photo stage apart.
        String beforPicList = GsonUtils.toJson(picList, true);
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeDetId", tradeDetId);
        param.put("picType", picType);
        param.put("beforPicList", beforPicList);

        requestDataByPost(url, "app.worker.order.addBeforPicList", param, userId, mOnResponse);
    }


    /**
     * 上门前、服务中、完成服务
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param mainOrderId
     * @param picType
     * @param base64
     */
    public void insPic(String url, String userId, String token, String serviceId, String mainOrderId, String picType, String base64) {
        // Sends one image as a base64 string under img, together with both order ids, through
        // requestDataByPostObject.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("mainOrderId", mainOrderId);
        param.put("picType", picType);
        param.put("img", base64);
        requestDataByPostObject(url, "odm/inspic", param, userId, mOnResponse);
    }

    /**
     * 外拍服务图片删除
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param mainOrderId
     * @param picPath
     */
    public void deleteInsPic(String url, String userId, String token, String serviceId, String mainOrderId, String picPath) {
        // Deletes one uploaded picture, identified by picPath within serviceId and mainOrderId.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("mainOrderId", mainOrderId);
        param.put("picPath", picPath);
        requestDataByPostObject(url, "app.worker.order.deleteInsPic", param, userId, mOnResponse);
    }

    /**
     * 发送ems或天猫回复验证码
     *
     * @param sendType 0：发送验证码ems或淘宝1:回复ems或淘宝2：发送验证码微信3、回复微信验证码 4 ,发送信天翼 5，回复信天翼
     *
     */
    public void sendConf(String url, String userId, String token, String tradeId, String sendType, String code) {
        // sendType is forwarded as the caller's code from the Javadoc list.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeId", tradeId);
        param.put("sendType", sendType);
        // code is added only when non-empty, so a send request can leave it out while a reply
        // request carries it.
        if(!CheckUtil.isEmpty(code)){
            param.put("code", code);
        }
        requestDataByPost(url, "app.worker.order.sendconf", param, userId, mOnResponse);
    }


    /**
     * 服务完成，验证码天猫、EMS、管家服务、微信、代办给客户验证
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     */
    public void sendEvalCode(String url, String userId, String token, String serviceId) {
        // Only serviceId is needed. The map is sent through requestDataByPostObject even though
        // every value in it is a string.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        requestDataByPostObject(url, "odm/sendEvalCode", param, userId, mOnResponse);
    }

    /**
     * 预约日期列表
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param appoType  预约类型(0:第三方电话预约,1:遇HBH协调)
     */
    public void appoDateList(String url, String appoType, String userId, String token, String serviceId) {
        // appoType comes before userId in the parameter list, unlike most methods here, so callers
        // passing arguments by position must put it second.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("appoType", appoType);
        requestDataByPost(url, "app.worker.order.appodatelist", param, userId, mOnResponse);
    }

    /**
     * 获取奖罚申诉列表
     *
     * @param url
     * @param rows
     * @param page
     * @param appealStatus
     */
    public void appealListRequest(String url, String userId, String token, String rows, int page, String appealStatus) {
        // page arrives as an int and is stored as its decimal string, for example 2 becomes "2".
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("rows", rows);
        param.put("page", String.valueOf(page));
        // appealStatus is optional. When it is empty the key is left out, instead of being sent
        // blank.
        if (!CheckUtil.isEmpty(appealStatus)) {
            param.put("appealStatus", appealStatus);
        }
        requestDataByPost(url, "app.worker.wkm.appeallist", param, userId, mOnResponse);
    }

    /**
     * 月罚款统计
     *
     * @param url
     * @param token
     * @param date
     * @param rows
     * @param page
     */
    public void illegalStatRequest(String url, String userId, String token, String rows, int page, String date, String workerId) {

        // page is converted with String.valueOf like in appealListRequest, and date is forwarded
        // as given.
        HashMap<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("rows", rows);
        param.put("page", String.valueOf(page));
        param.put("date", date);
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
            // workerId is added only in the facilitator branch and only when non-empty, so a
            // worker request never carries workerId even if one is passed.
            if (!CheckUtil.isEmpty(workerId)) {
                param.put("workerId", workerId);
            }
            requestDataByPost(url, "app.facilitator.rewards.list", param, userId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.rewards.list", param, userId, mOnResponse);
        }
    }

    /**
     * 奖惩详情
     *
     * @param url
     * @param token
     * @param rewardId
     */
    public void rewardPunishDetailRequest(String url, String userId, String token, String rewardId) {
        // Fetches one reward or penalty record by rewardId through app.worker.rewards.detail, with
        // no role switch.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("rewardId", rewardId);
        requestDataByPost(url, "app.worker.rewards.detail", param, userId, mOnResponse);
    }

    /**
     * 提交奖罚申诉
     *
     * @param url
     * @param userId
     * @param token
     * @param rewardId
     * @param appealReason
     * @param remark
     * @param appealImgs
     */
    public void appealRequest(String url, String userId, String token, String rewardId, String appealReason, String remark, String appealImgs) {
        // appealImgs is a single string prepared by the caller, unlike the List-valued picture
        // fields elsewhere in this class.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("rewardId", rewardId);
        param.put("appealReason", appealReason);
        param.put("remark", remark);
        param.put("appealImgs", appealImgs);
        requestDataByPost(url, "app.worker.wkm.appeal", param, userId, mOnResponse);
    }

    /**
     * 签到页面假签到
     *
     * @param url
     * @param userId
     * @param token
     * @param tradeId
     * @param lng
     * @param lat
     * @param serviceId
     */
    public void signInRequest(String url, String userId, String token, String tradeId, String lng, String lat, String serviceId) {
        // Sign-in condition check for tradeId with the current coordinates.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeId", tradeId);
        param.put("lng", lng);
        param.put("lat", lat);
        // serviceId is optional and, when present, is sent under mainOrderId.
        if (!CheckUtil.isEmpty(serviceId)) {
            param.put("mainOrderId", serviceId);
        }
        requestDataByPost(url, "app.worker.order.signincondition", param, userId, mOnResponse);
    }

    /**
     * 签到验证码页面判断
     *
     * @param url
     * @param userId
     * @param token
     * @param tradeId
     * @param lng
     */
    public void verConditionRequest(String url, String userId, String token, String tradeId, String lng) {
        // Only userid, token and tradeId are placed in the map for the vericondition check.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("tradeId", tradeId);
        requestDataByPost(url, "app.worker.order.vericondition", param, userId, mOnResponse);
    }

    /**
     * 电话预约页面假签到
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     */
    public void appoConditionRequest(String url, String userId, String token, String serviceId) {
        // Appointment-condition check keyed by serviceId through app.worker.order.appocondition.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        requestDataByPost(url, "app.worker.order.appocondition", param, userId, mOnResponse);
    }

    /**
     * The barcode image is always sent as base64 under barcodePic. barcodeValue and barcodeId are
     * added only when non-empty, so a request with only the image is possible.
     */
    public void scanCodeRequest(String url, String userId, String token, String orderId, String base64, String value, String barcodeId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("orderId", orderId);
        param.put("barcodePic", base64);
        if (!CheckUtil.isEmpty(value)) {
            param.put("barcodeValue", value);
        }
        if (!CheckUtil.isEmpty(barcodeId)) {
            param.put("barcodeId", barcodeId);
        }
        requestDataByPostObject(url, "odm/scancode", param, userId, mOnResponse);
    }

    /**
     * orderId is sent under the key serviceId through requestDataByPostObject.
     */
    public void vipMobileRequest(String url, String userId, String token, String orderId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", orderId);
        requestDataByPostObject(url, "odm/vipMobile", param, userId, mOnResponse);
    }

    /**
     * @param url
     * @param type      0=记本子，1=录像
     * @param userDTO
     * @param zphone    员工手机号
     * @param orderIds  订单编号
     */
    public void tmallPhoneCheckRequest(String url, String userId, String token, String type, MsfUserDTO userDTO, String zphone, String orderIds) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        // Integer.valueOf turns "1" into the number 1. A null or non-numeric type throws
        // NumberFormatException before the request, and userDTO must be non-null for the msf_
        // fields.
        param.put("type", Integer.valueOf(type));
        param.put("msf_name", userDTO.getName());
        param.put("msf_companyName", userDTO.getCompanyName());
        param.put("msf_mobile", userDTO.getMobile());
        param.put("msf_system", userDTO.getSystem());
        param.put("msf_idCard", userDTO.getIdCard());
        param.put("msf_skill", userDTO.getSkill());
        param.put("msf_loginTime", userDTO.getLoginTime());
        param.put("zphone", zphone);
        param.put("orderIds", orderIds);
        requestDataByPostObject(url, "odm/tmallPhoneCheck", param, userId, mOnResponse);
    }

    /**
     * scrathOff and checkScrathOff build identical maps, with orderId under serviceId. They differ
     * only in method name.
     */
    public void scrathOff(String url, String userId, String token, String orderId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", orderId);
        requestDataByPostObject(url, "odm/scrathOff", param, userId, mOnResponse);
    }

    /**
     * Same map as scrathOff, sent under odm/checkScrathOff.
     */
    public void checkScrathOff(String url, String userId, String token, String orderId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", orderId);
        requestDataByPostObject(url, "odm/checkScrathOff", param, userId, mOnResponse);
    }

    /**
     * @param url           请求地址
     * @param serviceId     子订单id
     * @param mainOrderId   主订单id
     * @param delList       需要删除的图片
     * @param befList       服务更改前图片
     * @param afterList     服务更改后图片
     * @param shouldPicCheck 应拍数
     */
    public void reuploadPicList(String url, String serviceId, String userId, String token, String mainOrderId, List<String> delList, List<String> befList, List<String> afterList, int shouldPicCheck) {
        // The three lists go into the Object map as List values and shouldPicCheck as an Integer
        // through autoboxing, which is why requestDataByPostObject is used.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        param.put("mainOrderId", mainOrderId);
        param.put("delList", delList);
        param.put("befList", befList);
        param.put("afterList", afterList);
        param.put("shouldPicCheck", shouldPicCheck);

        requestDataByPostObject(url, "odm/reuploadPicList", param, userId, mOnResponse);
    }

    public void reuploadPicInfo(String url, String userId, String token, String serviceId, String mainOrderId) {
        // Raw map carrying the same two ids that reuploadPicList sends. The method name comes from
        // APICode.REUPLOADPICINFO.
        HashMap param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("mainOrderId", mainOrderId);
        param.put("serviceId", serviceId);
        requestDataByPost(url, APICode.REUPLOADPICINFO, param, userId, mOnResponse);
    }

    /**
     * 获取变更原因
     *
     * @param url
     * @param userId
     * @param token
     * @param tradeId
     */
    public void getPriceChangeType(String url, String userId, String token, String tradeId) {
        // tradeId is sent under orderId, the same key that submitPriceChange uses for its order.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("orderId", tradeId);
        requestDataByPostObject(url, "app.worker.order.priceadjustmenttype", param, userId, mOnResponse);
    }

    /**
     * 获取改价记录
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     */
    public void getPriceChangeRecordList(String url, String userId, String token, String mainOrderId, String serviceId) {
        // Price-change records are requested by both mainOrderId and serviceId in an Object map.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("mainOrderId", mainOrderId);
        param.put("serviceId", serviceId);
        requestDataByPostObject(url, "app.worker.order.priceadjustmentrecord", param, userId, mOnResponse);
    }


    /**
     * 改价撤销
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     */
    public void getPriceChangeRevoke(String url, String userId, String token, String serviceId) {
        // serviceId is sent under appId, the same key that priceChangeRead uses.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("appId", serviceId);
        requestDataByPost(url, "app.worker.order.undopriceadjustmentrecord", param, userId, mOnResponse);
    }

    /**
     * 改价记录阅读
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     */
    public void priceChangeRead(String url, String userId, String token, String serviceId) {
        // Marks a price-change record as read. serviceId again goes under appId.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("appId", serviceId);
        requestDataByPost(url, "/odm/readPriceAdjustmentRecord", param, userId, mOnResponse);

    }

    /**
     * 分配改价
     *
     * @param url
     * @param userId
     * @param param
     */
    public void changeAssignPrice(String url, String userId, String param) {
        // param is already a JSON string from the caller and goes straight to
        // requestDataByPostJson. No userid or token is added here.
        requestDataByPostJson(url, "odm/changeAssignPrice", userId, param, mOnResponse);
    }


    /**
     * 获取订单分配信息
     *
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     */
    public void orderAssignInfo(String url, String userId, String token, String serviceId) {
        // serviceId is sent under the key mainOrderId for odm/orderAssignInfo.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("mainOrderId", serviceId);
        requestDataByPost(url, "odm/orderAssignInfo", param, userId, mOnResponse);
    }


    /**
     * 师傅提交改价申请
     *
     * @param url
     * @param userId
     * @param token
     * @param tradeId
     * @param adjustPrice
     * @param changeType
     * @param changeReason
     */
    public void submitPriceChange(String url, String userId, String token, String tradeId, String adjustPrice, String changeType,
                                  List<String> changeReason) {
        // adjustPrice goes under requirement, changeType under feeTypeId, and the changeReason
        // list under proofPicList as a List value in the Object map.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("orderId", tradeId);
        param.put("requirement", adjustPrice);
        param.put("feeTypeId", changeType);
        param.put("proofPicList", changeReason);
        requestDataByPostObject(url, "app.worker.order.submitpriceadjustment", param, userId, mOnResponse);
    }


    /**
     * 本地调用系统通讯录预约时,调用此接口获取数据
     *
     * @param url       服务器地址
     * @param userId
     * @param token
     * @param serviceId 服务单id
     */
    public void getAppoContact(String url, String userId, String token, String serviceId) {
        // Fetches contact data for serviceId through app.worker.order.appocontact.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        requestDataByPost(url, "app.worker.order.appocontact", param, userId, mOnResponse);
    }

    /**
     * 获取联系条件
     * @param url
     * @param userId
     * @param token
     * @param serviceId
     * @param appoDate
     */
    public void getContactCondition(String url, String userId, String token, String serviceId, String appoDate) {
        // The contact-condition request always carries serviceId.
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("token", token);
        param.put("serviceId", serviceId);
        // appoDate is added only when non-empty; without it, the request carries serviceId and
        // identity alone.
        if (!CheckUtil.isEmpty(appoDate))
            param.put("appoDate", appoDate);

        requestDataByPost(url , "app.worker.order.contactcondition", param, userId, mOnResponse);

    }


    // 拨打电话回调api

    /**
     * @param url       服务器地址
     * @param userId
     * @param token
     * @param callLogList 通话记录List
     * */
    public void submitCallLog(String url, String userId, String token, List<CallLogBean> callLogList) {
        // The whole raw map, including the List of CallLogBean, is turned into one JSON body with
        // GsonUtils.toJson and sent through requestDataByPostJson. The raw type is what lets the
        // list sit beside the string values.
        HashMap param = new HashMap();
        param.put("userid", userId);
        param.put("token", token);
        param.put("callLogList", callLogList);
        requestDataByPostJson(url, APICode.SUBMIT_CALL_LOG, GsonUtils.toJson(param), userId, mOnResponse);
    }



}
