package com.garlatia.hbhforworkers.basemodule.bean;

/**
 * One row of the vertical auto-scrolling wheel: the text shown and the page a tap opens.
 */
public class VerticalAutoWheelViewBean {
    private String title;
    private String url;

    public VerticalAutoWheelViewBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
