/*
 * Drives registration, the invitation list and loading of the user profile through the shared user
 * request object, then handles the replies in callBack by tag. A successful registration stores
 * the password kept from register and the raw login reply in the global cache. A profile reply is
 * unwrapped from its data field and given a derived user type, leader flag and full address. It is
 * then logged into the global cache and handed on.
 */
package com.garlatia.hbhforworkers.usermodule.model.register;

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

public class RegisterModel extends BaseModel {
    //注册
    private String passWord;

    /**
     * The password is kept in a field so that callBack can copy it into the cache, which it does
     * only when the reply flag is 1; a second register before the first reply overwrites it.
     */
    public void register(String RequestServerTag, String phone, String passWord, BaseActivity context) {
        this.passWord = passWord;
        HbhRequest
                .getInst()
                .getUserRequest(this)
                .register(RequestServerTag, phone, passWord, context);

    }

    //获取邀请列表
    public void getInvitationList(String RequestServerTag) {
        HbhRequest
                .getInst()
                .getUserRequest(this)
                .getInvitationList(RequestServerTag, getUserid(), getToken());
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo(BaseActivity context, String requestTag, LoginInfo cache) {
        // Offline, only a toast is shown and no callback fires, so a screen waiting on the reply
        // gets nothing; cache must be non-null because its fields are read directly.
        if(!NetworkUtil.isNetworkAvaliable(context))
        {
            ToastUtils.showShort("网络异常,请检查你的网络");
            return;
        }
        HbhRequest
                .getInst()
                .getUserRequest(this)
                .getUserInfo(requestTag, cache.userid, cache.token,context);
    }

    @Override
    public void callBack(String RequestServerTag, int type, String message, String result) {
        BaseResponseBean bean = GsonUtils.fromJson(result, BaseResponseBean.class);
        switch (RequestServerTag) {
            case "sp/regv3RegisterActivity": {

                if (bean.getFlag() == 1) {
                    LoginInfo tLoginInfo = GsonUtils.fromJson(result, LoginInfo.class);
                    GlobalCache.getInstance().setPassWord(passWord);
                    GlobalCache.getInstance().setLoginInfo(result);
                    mModelCallBack.success(RequestServerTag, result);
                } else {
                    mModelCallBack.fail(bean.getMsg());
                }
            }
            break;

            case "app.worker.my.showRegisterActivity":

                // If result is not JSON or lacks a data key, the exception is only printed and the
                // whole reply is parsed as the user instead.
                String jsStr=result;
                UserInfo mInfo;
                try {
                    JSONObject json=new JSONObject(result);
                    jsStr=json.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mInfo = GsonUtils.fromJson(jsStr, UserInfo.class);
                if (mInfo.getFlag() == 1) {
                    // Worked cases: isParent 0 with an empty parentWorkerId gives type 0; 1 gives
                    // type 1, not leader; 2 gives type 1, leader; 0 with a parentWorkerId set, or
                    // any other value such as 3, falls through to type 2.
                    int isparent = mInfo.isParent;
                    String parentworkerid = mInfo.parentWorkerId;

                    /**
                     *判断用户类型和是否是组长
                     * userType = 0  普通用户类型
                     * userType = 1  师傅或则是工长
                             isWorkerLeader = false  师傅
                             isWorkerLeader = true  工长
                     * userType = 2  老板类型
                     *
                     */

                    if (isparent == 0 && CheckUtil.isEmpty(parentworkerid)) {//普通用户
                        mInfo.isWorkerLeader = false;
                        mInfo.userType = 0;
                    } else if (isparent == 1 || isparent == 2) {//师傅或则是工长

                        mInfo.userType = 1;
                        if (isparent == 2) {//工长
                            mInfo.isWorkerLeader = true;
                        } else {
                            mInfo.isWorkerLeader = false;
                        }

                    } else {//老板
                        mInfo.isWorkerLeader = false;
                        mInfo.userType = 2;
                    }
                    // The derived fields and the address are filled in before login, so the cached
                    // user already carries them.
                    mInfo.setTotalAddress(mInfo.province, mInfo.city, mInfo.area, mInfo.street, mInfo.addr);
                    GlobalCache.getInstance().login(mInfo);
                }

                // This is called whatever the flag, so on a failed reply the screen receives the
                // parsed object without derived fields and the cache is left unchanged.
                mModelCallBack.success(RequestServerTag, mInfo);

                break;
            case "app.worker.wkm.invitationlist":
                mModelCallBack.success(RequestServerTag, result);
                break;

        }
    }
}
