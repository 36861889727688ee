/*
 * Fetches calendar order data for a chosen time and relays the server reply through the shared
 * model callback. getcalendarShow sends the time, type and worker-name search with the stored user
 * id and token; callBack turns a flag of 0 into fail with the server message and any other flag
 * into success with the raw data string.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class AssignOrderAsTimeModel extends BaseModel {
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
        if ("app.facilitator.order.facilitatorCalendarOrderLabel".equals(msgTag)) {
            if (flag == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(msgTag, dataStr);
            }
        }
    }

    public void getcalendarShow(String time,int type, String searchWorkerName) {
            // No tag is passed with this request, unlike the other models' request calls.
            HbhRequest.getInst().getUserRequest(this).getcalendarShowAsTime(time, getUserid(), getToken(),type, searchWorkerName);
    }

    public static final String GET_SUB_ORDER_LIST = BASE_MODEL + "getSubOrderList";

}
