package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import java.io.Serializable;

/**
 * The data part of the worker's base authentication info: when the worker started installing,
 * the resident area, the street address and the company. Serializable, so it travels between the
 * authentication screens.
 */
public class BaseAuthInfoResponse implements Serializable {
    public String workStartDate;
    public String addrTag;
    public String addr;
    public String company;
}
