/*
 * Builds team-management requests for a facilitator: adding, listing, searching and removing
 * sub-workers, listing tasks to assign or finish, counting tasks, and changing a sub-worker's
 * commission or money visibility. Each method fills a new string map with userid, token and its
 * own fields. It then calls the inherited requestDataByPost with an endpoint name, sendId and the
 * listener set through setOnResponse. Optional filters such as allocateWorkerId, stepCutoffTime
 * and workerId are added only when CheckUtil.isEmpty says they are not empty, so an empty value
 * leaves the key out. subTaskStat picks a facilitator or worker endpoint from the cached user info
 * and the static role flag, and subWorkerDetail sends nothing for an only-worker account. Call
 * setOnResponse before any request so the reply reaches the intended listener.
 */
package com.garlatia.hbhforworkers.basemodule.request;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.HashMap;

public class SubWorkerRequest extends BaseRequest {

    /**
     * Listener passed to every request; it is read at the moment each method calls
     * requestDataByPost.
     */
    private OnResponse mOnResponse;

    /**
     * Swaps the listener for later calls, so a single instance reports to one listener at a time.
     */
    public void setOnResponse(OnResponse onResponse) {
        this.mOnResponse = null;
        this.mOnResponse = onResponse;
    }

    /**
     * 添加子工人
     */
    public void addSubWorker(String url, String sendId, String token, String workerName, String mobile) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // Name and mobile are forwarded as given, with no format check in this method.
        discountsMap.put("workerName", workerName);
        discountsMap.put("mobile", mobile);
        requestDataByPost(url, "app.facilitator.worker.create", discountsMap, sendId, mOnResponse);
    }
    /**
     * Same endpoint as subWorkerListByStep and searchSubWorkerList; this variant sends only userid
     * and token.
     */
    public void subWorkerList(String url, String sendId, String token, String orderId) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        requestDataByPost(url, "app.facilitator.worker.list", discountsMap, sendId, mOnResponse);
    }

    public void subWorkerListByStep(String url, String sendId, String token, String serviceStep) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // serviceStep is the only field added to the shared worker.list request.
        discountsMap.put("serviceStep", serviceStep);
        requestDataByPost(url, "app.facilitator.worker.list", discountsMap, sendId, mOnResponse);
    }
    /**
     * 根小组详情
     * @param url
     * @param sendId
     * @param token
     */
    public void getFacilitatorDetail(String url, String sendId, String token) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        requestDataByPost(url, "app.facilitator.facilitator.detail", discountsMap, sendId, mOnResponse);
    }
    public void subWorkerList2(String url, String sendId, String token, String orderId) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // The order id is sent as serviceId to the allocation list endpoint, unlike subWorkerList,
        // which posts to worker.list.
        discountsMap.put("serviceId", orderId);
        requestDataByPost(url, "app.facilitator.order.allocateWorkerList", discountsMap, sendId, mOnResponse);
    }
    public void searchSubWorkerList(String url, String sendId, String token, String key) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // The search text goes under key, the same key searchSubTask and searchUnAssignTaskList
        // use.
        discountsMap.put("key", key);
        requestDataByPost(url, "app.facilitator.worker.list", discountsMap, sendId, mOnResponse);
    }
    public void searchSubTask(String url, String sendId, String token, String key, String lng, String lat, String page, String rows, String allocateWorkerId) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("key", key);
        discountsMap.put("lng", lng);
        discountsMap.put("lat", lat);
        discountsMap.put("rows", rows);
        discountsMap.put("page", page);
        // isAllocate is fixed at 1 for every search from this method; WorkRequest.searchOrder
        // posts to the same odm/searchorder endpoint but lets its caller choose that value.
        discountsMap.put("isAllocate", "1");
        // allocateWorkerId is included only when non-empty. For example, with "" the map holds
        // eight entries (userid, token, key, lng, lat, rows, page, isAllocate) and no
        // allocateWorkerId.
        if (!CheckUtil.isEmpty(allocateWorkerId)) {
            discountsMap.put("allocateWorkerId", allocateWorkerId);
        }
        requestDataByPost(url, "odm/searchorder", discountsMap, sendId, mOnResponse);
    }

    /**
     * 组长子任务列表
     * @param url
     * @param sendId
     * @param token
     * @param serviceStep
     * @param lng
     * @param lat
     * @param page
     * @param rows
     * @param allocateWorkerId
     */
    public void leaderSubTaskList(String url, String sendId, String token, String serviceStep,
                                  String status, String lng, String lat, String page,
                                  String rows, String allocateWorkerId, String stepCutoffTime) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("serviceStep", serviceStep);
        discountsMap.put("status", status);
        discountsMap.put("lng", lng);
        discountsMap.put("lat", lat);
        discountsMap.put("rows", rows);
        discountsMap.put("page", page);
        // The two optional filters are checked independently. With allocateWorkerId empty and
        // stepCutoffTime set, only stepCutoffTime is added.
        if (!CheckUtil.isEmpty(allocateWorkerId)) {
            discountsMap.put("allocateWorkerId", allocateWorkerId);
        }
        if (!CheckUtil.isEmpty(stepCutoffTime)) {
            discountsMap.put("stepCutoffTime", stepCutoffTime);
        }
        // isAllocate is always 1 here; putting it after the optional keys does not change the
        // map's contents.
        discountsMap.put("isAllocate", "1");
        requestDataByPost(url, "app.facilitator.order.facilitatorNotFinishOrderList", discountsMap, sendId, mOnResponse);
    }

    /**
     * 组长分单任务列表
     * @param url
     * @param sendId
     * @param token
     * @param lng
     * @param lat
     * @param page
     * @param rows
     */
    public void unAssignTaskList(String url, String sendId, String token, String lng, String lat,
                                 String page, String rows) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // Fixed filters: serviceStep 11, status 1 and allocateStatus 0 are always sent, so the
        // caller supplies only location and paging.
        discountsMap.put("serviceStep", "11");
        discountsMap.put("status", "1");
        discountsMap.put("lng", lng);
        discountsMap.put("lat", lat);
        discountsMap.put("rows", rows);
        discountsMap.put("page", page);
        discountsMap.put("allocateStatus", "0");
        requestDataByPost(url, "app.facilitator.order.facilitatorAllocateOrderList", discountsMap, sendId, mOnResponse);
    }
    /**
     * 订单到达任务列表
     * @param url
     * @param sendId
     * @param token
     * @param lng
     * @param lat
     * @param page
     * @param rows
     */
    public void subOrderArriveTaskList(String url, String sendId, String token, String lng, String lat,
                                 String page, String rows, String orderDate) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("lng", lng);
        discountsMap.put("lat", lat);
        discountsMap.put("rows", rows);
        discountsMap.put("page", page);
        // Unlike the other task lists, this one posts to a worker endpoint and filters by the
        // given orderDate rather than by step or status.
        discountsMap.put("orderDate",orderDate);
        requestDataByPost(url, "app.worker.order.workerDateOrderList", discountsMap, sendId, mOnResponse);
    }

    /**
     * 组长分单搜索任务列表
     * @param url
     * @param sendId
     * @param token
     * @param lng
     * @param lat
     * @param page
     * @param rows
     */
    public void searchUnAssignTaskList(String url, String sendId, String token, String lng, String lat,
                                 String page, String rows, String key) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // serviceStep carries two values joined by a comma in one string. It is sent together with
        // the fixed status 1 and allocateStatus 0 also used by unAssignTaskList, plus the search
        // key.
        discountsMap.put("serviceStep", "8,4");
        discountsMap.put("status", "1");
        discountsMap.put("lng", lng);
        discountsMap.put("lat", lat);
        discountsMap.put("rows", rows);
        discountsMap.put("page", page);
        discountsMap.put("key", key);
        discountsMap.put("allocateStatus", "0");
        requestDataByPost(url, "app.worker.order.workerNotFinishOrderList", discountsMap, sendId, mOnResponse);
    }
    /**
     * Two overloads build the same request, with isAllocate fixed at 1 and allocateStatus at 2;
     * the five-argument one also adds stepCutoffTime when non-empty.
     */
    public void subTaskStat(String url, String sendId, String token, String workerId) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("isAllocate", "1");
        if (!CheckUtil.isEmpty(workerId)) {
            discountsMap.put("workerId", workerId);
        }
        discountsMap.put("allocateStatus", "2");
        UserInfo info = GlobalCache.getInstance().getUserInfo();
        // The facilitator endpoint is used only when the cached user info exists and the role flag
        // is set. For example, with getUserInfo returning null the request goes to
        // app.worker.order.label even if curruntIsFacilitator is true.
        if (info != null && UserInfo.curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.order.label", discountsMap, sendId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.order.label", discountsMap, sendId, mOnResponse);
        }
    }
    public void subTaskStat(String url, String sendId, String token, String workerId, String stepCutoffTime) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("isAllocate", "1");
        if (!CheckUtil.isEmpty(workerId)) {
            discountsMap.put("workerId", workerId);
        }
        if (!CheckUtil.isEmpty(stepCutoffTime)) {
            discountsMap.put("stepCutoffTime", stepCutoffTime);
        }
        discountsMap.put("allocateStatus", "2");
        UserInfo info = GlobalCache.getInstance().getUserInfo();
        // Same role test as the four-argument overload, so a null cached user also falls back to
        // the worker endpoint.
        if (info != null && UserInfo.curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.order.label", discountsMap, sendId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.order.label", discountsMap, sendId, mOnResponse);
        }
    }


    /**
     * 工单分配
     * @param url
     * @param sendId
     * @param token
     */
    public void assignInfo(String url, String sendId, String token) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // Path-style endpoint that receives only the credentials.
        requestDataByPost(url, "wkm/assignInfo", discountsMap, sendId, mOnResponse);
    }

    /**
     * 批量取消接口
     * @param url
     * @param sendId
     * @param token
     */
    public void clearInvitationList(String url, String sendId, String token) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        requestDataByPost(url, "app.worker.wkm.clearinvitationlist", discountsMap, sendId, mOnResponse);
    }
    /**
     * 解除合作关系
     * @param url
     * @param sendId
     * @param token
     */
    public void deleteSubWorker(String url, String sendId, String token, String subWorkerId) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // The worker to remove goes under subWorkerId, the key also used by subWorkerMonthly,
        // viewMoney and setServiceRate.
        discountsMap.put("subWorkerId", subWorkerId);
        requestDataByPost(url, "app.worker.wkm.deletesubworker", discountsMap, sendId, mOnResponse);
    }
    /**
     * 批量邀请接口
     * @param url
     * @param sendId
     * @param token
     */
    public void ownInvitationList(String url, String sendId, String token) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        requestDataByPost(url, "app.worker.wkm.owninvitationlist", discountsMap, sendId, mOnResponse);
    }

    /**
     * 根据子工人详情
     * @param url
     * @param sendId
     * @param token
     * @param workerId 工人ＩＤ
     */
    public void subWorkerDetail(String url, String sendId, String token, String workerId, String rows, String pageno) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("workerId", workerId);
        // Paging here uses the key pageno, not page as in the other list calls.
        discountsMap.put("pageno", pageno);
        discountsMap.put("rows", rows);
        // The map is filled first, but an only-worker account returns here without sending
        // anything, so this call never reaches mOnResponse.
        if (GlobalCache.getInstance().getIsOnlyWorker()) {
            return;
        }
        requestDataByPost(url, "app.facilitator.worker.detail", discountsMap, sendId, mOnResponse);
    }

    //合作月报
    public void subWorkerMonthly(String url, String sendId, String token,
                                 String subWorkerId, String date) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("subWorkerId", subWorkerId);
        // The date string is passed through unchecked alongside subWorkerId.
        discountsMap.put("date", date);
        requestDataByPost(url, "wkm/subworkermonthly", discountsMap, sendId, mOnResponse);
    }

    /**
     * 我的团队申请列表
     * @param url
     * @param sendId
     * @param token
     * @param page
     * @param rows
     */
    public void getApplyList(String url, String sendId, String token, String page, String rows) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("rows", rows);
        discountsMap.put("page", page);
        // Paged with page and rows and posted to a path-style endpoint.
        requestDataByPost(url, "sp/getApplyList", discountsMap, sendId, mOnResponse);
    }


    /**
     * 团队合作中-查看金额
     *
     * @param url
     * @param sendId
     * @param token
     * @param subWorkerId
     * @param isViewMoney
     */
    public void viewMoney(String url, String sendId, String token, String subWorkerId, String isViewMoney) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("subWorkerId", subWorkerId);
        // isViewMoney is forwarded as given; this method does not check its value.
        discountsMap.put("isViewMoney", isViewMoney);
        requestDataByPost(url, "app.facilitator.wkm.viewmoney", discountsMap, sendId, mOnResponse);
    }

    /**
     * 设置子合作工人的提成
     * @param url
     * @param sendId
     * @param token
     * @param subWorkerId
     * @param serviceRate
     */
    public void setServiceRate(String url, String sendId, String token, String subWorkerId, String serviceRate) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("subWorkerId", subWorkerId);
        // The rate is sent as the string the caller gave, with no range check in this method.
        discountsMap.put("serviceRate", serviceRate);//	佣金比例
        requestDataByPost(url, "app.facilitator.worker.changerate", discountsMap, sendId, mOnResponse);
    }
}
