package com.garlatia.hbhforworkers.mainmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the tab models that load the signed-in user (home and mine tabs): the request, and the
 * answer read into the cached user and the role flags.
 */
public abstract class FUserInfoModel extends BaseModel {

    /**
     * Offline, the cached user comes back with flag FLAG_NONET and nothing is sent.
     */
    public void getUserInfo(BaseActivity activity, String tag) {
        if (!NetworkUtil.isNetworkAvaliable(activity)) {
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            if (userInfo != null) {
                userInfo.setFlag(APICode.FLAG_NONET);
                mModelCallBack.success(tag, userInfo);
            }
            return;
        }
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getUserInfo(tag, userid, token, activity);
    }

    /**
     * The answer to getUserInfo: the user is kept as the signed-in one and handed on.
     */
    protected void userInfoAnswer(String tag, int flag, String msg, String response) {
        if (flag != 1) {
            mModelCallBack.fail(msg);
            return;
        }
        String data = response;
        try {
            data = new JSONObject(response).getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
        if (userInfo == null) {
            mModelCallBack.fail(msg);
            return;
        }
        // Same role mapping as the other user-info answers: isParent 0 without a parent worker is
        // 0, 1 or 2 is 1 (2 leads a team), anything else is 2.
        if (userInfo.isParent == 0 && CheckUtil.isEmpty(userInfo.parentWorkerId)) {
            UserInfo.isWorkerLeader = false;
            UserInfo.userType = 0;
        } else if (userInfo.isParent == 1 || userInfo.isParent == 2) {
            UserInfo.isWorkerLeader = userInfo.isParent == 2;
            UserInfo.userType = 1;
        } else {
            UserInfo.isWorkerLeader = false;
            UserInfo.userType = 2;
        }
        userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area, userInfo.street, userInfo.addr);
        GlobalCache.getInstance().login(userInfo);
        mModelCallBack.success(tag, userInfo);
    }
}
