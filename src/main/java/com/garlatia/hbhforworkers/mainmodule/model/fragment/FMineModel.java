package com.garlatia.hbhforworkers.mainmodule.model.fragment;

import android.app.Activity;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mine tab model: the signed-in user, the worker's statistics, the take-order switch and the
 * count of warned orders.
 */
public class FMineModel extends BaseModel {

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

    /**
     * Offline, the cached user comes back with flag -99 and nothing is sent.
     */
    public void getUserInfo(BaseActivity activity, String tag) {
        if (!NetworkUtil.isNetworkAvaliable(activity)) {
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            if (userInfo != null) {
                userInfo.setFlag(-99);
                mModelCallBack.success(tag, userInfo);
            }
            return;
        }
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getUserInfo(tag, userid, token, activity);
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
                if (flag != 1) {
                    mModelCallBack.fail(msg);
                    break;
                }
                String data = response;
                try {
                    data = new JSONObject(response).getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                if (userInfo == null) {
                    mModelCallBack.fail(msg);
                    break;
                }
                // Same role mapping as the other user-info answers.
                if (userInfo.isParent == 0 && userInfo.parentWorkerId == null) {
                    UserInfo.isWorkerLeader = false;
                    UserInfo.userType = 0;
                } else if (userInfo.isParent == 1 || userInfo.isParent == 2) {
                    UserInfo.isWorkerLeader = userInfo.isParent == 2;
                    UserInfo.userType = 1;
                } else {
                    UserInfo.isWorkerLeader = false;
                    UserInfo.userType = 2;
                }
                userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area, userInfo.street, userInfo.addr);
                GlobalCache.getInstance().login(userInfo);
                mModelCallBack.success(tag, userInfo);
                break;
            default:
                break;
        }
    }
}
