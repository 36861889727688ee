/*
 * Submits a price-adjustment request with an amount, a reason type and image paths, and uploads
 * images to OSS. callBack checks the submit reply's flag, but passes the OSS reply straight to
 * success.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

// 申请提交页
public class SubmitPriceChangeModel extends BaseModel {
    @Override
    public void callBack(String APIName, int requestCode, String extData, String response) {
        switch (APIName){
            case "app.worker.order.submitpriceadjustment":
                if(GsonUtils.fromJson(response,BaseResponseBean.class).getFlag()==1) {
                    mModelCallBack.success(APIName, response);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(response,BaseResponseBean.class).getMsg());
                }
                break;
            // The OSS reply is not parsed or checked; it reaches success as it is.
            case "SubmitPriceChangeActivityRequestOSS":
                mModelCallBack.success(APIName,response);
                break;
        }
    }

    public void submitPriceChange(String orderId,String workId,String priceadjustmentreasonid,String amount,List<String> picPath){
        // amount is sent unchanged as a string (the request's adjustPrice), the type id as its
        // changeType, with the image paths in picPath.
        HbhRequest.getInst().getTaskRequest(this).submitPriceChange(orderId, getUserid(), getToken(), workId, amount, priceadjustmentreasonid, picPath);
    }

    /**
     * 上传图片
     */
    public void requestOSS(OSS oss, String path, List<String> FilePaths) {
        // Goes through the work request's requestOSS, while InstallModel uses the user request for
        // its uploads.
        HbhRequest.getInst().getWorkRequest(this).requestOSS(oss,path,FilePaths);
    }
}
