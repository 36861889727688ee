/*
 * Builds customer-issue ticket requests: creating a ticket, listing, resolving, replying, viewing
 * details, loading issue types, searching orders to link, and uploading images. Methods that carry
 * an image URL list use an object-valued map and requestDataByPostObject, while the rest use
 * string maps and requestDataByPost. requestOSS hands image paths to requestDataByOSS. Every call
 * passes the listener stored by setOnResponse, so that listener must be set first.
 */
package com.garlatia.hbhforworkers.basemodule.request;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;

import java.util.HashMap;
import java.util.List;

public class WorkRequest extends BaseRequest {
    /**
     * Listener shared by all requests, read when each one is built.
     */
    private OnResponse mOnResponse;

    public void setOnResponse(OnResponse onResponse) {
        this.mOnResponse = null;
        this.mOnResponse = onResponse;
    }

    /**
     * 客户问题工单
     * @param sendId
     * @param token
     * @param desc
     * @param title
     */
    public void appWork2(String url, String sendId, String token, String desc, String title, String serviceId, String code, List<String> imgUrls, String isFeedback) {
        // The map is object-valued so the image URL list can go in as a list rather than a string;
        // title is sent under type and serviceId under rela_no.
        HashMap<String, Object> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("content", desc);
        discountsMap.put("type", title);
        discountsMap.put("rela_no", serviceId);
        discountsMap.put("relaType", code);
        discountsMap.put("imgUrlList", imgUrls);
        discountsMap.put("isFeedback", isFeedback);
        requestDataByPostObject(url, "wpm/appwork2", discountsMap, sendId, mOnResponse);
    }

    /**
     * 客户问题工单列表
     * @param url
     * @param sendId
     * @param token
     * @param pageIndex
     * @param pageSize
     */
    public void workList(String url, String sendId, String token, String pageIndex, String pageSize) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // status is always sent as an empty string rather than left out.
        discountsMap.put("status", "");
        discountsMap.put("rows", pageSize);
        discountsMap.put("page", pageIndex);
        requestDataByPost(url, "wpm/worklist", discountsMap, sendId, mOnResponse);
    }

    /**
     * 客户问题工单解决状态
     * @param url
     * @param sendId
     * @param token
     * @param workId
     */
    public void solveWork(String url, String sendId, String token, String workId) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // The ticket id travels under appId, the same key used by replyWork, replyWork2 and
        // workDetail.
        discountsMap.put("appId", workId);
        requestDataByPost(url, "wpm/solvework", discountsMap, sendId, mOnResponse);
    }

    /**
     * 客户问题工单回复
     * @param url
     * @param sendId
     * @param token
     * @param comment
     * @param workId
     * @param imgUrls
     */
    public void replyWork2(String url, String sendId, String token, String comment, String workId, List<String> imgUrls) {
        HashMap<String, Object> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("replyContent", comment);
        discountsMap.put("appId", workId);
        // replyWork2 sends images under imgUrlList to wpm/replywork2, while replyWork sends them
        // under imgList to wpm/replywork; keep each key matched to its endpoint.
        discountsMap.put("imgUrlList", imgUrls);
        requestDataByPostObject(url, "wpm/replywork2", discountsMap, sendId, mOnResponse);
    }

    public void replyWork(String url, String sendId, String token, String comment, String workId, List<String> imgUrls) {
        HashMap<String, Object> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("replyContent", comment);
        discountsMap.put("appId", workId);
        discountsMap.put("imgList", imgUrls);
        requestDataByPostObject(url, "wpm/replywork", discountsMap, sendId, mOnResponse);
    }

    /**
     * 工单回复详情
     * @param url
     * @param sendId
     * @param token
     * @param workId
     */
    public void workDetail(String url, String sendId, String token, String workId) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("appId", workId);
        requestDataByPost(url, "wpm/workdetail", discountsMap, sendId, mOnResponse);
    }

    public void questionType(String url, String sendId, String token) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("token", token);
        // Same standard-code endpoint as AccountRequest.bankList, here asking for the
        // workOrderIssueType code type.
        discountsMap.put("codeTypes", "workOrderIssueType");
        discountsMap.put("userid", sendId);
        requestDataByPost(url, "gateway.base.stdcode.get", discountsMap, sendId, mOnResponse);
    }

    /**
     * 客户问题工单搜索订单（用于选择关联工单服务）
     * @param url
     * @param sendId
     * @param token
     * @param pageIndex
     * @param workerId 工人id
     * @param key
     */
    public void searchOrder(String url, String sendId, String token, String key, String currentLng, String currentLat, String pageIndex, String workerId, String listType) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("key", key);
        discountsMap.put("lng", currentLng);
        discountsMap.put("lat", currentLat);
        // Page size is fixed at 20; the caller chooses only the page index.
        discountsMap.put("rows", "20");
        discountsMap.put("page", pageIndex);
        // allocateWorkerId and isAllocate are put unconditionally, even when empty.
        // SubWorkerRequest.searchSubTask instead omits an empty worker id and fixes isAllocate at
        // 1.
        discountsMap.put("allocateWorkerId", workerId);
        discountsMap.put("isAllocate", listType);
        requestDataByPost(url, "odm/searchorder", discountsMap, sendId, mOnResponse);
    }

    public void requestOSS(OSS oss, String bucket, List<String> imgPaths) {
        // Passes the given OSS client, bucket and local image paths to the inherited helper
        // together with the current listener.
        requestDataByOSS(oss, bucket, imgPaths, mOnResponse);
    }
}
