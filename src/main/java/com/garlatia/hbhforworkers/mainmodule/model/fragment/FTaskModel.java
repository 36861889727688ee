package com.garlatia.hbhforworkers.mainmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Order tab model: the order counts of the tabs, for one trade type ("1" installation orders,
 * "2" quotation orders).
 */
public class FTaskModel extends BaseModel {

    public static final String TASK_STATUS = "BaseModeltaskStatus";

    public void getTaskStatus(String tradeType) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getTaskRequest(this).taskStat(TASK_STATUS, userid, token, getUserType(), tradeType);
    }

    @Override
    public void callBack(String tag, int flag, String msg, String response) {
        if (TASK_STATUS.equals(tag)) {
            // Flag 0 is a failure with the server message; otherwise the raw answer goes on.
            if (flag == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(tag, response);
            }
        }
    }
}
