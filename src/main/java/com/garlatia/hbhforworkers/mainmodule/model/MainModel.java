package com.garlatia.hbhforworkers.mainmodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.CallLogBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

import java.util.List;

/**
 * Model of the main screen: version check, message pop-up, request ids, the facilitator's home
 * figures, the order calendar, the customer contact of an order and its call log, and the sign-in
 * (arrive, verify, sign result) that follows the identity check.
 */
public class MainModel extends BaseModel {

    public static final String CHK_VER = "app.worker.auxiliary.chkverMainActivity";
    public static final String MSG_POPUP = "wpm/msgPopupMainActivity";
    public static final String REQUEST_ID = "base/newRequestIDMainActivity";
    public static final String APPO_CONTACT = "app.worker.order.appocontactMainActivity";
    public static final String SUBMIT_CALL_LOG = "odm/submitCallLogMainActivity";
    public static final String ARRIVE = "app.worker.order.arrivemainorderMainActivity";
    public static final String VALIDITY = "app.worker.order.validitfMainActivity";
    public static final String SIGN_RESULT = "app.worker.order.signresultMainActivity";
    public static final String LESS_ONE_HOUR = "odm/appoTaskLessOneHourListMainActivity";
    /**
     * The tags the screen asks the home figures and the calendar under.
     */
    public static final String INDEX_SHOW = "app.facilitator.index.show";
    public static final String CALENDAR_SHOW = "app.worker.order.calendarOrderLabel";

    private boolean hasLogin() {
        return !CheckUtil.isEmpty(getUserid()) && !CheckUtil.isEmpty(getToken());
    }

    public void chkVer(String tag, String version) {
        HbhRequest.getInst().getUserRequest(this).chkVer(version, getUserid(), getToken(), tag);
    }

    public void msgPopup(String tag) {
        if (!hasLogin()) return;
        HbhRequest.getInst().getUserRequest(this).msgPopup(tag, getUserid(), getToken());
    }

    public void getRequestId() {
        if (!hasLogin()) return;
        HbhRequest.getInst().getUserRequest(this).getRequestId(REQUEST_ID, getUserid(), getToken());
    }

    /**
     * Home figures of the current role (the facilitator's when the app shows that side).
     */
    public void getIndexShow(String tag) {
        if (!hasLogin()) return;
        HbhRequest.getInst().getUserRequest(this).getIndexShow(tag, getUserid(), getToken());
    }

    /**
     * Order counts per day of one month, monthDate as "year-month".
     */
    public void getcalendarShow(String tag, int serviceStep, String monthDate) {
        if (!hasLogin()) return;
        HbhRequest.getInst().getUserRequest(this).getcalendarShowAsTime(tag, getUserid(), getToken(), serviceStep, monthDate);
    }

    public void appoContact(String serviceId) {
        if (!hasLogin()) return;
        HbhRequest.getInst().getTaskRequest(this).getAppoContact(APPO_CONTACT, getUserid(), getToken(), serviceId);
    }

    public void submitCallLog(List<CallLogBean> callLogList) {
        if (!hasLogin()) return;
        HbhRequest.getInst().getTaskRequest(this).submitCallLog(SUBMIT_CALL_LOG, getUserid(), getToken(), callLogList);
    }

    public void appoTaskLessOneHourList(int userType) {
        if (!hasLogin()) return;
        HbhRequest.getInst().getTaskRequest(this).appoTaskLessOneHourList(LESS_ONE_HOUR, getUserid(), getToken(),
                TaskCache.LNG, TaskCache.LAT, userType);
    }

    /**
     * Marks the main order as arrived at the place the phone is now.
     */
    public void arrive(String mainOrderId) {
        if (!hasLogin()) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(ARRIVE, getUserid(), getToken(), mainOrderId,
                TaskCache.LNG, TaskCache.LAT, "");
    }

    @Override
    public void callBack(String tag, int flag, String msg, String response) {
        switch (tag) {
            case CHK_VER:
                // No usable answer hands null on, so the screen goes on without an update.
                Version version = GsonUtils.fromJson(response, Version.class);
                mModelCallBack.success(tag, version != null && version.getFlag() == 1 ? version : null);
                break;
            case MSG_POPUP:
            case REQUEST_ID:
            case LESS_ONE_HOUR:
            case SUBMIT_CALL_LOG:
            case APPO_CONTACT:
                // Background requests: a refusal is not shown.
                if (flag == 1) {
                    mModelCallBack.success(tag, response);
                }
                break;
            case INDEX_SHOW:
            case CALENDAR_SHOW:
            case ARRIVE:
            case VALIDITY:
            case SIGN_RESULT:
                if (flag == 0) {
                    mModelCallBack.fail(msg);
                } else {
                    mModelCallBack.success(tag, response);
                }
                break;
            default:
                break;
        }
    }
}
