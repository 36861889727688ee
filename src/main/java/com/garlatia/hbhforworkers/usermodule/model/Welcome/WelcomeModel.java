/*
 * Sends welcome-screen requests through HbhRequest with this model as the receiver. callBack then
 * turns each reply into a call on mModelCallBack, chosen by the request tag. The user-info reply
 * is parsed into a UserInfo and classified by its isParent and parentWorkerId; on flag 1 it is
 * stored with GlobalCache as the logged-in user. Tags that match no case get no callback at all.
 */
package com.garlatia.hbhforworkers.usermodule.model.Welcome;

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

public class WelcomeModel extends BaseModel {

    @Override
    public void callBack(String tag, int status, String msg, String response) {
        switch (tag){
            case "app.worker.my.showWelcomeActivity":
                /* 取 data 字段，解析失败时直接使用整个响应 */
                String data;
                try {
                    data = new JSONObject(response).getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    data = response;
                }
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                // success below is called whatever the flag, so callers must check getFlag
                // themselves. Only flag 1 updates the role fields and the cache.
                if (userInfo.getFlag() == 1) {
                    int isParent = userInfo.isParent;
                    String parentWorkerId = userInfo.parentWorkerId;
                    // userType and isWorkerLeader are static on UserInfo, so this sets state
                    // shared by every UserInfo. For example, isParent 0 with a non-empty
                    // parentWorkerId fails both tests and lands in the last branch as type 2,
                    // while isParent 2 gives type 1 with leader true.
                    if (isParent == 0 && CheckUtil.isEmpty(parentWorkerId)) {
                        /* 普通工人 */
                        UserInfo.isWorkerLeader = false;
                        userInfo.userType = 0;
                    } else if (isParent == 1 || isParent == 2) {
                        /* 小组成员  小组组长 */
                        userInfo.userType = 1;
                        if (isParent == 2) {
                            UserInfo.isWorkerLeader = true;
                        } else {
                            UserInfo.isWorkerLeader = false;
                        }
                    } else {
                        /* 未认证工人 */
                        UserInfo.isWorkerLeader = false;
                        userInfo.userType = 2;

                    }
                    // The address parts are joined into the total address before login, so the
                    // cached user carries it.
                    userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area,
                            userInfo.street, userInfo.addr);
                    GlobalCache.getInstance().login(userInfo);
                }
                mModelCallBack.success(tag, userInfo);
                break;
            // These four tags hand the raw response string on with no parsing and no flag check.
            case "getWelcomeIcon":
                mModelCallBack.success(tag,response);
                break;
            case "getWelcomelist":
                mModelCallBack.success(tag,response);
                break;
            case "getGetTmallWorkwearIcon":
                mModelCallBack.success(tag,response);
                break;
            case "getMSFOpen":
                mModelCallBack.success(tag,response);

                break;
        }
    }

    /**
     * 获取用户信息。
     */
    public void getUserInfo(BaseActivity activity, String tag) {
        // With no network, no request is sent. The cached user comes back with flag FLAG_NONET so
        // callers can tell it from a server result.
        if (!NetworkUtil.isNetworkAvaliable(activity)) {
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            userInfo.setFlag(APICode.FLAG_NONET);
            mModelCallBack.success(tag, userInfo);
            return;
        }
        // The reply arrives later in callBack under this tag, and only the tag strings in its
        // switch are handled.
        HbhRequest.getInst().getUserRequest(this).getUserInfo(tag, getUserid(), getToken(), activity);
    }

    public void getWelcomeIcon(String init_showWelcomeActivity) {
        HbhRequest.getInst().getUserRequest(this).getWelcomeIcon(init_showWelcomeActivity,getUserid(),getToken());

    }

    public void getWelcomeIist(String init_showWelcomeActivity) {
        HbhRequest.getInst().getUserRequest(this).getWelcomeList(init_showWelcomeActivity,getUserid(),getToken());

    }

    /**
     * Unlike the one-argument form, this passes the caller's tag on to the request.
     */
    public void getWelcomeIcon(String init_showWelcomeActivity,String tag) {
        HbhRequest.getInst().getUserRequest(this).getWelcomeIcon(init_showWelcomeActivity,getUserid(),getToken(),tag);
    }
}
