/*
 * Sends a changed memo with an abnormal message for one work order, and reports the chgmemo reply
 * as success on flag 1 or as fail with the server message otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class MemoModel extends BaseModel {
    public void changeMemo( String workId,String memo,String abnormalMsg) {
        HbhRequest.getInst().getTaskRequest(this).chgMemo(workId,  getUserid(), getToken(),memo,abnormalMsg);
    }

    /**
     * Any APIName other than chgmemo is ignored and reaches neither callback.
     */
    @Override
    public void callBack(String APIName, int requestCode, String extData, String response) {
        BaseResponseBean baseResponseBean= GsonUtils.fromJson(response,BaseResponseBean.class);
        switch (APIName){
            case "app.worker.order.chgmemo":
                if(baseResponseBean.getFlag()==1){
                    mModelCallBack.success(APIName,response);
                }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }

}
