/*
 * Backs the arrival stage of a leader's sub-task screen. It loads pages of that stage's tasks,
 * gets status counts, marks arrival, signs in, checks phone information from an MsfUserDTO, lists
 * sub-workers and assigns work to them. Requests carry this model's tags, and callBack also
 * accepts the literal "app.worker.order.validitf" reply. Each reply is forwarded as a failure when
 * retCode is 0, or as success with the raw data otherwise.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.fragment;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

import java.util.HashMap;

public class FSubArriveModel extends BaseModel {

    private static final String BASE_MODEL = "FSubArriveModel";
    public static final String GET_SUB_ARRIVE_LIST = BASE_MODEL + "getSubArriveList";
    public static final String GET_SUB_TASK_STATUS = BASE_MODEL + "getSubTaskStat";
    public static final String ARRIVE = BASE_MODEL + "arrive";
    public static final String SIGNIN = BASE_MODEL + "signIn";
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";

    /**
     * The constant 14 sits in the same slot where the appointment and install lists send 13 and
     * 15; arriveStatus and searchBtnStatus go last.
     */
    public void getSubArriveList(int page, String arriveStatus, String searchBtnStatus) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .leaderSubTaskList(GET_SUB_ARRIVE_LIST, getUserid(), getToken(), String.valueOf(14),
                        String.valueOf(1), TaskCache.LNG, TaskCache.LAT,
                        String.valueOf(page), String.valueOf(TaskCode.PAGE_SIZE), arriveStatus, searchBtnStatus);
    }

    public void getSubTaskStat(String status) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .subTaskStat(GET_SUB_TASK_STATUS, getUserid(), getToken(), status);
    }

    /**
     * Arrival is sent with the cached longitude and latitude and an optional remark, tagged
     * ARRIVE.
     */
    public void arrive(String workId, String remark) {
        HbhRequest
                .getInst()
                .getTaskRequest(this)
                .arriveMainOrder(ARRIVE, getUserid(), getToken(), workId, TaskCache.LNG, TaskCache.LAT,
                        remark);
    }

    /**
     * Sign-in takes the same location and remark arguments as arrive, but it is tagged SIGNIN.
     */
    public void signIn(String workId, String remark) {
        HbhRequest
                .getInst()
                .getTaskRequest(this)
                .signInRequest(SIGNIN, getUserid(), getToken(), workId, TaskCache.LNG, TaskCache.LAT, remark);
    }

    /**
     * A fixed "1" is sent ahead of the DTO, and workId and remark go through unchanged under the
     * TMALL_PHONE_CHECK tag.
     */
    public void checkMsfInfo(MsfUserDTO msfUserDTO, String workId,String remark) {
        HbhRequest
                .getInst()
                .getTaskRequest(this)
                .tmallPhoneCheckRequest(TMALL_PHONE_CHECK, getUserid(), getToken(), "1", msfUserDTO, workId,remark);
    }

    /**
     * Lists the sub-workers for the given service category under this model's GET_SUB_WORKER tag.
     */
    public void getSubWorker(String serveCategoryId) {
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), serveCategoryId);
    }

    /**
     * The transfer bean is flattened into a string map, with the order list serialized to JSON,
     * and only the user id is sent.
     */
    public void assignSub(TransferInfoBean transferInfoBean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceId", transferInfoBean.getServiceId());
        params.put("workId", transferInfoBean.getWorkId());
        params.put("serviceDetPriceJson", GsonUtils.toJson(transferInfoBean.getOrderList()));

        HbhRequest
                .getInst()
                .getTaskRequest(this)
                .assignSub2(ASSIGN_SUB, params, getUserid());
    }

    @Override
    public void callBack(String method, int retCode, String msg, String data) {
        // Besides its own seven tags, this model also accepts the literal
        // "app.worker.order.validitf" method, so that reply is forwarded too.
        if (GET_SUB_ARRIVE_LIST.equals(method)
                || GET_SUB_TASK_STATUS.equals(method)
                || ARRIVE.equals(method)
                || SIGNIN.equals(method)
                || TMALL_PHONE_CHECK.equals(method)
                || GET_SUB_WORKER.equals(method)
                || "app.worker.order.validitf".equals(method)
                || ASSIGN_SUB.equals(method)) {
            if (retCode == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(method, data);
            }
        }
    }
}
