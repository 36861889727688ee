/*
 * Requests the current facilitator's detail record and forwards the reply, tagged
 * GET_FACILITATOR_DETAIL, to the shared model callback.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class SubWorkerBaseInfoModel extends BaseModel {

    private static final String BASE_MODEL = "SubWorkerBaseInfoModel";
    public static final String GET_FACILITATOR_DETAIL = BASE_MODEL + "getFacilitatorDetail";

    public void getFacilitatorDetail() {
        // Takes no arguments, since the user id and token come from BaseModel.
        HbhRequest
                .getInst()
                .getSubWorkerRequest(this)
                .getFacilitatorDetail(GET_FACILITATOR_DETAIL, getUserid(), getToken());
    }

    @Override
    public void callBack(final String method, final int retCode, String msg, String data) {
        // Any other method is ignored; a retCode of 0 reports msg as a failure, and any other code
        // passes the raw data on.
        if (GET_FACILITATOR_DETAIL.equals(method)) {
            if (retCode == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(method, data);
            }
        }
    }
}
