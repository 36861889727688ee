package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

/**
 * Model for recording a product bar code of a sub order.
 */
public class ScanModel extends BaseModel {

    public final static String SCAN_CODE = "odm/scancode";

    /**
     * @param orderId   the sub order
     * @param barCode   the code's value
     * @param barcodeId the recorded code it replaces, or empty for a new one
     */
    public void scanCode(String orderId, String barCode, String barcodeId) {
        // No picture of the code is taken here, so barcodePic goes out empty.
        HbhRequest.getInst().getTaskRequest(this).scanCodeRequest(SCAN_CODE, getUserid(), getToken(), orderId, "", barCode, barcodeId);
    }

    @Override
    public void callBack(String apiName, int flag, String msg, String json) {
        if (SCAN_CODE.equals(apiName)) {
            if (flag == 1) {
                mModelCallBack.success(apiName, json);
            } else {
                mModelCallBack.fail(msg);
            }
        }
    }
}
