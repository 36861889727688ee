package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for what a receipt written to the company must state and where it goes
 * (app.facilitator.wallet.beforeinvoiceinfo).
 */
public class LookReceiptSimpleModel extends BaseModel {

    private static final String BASE_MODEL = "LookReceiptSimpleModel";
    public static final String GET_RECEIPT_INFO = BASE_MODEL + "getReceiptInfo";

    public void getReceiptInfo() {
        String userID = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getBeforeReceiptInfo(GET_RECEIPT_INFO, userID, token);
    }

    /**
     * Hands on the "data" object of the answer, or the whole answer when it has none.
     */
    @Override
    public void callBack(String action, int flag, String msg, String json) {
        if (!GET_RECEIPT_INFO.equals(action)) {
            return;
        }
        if (flag != 1) {
            mModelCallBack.fail(msg);
            return;
        }
        String info = json;
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data != null) {
                info = data.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mModelCallBack.success(action, info);
    }
}
