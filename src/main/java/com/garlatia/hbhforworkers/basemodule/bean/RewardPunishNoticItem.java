package com.garlatia.hbhforworkers.basemodule.bean;

import java.io.Serializable;

/**
 * One reward or punishment notice: its title and the page it links to.
 */
public class RewardPunishNoticItem implements Serializable {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
