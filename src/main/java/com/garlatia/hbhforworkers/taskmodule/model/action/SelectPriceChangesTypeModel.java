/*
 * Loads the price-adjustment types for an order and reports the reply as success on flag 1 or fail
 * with the server message otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class SelectPriceChangesTypeModel extends BaseModel {
    @Override
    public void callBack(String APIName, int requestCode, String extData, String response) {
        switch (APIName){
            case "app.worker.order.priceadjustmenttype":
                // On failure the response is parsed a second time to read the message.
                if(GsonUtils.fromJson(response,BaseResponseBean.class).getFlag()==1) {
                    mModelCallBack.success(APIName, response);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(response,BaseResponseBean.class).getMsg());
                }
                break;
        }
    }

    /**
     *获取价格类型
     */
    public void getPriceChangeType(String orderId,String workId){
        HbhRequest.getInst().getTaskRequest(this).getPriceChangeType(orderId, getUserid(), getToken(), workId);
    }
}
