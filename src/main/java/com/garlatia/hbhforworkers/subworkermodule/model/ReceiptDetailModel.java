/*
 * Loads the detail of one receipt for a worker and relays the reply. getReceiptDetail stops with a
 * login error when the stored user id or token is empty. callBack passes the raw data on a flag of
 * exactly 1 and the server message on any other flag.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

public class ReceiptDetailModel extends BaseModel {

    @Override
    public void callBack(String msgTag, int flag, String msg, String dataStr) {
        switch (msgTag) {
            case "app.facilitator.wallet.invoicedetailReceiptDetailActivity":
                if (1 == flag) {
                    mModelCallBack.success(msgTag, dataStr);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取收据详情
     */
    public void getReceiptDetail(String lastId, String workerId) {

        String userID = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        // lastId and workerId come before the credentials in this call.
        HbhRequest.getInst().getUserRequest(this).getReceiptDetail(lastId, workerId, userID, token);
    }

}
