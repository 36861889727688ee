package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

/**
 * Answer to an appointment or a hang-up, handed to the result screen: the envelope and, in data,
 * the title and text that screen shows.
 */
public class AppoResult extends BaseBean {
    private Data data;

    /**
     * Null when the answer carries no title; the envelope's msg is then what there is to show.
     */
    public String getTitle() {
        return data == null ? null : data.title;
    }

    public String getContent() {
        return data == null ? null : data.content;
    }

    private static class Data implements Serializable {
        private String title;
        private String content;
    }
}
