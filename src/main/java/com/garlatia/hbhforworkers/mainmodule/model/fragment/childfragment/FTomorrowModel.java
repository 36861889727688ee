/*
 * Fetches a paged task list and the task status with the fixed value "1", between FTodayModel's
 * "0" and FDayAfterTomModel's "2". It also sends per-order actions: arrive, finish, appointment
 * condition, sign-in and the phone check. Every request is tagged, and callBack forwards a reply
 * only when its tag is in the switch. For those replies, flag 0 becomes fail with the server
 * message and any other flag becomes success with the raw JSON. Identity comes from BaseModel, and
 * location from whatever TaskCache holds at call time.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class FTomorrowModel extends BaseModel {
    /**
     * Prefix that makes TMALL_PHONE_CHECK equal "FTomorrowModeltmallPhoneCheck".
     */
    private static final String BASE_MODEL = "FTomorrowModel";
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";
    /**
     * 获取明日待处理任务列表
     */
    public void getTomorrowTaskPageList(String tag, int page) {
        // Page size is fixed at TaskCode.PAGE_SIZE, and the page goes last as a string. userType
        // is read from GlobalCache's user info, which must be non-null.
        HbhRequest.getInst().getTaskRequest(this).todoTaskPageList(tag, getUserid(),
                getToken(), "1", TaskCache.LNG, TaskCache.LAT,
                GlobalCache.getInstance().getUserInfo().userType, TaskCode.PAGE_SIZE, String.valueOf(page));
    }

    /**
     * 获取任务状态
     */
    public void getTaskState() {
        // Always tagged "odm/orderstat", which callBack lists, and uses BaseModel's user type.
        HbhRequest.getInst().getTaskRequest(this).taskTodoStat("odm/orderstat",
                getUserid(), getToken(), getUserType(),"1");
    }

    /**
     * 到场
     *
     * @param tag
     */
    public void arrive(String tag, String orderId, String photoUrl) {
        // Sends the current TaskCache coordinates along with photoUrl.
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(tag, getUserid(),
                getToken(), orderId, TaskCache.LNG, TaskCache.LAT, photoUrl);
    }

    /**
     * 完成
     *
     * @param tag
     */
    public void finish(String tag, String orderId) {
        // Needs only the order id, with no location.
        HbhRequest.getInst().getTaskRequest(this).finish(tag, getUserid(),
                getToken(), orderId);
    }

    /**
     * 预约到场
     *
     * @param tag
     */
    public void appoCondition(String tag, String orderId) {
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(tag, getUserid(),
                getToken(), orderId);
    }

    /**
     * 上线报道
     *
     * @param tag
     */
    public void signIn(String tag, String orderId, String photoUrl) {
        HbhRequest.getInst().getTaskRequest(this).signInRequest(tag, getUserid(),
                getToken(), orderId, TaskCache.LNG, TaskCache.LAT, photoUrl);
    }

    /**
     * 到店核实是否为天猫的单
     */
    public void checkMsfInfo(MsfUserDTO msfUserDTO, String timeLong, String condition) {
        // Always tagged with TMALL_PHONE_CHECK, whose constant value lets callBack match it.
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK, getUserid(), getToken() , "1", msfUserDTO, timeLong, condition);
    }

    @Override
    public void callBack(String tag, int taskType, String message, String data) {
        // A null parse result ends handling, and no callback fires.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) return;
        // Replies with tags outside this list are dropped without notice.
        switch (tag) {
            case "app.worker.order.arrivemainorder":
            case "app.worker.order.finish":
            case "odm/orderstat":
            case "app.worker.order.appocondition":
            case "app.worker.order.workerTodayOrderList":
            case "app.worker.order.signincondition":
            case TMALL_PHONE_CHECK:
            case "app.worker.order.validitf":
                // Flag 0 is a failure carrying the server message, and any other flag is a success
                // carrying the raw JSON.
                if (responseBean.getFlag() == 0) {
                    mModelCallBack.fail(responseBean.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;

        }
    }

}
