/*
 * Wraps the request that submits a worker's service-category authentication, made up of an ID card
 * number, authentication info and pictures. It checks for a logged-in user first and reports a
 * failure through the shared model callback when there is none. The reply for
 * "app.worker.productclass.list" is parsed into a ServeCategoryAuthInfoNew object before it is
 * handed to the callback.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ServeCategoryAuthInfoNew;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class ServeCategoryModel extends BaseModel{
    private static final String BASE_MODEL = "SampleModel";

    public void getServeCategoryAuthInfo(String idcardnum,
                                         String authinfo,
                                         String pictures
                            ) {
        String userid = getUserid();
        String token = getToken();
        // A missing user id or token fails at once with a prompt to log out and log in again, so
        // no request goes out without credentials.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }else {
            HbhRequest.getInst().getUserRequest(this).getServeCategoryAuthInfo(idcardnum,authinfo,pictures,userid,token);
        }
    }


    @Override
    public void callBack(String method, int retCode, String msg, String data) {
        // Only this literal method name is handled; replies for any other method are silently
        // ignored by this model.
        if ("app.worker.productclass.list".equals(method)) {
            // A retCode of 0 is reported as a failure with the server message, and any other value
            // is treated as success.
            if (retCode == 0) {
                mModelCallBack.fail(msg);
            }else {
                //处理成功业务逻辑
                ServeCategoryAuthInfoNew serveCategoryAuthInfo = GsonUtils.fromJson(data, ServeCategoryAuthInfoNew.class);
                mModelCallBack.success(method, serveCategoryAuthInfo);
            }
        }
    }
}
