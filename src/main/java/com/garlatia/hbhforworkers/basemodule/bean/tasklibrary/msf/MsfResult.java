package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf;

/**
 * Result the identity-check app returns as JSON in the "ResultToPartner" extra: whether signing in
 * succeeded and the outer order id it was for.
 */
public class MsfResult {
    private boolean siginsuccess;
    private String outerId;

    public boolean isSiginsuccess() {
        return siginsuccess;
    }

    public String getOuterId() {
        return outerId;
    }
}
