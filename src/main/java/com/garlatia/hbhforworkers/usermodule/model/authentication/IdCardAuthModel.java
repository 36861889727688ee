/*
 * Drives ID card authentication: fetching the stored card info, checking a card number and an
 * expiry date, submitting card data, and uploading photos to OSS. All of these go through
 * HbhRequest with this model as the receiver, and callBack routes each reply by tag. Five tags
 * check the body's flag and send the server message to fail when it is not 1. The OSS upload tags
 * and submitidcardDATA1 and DATA2 hand the raw response to success with no check. Every method
 * except requestOSS first needs a non-empty user id and token.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.IdCardInfoResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

public class IdCardAuthModel extends BaseModel {

    @Override
    public void callBack(String tag, int status, String msg, String response) {
        BaseResponseBean baseResponseBean = null;
        switch (tag) {

            //参数三：返回json字符串
            case "app.worker.auth.workeridcardinfoIdCardAuthActivity":
                baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    // Unlike the other auth models, the whole body, not its data field, is parsed
                    // into IdCardInfoResponse.
                    IdCardInfoResponse idCardInfoResponse = GsonUtils.fromJson(response,
                            IdCardInfoResponse.class);
                    mModelCallBack.success(tag, idCardInfoResponse);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            // OSS upload results are passed on raw, with no flag check, for the caller to read.
            case "submitIdCardFrontRequestOSS":

                mModelCallBack.success(tag, response);
                break;

            case "submitIdCardBackRequestOSS":
                mModelCallBack.success(tag, response);
                break;
            // The two check tags, DATA4 and DATA5 share one rule. Flag 1 sends the raw response to
            // success, and any other flag sends the server message to fail.
            case "app.worker.auth.checkIdcardmsg":
                baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, response);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "app.worker.auth.checkidcarddate":
                baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, response);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "app.worker.auth.submitidcardDATA4":
                baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, response);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "app.worker.auth.submitidcardDATA5":
                baseResponseBean = GsonUtils.fromJson(response, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, response);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "submitHandRequestOSS":

                mModelCallBack.success(tag, response);
                break;
            case "submitPersonPhotoRequestOSS":
                mModelCallBack.success(tag, response);
                break;
            // DATA1 and DATA2 go to success raw whatever the server flag, so callers must read the
            // body themselves.
            case "app.worker.auth.submitidcardDATA1":

                mModelCallBack.success(tag, response);
                break;
            case "app.worker.auth.submitidcardDATA2":

                mModelCallBack.success(tag, response);
                break;
        }
    }

    /**
     * 获取身份证认证信息
     *
     * @param tag
     */
    public void getIdCardInfo(String tag) {
        String userid = getUserid();
        String token = getToken();
        // With an empty user id or token, fail gets the re-login message and no request is sent.
        // The four methods after this one use the same guard.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getIdCardInfo(tag, userid, token);
    }

    /**
     * 提交身份证认证信息
     *
     * @param tag
     */
    public void submitIdCardInfo(String tag, String positiveUrl, int type) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // Sends only the image URL and type with the session ids. submitIdCardInfo2 adds the
        // parsed card fields.
        HbhRequest.getInst().getUserRequest(this).submitIdCardInfo(tag, positiveUrl, type, userid, token);
    }

    //参数四：身份证名字   参数五：身份证民族  参数六：身份证住址 参数七：身份证号码
    public void submitIdCardInfo2(String tag, String positiveUrl, int type, String name, String nation, String addr,
                                  String idCard) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).submitIdCardInfo2(tag, positiveUrl, type, name, nation, addr, idCard
                , userid
                , token);
    }

    /**
     * 校验身份证号码
     *
     * @param tag
     * @param idCardNO
     */
    public void checkIdCardNO(String tag, String idCardNO) {

        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The result comes back to callBack. On the checkIdcardmsg tag, a flag other than 1
        // reaches fail with the server message.
        HbhRequest.getInst().getUserRequest(this).checkIdCardNO(tag, idCardNO, userid, token);
    }

    /**
     * 校验身份证效期
     *
     * @param tag
     * @param idCardDate
     */
    public void checkIdCardDate(String tag, String idCardDate) {

        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // Handled like the number check: on the checkidcarddate tag, only flag 1 reaches success.
        HbhRequest.getInst().getUserRequest(this).checkIdCardDate(tag, idCardDate, userid, token);
    }

    /**
     * 请求OSS
     *
     * @param oss
     */
    public void requestOSS(OSS oss, String tag, List<String> objectKeys) {
        // There is no login guard here. oss, tag and objectKeys go straight to the request.
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, tag, objectKeys);
    }
}
