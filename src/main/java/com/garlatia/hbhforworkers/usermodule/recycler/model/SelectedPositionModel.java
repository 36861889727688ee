package com.garlatia.hbhforworkers.usermodule.recycler.model;

import com.amap.api.location.DPoint;

/**
 * A place found by the resident-address search: its name, its full address and its point.
 */
public class SelectedPositionModel {
    public String titleName;
    public String address;
    private DPoint point;

    public SelectedPositionModel(String titleName, String address, DPoint point) {
        this.titleName = titleName;
        this.address = address;
        this.point = point;
    }

    public DPoint getPoint() {
        return point;
    }
}
