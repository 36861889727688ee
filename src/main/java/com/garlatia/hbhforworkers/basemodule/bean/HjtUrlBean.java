package com.garlatia.hbhforworkers.basemodule.bean;

import java.io.Serializable;

/**
 * Address of the learning pages: data.url.
 */
public class HjtUrlBean extends BaseBean {
    private Data data;

    /**
     * Null when the answer has no address.
     */
    public String getUrl() {
        return data == null ? null : data.url;
    }

    private static class Data implements Serializable {
        private String url;
    }
}
