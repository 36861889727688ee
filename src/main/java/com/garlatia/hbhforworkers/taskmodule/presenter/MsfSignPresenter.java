package com.garlatia.hbhforworkers.taskmodule.presenter;

/**
 * A list presenter whose rows open the outside sign-in app for a Tmall order (request
 * TaskCode.SIGN_MSF_REQUEST); BaseTaskListActivity hands it what that app returns.
 */
public interface MsfSignPresenter {

    void modelArrive(String taskId);

    void signMsfResult(String result, String mainOrderId);

    void doVerify(String taskId, boolean isCallBackSign);
}
