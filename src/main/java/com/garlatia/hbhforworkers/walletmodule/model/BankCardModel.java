/*
 * Fetches the worker's bank card list for the bank card screen and returns the parsed result
 * through the callback inherited from BaseModel. myWallet checks that a user id and token are both
 * present, then asks the account request to call the wallet endpoint under the key
 * "app.worker.wallet.listBankCardActivity". The reply arrives later in callBack, which matches
 * that same key, unwraps "data" into a MyWalletResponse and reports either success or the server
 * message.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 银行卡界面Model
 */
public class BankCardModel extends BaseModel {

    @Override
    public void callBack(String strUrl, int requestCode, String result, String json) {
        // Only the bank card list key is handled; a reply under any other key falls through with
        // no callback.
        switch (strUrl) {

            case "app.worker.wallet.listBankCardActivity"://获取银行卡列表
                try {

                    // The wallet payload sits under "data". A JSONException is printed and
                    // reported to the caller through fail.
                    JSONObject jsonObject = new JSONObject(json);
                    String jsonData = jsonObject.getString("data");
                    MyWalletResponse response = (MyWalletResponse) GsonUtils.toObject(jsonData,
                            MyWalletResponse.class);
                    // A flag of 1 means success; any other value passes the server's msg to fail.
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
        }
    }

    /***
     * 获取银行卡列表
     */
    public void myWallet() {
        String userid = getUserid();
        String token = getToken();
        // Both values must be non-empty before the request goes out; otherwise the caller gets
        // fail with a login-error message.
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).myWallet("app.worker.wallet.listBankCardActivity", userid, token);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
}
