/*
 * Describes a worker's service areas through lists of approved and unapproved cities and streets,
 * and can nest itself through cityAndProductList to give one entry per product class. Each getter
 * returns its stored list as it is, except getOkWorkerAreaNoList, which falls back to areas when
 * the approved list is absent.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

public class WorkerAreaInfo extends BaseResponseBean{
    /**
     * Filled from the citys key; when the JSON has no citys key this stays null and the getter
     * returns areas instead.
     */
    @SerializedName(value = "citys")
    private List<AreaBean> okWorkerAreaNoList;
    private List<AreaBean> noAuthWorkerAreaNoList;
    private List<AreaBean> areas;
    /**
     * Each nested entry is another WorkerAreaInfo with its own product class name, number and area
     * lists.
     */
    private List<WorkerAreaInfo> cityAndProductList;
    private String productClassName;
    private String productClassNo;

    public String getProductClassName() {
        return productClassName;
    }

    public String getProductClassNo() {
        return productClassNo;
    }

    public List<WorkerAreaInfo> getCityAndProductList() {
        return cityAndProductList;
    }

    private List<StreetBean> okWorkerStreetNoList;

    private List<StreetBean> noAuthWorkerStreetNoList;


    public List<AreaBean> getOkWorkerAreaNoList() {
        // Returns areas when citys was absent, and null if both are missing.
        if (okWorkerAreaNoList == null) return getAreas();
        return okWorkerAreaNoList;
    }

    public List<AreaBean> getAreas() {
        return areas;
    }

    public void setAreas(List<AreaBean> areas) {
        this.areas = areas;
    }

    public void setOkWorkerAreaNoList(List<AreaBean> okWorkerAreaNoList) {
        this.okWorkerAreaNoList = okWorkerAreaNoList;
    }

    public List<AreaBean> getNoAuthWorkerAreaNoList() {
        return noAuthWorkerAreaNoList;
    }

    public void setNoAuthWorkerAreaNoList(List<AreaBean> noAuthWorkerAreaNoList) {
        this.noAuthWorkerAreaNoList = noAuthWorkerAreaNoList;
    }

    public List<StreetBean> getOkWorkerStreetNoList() {
        return okWorkerStreetNoList;
    }

    public void setOkWorkerStreetNoList(List<StreetBean> okWorkerStreetNoList) {
        this.okWorkerStreetNoList = okWorkerStreetNoList;
    }

    public List<StreetBean> getNoAuthWorkerStreetNoList() {
        return noAuthWorkerStreetNoList;
    }

    public void setNoAuthWorkerStreetNoList(List<StreetBean> noAuthWorkerStreetNoList) {
        this.noAuthWorkerStreetNoList = noAuthWorkerStreetNoList;
    }
}
