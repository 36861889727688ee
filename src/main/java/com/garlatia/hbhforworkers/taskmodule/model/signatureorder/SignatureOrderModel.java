package com.garlatia.hbhforworkers.taskmodule.model.signatureorder;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

import java.util.List;

/**
 * Model for the face-to-face signature forms of an order: which forms may be signed, and saving
 * a signed form (its signature picture goes to OSS first).
 */
public class SignatureOrderModel extends BaseModel {

    public final static String FACE_SIGN_TYPE = "app.worker.wkm.getfacesigntype";
    public final static String SAVE_FACE_SIGN = "app.worker.wkm.savefacesign";
    public final static String OSS_PATH = "ossPathToUrlSignatureOrderActivity";

    public void getFaceSignType(String serviceId) {
        HbhRequest.getInst().getTaskRequest(this).getFaceSignType(FACE_SIGN_TYPE, serviceId, getUserid(), getToken());
    }

    public void ossFilePathToUrl(OSS oss, List<String> localPaths) {
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, OSS_PATH, localPaths);
    }

    /**
     * @param type    the form type
     * @param option  the chosen entry ids, comma separated
     * @param picPath the object key of the signed form's picture
     */
    public void saveFaceSign(String serviceId, String type, String option, String picPath) {
        HbhRequest.getInst().getTaskRequest(this).saveFaceSign(SAVE_FACE_SIGN, getUserid(), getToken(), serviceId, type, option, picPath);
    }

    @Override
    public void callBack(String apiName, int flag, String msg, String json) {
        switch (apiName) {
            case OSS_PATH:
                mModelCallBack.success(apiName, json);
                break;
            case FACE_SIGN_TYPE:
            case SAVE_FACE_SIGN:
                if (flag == 1) {
                    mModelCallBack.success(apiName, json);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
        }
    }
}
