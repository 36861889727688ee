/*
 * Requests a message list and marks messages as read for the signed-in worker, sending each
 * request through the user request object with this model as the receiver. callBack forwards the
 * raw response for its two codes as success without reading any flag, so the listener must check
 * it.
 */
package com.garlatia.hbhforworkers.usermodule.model.msg;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

public class MsgListModel extends BaseModel{

    private BaseResponseBean bean;

    @Override
    public void callBack(String serviceCode, int status, String responseMsg, String response) {
        // Responses for other service codes produce no callback.
        switch (serviceCode){
            case "app.worker.msg.getPageAllowMsgListMsgListActivity":
            case "wpm/msgreadMsgListActivity":
                mModelCallBack.success(serviceCode, response);
                break;
        }
    }

    public void msg(BaseActivity activity, String msgId, String msgType, String msgTitle,
                    String orderId){
        String userId = getUserid();
        String token = getToken();
        // Both userId and token must be non-empty; otherwise the caller gets fail and no request
        // is sent.
        if(CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        if (!NetworkUtil.isNetworkAvaliable(activity)) {
            mModelCallBack.fail("网络异常，请稍后重试");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).msg(msgId, userId, token, msgType, msgTitle, orderId);
    }

    /**
     * Unlike msg, this method checks only credentials and skips the network check.
     */
    public void msgRead(String msgId, String orderId){
        String userId = getUserid();
        String token = getToken();
        if(CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).msgRead(msgId, userId, token, orderId);
    }
}
