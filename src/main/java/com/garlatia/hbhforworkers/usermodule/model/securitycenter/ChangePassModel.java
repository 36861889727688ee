/*
 * Runs the password-change flow: verification code requests, a captcha image refresh, code
 * validation and the change itself, all sent through the shared user request object with this
 * model as listener. callBack parses each reply's flag. Only a successful change writes the new
 * password kept by chgPass into the global cache; the other replies are forwarded raw.
 */
package com.garlatia.hbhforworkers.usermodule.model.securitycenter;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class ChangePassModel extends BaseModel {

    //修改密码
    private String newPsw;

    public void chgPass(String tag, String oldPass, String newPsw) {
        // The new password is stored before the login check so callBack can cache it on success;
        // if userid or token is empty, the model fails at once and no request is sent.
        this.newPsw = newPsw;
        String userid = getUserid();
        String token = getToken();

        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        HbhRequest.getInst().getUserRequest(this).chgPass(tag, userid, token, oldPass, newPsw);
    }

    //获取验证码
    public void getCode(String RequestServerTag, String phone, String type) {
        HbhRequest.getInst().getUserRequest(this).getCode(RequestServerTag, phone, type);
    }

    //验证手机验证码
    public void chgValid2(String RequestServerTag, String phone, String code) {
        HbhRequest.getInst().getUserRequest(this).chgValid2(RequestServerTag, phone, code);
    }


    //获取验证码图片
    public void getVerifyCodePic(String phone, String tag) {
        HbhRequest.getInst().getUserRequest(this).getVerifyCodePic(phone, tag);
    }

    @Override
    public void callBack(String RequestServerTag, int type, String message, String result) {
        // The reply is parsed before the switch for every tag, though only the change reply reads
        // its flag and message.
        BaseResponseBean bean = GsonUtils.fromJson(result, BaseResponseBean.class);
        switch (RequestServerTag) {
            case "app.worker.usermanager.chgpassChangePassActivity":

                if (bean.getFlag() == 1) {
                    GlobalCache.getInstance().setPassWord(newPsw);
                    mModelCallBack.success(RequestServerTag, result);
                } else {
                    mModelCallBack.fail(bean.getMsg());
                }

                break;

            case "app.base.validcode.sendChangePassActivity":
            case "sp/getVerifyCodePicrefreshChangePassActivity":
            case "app.base.validcode.validateChangePassActivity":

                mModelCallBack.success(RequestServerTag, result);

                break;
        }
    }
}
