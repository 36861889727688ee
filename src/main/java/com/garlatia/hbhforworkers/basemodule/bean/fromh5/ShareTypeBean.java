package com.garlatia.hbhforworkers.basemodule.bean.fromh5;

/**
 * Sent by a page through the JS bridge to open the share dialog: what is to be shared.
 */
public class ShareTypeBean {
    private String type;

    public String getType() {
        return type;
    }
}
