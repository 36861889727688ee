/*
 * Handles the message and ring settings. getUserRing reads the worker's current ring settings, and
 * ten other methods each send one request carrying a ring value and a ring type. Every sender
 * first checks that BaseModel holds a user id and a token. It then passes this model to the user
 * request, so the reply returns through callBack. callBack picks the parse by tag: the ring reply
 * is unwrapped from its data field, while each other reply is read directly as a BaseResponseBean.
 * In both cases a flag of 1 means success.
 */
package com.garlatia.hbhforworkers.usermodule.model.setting;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Ring;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 消息设置页面
 */

public class SettingVoiceModel extends BaseModel {
    @Override
    public void callBack(String tag, int taskCode, String message, String response) {
        // Only JSONException is caught, so a failure of any other type inside a case propagates
        // out of callBack.
        try {
            switch (tag) {
                case "app.worker.base.getuserringSettingVoiceActivity":
                    // The ring settings sit inside the reply's data field, so the response is
                    // opened with org.json first. A reply that is not JSON, or that lacks data,
                    // throws JSONException and ends in the catch below.
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    Ring ring = GsonUtils.fromJson(data, Ring.class);
                    // The flag checked is the one inside data, not one at the top of the reply.
                    // For example, data with flag 1 gives the Ring to success, and data with flag
                    // 0 gives its msg to fail.
                    if (ring.getFlag() == 1) {
                        mModelCallBack.success(tag, ring);
                    } else {
                        mModelCallBack.fail(ring.getMsg());
                    }
                    break;
                // Every case from here to the end follows one pattern: the whole reply is decoded
                // as a BaseResponseBean, flag 1 passes the bean to success, and any other flag
                // passes its msg to fail. Changing that pattern means editing all ten cases.
                case "newMsgRequestSettingVoiceActivity": {
                    BaseResponseBean msgRequest = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (msgRequest.getFlag() == 1) {
                        mModelCallBack.success(tag, msgRequest);
                    } else {
                        mModelCallBack.fail(msgRequest.getMsg());
                    }
                }
                break;
                case "workVoiceClickSettingVoiceActivity": {
                    BaseResponseBean msgRequest = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (msgRequest.getFlag() == 1) {
                        mModelCallBack.success(tag, msgRequest);
                    } else {
                        mModelCallBack.fail(msgRequest.getMsg());
                    }
                }
                break;
                case "reserveRequestSettingVoiceActivity": {
                    BaseResponseBean msgRequest = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (msgRequest.getFlag() == 1) {
                        mModelCallBack.success(tag, msgRequest);
                    } else {
                        mModelCallBack.fail(msgRequest.getMsg());
                    }
                }
                break;
                case "arriveRequestSettingVoiceActivity": {
                    BaseResponseBean msgRequest = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (msgRequest.getFlag() == 1) {
                        mModelCallBack.success(tag, msgRequest);
                    } else {
                        mModelCallBack.fail(msgRequest.getMsg());
                    }
                }
                break;
                case "newClassRequestSettingVoiceActivity": {
                    BaseResponseBean msgRequest = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (msgRequest.getFlag() == 1) {
                        mModelCallBack.success(tag, msgRequest);
                    } else {
                        mModelCallBack.fail(msgRequest.getMsg());
                    }
                }
                break;
                case "recommendClassRequestSettingVoiceActivity": {
                    BaseResponseBean msgRequest = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (msgRequest.getFlag() == 1) {
                        mModelCallBack.success(tag, msgRequest);
                    } else {
                        mModelCallBack.fail(msgRequest.getMsg());
                    }
                }
                break;
                case "arriveLateRequestSettingVoiceActivity": {
                    BaseResponseBean msgRequest = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (msgRequest.getFlag() == 1) {
                        mModelCallBack.success(tag, msgRequest);
                    } else {
                        mModelCallBack.fail(msgRequest.getMsg());
                    }
                }
                break;
                case "complainRequestSettingVoiceActivity": {
                    BaseResponseBean msgRequest = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (msgRequest.getFlag() == 1) {
                        mModelCallBack.success(tag, msgRequest);
                    } else {
                        mModelCallBack.fail(msgRequest.getMsg());
                    }
                }
                break;
                case "goodsArrivalRequestSettingVoiceActivity": {
                    BaseResponseBean msgRequest = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (msgRequest.getFlag() == 1) {
                        mModelCallBack.success(tag, msgRequest);
                    } else {
                        mModelCallBack.fail(msgRequest.getMsg());
                    }
                }
                break;
                // A tag not listed in this switch falls through without any callback, so a new
                // request needs its own case here.
                case "allVoiceRequestSettingVoiceActivity": {
                    BaseResponseBean msgRequest = GsonUtils.fromJson(response, BaseResponseBean.class);
                    if (msgRequest.getFlag() == 1) {
                        mModelCallBack.success(tag, msgRequest);
                    } else {
                        mModelCallBack.fail(msgRequest.getMsg());
                    }
                }
                break;
            }
        } catch (JSONException e) {
            // The caller is told through fail, since the reply could not be read.
            e.printStackTrace();
            mModelCallBack.fail("数据解析异常");
        }
    }

    /**
     * Reads the current ring settings. The argument order here is ring value, user id, token,
     * unlike the senders below, which add the ring type second.
     */
    public void getUserRing(String userring) {
        String userid = getUserid();
        String usertoken = getToken();
        // With an empty user id or token, nothing is sent and fail gets the login-error message
        // straight away. Every method below repeats this same guard.
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .getUserRing(userring, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * Sends one ring setting change. The four arguments go in the order ring value, ring type,
     * user id, token, and every sender below keeps that order.
     */
    public void newMsgRequest(String userring, String ringtype) {
        String userid = getUserid();
        String usertoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .newMsgRequest(userring, ringtype, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    public void workVoiceClick(String userring, String ringtype) {
        String userid = getUserid();
        String usertoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .workVoiceClick(userring, ringtype, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    public void reserveRequest(String userring, String ringtype) {
        String userid = getUserid();
        String usertoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .reserveRequest(userring, ringtype, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    public void arriveRequest(String userring, String ringtype) {
        String userid = getUserid();
        String usertoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .arriveRequest(userring, ringtype, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    public void newClassRequest(String userring, String ringtype) {
        String userid = getUserid();
        String usertoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .newClassRequest(userring, ringtype, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * The caller's userring and ringtype pass through unchanged, and no checks are made on their
     * values here.
     */
    public void recommendClassRequest(String userring, String ringtype) {
        String userid = getUserid();
        String usertoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .recommendClassRequest(userring, ringtype, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    public void arriveLateRequest(String userring, String ringtype) {
        String userid = getUserid();
        String usertoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .arriveLateRequest(userring, ringtype, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    public void complainRequest(String userring, String ringtype) {
        String userid = getUserid();
        String usertoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .complainRequest(userring, ringtype, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    public void goodsArrivalRequest(String userring, String ringtype) {
        String userid = getUserid();
        String usertoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .goodsArrivalRequest(userring, ringtype, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * Like the other senders, this returns nothing. The outcome reaches the caller only through
     * mModelCallBack: at once when the guard fails, or later from callBack.
     */
    public void allVoiceRequest(String userring, String ringtype) {
        String userid = getUserid();
        String usertoken = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .allVoiceRequest(userring, ringtype, userid, usertoken);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
}
