package com.garlatia.hbhforworkers.usermodule.recycler.model;

import com.amap.api.location.DPoint;

/**
 * Head row of the resident-address screen: where the phone is now, as the location service named
 * it, with its point.
 */
public class HeadSelectedPositionModel extends SelectedPositionModel {

    public HeadSelectedPositionModel(String titleName, String address, DPoint point) {
        super(titleName, address, point);
    }
}
