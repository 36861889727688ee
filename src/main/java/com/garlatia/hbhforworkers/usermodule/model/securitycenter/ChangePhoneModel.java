/*
 * Runs the phone-change flow and refreshes the user profile. Code, captcha, validation,
 * phone-exists and change requests go through the shared user request object, and callBack
 * forwards their replies raw. getUserInfo either hands back the cached user marked as offline or
 * asks the server; the server reply is unwrapped, given a derived user type, leader flag and full
 * address, then logged into the global cache. chgPhoneOK and the online path of getUserInfo need a
 * non-empty user id and token; otherwise fail is called and nothing is sent.
 */
package com.garlatia.hbhforworkers.usermodule.model.securitycenter;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneModel extends BaseModel {

    //获取验证码
    public void getCode(String RequestServerTag, String phone, String type) {
        HbhRequest.getInst().getUserRequest(this).getCode(RequestServerTag, phone, type);
    }

    //获取验证码图片
    public void getVerifyCodePic(String phone, String tag) {
        HbhRequest.getInst().getUserRequest(this).getVerifyCodePic(phone, tag);
    }

    //验证手机验证码
    public void chgValid2(String RequestServerTag, String phone, String code) {
        HbhRequest.getInst().getUserRequest(this).chgValid2(RequestServerTag, phone, code);
    }

    //验证手机是否绑定过
    public void checkPhoneExist(String RequestServerTag, String phone) {
        HbhRequest.getInst().getUserRequest(this).checkPhoneExist(RequestServerTag, phone);
    }

    //修改手机号码
    public void chgPhoneOK(String RequestServerTag, String phone, String code) {
        // Unlike chgPass, no field is kept and the cache is not updated from this reply; the new
        // phone reaches the cache only through a later profile reply.
        String userid = getUserid();
        String token = getToken();

        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        HbhRequest.getInst().getUserRequest(this).chgPhoneOK(RequestServerTag, userid, token, phone, code);
    }


    /**
     * 获取用户信息
     *
     * @param context
     * @param RequestServerTag
     */
    public void getUserInfo(BaseActivity context, String RequestServerTag) {
        // Offline, the cached user is handed to the screen with flag FLAG_NONET so it can be told
        // apart from a fresh reply with flag 1.
        if (!NetworkUtil.isNetworkAvaliable(context)) {
            UserInfo mInfo = GlobalCache.getInstance().getUserInfo();
            mInfo.setFlag(APICode.FLAG_NONET);
            mModelCallBack.success(RequestServerTag, mInfo);
            return;
        }

        String userid = getUserid();
        String token = getToken();

        // The login is checked only on the online path; the offline branch returns the cached user
        // without needing one.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getUserInfo(RequestServerTag, userid, token, context);
    }


    @Override
    public void callBack(String RequestServerTag, int type, String message, String result) {
        switch (RequestServerTag) {
            // None of these replies are parsed here, so the screen must read the success flag
            // itself; the Step1 and Step2 tags are separate labels routed the same way.
            case "app.base.validcode.sendChangePhoneStep1":
            case "sp/getVerifyCodePicrefreshChangePhoneStep1":
            case "app.base.validcode.sendChangePhoneStep2":
            case "sp/getVerifyCodePicrefreshChangePhoneStep2":
            case "app.base.validcode.validateChangePhoneActivity":
            case "app.worker.usermanager.checkphoneexistChangePhoneActivity":
            case "app.worker.usermanager.chgphoneChangePhoneActivity":
                mModelCallBack.success(RequestServerTag, result);
                break;

            case "app.worker.my.showChangePhoneActivity":
                // A reply that is not JSON or has no data key leaves jsStr as the whole reply,
                // which is then parsed as the user.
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
                    // Same mapping as the registration model: isParent 0 with an empty
                    // parentWorkerId gives type 0; 1 gives type 1, not leader; 2 gives type 1,
                    // leader; 0 with a parentWorkerId set, or any other value, gives type 2.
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
                    mInfo.setTotalAddress(mInfo.province, mInfo.city, mInfo.area, mInfo.street, mInfo.addr);
                    GlobalCache.getInstance().login(mInfo);
                    LogUtil.i(mInfo.phone + "-----------------------------ChangePhoneModel");

                }

                // The user is sent even when the flag is not 1, with the cache untouched; the
                // offline path sends the cached user with FLAG_NONET instead, so the screen
                // branches on the flag.
                mModelCallBack.success(RequestServerTag, mInfo);

            break;
        }
    }
}
