package com.garlatia.hbhforworkers.workmodule.model;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

import java.util.List;

/**
 * Model for raising a customer-issue work order about an order: the issue types, the pictures'
 * upload to OSS and the work order itself.
 */
public class WorkCommitModel extends BaseModel {

    public final static String QUESTION_TYPE = "gateway.base.stdcode.getWorkCommitActivity";
    public final static String OSS_PATH = "ossPathToUrlWorkCommitActivity";
    public final static String APP_WORK = "wpm/appwork2";

    public void getQuestionType() {
        HbhRequest.getInst().getWorkRequest(this).questionType(QUESTION_TYPE, getUserid(), getToken());
    }

    public void ossFilePathToUrl(OSS oss, List<String> localPaths) {
        HbhRequest.getInst().getWorkRequest(this).requestOSS(oss, OSS_PATH, localPaths);
    }

    /**
     * @param desc        what went wrong
     * @param type        the issue type's code
     * @param mainOrderNo the order the issue is about
     * @param taskStep    the order's step when the issue was raised
     * @param imgUrls     object keys of the pictures
     * @param isFeedback  "1" when raised as feedback from an order row
     */
    public void appWork(String desc, String type, String mainOrderNo, String taskStep, List<String> imgUrls, String isFeedback) {
        HbhRequest.getInst().getWorkRequest(this).appWork2(APP_WORK, getUserid(), getToken(), desc, type, mainOrderNo,
                taskStep, imgUrls, isFeedback);
    }

    @Override
    public void callBack(String apiName, int flag, String msg, String json) {
        switch (apiName) {
            case OSS_PATH:
                mModelCallBack.success(apiName, json);
                break;
            case QUESTION_TYPE:
            case APP_WORK:
                if (flag == 1) {
                    mModelCallBack.success(apiName, json);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
        }
    }
}
