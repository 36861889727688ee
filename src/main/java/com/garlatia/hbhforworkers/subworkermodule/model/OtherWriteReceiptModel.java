/*
 * Supports the flow where someone else fills in the invoice for the worker: loading the earlier
 * invoice info, then submitting image links, invoice and company numbers, and a contact name and
 * phone. Both requests stop with a login error when the stored user id or token is empty. callBack
 * relays either reply raw on a flag of exactly 1 and fails with the server message otherwise.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

public class OtherWriteReceiptModel extends BaseModel {

    @Override
    public void callBack(String msgTag, int flag, String msg, String dataStr) {
        switch (msgTag) {
            case "app.facilitator.wallet.beforeinvoiceinfo":
                // Unlike the self-fill model, the data field is not unwrapped here, so callers
                // receive the whole reply.
                if (1 == flag) {
                    mModelCallBack.success(msgTag, dataStr);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;

            case "app.facilitator.wallet.helpinvoice":
                if (1 == flag) {
                    mModelCallBack.success(msgTag, dataStr);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
            // Unrelated tags get no callback.
            default:
                break;
        }
    }

    /**
     * 他人填开获取收票信息
     */
    public void getBeforeReceiptInfo(String invoiceId) {
        String userID = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getBeforeReceiptInfo(invoiceId, userID, token);
    }

    /**
     * 他人填开提交收票信息
     */
    public void submitOtherWriteReceipt(String imgs, String invoiceNo, String companyNo, String userName, String phone) {
        String userID = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).submitOtherWriteReceipt(imgs, userID, token, invoiceNo, companyNo, userName, phone);
    }


}
