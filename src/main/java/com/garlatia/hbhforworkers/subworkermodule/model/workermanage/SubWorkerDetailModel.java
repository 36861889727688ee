package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * One worker of the foreman: the worker's detail, whether the worker may see the amounts of the
 * orders handed on, and the service rate taken from them.
 */
public class SubWorkerDetailModel extends BaseModel {

    private static final String BASE_MODEL = "SubWorkerDetailModel";
    public static final String GET_DETAIL = BASE_MODEL + "getDetail";
    public static final String VIEW_MONEY = BASE_MODEL + "viewMoney";
    public static final String SET_SERVICE_RATE = BASE_MODEL + "setServiceRate";

    /**
     * The detail carries the worker's orders too; the first page is enough here.
     */
    private static final String DETAIL_ROWS = "10";

    public void getDetail(String workerId) {
        if (!checkLogin()) {
            return;
        }
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerDetail(GET_DETAIL, getUserid(), getToken(), workerId, DETAIL_ROWS, "1");
    }

    /**
     * isViewMoney is "1" to let the worker see the amounts, "0" to hide them.
     */
    public void viewMoney(String subWorkerId, String isViewMoney) {
        if (!checkLogin()) {
            return;
        }
        HbhRequest.getInst().getSubWorkerRequest(this).viewMoney(VIEW_MONEY, getUserid(), getToken(), subWorkerId, isViewMoney);
    }

    public void setServiceRate(String subWorkerId, String serviceRate) {
        if (!checkLogin()) {
            return;
        }
        HbhRequest.getInst().getSubWorkerRequest(this).setServiceRate(SET_SERVICE_RATE, getUserid(), getToken(), subWorkerId, serviceRate);
    }

    private boolean checkLogin() {
        if (CheckUtil.isEmpty(getUserid()) || CheckUtil.isEmpty(getToken())) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return false;
        }
        return true;
    }

    @Override
    public void callBack(String action, int flag, String msg, String json) {
        switch (action) {
            case GET_DETAIL:
            case VIEW_MONEY:
            case SET_SERVICE_RATE:
                if (flag == 1) {
                    mModelCallBack.success(action, json);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
            default:
                break;
        }
    }
}
