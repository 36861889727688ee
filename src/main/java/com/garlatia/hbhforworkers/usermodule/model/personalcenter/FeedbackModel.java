/*
 * Sends user feedback text and reports the result. funFeedBack fixes the service code
 * app.worker.auxiliary.feedback and callBack matches the same literal, so the two must change
 * together. A flag of 1 passes the raw response to success, and any other flag passes the server
 * message to fail.
 */
package com.garlatia.hbhforworkers.usermodule.model.personalcenter;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class FeedbackModel extends BaseModel {

    public void funFeedBack(String content) {
        HbhRequest.getInst().getUserRequest(this).funFeedBack("app.worker.auxiliary.feedback", content);
    }

    @Override
    public void callBack(String serviceCode, int status, String responseMsg, String response) {
        switch (serviceCode) {
            case "app.worker.auxiliary.feedback":
                BaseResponseBean bean = GsonUtils.fromJson(response, BaseResponseBean.class);
                if (bean.getFlag() == 1) {
                    mModelCallBack.success(serviceCode, response);
                } else{
                    mModelCallBack.fail(bean.getMsg());
                }
                break;
        }
    }

}
