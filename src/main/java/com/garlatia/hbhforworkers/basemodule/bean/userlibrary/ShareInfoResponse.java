package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

/**
 * What a share sends: data.title, data.content and data.shortUrl, the short link to the shared
 * page. Each getter is null when the answer lacks it.
 */
public class ShareInfoResponse extends BaseBean {
    private Data data;

    public String getTitle() {
        return data == null ? null : data.title;
    }

    public String getContent() {
        return data == null ? null : data.content;
    }

    public String getShortUrl() {
        return data == null ? null : data.shortUrl;
    }

    private static class Data implements Serializable {
        private String title;
        private String content;
        private String shortUrl;
    }
}
