package com.garlatia.hbhforworkers.mainmodule.model.fragment;

import android.app.Activity;

import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

/**
 * Mine tab model: the signed-in user, the worker's statistics, the take-order switch and the
 * count of warned orders.
 */
public class FMineModel extends FUserInfoModel {

    public static final String EDIT_USER_RECEIVE = "editUserReceive";
    public static final String ALARM_COUNT = "odm/alarmCountMineFragment";

    /**
     * The statistics answer seen last in this process, shared by every instance (the tab makes a
     * new model each time it is attached).
     */
    private static String lastStat;

    /**
     * Sets the take-order switch ("1" on, "0" off) of the given user.
     */
    public void editUserReceive(String userId, String isReceiveOrder) {
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).editUserReceive(EDIT_USER_RECEIVE, userId, token, isReceiveOrder);
    }

    public void getEarlyWarning() {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            return;
        }
        HbhRequest.getInst().getTaskRequest(this).getEarlyWarning(ALARM_COUNT, userid, token);
    }

    /**
     * The worker's statistics (sp/mystat). The answer is kept in GlobalCache; the screen hears of
     * it only when it differs from the one kept before, since the screen reloads on that news.
     */
    public void myStat(Activity activity, String tag) {
        String userid = getUserid();
        String token = getToken();
        if (!NetworkUtil.isNetworkAvaliable(activity) || CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            return;
        }
        HbhRequest.getInst().getUserRequest(this).myStat(tag, userid, token);
    }

    @Override
    public void callBack(String tag, int flag, String msg, String response) {
        switch (tag) {
            case EDIT_USER_RECEIVE:
                // The presenter reads the flag itself.
                mModelCallBack.success(tag, response);
                break;
            case ALARM_COUNT:
                if (flag == 1) {
                    mModelCallBack.success(tag, response);
                }
                break;
            case "sp/mystatMineFragment":
                if (flag != 1) {
                    break;
                }
                String last = lastStat;
                lastStat = response;
                GlobalCache.getInstance().setMyStat(response);
                if (!response.equals(last)) {
                    mModelCallBack.success(tag, response);
                }
                break;
            case "app.worker.my.showMineFragment":
                userInfoAnswer(tag, flag, msg, response);
                break;
            default:
                break;
        }
    }
}
