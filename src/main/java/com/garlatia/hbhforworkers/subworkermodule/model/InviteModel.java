/*
 * Handles joining a team by invite code and loading the current user's profile for the invite
 * screen. intoTeam and getUserInfo send requests with the stored credentials. callBack passes the
 * join reply straight through. The profile reply is unwrapped, parsed into UserInfo, classified
 * into a user type and leader flag, and stored in GlobalCache before success is called.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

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

public class InviteModel extends BaseModel {
    @Override
    public void callBack(String msgTag, int flag, String msg, String dataStr) {

        switch (msgTag) {
            case "app.worker.wkm.intoteamInviteActivity":
                // The join reply is forwarded as success whatever its flag.
                mModelCallBack.success(msgTag,dataStr);
                break;
            case "app.worker.my.showInviteActivity":
                JSONObject json = null;
                try {
                    json = new JSONObject(dataStr);
                    // On a JSON error, dataStr keeps the whole reply, and that whole reply is what
                    // gets parsed below.
                    dataStr = json.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserInfo info = GsonUtils.fromJson(dataStr, UserInfo.class);
                // Only a flag of 1 updates the role fields and the cached login; the parsed info
                // is still handed to success either way.
                if (info.getFlag()==1){
                    int isParent = info.isParent;
                    String pid = info.parentWorkerId;
                    // Worked cases: isParent 0 with an empty pid gives type 0. isParent 1 gives
                    // type 1 and no leader. isParent 2 gives type 1 and a leader. isParent 0 with
                    // a parent id, or any other value, falls through to type 2.
                    if (isParent == 0 && CheckUtil.isEmpty(pid)) {
                        //普通工人不是班组长
                        //1:已是带路师傅 0：普通工人（有没有父级工人都可以接单）
                        info.isWorkerLeader = false;
                        info.userType = 0;
                    } else if (isParent == 1 || isParent == 2) {
                        //，1：已是带路师傅 2：带路师傅是班组长（没父级工人都可以接单）
                        info.userType = 1;
                        if (isParent == 2) {
                            info.isWorkerLeader = true;
                        } else {
                            info.isWorkerLeader = false;
                        }
                    } else {
                        info.isWorkerLeader = false;
                        info.userType = 2;
                        //注册状态
                    }
                    // The combined address is built before caching, so the stored user carries it.
                    info.setTotalAddress(info.province, info.city, info.area, info.street, info.addr);


                    GlobalCache.getInstance().login(info);
                }
                mModelCallBack.success(msgTag, info);
                break;
        }




    }

    public void intoTeam(String verficationCode, String inviteCode) {
        String userID = getUserid();
        String token = getToken();
        // With no user id or token, a login error is reported and no request is sent.
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).intoTeam(
                verficationCode, userID, token, inviteCode);
    }


    /**
     * 获取用户信息
     */
    public void getUserInfo(BaseActivity activity, String tag) {
        // When offline, the cached user is returned with flag FLAG_NONET instead of a server
        // reply, and no request is sent.
        if (!NetworkUtil.isNetworkAvaliable(activity)) {
            UserInfo info = GlobalCache.getInstance().getUserInfo();
            info.setFlag(APICode.FLAG_NONET);
            mModelCallBack.success(tag, info);
        } else {
            HbhRequest.getInst().getUserRequest(this).getUserInfo(tag,
                    getUserid(), getToken(), activity);
        }
    }
}
