package com.garlatia.hbhforworkers.basemodule.bean;

import java.io.Serializable;

/**
 * Base of the response beans: the envelope every answer carries, flag (1 success, 0 failure,
 * other codes per endpoint) and msg. Serializable, so a bean and its envelope can travel in an
 * Intent or a Bundle.
 */
public class BaseBean implements Serializable {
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
}
