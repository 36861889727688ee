package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

/**
 * Counts of the worker's orders at each early-warning level: data.levelOneCount (early warning),
 * levelTwoCount (warning) and levelThreeCount (serious). Each count is 0 when missing.
 */
public class EarlyWarningListResponse extends BaseBean {
    private Data data;

    public int getLevelOneCount() {
        return data == null ? 0 : data.levelOneCount;
    }

    public int getLevelTwoCount() {
        return data == null ? 0 : data.levelTwoCount;
    }

    public int getLevelThreeCount() {
        return data == null ? 0 : data.levelThreeCount;
    }

    private static class Data implements Serializable {
        private int levelOneCount;
        private int levelTwoCount;
        private int levelThreeCount;
    }
}
