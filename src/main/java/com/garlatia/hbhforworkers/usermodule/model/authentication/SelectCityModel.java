/*
 * Fetches the list of opened cities for the logged-in worker and turns the server reply into an
 * AllCityResponseBean. getAllCity checks the stored credentials and hands the request to the
 * request layer with this model as receiver. callBack picks the reply by tag, unwraps its data
 * field when the flag is 1, and reports through mModelCallBack.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.AllCityResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityModel extends BaseModel {
    /**
     * 获取全部开通城市信息
     */
    public void getAllCity(String tag) {
        String userid = getUserid();
        String token = getToken();
        // If either credential is empty, the caller gets a fail message and no request is sent.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getAllCity(tag, userid, token);
    }

    @Override
    public void callBack(String tag, final int code, String extra, String response) {
        switch (tag) {
            case "app.worker.auth.allcity": {
                try {
                    BaseResponseBean baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (baseResponseBean.getFlag() == 1) {
                        // The flag comes from the envelope, but the bean is built from the inner
                        // data string. A missing data field throws JSONException and ends in the
                        // parse-error fail below.
                        response = new JSONObject(response).getString("data");
                        AllCityResponseBean responseBean = GsonUtils.fromJson(response, AllCityResponseBean.class);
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
}
