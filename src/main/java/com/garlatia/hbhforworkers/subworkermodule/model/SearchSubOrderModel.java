/*
 * Backs a search of unassigned sub-orders by keyword, a list of sub-workers, and handing an order
 * to one of them. All three requests carry distinct tags built on the class prefix. callBack
 * treats these tags alike, failing on flag 0 and passing the raw data on otherwise. No request
 * here checks the stored credentials first.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

import java.util.HashMap;

public class SearchSubOrderModel extends BaseModel {
    private final static String BASE_MODEL = "SearchSubOrderModel";

    @Override
    public void callBack(String msgTag, int flag, String msg, String dataStr) {
        if (SEARCH_SUB_ORDER_LIST.equals(msgTag) || GET_SUB_WORKER.equals(msgTag) || ASSIGN_SUB.equals(msgTag)) {
            if (flag == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(msgTag, dataStr);
            }
        }
    }

    /**
     * 按关键字搜索未分配订单
     */
    public void searchSubOrderList(String keyWord, int page) {
        // Paging matches SampleModel, with the keyword added as the last argument.
        HbhRequest.getInst().getSubWorkerRequest(this).searchUnAssignTaskList(SEARCH_SUB_ORDER_LIST, getUserid(),
                getToken(), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(TaskCode.PAGE_SIZE), keyWord);
    }

    /**
     * 下级员工列表
     */
    public void getSubWorker(final String keyword) {
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), keyword);
    }

    /**
     * 分发订单
     */
    public void assignSub(TransferInfoBean transferInfoBean) {
        // The assignment is sent as a string map: the service id, the target worker id, and the
        // order list serialized to a JSON string.
        HashMap<String, String> map = new HashMap<>();
        map.put("serviceId", transferInfoBean.getServiceId());
        map.put("workId", transferInfoBean.getWorkId());
        map.put("serviceDetPriceJson", GsonUtils.toJson(transferInfoBean.getOrderList()));
        // Only the user id goes with this request, not the token.
        HbhRequest.getInst().getTaskRequest(this).assignSub2(ASSIGN_SUB, map, getUserid());
    }

    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";
    public static final String SEARCH_SUB_ORDER_LIST = BASE_MODEL + "searchSubOrderList";

}
