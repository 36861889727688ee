/*
 * Loads the list of appointed tasks due within the hour and checks appointment conditions. Both
 * replies go through callBack: flag 0 calls fail with the server message, and any other flag calls
 * success with the raw JSON. Replies under other api names get no callback.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class TaskLessOneHourModel extends BaseModel {

    @Override
    public void callBack(String apiName, int requestCode, String info, String result) {
        BaseResponseBean baseResponse = GsonUtils.fromJson(result, BaseResponseBean.class);
        switch (apiName) {
            case "odm/appoTaskLessOneHourList":
            case "app.worker.order.appocondition":
                if (baseResponse.getFlag() == 0) {
                    mModelCallBack.fail(baseResponse.getMsg());
                } else {
                    mModelCallBack.success(apiName, result);
                }
                break;
        }
    }

    public void appoTaskLessOneHourList(String string) {
        // The user type comes from the cached UserInfo, which is dereferenced without a null
        // check. A user must therefore be cached in GlobalCache before this is called.
        UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
        HbhRequest.getInst().getTaskRequest(this).appoTaskLessOneHourList(string, getUserid(), getToken(), TaskCache.LNG, TaskCache.LAT, userInfo.userType);
    }

    public void appoCondition(String taskId,String workId){
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(taskId,getUserid(),getToken(),workId);
    }
}
