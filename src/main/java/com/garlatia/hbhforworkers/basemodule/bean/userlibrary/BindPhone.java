package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

/**
 * Answer to checking the code sent to a phone before registering: info.phone is the checked
 * number.
 */
public class BindPhone extends BaseBean {
    public Info info;

    /**
     * The checked phone.
     */
    public static class Info implements Serializable {
        public String phone;
    }
}
