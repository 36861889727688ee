package com.garlatia.hbhforworkers.basemodule.bean.fromh5;

/**
 * Sent by the learning page through the JS bridge: whether leaving the page must first ask the
 * worker to confirm.
 */
public class NeedShowHjtLFDialogBean {
    private boolean needShowHjtLFDialog;

    public boolean isNeedShowHjtLFDialog() {
        return needShowHjtLFDialog;
    }
}
