/*
 * Uploads the worker's head image and work card image and issues the OSS request. The two upload
 * methods need a stored userId and token and send the image URL with a type, while requestOSS
 * sends without that check. callBack parses both upload responses as UserHead, caches the returned
 * URL in GlobalCache, and then hands success the URL string rather than the raw response. The OSS
 * response is passed on raw.
 */
package com.garlatia.hbhforworkers.usermodule.model.personalcenter;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserHead;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

public class ChangeHeadModel extends BaseModel {

    public void uploadHead2(String imgUrl, String type) {
        String userId = getUserid();
        String token = getToken();
        if(CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).uploadHead2(imgUrl, userId, token, type);
    }

    /**
     *工作证照片上传
     */
    public void uploadWorkCardImg(String imgUrl, String type) {
        String userId = getUserid();
        String token = getToken();
        if(CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).uploadWorkCardImg(imgUrl, userId, token, type);
    }

    /**
     * OSS请求
     */
    public void requestOSS(OSS oss, String type, List<String> names) {
        // No userId or token check is made here, unlike the upload methods.
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, type, names);
    }

    @Override
    public void callBack(String serviceCode, int status, String responseMsg, String response) {
        UserHead userHead;
        switch(serviceCode){
            case "app.worker.usermanager.head":
                userHead = GsonUtils.fromJson(response, UserHead.class);
                if (userHead.getFlag() == 1) {
                    String headUrl = userHead.getHeadUrl();
                    // The cache is written before success, so a listener that reads GlobalCache
                    // inside success sees the new URL.
                    GlobalCache.getInstance().setHeadUrl(headUrl);
                    mModelCallBack.success(serviceCode, headUrl);
                } else {
                    mModelCallBack.fail(userHead.getMsg());
                }
                break;
            case "sp/workCardImg":
                userHead = GsonUtils.fromJson(response, UserHead.class);
                if (userHead.getFlag() == 1) {
                    String headUrl = userHead.getHeadUrl();
                    //工作证照片赋值
                    GlobalCache.getInstance().setCardImgHeadUrl(headUrl);
                    // The success payload is the URL string, not the response JSON, the same as in
                    // the head case.
                    mModelCallBack.success(serviceCode, headUrl);
                } else {
                    mModelCallBack.fail(userHead.getMsg());
                }
                break;
            // Forwarded without parsing or a flag check; codes not listed get no callback.
            case "ChangeHeadActivityRequestOSS":
                mModelCallBack.success(serviceCode, response);
                break;
        }
    }
}
