/*
 * Requests the team wallet's per-worker bill list for a given time and order-number search, and
 * relays the reply. The request is skipped with a login error when the stored user id or token is
 * empty. callBack fails on flag 0 and passes the raw data on for any other flag.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

public class MyTeamBillModel extends BaseModel {
    private final static String BASE_MODEL = "SampleModel";

    @Override
    public void callBack(String msgTag, int flag, String msg, String dataStr) {
        // Other tags are ignored.
        if ("app.facilitator.wallet.workerlist".equals(msgTag)) {
            if (flag == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(msgTag, dataStr);
            }
        }
    }




    public void getWalletWorkerlist(String time, String searchWorkerOrderNo) {
        String userID = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getAccountRequest(this).getWalletWorkerlist(time, userID, token, searchWorkerOrderNo);
    }

    public static final String GET_SUB_ORDER_LIST = BASE_MODEL + "getSubOrderList";


}
