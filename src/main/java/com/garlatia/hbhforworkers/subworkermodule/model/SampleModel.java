/*
 * Fetches one page of unassigned sub-orders and relays the reply. getSubOrderList sends the page
 * number and TaskCode.PAGE_SIZE as strings, along with TaskCache's longitude and latitude.
 * callBack fails on flag 0 and passes the raw data on otherwise.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class SampleModel extends BaseModel {
    private final static String BASE_MODEL = "SampleModel";

    @Override
    public void callBack(String msgTag, int flag, String msg, String dataStr) {
        if (GET_SUB_ORDER_LIST.equals(msgTag)) {
            if (flag == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(msgTag, dataStr);
            }
        }
    }


    public void getSubOrderList(int page) {
        HbhRequest.getInst().getSubWorkerRequest(this).unAssignTaskList(GET_SUB_ORDER_LIST, getUserid(),
                getToken(), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(TaskCode.PAGE_SIZE));
    }

    public static final String GET_SUB_ORDER_LIST = BASE_MODEL + "getSubOrderList";

}
