package com.garlatia.hbhforworkers.usermodule.recycler.model;

import com.amap.api.location.DPoint;

/**
 * Head row of the resident-address screen: where the phone is now, as the location service named
 * it, with its point.
 */
public class HeadSelectedPositionModel {
    public String titleName;
    public String address;
    private DPoint point;

    public HeadSelectedPositionModel(String titleName, String address, DPoint point) {
        this.titleName = titleName;
        this.address = address;
        this.point = point;
    }

    public DPoint getPoint() {
        return point;
    }
}
