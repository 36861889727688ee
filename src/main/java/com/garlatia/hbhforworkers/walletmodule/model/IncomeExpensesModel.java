/*
 * Loads income and expense records and sub-account lists, turning the day-grouped finance reply
 * into one flat list for display. finance requires a non-empty user id and token and forwards the
 * date, source, type and page filters to the account request. getSubWorker sends its request under
 * the GET_SUB_WORKER key without that check. callBack parses the finance reply from "data", copies
 * each day's entries into financeInfos, and marks the first entry of each day with that day's date
 * and total. Sub-account replies are checked by flag and returned as raw JSON.
 */
package com.garlatia.hbhforworkers.walletmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.Finance;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明细记录
 */
public class IncomeExpensesModel extends BaseModel {

    private static final String TAG = "IncomeExpensesActivity";

    /**
     * Request key for the sub-account list; the same constant is used when sending and in the
     * callBack switch, which keeps the two matched.
     */
    public static final String GET_SUB_WORKER = "getSubWorker";

    @Override
    public void callBack(String strUrl, int requestCode, String result, String json) {
        switch (strUrl) {
            case "app.worker.wallet.financeIncomeExpensesActivity":
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String jsonData = jsonObject.getString("data");
                    Finance finance = GsonUtils.fromJson(jsonData, Finance.class);
                    // Flattening runs only on flag 1, but success is called after this if whatever
                    // the flag; with any other flag the finance object is passed unflattened.
                    if (finance.getFlag() == 1) {
                        List<Finance.DayFinance> dayFinances = finance.dayFinances;
                        // financeInfos is rebuilt from scratch here, so whatever Gson set for it
                        // is discarded.
                        finance.financeInfos = new ArrayList<>();
                        if (dayFinances != null && dayFinances.size() > 0) {
                            for (int i = 0; i < dayFinances.size(); i++) {
                                Finance.DayFinance dayFinance = dayFinances.get(i);
                                List<Finance.FinanceInfo> finances = dayFinance.finances;
                                for (int j = 0; j < finances.size(); j++) {
                                    Finance.FinanceInfo financeInfo = finances.get(j);
                                    // Only the first entry of each day carries the date and total,
                                    // which lets a list draw a day header above that row; days
                                    // with 2 and 3 entries give a flat list of 5 whose positions 0
                                    // and 2 hold the headers.
                                    if (j == 0) {
                                        financeInfo.dateInfo = dayFinance.dateInfo;
                                        // The day's money is turned into a string for display,
                                        // e.g. a value of 120.5 becomes "120.5".
                                        financeInfo.totalMoney = String.valueOf(dayFinance.money);
                                    }
                                    finance.financeInfos.add(financeInfo);
                                }
                            }
                        }
                    }

                    mModelCallBack.success(strUrl, finance);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mModelCallBack.fail("数据解析异常");
                }
                break;
            case GET_SUB_WORKER:
                BaseResponseBean bean = GsonUtils.fromJson(json, BaseResponseBean.class);
                // Flag 1 returns the raw JSON; otherwise the server message goes to fail.
                if (bean.getFlag() == 1) {
                    mModelCallBack.success(strUrl, json);

                } else {
                    mModelCallBack.fail(bean.getMsg());
                }
                break;
        }
    }

    /***
     * 获取子账户
     * @param pageIndex
     */
    public void getSubWorker(String pageIndex) {
        // Unlike the other requests, this call does not check the user id and token first; they
        // are passed on as they are.
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList(GET_SUB_WORKER, getUserid(), getToken(), pageIndex);
    }

    /***
     * 收支明细
     */
    public void finance(String beginTime, String endTime, String src, String incomeType, String monthDate, String yearDate, String pageIndex) {
        String userid = getUserid();
        String token = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(token)) {
            HbhRequest.getInst().getAccountRequest(this).finance(beginTime, endTime, userid, token, src, incomeType, monthDate, yearDate, pageIndex);
        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

}
