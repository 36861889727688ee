/*
 * Binds a new bank card and loads the list of selectable banks for the add-card screen. Each
 * request method first requires a non-empty user id and token, then issues an account request
 * tagged with a string key. callBack later receives the reply under that key and routes it. The
 * bind reply goes to success as raw JSON, while the bank list reply is parsed into
 * BankListResponse and flattened into BankList name/value pairs. The keys used when sending must
 * match the strings tested in callBack.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.BankList;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.BankListResponse;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡的BindCardActivity
 */
public class BindCardModel extends BaseModel {

    /***
     * 绑定银行卡
     * @param name
     * @param cardNo
     * @param phone
     * @param bankCode
     */
    public void bankBind(String name, String cardNo, String phone, String bankCode) {
        String userid = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).bankBind("app.worker.wallet.bankband", userid, token, name, cardNo, phone, bankCode);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * 请求银行列表
     */
    public void requestBankList() {
        String userid = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).bankList("gateway.base.stdcode.get", userid, token);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }


    @Override
    public void callBack(String strUrl, int requestCode, String result, String json) {
        // The bind result is not parsed here; the caller receives the raw JSON string and must
        // read its flag itself.
        if (strUrl.equals("app.worker.wallet.bankband")) {
            mModelCallBack.success(strUrl, json);
        } else if (strUrl.equals("gateway.base.stdcode.get")){
            // Appending "" makes a null json log as "null".
            LogUtil.e("银行列表的信息Model = ",json+"");

            List<BankList> banks = new ArrayList<>();
            BankListResponse response = (BankListResponse) GsonUtils.toObject(json, BankListResponse.class);
            // A null parse result or a flag other than 1 takes the else branch, which calls
            // neither success nor fail; at most a toast of the server message is shown.
            if (response != null && response.getFlag() == 1) {

                // A missing or empty code list still reaches success, with an empty list.
                if (response.getCodeList() != null && response.getCodeList().size() > 0) {
                    for (int i = 0; i < response.getCodeList().size(); i++) {
                        // Each entry is cast to BankListInfoResponse and copied as (name, value),
                        // so a list of 3 entries yields 3 BankList objects in the same order.
                        banks.add(new BankList(((BankListResponse.BankListInfoResponse) response.getCodeList().get(i)).name,((BankListResponse.BankListInfoResponse) response.getCodeList().get(i)).value));
                    }
                }

                mModelCallBack.success(strUrl, banks);

            } else {
                if (response != null) {
                    ToastUtils.toast(response.getMsg());
                }
            }
        }
    }
}
