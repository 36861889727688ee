package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub;

import java.io.Serializable;

/**
 * A product bar code scanned for a sub order, and when it was scanned.
 */
public class BarCode implements Serializable {
    private String barCode;
    private String scanTime;

    public String getBarCode() {
        return barCode;
    }

    public String getScanTime() {
        return scanTime;
    }
}
