package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

/**
 * Text of the evaluation SMS the worker sends to a shop order's customer: data.content.
 */
public class TmallSMSEvaluate extends BaseBean {
    private Data data;

    /**
     * Null when the answer has no text.
     */
    public String getContent() {
        return data == null ? null : data.content;
    }

    private static class Data implements Serializable {
        private String content;
    }
}
