/*
 * Requests the warning-level order counts for the signed-in user and hands the reply to the
 * registered callback: the raw JSON when flag is 1, the server message otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

/**
 * Model for the early-warning screen: the worker's order counts at each warning level.
 */
public class EarlyWarningModel extends BaseModel {

    public final static String ALARM_COUNT = "odm/alarmCountEarlyWarningActivity";

    public void getEarlyWarning() {
        HbhRequest.getInst().getTaskRequest(this).getEarlyWarning(ALARM_COUNT, getUserid(), getToken());
    }

    @Override
    public void callBack(String apiName, int flag, String msg, String json) {
        // Replies for other request names are dropped, so neither callback runs for them.
        if (ALARM_COUNT.equals(apiName)) {
            if (flag == 1) {
                mModelCallBack.success(apiName, json);
            } else {
                mModelCallBack.fail(msg);
            }
        }
    }
}
