/*
 * Serves the wallet screen by loading the wallet summary, the wallet tips and the worker's
 * authentication status. Each request method requires a non-empty user id and token before calling
 * the account or user request, and replies come back through callBack keyed by URL string. Wallet
 * summary and tips are unwrapped from "data" and reported by flag. The auth status reply is first
 * flag-checked on the whole body, then its "data" is parsed into WorkAuthStatus. The facilitator
 * and worker wallet keys share one branch, so both produce a MyWalletResponse.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyWalletTips;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class MyWalletModel extends BaseModel {

    @Override
    public void callBack(String strUrl, int requestCode, String result, String json) {
        switch (strUrl) {
            // Two keys share this handling; myWallet sends only the worker key.
            case "app.facilitator.wallet.list":
            case "app.worker.wallet.list":
                try {
                    // Appending "" keeps the log call from receiving a null string.
                    LogUtil.e("钱包的相关信息",json+"");

                    JSONObject jsonObject = new JSONObject(json);
                    // The payload sits under "data". A JSONException is printed and reported
                    // through fail.
                    String jsonData = jsonObject.getString("data");
                    MyWalletResponse response = (MyWalletResponse) GsonUtils.toObject(jsonData,
                            MyWalletResponse.class);
                    if (response.getFlag() == 1) {
                        mModelCallBack.success(strUrl, response);

                    } else {
                        mModelCallBack.fail(response.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mModelCallBack.fail("数据解析异常");
                }
                break;
            case "app.worker.wallet.tips":
                // A JSONException in this branch is only printed; the caller gets neither success
                // nor fail.
                try {

                    JSONObject jsonObject = new JSONObject(json);
                    String jsonData = jsonObject.getString("data");
                    MyWalletTips myWalletTips = GsonUtils.fromJson(jsonData, MyWalletTips.class);
                    // Flag 1 passes the parsed tips object to success; other flags pass its msg to
                    // fail.
                    if (myWalletTips.getFlag() == 1) {
                        mModelCallBack.success(strUrl, myWalletTips);

                    } else {
                        mModelCallBack.fail(myWalletTips.getMsg());
                    }
                    // This break is inside the try. A successful tips parse leaves the switch
                    // here, and a JSONException leaves it at the break after the catch.
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "app.worker.auth.workerauthstatusMyWalletActivity":{
                // strUrl here is always the auth status key.
                try {
                    // The body is parsed as BaseResponseBean for its flag and, when that check
                    // fails, again for its msg; "data" is read only on success.
                    if (GsonUtils.fromJson(json, BaseResponseBean.class).getFlag() == 1) {

                        JSONObject jsonObject = new JSONObject(json);
                        String jsonData = jsonObject.getString("data");
                        WorkAuthStatus workAuthStatus = GsonUtils.fromJson(jsonData, WorkAuthStatus.class);
                        mModelCallBack.success(strUrl,workAuthStatus);
                    } else {
                        mModelCallBack.fail(GsonUtils.fromJson(json, BaseResponseBean.class).getMsg());
                    }
                } catch (JSONException e) {
                    // As with tips, a JSONException here is only printed and no callback runs.
                    e.printStackTrace();
                }
            }
            // This break sits outside the braced block. It ends the auth case.
            break;
        }
    }

    /***
     * 我的钱包
     */
    public void myWallet() {
        String userid = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).myWallet("app.worker.wallet.list", userid, token);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /***
     * 我的钱包的Tips
     */
    public void myWalletTips() {
        String userid = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).myWalletTips("app.worker.wallet.tips", userid, token);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * workerId is sent alongside the logged-in user id and token, and this request goes through
     * the user request rather than the account request.
     */
    public void getWorkerAuthStatus(String workerId){
        String userId = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userId) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getUserRequest(this).getWorkerAuthStatus(workerId,userId,token);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
}
