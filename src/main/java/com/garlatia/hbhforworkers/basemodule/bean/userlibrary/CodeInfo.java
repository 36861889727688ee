package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import java.io.Serializable;

/**
 * One entry of a code list (an appointment failure reason, a confirmation item): its text, its
 * value, and content5, the extra mark the booking screen reads to tell whether the reason needs a
 * hold-on date.
 */
public class CodeInfo implements Serializable {
    private String name;
    private String value;
    private String content5;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getContent5() {
        return content5;
    }
}
