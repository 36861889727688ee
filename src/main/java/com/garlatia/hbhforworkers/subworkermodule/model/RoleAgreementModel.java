/*
 * Makes the current user an ordinary worker under a provider by sending the join-team request with
 * an empty invite code. callBack forwards the join reply as success whatever its flag.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

public class RoleAgreementModel extends BaseModel {

    @Override
    public void callBack(String tag, int flag, String msg, String dataStr) {
        switch (tag) {
            case "app.worker.wkm.intoteam":
                mModelCallBack.success(tag, dataStr);
                break;
        }
    }

    /**
     * 普通工人
     */
    public void becomeNormalWorker(String providerId) {
        String userID = getUserid();
        String token = getToken();
        // Without a stored user id or token, a login error is reported and nothing is sent.
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).intoTeam(providerId, userID, token,"");
    }

}
