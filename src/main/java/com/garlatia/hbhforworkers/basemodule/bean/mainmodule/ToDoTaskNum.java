package com.garlatia.hbhforworkers.basemodule.bean.mainmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

/**
 * Number of the worker's to-do items: data.num.
 */
public class ToDoTaskNum extends BaseBean {
    private Data data;

    /**
     * 0 when the answer has no count.
     */
    public int getNum() {
        return data == null ? 0 : data.num;
    }

    private static class Data implements Serializable {
        private int num;
    }
}
