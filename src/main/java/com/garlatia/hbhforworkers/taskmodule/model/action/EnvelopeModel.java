/*
 * Sends the scratch-off request for one service order with the user's id and token, and forwards
 * the reply to the registered callback: raw JSON when flag is 1, the server message otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

/**
 * Model for the reward envelope a finished order may open: opening (scratching) it.
 */
public class EnvelopeModel extends BaseModel {

    /**
     * The request name also comes back as the tag the presenter's success receives.
     */
    public final static String SCRATH_OFF = "odm/scrathOff";

    public void scrathOff(String serviceId) {
        HbhRequest.getInst().getTaskRequest(this).scrathOff(SCRATH_OFF, getUserid(), getToken(), serviceId);
    }

    @Override
    public void callBack(String apiName, int flag, String msg, String json) {
        if (SCRATH_OFF.equals(apiName)) {
            if (flag == 1) {
                mModelCallBack.success(apiName, json);
            } else {
                mModelCallBack.fail(msg);
            }
        }
    }
}
