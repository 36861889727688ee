/*
 * Issues arrival-stage order requests and routes their replies through one callBack that turns the
 * response flag into fail or success on mModelCallBack. The requests are list fetches, arrival and
 * sign-in with a photo URL and location, and a phone check built from an MsfUserDTO. List requests
 * send the fixed value 14, and user type 2 is routed to the sub-task list. Location is read from
 * TaskCache.LNG and TaskCache.LAT, and identity comes from BaseModel.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class FArriveModel extends BaseModel {
    /**
     * Prefix for TMALL_PHONE_CHECK, giving "FSubArriveModeltmallPhoneCheck". This differs from the
     * same constant in the other models.
     */
    private static final String BASE_MODEL = "FSubArriveModel";
    /**
     * Built from constants only, so it is a compile-time constant and can serve as a case label in
     * callBack. checkMsfInfo always uses it as its tag, so its reply is dispatched without the
     * caller giving a tag.
     */
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";
    /**
     * 获取当前用户的订单列表
     *
     * @param tag
     */
    public void getTaskArriveList(String tag, int page, int pageSize) {
        // User type 2 uses subTaskList with a trailing "2", and every other type uses taskList.
        // Page and size are sent as strings.
        if (getUserType() == 2) {
            subTaskArriveList(tag, page, pageSize);
        } else {
            normalTaskArriveList(tag, page, pageSize);
        }
    }

    private void normalTaskArriveList(String tag, int page, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).taskList(tag, getUserid(),
                getToken(), String.valueOf(14), String.valueOf(1), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(pageSize));
    }

    /**
     * Public, unlike normalTaskArriveList, so callers reach the trade list directly whatever the
     * user type.
     */
    public void normalTaskArriveListQuotation(String tag, int page, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).taskListTrade(tag, getUserid(),
                getToken(), String.valueOf(14), String.valueOf(1), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(pageSize));
    }

    private void subTaskArriveList(String tag, int page, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).subTaskList(tag, getUserid(),
                getToken(), String.valueOf(14), String.valueOf(1), TaskCache.LNG, TaskCache.LAT, String.valueOf(page), String.valueOf(pageSize),
                "2");
    }

    /**
     * 到场
     *
     * @param tag
     */
    public void arrive(String tag, String orderId, String photoUrl) {
        // Sends whatever TaskCache.LNG and TaskCache.LAT hold when called, and passes photoUrl
        // through unchanged.
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(tag, getUserid(),
                getToken(), orderId, TaskCache.LNG, TaskCache.LAT, photoUrl);
    }

    /**
     * 上线报道
     *
     * @param tag
     */
    public void signIn(String tag, String orderId, String photoUrl) {
        // Same arguments as arrive, but sent through signInRequest.
        HbhRequest.getInst().getTaskRequest(this).signInRequest(tag, getUserid(),
                getToken(), orderId, TaskCache.LNG, TaskCache.LAT, photoUrl);
    }

    /**
     * 到店核实是否为天猫的单
     */
    public void checkMsfInfo(MsfUserDTO msfUserDTO, String timeLong, String condition) {
        // Passes the fixed "1" with timeLong and condition as given; nothing in msfUserDTO is
        // checked here.
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK, getUserid(), getToken() , "1", msfUserDTO, timeLong, condition);
    }

    @Override
    public void callBack(String tag, int taskType, String message, String data) {
        // A null parse result ends handling, and no callback fires.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) return;
        switch (tag) {
            case "app.worker.order.workerNotFinishOrderList":
            case "odm/orderstat":
            case "app.worker.order.signincondition":
            case "app.worker.order.arrivemainorder":
            case "app.worker.order.validitf":
            case "app.worker.order.validitfAPPO":
            case TMALL_PHONE_CHECK:
                // Flag 0 reports the server message as a failure. Any other flag forwards the tag
                // and raw JSON as success.
                if (responseBean.getFlag() == 0) {
                    mModelCallBack.fail(responseBean.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;
        }
    }

}
