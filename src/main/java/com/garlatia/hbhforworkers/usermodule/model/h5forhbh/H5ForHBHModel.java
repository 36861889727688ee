/*
 * Backs an H5 page screen. It fetches page data for several H5 entries, share info, the invitation
 * list and the user profile, and routes each reply by tag. The page and share fetches first check
 * the stored credentials and fail without sending when either is empty. getUserInfo checks network
 * access instead. In callBack, page tags pass raw text to success, short-URL tags are gated on the
 * envelope flag, and the profile tag rebuilds shared user state before reporting.
 */
package com.garlatia.hbhforworkers.usermodule.model.h5forhbh;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5ForHBHAct M层
 */

public class H5ForHBHModel extends BaseModel {

    /**
     * 获取HJTH5相关信息
     */
    public void h5hjt(String tag) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).h5hjt(tag, userid, token);
    }

    /**
     * 获取HJT2H5相关信息
     */
    public void h5hjt2(String tag) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).h5hjt2(tag, userid, token);
    }

    public void h5help(String tag) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).h5help(tag, userid, token);
    }

    public void getShareInfo(String cTag,String shareType, String qrType){
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getShareInfo(cTag, userid, token , shareType , qrType);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(BaseActivity activity, final String cTag, final LoginInfo loginInfo) {
        // With no network a toast is shown and no callback fires. Past this check loginInfo must
        // be non-null.
        if (!NetworkUtil.isNetworkAvaliable(activity)) {
            ToastUtils.showShort("网络异常,请检查你的网络");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getUserInfo(cTag, loginInfo.userid , loginInfo.token, activity);
    }


    /**
     * 获取邀请函列表
     */
    public void getInvitationList(String cTag) {
        // Credentials are sent as returned, with no empty check before the request.
        HbhRequest.getInst().getUserRequest(this).getInvitationList(cTag, getUserid(), getToken());
    }

    @Override
    public void callBack(String tag, int code, String extra, String response) {
        switch (tag) {
            case "HJTH5ForHBHActivity":
            case "hjt2/hjt2Address":
            case "MyServiceH5ForHBHActivity":
            case "app.worker.wkm.invitationlistH5ForHBHActivity":
                // These replies are neither parsed nor flag-checked here, so the caller gets the
                // raw text even when the server reports failure.
                mModelCallBack.success(tag, response);
                break;
            case "app.worker.my.showH5ForHBHActivity":
                String str = response;
                UserInfo userInfo;
                try {
                    // The profile sits under data. If that cannot be read, str keeps the whole
                    // response and Gson parses that instead.
                    JSONObject jsonObject = new JSONObject(response);
                    str = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userInfo = GsonUtils.fromJson(str, UserInfo.class);
                // The flag is read from the parsed profile. success below fires whatever its
                // value, so callers must check it.
                if (userInfo.getFlag() == 1) {
                    int parent = userInfo.isParent;
                    String parentWorkerId = userInfo.parentWorkerId;
                    // Worked cases: isParent 0 with an empty parentWorkerId gives userType 0;
                    // isParent 2 gives userType 1 and leader true; isParent 1 gives userType 1 and
                    // leader false. isParent 0 with a parentWorkerId, or a value such as 3, gives
                    // userType 2. These fields are static, so they reflect the last profile
                    // loaded.
                    if (parent == 0 && CheckUtil.isEmpty(parentWorkerId)) {
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType = 0;
                    } else if (parent == 2 || parent == 1) {
                        UserInfo.isWorkerLeader = parent == 2;
                        UserInfo.userType = 1;
                    } else {
                        UserInfo.userType = 2;
                        UserInfo.isWorkerLeader = false;
                    }
                    userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area, userInfo.street, userInfo.addr);//设置总地址
                    // The address is combined before caching, so the stored profile already holds
                    // the full address.
                    GlobalCache.getInstance().login(userInfo);
                }
                mModelCallBack.success(tag, userInfo);
                break;
            case "base/getShortUrl2":
            case "base/getShortUrl3":
            case "base/getShortUrl4":
            case "base/getShortUrl5":
                // All four short-URL tags share this gate. On flag 1 the raw string goes to
                // success; otherwise the server msg goes to fail.
                if (GsonUtils.fromJson(response, BaseResponseBean.class).getFlag() == 1) {
                    mModelCallBack.success(tag, response);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(response, BaseResponseBean.class).getMsg());
                }
                break;
        }
    }
}
