/*
 * Fetches one page of a sub-worker's finished orders and passes the result to the model callback.
 * getFinishOrder sends a leaderSubTaskList request tagged with GET_FINISH_ORDER. When the response
 * returns, callBack matches that tag and calls either fail or success on mModelCallBack, which the
 * owning presenter must have set first.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class SubWorkerFinishOrderModel extends BaseModel {


    private static final String BASE_MODEL = "SubWorkerFinishOrderModel";
    /**
     * The action tag is the class prefix joined directly to the method name, with no separator.
     * callBack matches on this exact string, so the request and the switch case have to use the
     * same constant.
     */
    public static final String GET_FINISH_ORDER = BASE_MODEL + "getFinishOrder";



    /**
     * The page number and TaskCode.PAGE_SIZE are sent as strings, along with the cached TaskCache
     * coordinates and the fixed arguments "6,7", "1" and "".
     */
    public void getFinishOrder(String woid,int pageInt) {
        HbhRequest.getInst().getSubWorkerRequest(this)
                .leaderSubTaskList(GET_FINISH_ORDER, getUserid(), getToken()
                        , "6,7", String.valueOf(1), TaskCache.LNG, TaskCache.LAT,
                        String.valueOf(pageInt), String.valueOf(TaskCode.PAGE_SIZE), woid, "");
    }

    @Override
    public void callBack(String action, int flag, String msg, String json) {
        switch (action) {
            case GET_FINISH_ORDER:
                // Only a flag of 0 counts as failure. Any other flag sends the raw JSON string to
                // success without parsing it.
                if (flag == 0) {
                    mModelCallBack.fail(msg);
                } else {
                    mModelCallBack.success(action, json);
                }
                break;
        }
    }
}
