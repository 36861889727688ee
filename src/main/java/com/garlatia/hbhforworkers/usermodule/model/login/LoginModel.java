/*
 * Drives login and profile loading for the user module. The public methods hand each request to
 * the user request object, with this model as the receiver, and responses come back through
 * callBack keyed by service code. callBack reads the flag, writes login info, the password, the
 * head image URL and user info into the GlobalCache singleton, and reports to mModelCallBack. The
 * passWord field links passLogin to the later login response, so passLogin must run before that
 * response is handled. getUserInfo can also serve cached user info when there is no network.
 */
package com.garlatia.hbhforworkers.usermodule.model.login;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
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

public class LoginModel extends BaseModel {

    /**
     * Password from the most recent passLogin call. It is kept until a login response with flag 1
     * copies it into GlobalCache, and a later passLogin overwrites it.
     */
    private String passWord;

    @Override
    public void callBack(String serviceCode, int status, String responseMsg, String response) {
        // Parsed for every service code, even in cases that never read it; the user info case
        // parses the response on its own.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
        // Service codes with no case below get no callback at all, so the listener hears neither
        // success nor fail.
        switch (serviceCode) {
            case "sp/headImg":
                if (baseResponseBean.getFlag() == 1) {
                    // Success is reported before the head URL is cached, so a listener that reads
                    // GlobalCache synchronously inside success still sees the previous URL.
                    mModelCallBack.success(serviceCode,response);
                    //存到GlobalCache
                    GlobalCache.getInstance().setHeadUrl(baseResponseBean.getMsg());
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            // These responses are forwarded raw without checking the flag, so the listener has to
            // inspect it.
            case "gateway.sso.validcode.sendLoginActivity":
            case "sp/getVerifyCodePicrefreshLoginActivity":
            case "gateway.sso.user.authLoginActivity":
                mModelCallBack.success(serviceCode, response);
                break;
            case "app.base.validcode.validateLoginActivity":
                if (baseResponseBean.getFlag() == 1){
                    // Only a flag of 1 stores the response as login info; any other flag leaves
                    // the cached login untouched.
                    GlobalCache.getInstance().setLoginInfo(response);
                    mModelCallBack.success(serviceCode, response);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "gateway.sso.user.loginLoginActivity":
                if (baseResponseBean.getFlag() == 1){
                    GlobalCache.getInstance().setLoginInfo(response);
                    //存上这次输入的密码
                    GlobalCache.getInstance().setPassWord(passWord);
                    mModelCallBack.success(serviceCode, response);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "app.worker.my.showLoginActivity":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                    // The raw data is cached before the flag is checked, so it is saved even when
                    // the flag is not 1.
                    GlobalCache.getInstance().saveUserInfo(data);
                    // userType and isWorkerLeader are static on UserInfo, so every reader shares
                    // them. For example, isParent 0 with an empty parentWorkerId gives type 0,
                    // isParent 2 gives type 1 and leader, and isParent 0 with a parentWorkerId
                    // set, or any value other than 0, 1 or 2, gives type 2.
                    if(userInfo != null && userInfo.getFlag() == 1) {
                        int isParent = userInfo.isParent;
                        String parentWorkerId = userInfo.parentWorkerId;
                        if (isParent == 0 && CheckUtil.isEmpty(parentWorkerId)) {
                            UserInfo.userType = 0;
                            UserInfo.isWorkerLeader = false;
                        } else if (isParent == 1 || isParent == 2) {
                            UserInfo.userType = 1;
                            if(isParent == 2){
                                UserInfo.isWorkerLeader = true;
                            }else{
                                UserInfo.isWorkerLeader = false;
                            }
                        } else {
                            UserInfo.isWorkerLeader = false;
                            UserInfo.userType = 2;
                        }
                        //合并省市区和详细地址
                        userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area, userInfo.street, userInfo.addr);
                        // The merged address is set first, so the object passed to login already
                        // carries it.
                        GlobalCache.getInstance().login(userInfo);
                        mModelCallBack.success(serviceCode, userInfo);
                    } else {
                        if (userInfo == null){
                            mModelCallBack.fail("获取用户信息失败");
                        } else {
                            mModelCallBack.fail(userInfo.getMsg());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when the response has no data key, because JSONObject.getString
                    // throws JSONException for a missing key.
                    mModelCallBack.fail("获取用户信息失败");
                }
                break;
        }
    }

    public void headImg(String requestUrl, String filePath) {
        HbhRequest.getInst().getUserRequest(this).headImg(requestUrl, filePath);
    }

    public void getLoginCode(String loginName, String zyProject, String verifyCode) {
        HbhRequest.getInst().getUserRequest(this).getLoginCode(loginName, zyProject, verifyCode);
    }

    public void getVerifyCodePic(String loginName, String zyProject) {
        HbhRequest.getInst().getUserRequest(this).getVerifyCodePic(loginName, zyProject);
    }

    /**
     * 短信登录
     */
    public void codeLogin(String loginName, String validCode, String zyProject, BaseActivity activity) {
        HbhRequest.getInst().getUserRequest(this).codeLogin(loginName, validCode, zyProject, activity);
    }

    /**
     * 密码登录
     */
    public void passLogin(String loginName, String zyProject, String pw, BaseActivity activity) {
        // Stored before the request goes out, so callBack can save it once the login response
        // reports flag 1.
        this.passWord = pw;
        HbhRequest.getInst().getUserRequest(this).passLogin(loginName, zyProject, pw, activity);
    }

    public void userAuth(String checkCode){
        // There is no credential check here, unlike getUserInfo, so an empty userId or token is
        // passed straight to the request.
        String userId = getUserid();
        String token = getToken();
        HbhRequest.getInst().getUserRequest(this).userAuth(checkCode, userId, token);
    }

    public void getUserInfo(String serviceCode, BaseActivity activity) {
        // The network check comes before the credential check, so when offline the cached info is
        // returned even without a userId or token.
        if(!NetworkUtil.isNetworkAvaliable(activity)){//无网络，请求本地存的用户信息
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            // A flag of FLAG_NONET marks this user info as read from the local cache rather than
            // the server.
            userInfo.setFlag(APICode.FLAG_NONET);
            // Delivered synchronously under the caller's serviceCode, without going through
            // callBack.
            mModelCallBack.success(serviceCode, userInfo);
            return;
        }
        String userId = getUserid();
        String token = getToken();
        if(CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // callBack handles only the code app.worker.my.showLoginActivity for user info, so a
        // response under any other serviceCode would get no callback from this model.
        HbhRequest.getInst().getUserRequest(this).getUserInfo(serviceCode, userId, token, activity);
    }
}
