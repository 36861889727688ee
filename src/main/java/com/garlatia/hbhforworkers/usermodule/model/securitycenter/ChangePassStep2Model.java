/*
 * Sets a new password for the logged-in user. When the reply flag is 1, it stores that password in
 * the global cache; otherwise the server message is passed to fail.
 */
package com.garlatia.hbhforworkers.usermodule.model.securitycenter;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class ChangePassStep2Model extends BaseModel {
//修改密码
    private String mNewPass;
    public void chgPassOK(String tag, String mNewPass) {
        // The new password is kept for callBack because the password is not read from the reply; a
        // missing userid or token ends the call with a fail message and no request.
        this.mNewPass = mNewPass;
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        HbhRequest
                .getInst()
                .getUserRequest(this)
                .chgPassOK(tag, userid, token, mNewPass);
    }




    @Override
    public void callBack(String RequestServerTag, int type, String message, String result) {
        BaseResponseBean bean = GsonUtils.fromJson(result, BaseResponseBean.class);
        switch (RequestServerTag){
            case "app.worker.usermanager.chgpassokChangePassStep2Activity":
                // Any other tag is ignored, so the tag passed to chgPassOK must equal this label
                // for the cache to be updated.
                if (bean.getFlag() == 1) {
                    GlobalCache.getInstance().setPassWord(mNewPass);
                    mModelCallBack.success(RequestServerTag, result);
                } else {
                    mModelCallBack.fail(bean.getMsg());
                }
                break;
        }
    }
}
