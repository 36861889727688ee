/*
 * Loads every service area a worker may choose and submits the chosen streets together with the
 * auth progress. Both entry methods check the stored user id and token first; if either is empty,
 * they fail at once and send no request. Otherwise they pass this model to the request layer.
 * callBack handles replies by tag: the area list is unwrapped from its data field into
 * WorkerAreaAll, while a submit reply is passed on as raw JSON text. Tags not listed here are
 * ignored, and no callback fires for them.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.StreetBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkerAreaAll;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServeAreaModel extends BaseModel {

    /**
     * 获取所有服务区域
     *
     * @param tag app.worker.area.alllistServeAreaActivity
     */
    public void getAllServeArea(String tag) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getAllServeArea(tag, userid, token);
    }

    /**
     * 提交服务区域
     *
     * @param tag      app.worker.area.updateServeAreaActivity
     * @param authType 认证进度
     */
    public void submitServeArea(String tag, WorkAuthStatus authType, List<StreetBean> streetIds) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).submitServeArea(tag, authType, streetIds, userid, token);
    }

    @Override
    public void callBack(String tag, final int code, String extra, String response) {
        BaseResponseBean baseResponseBean;
        switch (tag) {
            case "app.worker.area.alllistServeAreaActivity":
                try {
                    baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                    // Flag 1 means success. For example, {"flag":1,"data":{...}} yields the inner
                    // object parsed as WorkerAreaAll; any other flag forwards the server msg to
                    // fail.
                    if (baseResponseBean.getFlag() == 1) {
                        response = new JSONObject(response).getString("data");
                        WorkerAreaAll responseBean = GsonUtils.fromJson(response, WorkerAreaAll.class);
                        mModelCallBack.success(tag, responseBean);
                    } else {
                        mModelCallBack.fail(GsonUtils.fromJson(response, BaseResponseBean.class).getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Covers a missing or unreadable data field, so the caller still gets a fail
                    // callback instead of silence.
                    mModelCallBack.fail("数据解析异常");
                }
                break;
            // Only the envelope is parsed here, so no JSONException can arise and none is caught.
            // The caller receives the whole response string and must parse it.
            case "app.worker.area.updateServeAreaActivity":
                baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, response);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }
}
