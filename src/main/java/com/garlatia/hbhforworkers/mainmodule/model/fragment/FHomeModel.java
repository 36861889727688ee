package com.garlatia.hbhforworkers.mainmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Home tab model: the badge counts of the three day tabs and the signed-in user.
 */
public class FHomeModel extends FUserInfoModel {

    public static final String TODO_TASK_STATUS = "BaseModeltodoTaskStatus";

    /**
     * The order labels of the current role (num1 to num3); the raw answer goes to the screen.
     */
    public void getTodoTaskStatus() {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getTaskRequest(this).taskStat(TODO_TASK_STATUS, userid, token, getUserType());
    }

    @Override
    public void callBack(String tag, int flag, String msg, String response) {
        switch (tag) {
            case TODO_TASK_STATUS:
                if (flag == 0) {
                    mModelCallBack.fail(msg);
                } else {
                    mModelCallBack.success(tag, response);
                }
                break;
            case "app.worker.my.showHomeFragment":
                userInfoAnswer(tag, flag, msg, response);
                break;
            default:
                break;
        }
    }
}
