package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import java.io.Serializable;

/**
 * The envelope every server answer carries: flag (1 success, 0 failure, other codes per endpoint)
 * and msg. Response beans extend it so one parse gives both the envelope and the payload; it is
 * Serializable so such a bean can travel in an Intent.
 */
public class BaseResponseBean implements Serializable {
    private int flag;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
