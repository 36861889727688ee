/*
 * Gathers the requests behind the current-day task work, along with per-order actions. The fetches
 * are a paged list and the task status with the fixed value "0", an arrival-confirm list, and
 * reward-punish, index-show, warning and to-do counts. The actions are arrive, finish, sign-in,
 * unassign, appointment condition, the phone check and appointment-date confirmation. Four fetches
 * carry their own fixed tags ending in "TodayFragment", which callBack lists, so their replies are
 * forwarded without a caller tag. callBack matches 16 tags, more than any other model in this
 * package, and applies the same flag rule to all.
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

public class FTodayModel extends BaseModel {
    private static final String BASE_MODEL = "FTodayModel";
    /**
     * Becomes "FTodayModeltmallPhoneCheck" and is used as a case label in callBack.
     */
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";
    /**
     * 获取今日待处理任务列表
     */
    public void getTodayTaskPageList(String tag, int page) {
        // Same request as the other day models but with "0". Page size is fixed at
        // TaskCode.PAGE_SIZE, and GlobalCache's user info must be non-null.
        HbhRequest.getInst().getTaskRequest(this).todoTaskPageList(tag, getUserid(),
                getToken(), "0", TaskCache.LNG, TaskCache.LAT,
                GlobalCache.getInstance().getUserInfo().userType, TaskCode.PAGE_SIZE, String.valueOf(page));
    }

    /**
     * 获取今日待确认任务列表
     */
    public void getArriveConfirmList(String tag) {
        // Sends location and the GlobalCache user type, with no paging.
        HbhRequest.getInst().getTaskRequest(this).todayCanConfirmTask(tag, getUserid(),
                getToken(), TaskCache.LNG, TaskCache.LAT, GlobalCache.getInstance().getUserInfo().userType);
    }

    /**
     * 获取任务状态
     */
    public void getTaskState() {
        // Fixed tag "odm/orderstat" is always matched in callBack, and the user type comes from
        // BaseModel here.
        HbhRequest.getInst().getTaskRequest(this).taskTodoStat("odm/orderstat",
                getUserid(), getToken(), getUserType(), "0");
    }

    /**
     * 拒绝预约的任务
     */
    public void unAssign(String tag, String orderId) {
        // The reply is forwarded only if the caller's tag is one of the callBack cases.
        HbhRequest.getInst().getTaskRequest(this).unAssign(tag, getUserid(), getToken(), orderId);
    }

    public void getRewardPunishList() {
        // Goes through getUserRequest rather than getTaskRequest, with a fixed tag that callBack
        // lists.
        HbhRequest.getInst().getUserRequest(this).getRewardPunishList(
                "wkm/rewardPunishNoticeTodayFragment", getUserid(), getToken());
    }

    public void getIndexShow(){
        HbhRequest.getInst().getUserRequest(this).getIndexShow(
                "app.worker.index.showTodayFragment", getUserid(), getToken());
    }

    /**
     * Uses the task request object, unlike the neighbouring count fetches.
     */
    public void getEarlyWarning(){
        HbhRequest.getInst().getTaskRequest(this).getEarlyWarning(
                "odm/alarmCountTodayFragment", getUserid(), getToken());
    }

    public void getToDoTaskNum(){
        HbhRequest.getInst().getUserRequest(this).getToDoTaskNum(
                "odm/workerTodoTaskNumTodayFragment", getUserid(), getToken());
    }

    /**
     * 到场
     *
     * @param tag
     */
    public void arrive(String tag, String orderId, String remark) {
        // remark is passed in the same position where the other models pass photoUrl.
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(tag, getUserid(),
                getToken(), orderId, TaskCache.LNG, TaskCache.LAT, remark);
    }

    /**
     * 完成
     *
     * @param tag
     */
    public void finish(String tag, String orderId) {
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
        // Always tagged with TMALL_PHONE_CHECK and sends the fixed "1".
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK, getUserid(), getToken() , "1", msfUserDTO, timeLong, condition);
    }

    /**
     * 确认预约时间
     */
    public void confirmTask(String tag, String id) {
        // The reply is forwarded as long as the caller's tag matches a callBack case, such as
        // "odm/confirmAppDate".
        HbhRequest.getInst().getTaskRequest(this).confirmAppDate(tag, getUserid(), getToken(), id);
    }

    @Override
    public void callBack(String tag, int taskType, String message, String data) {
        // A null parse result ends handling, and no callback fires.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) return;
        // Replies with tags missing from this list are ignored.
        switch (tag) {
            case "app.worker.order.arrivemainorder":
            case "app.worker.order.finish":
            case "app.worker.order.workerTodayOrderList":
            case "odm/confirmAppDate":
            case "odm/orderstat":
            case "app.worker.order.appocondition":
            case "app.worker.order.signincondition":
            case "odm/todayCanConfirmTask":
            case TMALL_PHONE_CHECK:
            case "app.worker.order.validitf":
            case "app.worker.order.validitfAPPO":
            case "app.worker.order.reject":
            case "wkm/rewardPunishNoticeTodayFragment":
            case "app.worker.index.showTodayFragment":
            case "odm/workerTodoTaskNumTodayFragment":
            case "odm/alarmCountTodayFragment":
                // Flag 0 reports the server message as a failure, and any nonzero flag forwards
                // the tag and raw JSON as success.
                if (responseBean.getFlag() == 0) {
                    mModelCallBack.fail(responseBean.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;

        }
    }

}
