package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import java.util.ArrayList;

/**
 * The data part of the all-areas answer: areaList, each area with its streets and whether the
 * worker serves them.
 */
public class WorkerAreaAll {
    private ArrayList<AreaBean> areaList;

    /**
     * Never null: a missing list gives an empty one.
     */
    public ArrayList<AreaBean> getAreaList() {
        if (areaList == null) {
            areaList = new ArrayList<>();
        }
        return areaList;
    }
}
