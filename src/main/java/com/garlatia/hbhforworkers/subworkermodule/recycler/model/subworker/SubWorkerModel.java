package com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;

/**
 * One row of a foreman's worker list: the worker's picture, name, phone and certification state.
 */
public class SubWorkerModel {

    private SubWorker subWorker;

    public SubWorkerModel(SubWorker subWorker) {
        this.subWorker = subWorker;
    }

    public SubWorker getSubWorker() {
        return subWorker;
    }

    public String getHeadUrl() {
        return subWorker.getHeadImg();
    }

    public String getSubWorkerName() {
        return subWorker.getWorkerName();
    }

    public String getSubWorkerPhone() {
        return subWorker.getWorkerPhone();
    }

    /**
     * The worker's certification state as SubWorker reports it: 1 not certified, 2 under review,
     * 3 certified.
     */
    public int getStatus() {
        return subWorker.getAuthStatus();
    }
}
