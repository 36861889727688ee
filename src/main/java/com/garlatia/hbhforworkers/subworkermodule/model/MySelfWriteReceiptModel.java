/*
 * Supports the flow where a worker fills in their own invoice details: loading the earlier invoice
 * info, uploading photos to OSS, then submitting or updating the details. Each credentialed
 * request is skipped with a login error when the user id or token is empty; requestOSS has no such
 * check. callBack handles five tags. The two OSS tags succeed unconditionally, and the others
 * require a flag of exactly 1.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySelfWriteReceiptModel extends BaseModel {
    @Override
    public void callBack(String msgTag, int flag, String msg, String dataStr) {
        switch (msgTag) {
            case "app.facilitator.wallet.beforeinvoiceinfo":
                try {
                    // Only this tag unwraps the "data" field before success. A JSON error or any
                    // flag other than 1 fails.
                    if (1 == flag) {
                        JSONObject json = new JSONObject(dataStr);
                        dataStr = json.getString("data");
                        mModelCallBack.success(msgTag, dataStr);
                    } else {
                        mModelCallBack.fail(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mModelCallBack.fail("数据解析异常");
                }
                break;
            // Submit and update replies are relayed raw; only a flag of exactly 1 counts as
            // success, where some models fail only on 0.
            case "app.facilitator.wallet.selfinvoice":
                if (1 == flag) {
                    mModelCallBack.success(msgTag, dataStr);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
            case "app.facilitator.wallet.updateselfinvoice":
                if (1 == flag) {
                    mModelCallBack.success(msgTag, dataStr);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
            // Both upload tags share one branch that ignores the flag and message and always
            // reports success with dataStr.
            case "updateMyselfWriteReceiptOss":
            case "submitMyselfWriteReceiptOSS":
                mModelCallBack.success(msgTag, dataStr);
                break;
            // Unknown tags produce no callback at all, so a caller waiting on them gets no reply.
            default:
                break;
        }
    }

    /**
     * 本人填开提交收票信息
     */
    public void submitMyselfWriteReceipt(String invoiceId, String watchPhotos, String idAndHandPhotos, String companyId, String companyQualificationImg, String bankCardImg, String bankBranch, String bankCode, String dateStamp) {
        String userID = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // invoiceId goes first and the credentials second, matching the request method's parameter
        // order.
        HbhRequest.getInst().getUserRequest(this).submitMyselfWriteReceipt(invoiceId, userID, token, watchPhotos, idAndHandPhotos, companyId, companyQualificationImg, bankCardImg, bankBranch, bankCode, dateStamp);
    }

    /**
     * 本人填开获取收票信息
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
     * 请求指定oss
     */
    public void requestOSS(OSS oss, String noDateStr, List<String> photos) {
        // The given OSS client and photo list are passed straight through, with no credential
        // check before the call.
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, noDateStr, photos);
    }

    /**
     * 修改收票信息
     */
    public void updateMyselfWriteReceipt(String invoiceId, String watchPhotos, String idAndHandPhotos, String companyId, String companyQualificationImg, String bankCardImg, String bankBranch, String companyName, String bankCode, String dateStamp) {
        String userID = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // Unlike the submit call, the update also sends companyName, placed after bankBranch.
        HbhRequest.getInst().getUserRequest(this).updateMyselfWriteReceipt(invoiceId, userID, token, watchPhotos, idAndHandPhotos, companyId, companyQualificationImg, bankCardImg, bankBranch, companyName, bankCode, dateStamp);
    }


}
