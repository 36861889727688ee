/*
 * Loads the data behind the authentication center: the user profile, the work auth status, the
 * service categories, the base info and the service areas. Each request method except getUserInfo
 * first needs a non-empty user id and token; getUserInfo checks the network instead. Each then
 * sends through HbhRequest with this model as the receiver, and callBack routes the reply by tag.
 * The profile reply always goes to success. The other four are parsed only when the body's flag is
 * 1, and otherwise reach fail with the server message or a parse-error text.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ServeCategoryAuthInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkerAreaInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCenterModel extends BaseModel {


    @Override
    public void callBack(String tag, int status, String msg, String response) {
        // Filled only by the four flag-checking cases below; the profile case does not use it.
        BaseResponseBean baseResponseBean = null;
        switch (tag) {

            //参数三：返回json字符串
            case "app.worker.my.showAuthCenterActivity":
                /* 取 data 字段，解析失败时直接使用整个响应 */
                String data;
                try {
                    data = new JSONObject(response).getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    data = response;
                }
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                // As in the welcome flow, success follows whatever the flag. Only flag 1 sets the
                // roles and logs the user into GlobalCache.
                if (userInfo.getFlag() == 1) {
                    int isParent = userInfo.isParent;
                    String parentWorkerId = userInfo.parentWorkerId;
                    // userType and isWorkerLeader are written on the class, so each call
                    // overwrites state shared by all UserInfo objects. isParent 1 gives type 1
                    // with leader false, and isParent 0 with no parentWorkerId gives type 0. Any
                    // other mix, such as isParent 0 with a parentWorkerId, gives type 2.
                    if (isParent == 0 && CheckUtil.isEmpty(parentWorkerId)) {
                        /* 普通工人 */
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType = 0;
                    } else if (isParent == 1 || isParent == 2) {
                        /* 小组成员  小组组长 */
                        UserInfo.userType = 1;
                        if (isParent == 2) {
                            UserInfo.isWorkerLeader = true;
                        } else {
                            UserInfo.isWorkerLeader = false;
                        }
                    } else {
                        /* 未认证工人 */
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType = 2;

                    }
                    // Joins province, city, area, street and addr into the total address before
                    // the user is cached.
                    userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area,
                            userInfo.street, userInfo.addr);
                    GlobalCache.getInstance().login(userInfo);
                }
                mModelCallBack.success(tag, userInfo);
                break;
            //参数三：返回json字符串
            case "app.worker.auth.workerauthstatusAuthCenterActivity":
                // The flag is read from the whole body first, and data is parsed only when it is
                // 1. Otherwise the server message goes to fail. If parsing throws a JSONException,
                // such as when the data key is absent, the caller is told through fail too.
                try {
                    baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (baseResponseBean.getFlag() == 1) {
                        JSONObject jsonObject = new JSONObject(response);
                        WorkAuthStatus workAuthStatus = GsonUtils.fromJson(jsonObject.getString("data"),
                                WorkAuthStatus.class);
                        mModelCallBack.success(tag, workAuthStatus);
                    } else {
                        mModelCallBack.fail(baseResponseBean.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mModelCallBack.fail("数据解析异常");
                }
                break;
            //参数三：返回json字符串
            case "app.worker.productclass.listAuthCenterActivity":
                try {
                    baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (baseResponseBean.getFlag() == 1) {
                        JSONObject jsonObject = new JSONObject(response);
                        ServeCategoryAuthInfo serveCategoryAuthInfo = GsonUtils.fromJson(jsonObject.getString("data"),
                                ServeCategoryAuthInfo.class);
                        mModelCallBack.success(tag, serveCategoryAuthInfo);
                    } else {
                        mModelCallBack.fail(baseResponseBean.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mModelCallBack.fail("数据解析异常");
                }
                break;
            //参数三：返回json字符串
            case "app.worker.auth.workeraddrinfoAuthCenterActivity":
                try {
                    baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (baseResponseBean.getFlag() == 1) {
                        JSONObject jsonObject = new JSONObject(response);
                        BaseAuthInfoResponse baseAuthInfoResponse = GsonUtils.fromJson(jsonObject.getString("data"),
                                BaseAuthInfoResponse.class);
                        mModelCallBack.success(tag, baseAuthInfoResponse);
                    } else {
                        mModelCallBack.fail(baseResponseBean.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mModelCallBack.fail("数据解析异常");
                }
                break;
            // Flag 1 yields a WorkerAreaInfo from data. Other flags and a JSONException go to fail
            // as in the cases above.
            case "app.worker.area.listAuthCenterActivity":
                try {
                    baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (baseResponseBean.getFlag() == 1) {
                        JSONObject jsonObject = new JSONObject(response);
                        WorkerAreaInfo workerAreaInfo = GsonUtils.fromJson(jsonObject.getString("data"),
                                WorkerAreaInfo.class);
                        mModelCallBack.success(tag, workerAreaInfo);
                    } else {
                        mModelCallBack.fail(baseResponseBean.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mModelCallBack.fail("数据解析异常");
                }
                break;
        }
    }

    /**
     * 获取用户信息。
     */
    public void getUserInfo(BaseActivity activity, String tag) {
        // With no network, the cached user comes back with flag FLAG_NONET and no request is made.
        if (!NetworkUtil.isNetworkAvaliable(activity)) {
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            userInfo.setFlag(APICode.FLAG_NONET);
            mModelCallBack.success(tag, userInfo);
            return;
        }
        // Unlike the methods below, this relies on the network check alone. The reply comes back
        // to callBack under the given tag.
        HbhRequest.getInst().getUserRequest(this).getUserInfo(tag, getUserid(), getToken(), activity);
    }

    /**
     * 获取用户认证信息（工作信息）---WorkAuthStatus
     */
    public void getWorkerAuthStatus(String tag) {
        String userid = getUserid();
        String token = getToken();
        // Both ids must be present. With a user id but an empty token, fail gets the re-login
        // message and no request is sent. The same guard opens each request method below.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The reply is matched in callBack by tag, so the tag passed here decides which case
        // parses it.
        HbhRequest.getInst().getUserRequest(this).getWorkerAuthStatus(tag, userid, token);
    }

    /**
     * 获取用户服务工种认证信息----ServeCategoryAuthInfo
     */
    public void getServeCategoryAuthInfo(String tag, String workerId) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // workerId goes along with the session ids. The reply is parsed as ServeCategoryAuthInfo
        // in the productclass case.
        HbhRequest.getInst().getUserRequest(this).getServeCategoryAuthInfo(tag, "", workerId, userid, token);
    }

    /**
     * 获取用户服务区域认证信息---WorkerAreaInfo
     */
    public void getServeAreaAuthInfo(String tag) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The reply is parsed as WorkerAreaInfo in the area-list case.
        HbhRequest.getInst().getUserRequest(this).getServeAreaAuthInfo(tag, userid, token);
    }

    /**
     * 获取基本信息认证状态
     *
     * @param tag
     */
    public void getBaseAuthInfo(String tag) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The reply is parsed as BaseAuthInfoResponse in the workeraddrinfo case.
        HbhRequest.getInst().getUserRequest(this).getBaseAuthInfo(tag, userid, token);

    }

}
