/*
 * Builds wallet, bank-card, withdrawal and finance-record requests for the signed-in user and
 * hands each one to the inherited BaseRequest senders. Every method packs its arguments into a
 * fresh string map, usually with userid and token, and picks an endpoint name. It then passes the
 * map, sendId and the listener stored by setOnResponse. Several methods choose between a
 * facilitator and a worker endpoint from the static UserInfo.curruntIsFacilitator flag, so that
 * flag must be set before they run. The listener is read at call time, so setOnResponse has to
 * come first for replies to reach it.
 */
package com.garlatia.hbhforworkers.basemodule.request;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.WithdrawInfoResponse;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;

import java.util.HashMap;

public class AccountRequest extends BaseRequest {

    /**
     * Listener handed to every request method; each method reads it when it builds and sends its
     * request.
     */
    private OnResponse mOnResponse;

    /**
     * Replaces the listener used by all later requests from this object, so one instance reports
     * to one listener at a time.
     */
    public void setOnResponse(OnResponse onResponse) {
        this.mOnResponse = null;
        this.mOnResponse = onResponse;
    }

    /**
     * 请求钱包信息
     */
    public void myWallet(String url, String sendId, String token) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        GlobalCache.getInstance().getUserInfo();
        // With curruntIsFacilitator true the request goes to app.facilitator.wallet.list,
        // otherwise to app.worker.wallet.list; the parameters are identical either way.
        if (UserInfo.curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.wallet.list", discountsMap, sendId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.wallet.list", discountsMap, sendId, mOnResponse);
        }
    }

    public void myWalletTips(String url, String sendId, String token) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // The endpoint name comes from the APICode constant rather than an inline string, and no
        // role check is made.
        requestDataByPost(url, APICode.MY_WALLET_TIPS, discountsMap, sendId, mOnResponse);
    }

    public void getBindBank(String url, String sendId, String token) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // Posts to a path-style endpoint instead of the dotted app.* names, with no role check.
        requestDataByPost(url, "stm/bankinfo", discountsMap, sendId, mOnResponse);
    }

    /**
     * 绑卡申请
     * @param sendId
     * @param token
     * @param bankNameCode 银行code
     * @param name 姓名
     * @param cardNo 卡号
     * @param sckey 秘钥
     */
    public void bankBind(String url, String sendId, String token, String bankNameCode, String name, String cardNo, String sckey) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("token", token);
        discountsMap.put("bankNameCode",bankNameCode);
        discountsMap.put("name",name);
        discountsMap.put("cardNo",cardNo);
        // The secret key is sent under the key pass, the same key both withDraw overloads use; the
        // role flag below again selects the facilitator or worker bankband endpoint.
        discountsMap.put("pass",sckey);
        GlobalCache.getInstance().getUserInfo();
        if (UserInfo.curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.wallet.bankband", discountsMap, sendId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.wallet.bankband", discountsMap, sendId, mOnResponse);
        }
    }

    /**
     * Worker overload: always posts to app.worker.wallet.withdraw, whatever the role flag says.
     */
    public void withDraw(String url, String sendId, String token, String money,
                         String bankNameCode, String cardNo, String sckey) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("money", money);
        discountsMap.put("pass", sckey);
        discountsMap.put("bankNameCode", bankNameCode);
        discountsMap.put("cardNo", cardNo);
        requestDataByPost(url, "app.worker.wallet.withdraw", discountsMap, sendId, mOnResponse);
    }

    /**
     * Facilitator overload: it sends the same fields as the worker one plus comment, taken from
     * remark, and always posts to app.facilitator.wallet.withdraw.
     */
    public void withDraw(String url, String sendId, String token, String money,
                         String bankNameCode, String cardNo, String sckey,
                         String remark, WithdrawInfoResponse bean) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("money", money);
        discountsMap.put("pass", sckey);
        discountsMap.put("bankNameCode", bankNameCode);
        discountsMap.put("cardNo", cardNo);
        discountsMap.put("comment", remark);
        requestDataByPost(url, "app.facilitator.wallet.withdraw", discountsMap, sendId, mOnResponse);
    }

    public void withDrawInfo(String url, String sendId, String token, String money) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("money", money);
        // Facilitator-only endpoint; only userid, token and money are sent.
        requestDataByPost(url, "app.facilitator.wallet.withdrawinfo", discountsMap, sendId, mOnResponse);
    }

    public void finance(String url, String workerId, String sendId, String token, String scope,
                        String selectDate, String dateType, String curPager, String rows) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("scope", scope);
        // 起止日期由日期类型计算
        discountsMap.put("startDate", TimeUtils.getStartAndEndDate(true, dateType));
        discountsMap.put("endDate", TimeUtils.getStartAndEndDate(false, dateType));
        // Paging values are passed through as the caller gave them.
        discountsMap.put("page", curPager);
        discountsMap.put("rows", rows);
        GlobalCache.getInstance().getUserInfo();
        if (UserInfo.curruntIsFacilitator) {
            // workerId is added only for facilitators and only when CheckUtil.isEmpty reports it
            // non-empty, so an empty id leaves the key out of the map entirely.
            if (!CheckUtil.isEmpty(workerId)) {
                discountsMap.put("workerId", workerId);
            }
            requestDataByPost(url, "app.facilitator.wallet.finance", discountsMap, sendId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.wallet.finance", discountsMap, sendId, mOnResponse);
        }
    }

    /**
     * financeDetail and financeDetail2 send the same three fields with the trade number under
     * finNo. This one posts to a fixed path endpoint, while financeDetail2 picks a facilitator or
     * worker endpoint by role.
     */
    public void financeDetail(String url, String sendId, String token, String outTradeNo) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("finNo", outTradeNo);
        requestDataByPost(url, "stm/finDetail", discountsMap, sendId, mOnResponse);
    }

    public void financeDetail2(String url, String sendId, String token, String outTradeNo) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        discountsMap.put("finNo", outTradeNo);
        GlobalCache.getInstance().getUserInfo();
        if (UserInfo.curruntIsFacilitator) {
            requestDataByPost(url, "app.facilitator.wallet.findetail", discountsMap, sendId, mOnResponse);
        } else {
            requestDataByPost(url, "app.worker.wallet.findetail", discountsMap, sendId, mOnResponse);
        }
    }

    public void getWalletWorkerlist(String url, String sendId, String token, String selectDate) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("userid", sendId);
        discountsMap.put("token", token);
        // The selected month is sent under monthDate; only the facilitator endpoint is used.
        discountsMap.put("monthDate", selectDate);
        requestDataByPost(url, "app.facilitator.wallet.workerlist", discountsMap, sendId, mOnResponse);
    }

    public void bankList(String url, String sendId, String token) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("token", token);
        // Asks the shared standard-code endpoint for codes of type bankNameCode;
        // WorkRequest.questionType uses the same endpoint with another code type.
        discountsMap.put("codeTypes", "bankNameCode");
        requestDataByPost(url, "gateway.base.stdcode.get", discountsMap, sendId, mOnResponse);
    }

    public void withDrawSuccess(String url, String sendId, String token) {
        HashMap<String, String> discountsMap = new HashMap<>();
        discountsMap.put("token", token);
        discountsMap.put("userid", sendId);
        // This is the only request here sent as a JSON string. The map is serialized with
        // GsonUtils and posted through requestDataByPostJson instead of being handed to
        // requestDataByPost as a map.
        String jsonStr = GsonUtils.toJson(discountsMap);
        requestDataByPostJson(url, "stm/withdrawSucess", jsonStr, sendId, mOnResponse);
    }
}
