package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import java.io.Serializable;

/**
 * One fee line of a main order: its name and amount as text.
 */
public class NewFee implements Serializable {
    private String feeName;
    private String fee;

    public String getFeeName() {
        return feeName;
    }

    public String getFee() {
        return fee;
    }
}
