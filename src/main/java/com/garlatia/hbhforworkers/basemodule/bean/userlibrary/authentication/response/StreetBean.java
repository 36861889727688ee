/*
 * Holds one street entry with its name, number and approval status, plus a local selection flag
 * that Gson skips because it is transient. Name and number each accept two JSON keys, and
 * isCheckedChild reduces the status string to true or false.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

public class StreetBean extends BaseResponseBean {
    /**
     * 街道名称
     */
    @SerializedName(value = "streetName", alternate = "areaName")
    private String street;

    /**
     * 街道no
     */
    @SerializedName(value = "streetNo", alternate = "areaNo")
    private String streetNo;
    /**审核状态 无服务商
     *0无服务商
     1已审核通过
     2待审核
     3审核不通过*/
    public String approvalStatus;

    /**
     * Gives true only for status "1" or "3"; an empty status, "0", "2" or any other value gives
     * false.
     */
    public boolean isCheckedChild() {
        if (CheckUtil.isEmpty(approvalStatus)) return false;
        return approvalStatus.equals("1") || approvalStatus.equals("3");
    }

    /**
     * 自定义的，表示当前街道是否被选中
     */
    private transient boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getStreetNo() {
        return streetNo;
    }

    public void setStreetNo(String streetNo) {
        this.streetNo = streetNo;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
