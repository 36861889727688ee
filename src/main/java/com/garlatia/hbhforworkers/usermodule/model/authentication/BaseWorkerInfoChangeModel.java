/*
 * Backs the base-info edit screen: it fetches the worker's current base auth info and submits
 * changes, both through HbhRequest with this model as the receiver. When the flag is 1, callBack
 * passes a parsed BaseAuthInfoResponse or the raw submit response to success. Otherwise it passes
 * the server message to fail.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWorkerInfoChangeModel extends BaseModel {

    @Override
    public void callBack(String tag, int networkstatus, String msg, String response) {
        BaseResponseBean baseResponseBean = null;
        switch (tag) {

            case "app.worker.auth.workeraddrinfoBaseWorkerInfoChangeActivity":
                // Data is parsed into BaseAuthInfoResponse only on flag 1. Otherwise the server
                // message goes to fail. A JSONException goes to fail as well.
                try {
                    baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (baseResponseBean.getFlag() == 1) {
                        JSONObject jsonObject = new JSONObject(response);
                        BaseAuthInfoResponse baseAuthInfoResponse = GsonUtils.fromJson(jsonObject.getString("data"), BaseAuthInfoResponse.class);
                        mModelCallBack.success(tag, baseAuthInfoResponse);
                    } else {
                        mModelCallBack.fail(baseResponseBean.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mModelCallBack.fail("数据解析异常");
                }
                break;

            case "app.worker.auth.submitworkerinfoBaseWorkerInfoChangeActivity":
                // The submit reply is not parsed further. Flag 1 passes the raw response string to
                // success, and any other flag passes the server message to fail.
                baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, response);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }

    /**
     * 获取基本信息认证状态
     *
     * @param tag
     */
    public void getBaseAuthInfo(String tag) {
        String userid = getUserid();
        String token = getToken();
        // With an empty user id or token, fail gets the re-login message and nothing is sent.
        // submitBaseAuthInfo uses the same guard.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The reply is parsed in the workeraddrinfo case of callBack.
        HbhRequest.getInst().getUserRequest(this).getBaseAuthInfo(tag, userid, token);

    }

    /**
     * 提交基本信息
     *
     * @param tag
     */
    public void submitBaseAuthInfo(String tag, HashMap<String, String> postData) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // Both ids must be present, but only the user id goes with postData to the request. The
        // token is not passed.
        HbhRequest.getInst().getUserRequest(this).submitBaseAuthInfo(tag, postData, userid);
    }


}
