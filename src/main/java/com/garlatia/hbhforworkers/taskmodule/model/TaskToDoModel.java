package com.garlatia.hbhforworkers.taskmodule.model;

import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

/**
 * Model for the to-do screen: the orders of one to-do type (1 urged by the customer, 2 pictures
 * to upload again, 3 price adjustment) near the current position.
 */
public class TaskToDoModel extends BaseModel {

    public final static String TODO_ORDER_LIST = "odm/getTodoOrderList";

    /**
     * The user type goes as the allocation flag, as the day lists send it: a foreman (1) sees only
     * the orders not yet handed to a sub-worker.
     */
    public void getTodoOrderList(String orderType) {
        HbhRequest.getInst().getTaskRequest(this).todoTaskList(TODO_ORDER_LIST, getUserid(), getToken(), orderType,
                TaskCache.LNG, TaskCache.LAT, GlobalCache.getInstance().getUserInfo().userType);
    }

    @Override
    public void callBack(String apiName, int flag, String msg, String json) {
        if (TODO_ORDER_LIST.equals(apiName)) {
            if (flag == 1) {
                mModelCallBack.success(apiName, json);
            } else {
                mModelCallBack.fail(msg);
            }
        }
    }
}
