/*
 * Loads one page of unassigned sub-orders near the worker's cached position and relays the reply
 * to the shared model callback. The request carries the GET_SUB_ORDER_LIST tag, and callBack
 * reacts only to that tag.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class ServiceCapabilitiesModel extends BaseModel {
    private static final String BASE_MODEL = "SampleModel";
    public static final String GET_SUB_ORDER_LIST = BASE_MODEL + "getSubOrderList";

    public void getSubOrderList(int page) {
        // Longitude and latitude come from TaskCache, and the page size is the fixed
        // TaskCode.PAGE_SIZE, both sent as strings.
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .unAssignTaskList(GET_SUB_ORDER_LIST, getUserid(), getToken(), TaskCache.LNG, TaskCache.LAT,
                        String.valueOf(page), String.valueOf(TaskCode.PAGE_SIZE));
    }

    @Override
    public void callBack(String method, int retCode, String msg, String data) {
        if (GET_SUB_ORDER_LIST.equals(method)) {
            // A retCode of 0 means failure here, and any other code passes the raw data string on
            // unchanged.
            if (retCode == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(method, data);
            }
        }
    }
}
