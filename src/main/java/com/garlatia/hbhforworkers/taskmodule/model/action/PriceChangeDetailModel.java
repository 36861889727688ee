/*
 * Revokes a price-adjustment record and reports the undo reply as success on flag 1 or fail with
 * the server message otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class PriceChangeDetailModel extends BaseModel {
    @Override
    public void callBack(String APIName, int requestCode, String extData, String response) {
        switch (APIName){
            case "app.worker.order.undopriceadjustmentrecord":
                // The response is parsed once for the flag and, on the failure path, a second time
                // to read the message.
                if(GsonUtils.fromJson(response,BaseResponseBean.class).getFlag()==1) {
                    mModelCallBack.success(APIName, response);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(response,BaseResponseBean.class).getMsg());
                }
                break;
        }
    }

    /**
     *撤销价格调整记录
     */
    public void getPriceChangeRevoke(String orderId,String workId){
        HbhRequest.getInst().getTaskRequest(this).getPriceChangeRevoke(orderId, getUserid(), getToken(), workId);
    }
}
