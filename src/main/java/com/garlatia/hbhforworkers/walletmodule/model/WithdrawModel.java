/*
 * Submits withdrawals and fetches withdrawal channel information. withDrawInfo and the two
 * withDraw overloads require a non-empty user id and token and send under fixed keys; the longer
 * overload also passes a source and a WithdrawInfoResponse. callBack tests the key with two
 * separate ifs. The withdraw reply is parsed from the whole body into WithdrawResponse, and the
 * info reply from its "data" field into WithdrawInfoResponse. Either result reaches success only
 * when the parse returns non-null.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.WithdrawInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.WithdrawResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现Model
 */
public class WithdrawModel extends BaseModel {

    @Override
    public void callBack(String strUrl, int requestCode, String result, String json) {
        // One try covers both keys. A JSONException from the info branch is printed and
        // reported as a failure.
        try {
            // The withdraw reply is passed on without checking a flag, so the caller must read the
            // response for the server's verdict.
            if (strUrl.equals("app.facilitator.wallet.withdraw")) {
                WithdrawResponse response = (WithdrawResponse) GsonUtils.toObject(json,
                        WithdrawResponse.class);
                // A null parse result sends no callback at all.
                if (response != null) {
                    mModelCallBack.success(strUrl, response);

                }
            }
            // A separate if rather than else-if; the two keys differ, so at most one branch runs.
            if (strUrl.equals("app.facilitator.wallet.withdrawinfo")) {

                JSONObject jsonObject = new JSONObject(json);
                String jsonData = jsonObject.getString("data");
                WithdrawInfoResponse response = (WithdrawInfoResponse) GsonUtils.toObject(jsonData, WithdrawInfoResponse.class);
                if (response != null) {
                    mModelCallBack.success(strUrl, response);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mModelCallBack.fail("数据解析异常");
        }
    }

    /***
     * 提现
     * @param amount
     * @param bindCardId
     * @param password
     * @param rechargeMark
     */
    public void withDraw(String amount, String bindCardId, String password, String rechargeMark) {
        String userid = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            // rechargeMark is sent before amount, bindCardId and password, which differs from this
            // method's parameter order.
            HbhRequest.getInst().getAccountRequest(this).withDraw("app.facilitator.wallet.withdraw", userid, token, rechargeMark, amount, bindCardId, password);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /***
     * 提现
     * @param amount
     * @param bindCardId
     * @param password
     * @param rechargeMark
     */
    public void withDraw(String amount, String bindCardId, String password, String rechargeMark, String src, WithdrawInfoResponse mInfoData) {
        String userid = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            // Same checks as the shorter overload; src and mInfoData are appended after the
            // password, and mInfoData has the same type that the withdrawinfo reply is parsed
            // into.
            HbhRequest.getInst().getAccountRequest(this).withDraw("app.facilitator.wallet.withdraw", userid, token, rechargeMark, amount, bindCardId, password, src, mInfoData);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /***
     * 查询提现信息
     *
     * @param id 提现渠道标识
     */
    public void withDrawInfo(String id) {
        String userid = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            // id names the withdrawal channel; the reply comes back through callBack under the
            // withdrawinfo key.
            HbhRequest.getInst().getAccountRequest(this).withDrawInfo("app.facilitator.wallet.withdrawinfo", userid, token,id);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

}
