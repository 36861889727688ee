package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for uploading the pictures of a main order again after they were turned down: the
 * pictures go to OSS first, then their object keys are submitted.
 */
public class UpLoadAgainModel extends BaseModel {

    public final static String OSS_PATH = "ossPathToUrlUpLoadAgainActivity";
    public final static String REUPLOAD_PIC_LIST = "odm/reuploadPicList";

    public void ossFilePathToUrl(OSS oss, List<String> localPaths) {
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, OSS_PATH, localPaths);
    }

    /**
     * Replaces the after-install pictures of the main order with the given object keys.
     */
    public void reuploadPicList(String serviceId, String mainOrderId, List<String> afterList) {
        HbhRequest.getInst().getTaskRequest(this).reuploadPicList(REUPLOAD_PIC_LIST, serviceId, getUserid(), getToken(),
                mainOrderId, new ArrayList<String>(), new ArrayList<String>(), afterList, afterList.size());
    }

    @Override
    public void callBack(String apiName, int flag, String msg, String json) {
        switch (apiName) {
            // The upload answer is the list of object keys, not an envelope.
            case OSS_PATH:
                mModelCallBack.success(apiName, json);
                break;
            case REUPLOAD_PIC_LIST:
                if (flag == 1) {
                    mModelCallBack.success(apiName, json);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
        }
    }
}
