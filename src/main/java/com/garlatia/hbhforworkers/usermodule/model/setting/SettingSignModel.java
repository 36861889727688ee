/*
 * Sends the worker's signature work to the server: requestOSS hands an OSS client, a path and an
 * image list to the user request, and saveWorkerSignImg saves the signature image for the
 * signed-in worker. Both replies reach callBack, which passes the raw response string to success
 * without parsing it.
 */
package com.garlatia.hbhforworkers.usermodule.model.setting;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.List;

public class SettingSignModel extends BaseModel {
    @Override
    public void callBack(String tag, int taskCode, String message, String response) {
        switch (tag) {
            case "SettingSignActivityRequestOSS":
                mModelCallBack.success(tag, response);
                break;
            case "app.worker.wkm.workersignimg":
                mModelCallBack.success(tag, response);
                break;
        }
    }

    /**
     * 获取OSS图片上传签名
     *
     * @param path
     */
    public void requestOSS(OSS oss, String path, List<String> imgs) {
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, path, imgs);
    }

    /**
     * 保存师傅签名图片
     */
    public void saveWorkerSignImg(String signimg) {
        String userid = getUserid();
        String usertoken = getToken();
        // Without both a user id and a token, no save is sent and fail gets the login-error
        // message. The literal tag used here matches the second case in callBack.
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertoken)) {
            HbhRequest.getInst()
                    .getUserRequest(this)
                    .saveWorkerSignImg("app.worker.wkm.workersignimg", getUserid(), getToken(), signimg);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
}
