package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import java.io.Serializable;

/**
 * A main order covered by a sign-in: its source order number and outer (shop) order id.
 */
public class SignMainOrder implements Serializable {
    private String srcMainOrderNo;
    private String outerId;

    public String getSrcMainOrderNo() {
        return srcMainOrderNo;
    }

    public String getOuterId() {
        return outerId;
    }
}
