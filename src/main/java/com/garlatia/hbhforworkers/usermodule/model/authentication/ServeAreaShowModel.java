/*
 * Requests a worker's service-area auth info for one street and first-auth type, then parses the
 * reply into WorkerAreaInfo. getServeAreaAuthInfo fails immediately when the stored user id or
 * token is empty. callBack acts only on the "app.worker.area.list" tag: it unwraps the data field
 * when the flag is 1 and otherwise hands the server msg to fail.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkerAreaInfo;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServeAreaShowModel extends BaseModel {

    /**
     * 获取服务区域认证信息
     */
    public void getServeAreaAuthInfo(String tag,String firstAuthType, String streetId) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The street id and first-auth type are forwarded unchanged; no check is made on them
        // here.
        HbhRequest.getInst().getUserRequest(this).getServeAreaAuthInfo(tag, firstAuthType, streetId, userid, token);
    }

    @Override
    public void callBack(String tag, final int code, String extra, String response) {
        switch (tag) {
            case "app.worker.area.list":
                try {
                    BaseResponseBean baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (baseResponseBean.getFlag() == 1) {
                        // If data is absent, getString throws JSONException, and the catch below
                        // turns it into the generic parse-error fail rather than leaving the
                        // caller waiting.
                        response = new JSONObject(response).getString("data");
                        WorkerAreaInfo responseBean = GsonUtils.fromJson(response, WorkerAreaInfo.class);
                        mModelCallBack.success(tag, responseBean);
                    } else {
                        mModelCallBack.fail(GsonUtils.fromJson(response, BaseResponseBean.class).getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mModelCallBack.fail("数据解析异常");
                }
                break;
        }
    }
}
