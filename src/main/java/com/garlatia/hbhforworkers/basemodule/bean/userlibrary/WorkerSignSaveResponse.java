package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

/**
 * Answer to saving the worker's signature: data.workerSignImg, the address of the saved picture.
 */
public class WorkerSignSaveResponse extends BaseBean {
    private Data data;

    /**
     * Null when the answer has no address.
     */
    public String getWorkerSignImg() {
        return data == null ? null : data.workerSignImg;
    }

    private static class Data implements Serializable {
        private String workerSignImg;
    }
}
