/*
 * Provides the shared response handling and task calls for models that send requests through the
 * inherited BaseRequest machinery. A successful response is parsed into BaseResponseBean, and its
 * flag and msg go with the raw JSON to the subclass hook callBack. Transport failures and
 * unparseable bodies both go to the inherited mModelCallBack as a text message. The validity and
 * sign-result calls add the user id and token, and the sign call also adds the longitude and
 * latitude that FPresenter last wrote into TaskCache.
 */
package com.garlatia.hbhforworkers.basemodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

import okhttp3.Call;

public abstract class BaseModel extends BaseRequest implements OnResponse {
    /**
     * The subclass gets the request tag and the whole JSON string, so it can tell calls apart and
     * parse its own payload beyond flag and msg.
     */
    abstract public void callBack(String tag, int flag, String msg, String json);

    @Override
    public void success(String tag, String url, String json) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(json, BaseResponseBean.class);
        // A body that cannot be turned into BaseResponseBean ends as a generic failure, and
        // callBack is not reached.
        if (baseResponseBean == null) {
            mModelCallBack.fail("请求失败");
            return;
        }
        int flag = baseResponseBean.getFlag();
        String msg = baseResponseBean.getMsg();
        callBack(tag, flag, msg, json);
    }

    public void isVerify(String taskId,String taskSurl,String questionNum){
        // The fixed "2" sits in the same argument slot that the four-argument overload fills with
        // structureType.
        HbhRequest.getInst().getTaskRequest(this).validity(taskId,getUserid(), "2",getToken(), taskSurl, questionNum);
    }

    public void isVerify(String taskId,String taskSurl,String questionNum,String structureType){
        HbhRequest.getInst().getTaskRequest(this).validity(taskId,getUserid(), structureType,getToken(), taskSurl, questionNum);
    }

    public void signResult(String taskId, String assessId, String jobAddress, String taskSurl, String questionNum, MsfUserDTO msfUserDTO){
        String userid=getUserid();
        String token=getToken();
        // An empty user id or token stops the call before any request is sent and reports a login
        // problem.
        if(CheckUtil.isEmpty(userid)||CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // LNG and LAT are read at call time, so they hold whatever the last successful location
        // fix stored, or their initial values if none happened.
        HbhRequest.getInst().getTaskRequest(this).signResult(taskId,userid,token,assessId, TaskCache.LNG,TaskCache.LAT,jobAddress,taskSurl,questionNum,msfUserDTO);
    }

    @Override
    public void fail(Call call, Exception e) {
        // The exact class name is compared, so only SocketTimeoutException itself gets the timeout
        // text, while its subclasses and every other exception take the message branch.
        if (!CheckUtil.isEmpty(e.getClass().getName())&&"java.net.SocketTimeoutException".equals(e.getClass().getName())){
            mModelCallBack.fail("网络连接超时");
        }else {
            mModelCallBack.fail(StringUtils.getStringWithWord(e.getMessage(),"网络异常,请稍后重试"));
        }
    }
}
