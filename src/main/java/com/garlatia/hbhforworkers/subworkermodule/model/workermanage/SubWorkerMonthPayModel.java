/*
 * Requests one worker's bill for one month and hands the answer on untouched. getMonthPay checks
 * the login, then sends the worker id and month under the GET_MONTH_PAY tag. callBack reacts only
 * to that tag: success carries the JSON, fail the server's message.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Asks for one worker's bill of one month (合作月报, wkm/subworkermonthly).
 */
public class SubWorkerMonthPayModel extends BaseModel {

    private static final String BASE_MODEL = "SubWorkerMonthPayModel";
    /**
     * Resolves to "SubWorkerMonthPayModelgetMonthPay"; callBack acts only when the answer's action
     * equals this string.
     */
    public static final String GET_MONTH_PAY = BASE_MODEL + "getMonthPay";

    /**
     * month is "yyyy-MM".
     */
    public void getMonthPay(String subWorkerId, String month) {
        String userID = getUserid();
        String token = getToken();
        // An empty user id or token stops here with a login-error message.
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerMonthly(GET_MONTH_PAY, userID, token, subWorkerId, month);
    }

    @Override
    public void callBack(String action, int flag, String msg, String json) {
        if (GET_MONTH_PAY.equals(action)) {
            // Only a flag of 1 counts as success; any other value goes to fail.
            if (flag == 1) {
                mModelCallBack.success(action, json);
            } else {
                mModelCallBack.fail(msg);
            }
        }
    }
}
