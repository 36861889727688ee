/*
 * Requests withdrawal detail records for a date range and reports whether the server accepted
 * them. financeDetail and financeDetail2 differ only in the account request method they call. Both
 * require a non-empty user id and token. Replies under
 * "app.worker.wallet.findetailCashDetailActivity" are checked against BaseResponseBean's flag and
 * passed to the caller as raw JSON on success.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

/**
 * 提现明细的Model
 */
public class CashDetailModel extends BaseModel {
    @Override
    public void callBack(String strUrl, int requestCode, String result, String json) {
        switch (strUrl) {
            case "app.worker.wallet.findetailCashDetailActivity":
                // Any exception here, including a null parse result, is printed and reported to
                // the caller as a failure.
                try {
                    // The JSON is parsed once for the flag and again for the message on failure;
                    // the payload itself is forwarded unparsed.
                    if (GsonUtils.fromJson(json, BaseResponseBean.class).getFlag() == 1) {
                        mModelCallBack.success(strUrl, json);

                    } else {
                        mModelCallBack.fail(GsonUtils.fromJson(json, BaseResponseBean.class).getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mModelCallBack.fail("数据解析失败");
                }


                break;
        }
    }

    /***
     * 提现明细
     * @param endDate
     * @param startDate
     */
    public void financeDetail(String endDate, String startDate) {
        String userid = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            // endDate comes first here, followed by user id, token and startDate, unlike this
            // method's own parameter order.
            HbhRequest.getInst().getAccountRequest(this).financeDetail(endDate, userid, token, startDate);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /***
     * 提现明细
     * @param endDate
     * @param startDate
     */
    public void financeDetail2(String endDate, String startDate) {
        String userid = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).financeDetail2(endDate, userid, token, startDate);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
}
