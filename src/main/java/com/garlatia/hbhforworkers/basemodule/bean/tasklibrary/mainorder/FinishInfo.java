package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

/**
 * Answer to finishing an order: data.canOpenReward is 1 when the worker may open a reward
 * envelope for it.
 */
public class FinishInfo extends BaseBean {
    private Data data;

    /**
     * 0 when the answer does not say.
     */
    public int getCanOpenReward() {
        return data == null ? 0 : data.canOpenReward;
    }

    private static class Data implements Serializable {
        private int canOpenReward;
    }
}
