/*
 * Fetches the logged-in user's own-invitation list and passes the server's answer on as it came.
 * getInvitationList checks the login and sends the request tagged GET_INVITATION_LIST; callBack
 * handles only answers carrying that tag.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Asks for the invitations the foreman has sent (app.worker.wkm.owninvitationlist).
 */
public class OwnInvitationListModel extends BaseModel {

    private static final String BASE_MODEL = "OwnInvitationListModel";
    public static final String GET_INVITATION_LIST = BASE_MODEL + "getInvitationList";

    public void getInvitationList() {
        String userID = getUserid();
        String token = getToken();
        // With an empty user id or token, fail gets a login-error message and nothing is sent.
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getSubWorkerRequest(this).ownInvitationList(GET_INVITATION_LIST, userID, token);
    }

    @Override
    public void callBack(String action, int flag, String msg, String json) {
        // Answers tagged for other actions are ignored. A flag of 1 passes the whole JSON to
        // success; any other flag passes msg to fail.
        if (GET_INVITATION_LIST.equals(action)) {
            if (flag == 1) {
                mModelCallBack.success(action, json);
            } else {
                mModelCallBack.fail(msg);
            }
        }
    }
}
