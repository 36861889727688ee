/*
 * Holds one area entry parsed by Gson: its name, number, approval status and nested street list,
 * plus a local selection flag. Name, number and street list each accept either of two JSON keys,
 * and isCheckedChild turns the status string into a yes-or-no check.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.ArrayList;

public class AreaBean extends BaseResponseBean{

    /**
     *归属地区名称
     */
    @SerializedName(value = "cityName",alternate = "areaName")
    private String area;

    /**
     * 归属地区ID
     */
    @SerializedName(value = "areaNo",alternate = "cityNo")
    private String areaNo;
    /**审核状态 无服务商
     *0无服务商
     1已审核通过
     2待审核
     3审核不通过*/
    public String approvalStatus;

    /**
     * Gson fills this from whichever of the areas or streets keys the JSON carries.
     */
    @SerializedName(value = "areas",alternate = "streets")
    private ArrayList<StreetBean> workerStreetList;

    /**
     * True only for status "1" or "3"; an empty status per CheckUtil, "0", "2" or any other value
     * gives false.
     */
    public boolean isCheckedChild() {
        if (CheckUtil.isEmpty(approvalStatus)) return false;
        return approvalStatus.equals("1") || approvalStatus.equals("3");
    }

    /**
     * 自定义的，表示当前地区是否被选中
     */
    private transient boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public ArrayList<StreetBean> getWorkerStreetList() {
        return workerStreetList;
    }

    public void setWorkerStreetList(ArrayList<StreetBean> workerStreetList) {
        this.workerStreetList = workerStreetList;
    }
}
