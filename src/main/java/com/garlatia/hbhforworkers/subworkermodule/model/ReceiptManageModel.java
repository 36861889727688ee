/*
 * Loads a page of a worker's receipt records and relays the reply. Unlike the other models here,
 * callBack judges success by the flag and message parsed from dataStr itself, not by the flag and
 * msg arguments.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class ReceiptManageModel extends BaseModel {

    @Override
    public void callBack(String msgTag, int flag, String msg, String dataStr) {
        // dataStr is parsed before the tag is checked, so every reply is parsed even when its tag
        // is ignored.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(dataStr, BaseResponseBean.class);
        switch (msgTag) {
            case "app.facilitator.wallet.invoicelistReceiptManageActivity":
                if (baseResponseBean.getFlag() ==1) {
                    mModelCallBack.success(msgTag, dataStr);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取收据纪录列表
     */
    public void getReceiptList(String workerId, int page, int pageSize) {
        String userID = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // Page values are sent as strings; for example, page 2 and pageSize 20 become "2" and
        // "20".
        HbhRequest.getInst().getUserRequest(this).getReceiptList(workerId, page + "", pageSize + "", userID, token);
    }

}
