/*
 * Carries a facilitator profile response whose payload is a nested SubWorkerBaseInfoBean under
 * data, with the profile itself held as a FacilitatorInfo inside that nested object.
 * getFacilitatorInfo reaches through getData(), so it needs data set, normally by deserialization,
 * while setFacilitatorInfo writes the outer field. FacilitatorInfo holds counts, contacts and
 * contract terms, mostly as strings, and getIsAllowAdjust is its only accessor that interprets a
 * value.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.io.Serializable;

public class SubWorkerBaseInfoBean extends BaseBean {
    public SubWorkerBaseInfoBean getData() {
        return data;
    }

    /**
     * The payload object has the same field layout as this class, so its facilitatorInfo is the
     * one getFacilitatorInfo returns.
     */
    private SubWorkerBaseInfoBean data;

    private FacilitatorInfo facilitatorInfo;

    public void setFacilitatorInfo(FacilitatorInfo facilitatorInfo) {
        this.facilitatorInfo = facilitatorInfo;
    }

    public FacilitatorInfo getFacilitatorInfo() {
        return getData().facilitatorInfo;
    }

    /**
     * Serializable on its own, so it can be serialized without the outer bean; its fields are flat
     * strings and ints with no validation.
     */
    public static class FacilitatorInfo implements Serializable{
        private String accountStatus;

        private String remark;

        /**
         * Counts are ints and default to 0 when missing from the payload, while deposit,
         * residentTime and servicePeriod stay strings with no parsing here.
         */
        private int workerNum;
        private String residentTime;
        private String servicePeriod;
        private String contract;
        private String deposit;
        private String addr;
        private String principalName;
        private String principalMobile;
        private String facilitatorName;

        private int facilitatorId;
        private String facilitatorHeadImage;
        /**
         * Gson fills this from the JSON key city; the other fields match their keys by name, apart
         * from idenNo, which is bound to principalIdenNo.
         */
        @SerializedName("city")
        private String facilitatorCity;
        private String facilitatorNo;
        private int finishOrderNum;
        /**
         * Kept as the raw string; only getIsAllowAdjust reads it, and it has no setter.
         */
        private String isAllowAdjust;

        /**
         * This field and principalMobile have getters but no setters, so they hold only what the
         * payload supplies.
         */
        private String facilitatorMobile;

        public void setFacilitatorId(int facilitatorId) {
            this.facilitatorId = facilitatorId;
        }

        public int getFacilitatorId() {
            return facilitatorId;
        }

        public void setFacilitatorName(String facilitatorName) {
            this.facilitatorName = facilitatorName;
        }

        public String getFacilitatorName() {
            return facilitatorName;
        }

        public String getFacilitatorHeadImage() {
            return facilitatorHeadImage;
        }

        public void setFacilitatorHeadImage(String facilitatorHeadImage) {
            this.facilitatorHeadImage = facilitatorHeadImage;
        }

        public String getFacilitatorCity() {
            return facilitatorCity;
        }

        public void setFacilitatorCity(String facilitatorCity) {
            this.facilitatorCity = facilitatorCity;
        }

        public String getPrincipalMobile() {
            return principalMobile;
        }

        public String getFacilitatorMobile() {
            return facilitatorMobile;
        }

        public void setFacilitatorNo(String facilitatorNo) {
            this.facilitatorNo = facilitatorNo;
        }

        public String getFacilitatorNo() {
            return facilitatorNo;
        }

        public void setPrincipalName(String principalName) {
            this.principalName = principalName;
        }

        public String getPrincipalName() {
            return principalName;
        }

        /**
         * True only for the exact string "1": "1" gives true, while "0", "true" or an empty value
         * give false. The comparison is plain text, so " 1" with a space also gives false.
         */
        public boolean getIsAllowAdjust() {
            return !CheckUtil.isEmpty(isAllowAdjust) && isAllowAdjust.equals("1");
        }

        public void setIdenNo(String idenNo) {
            this.idenNo = idenNo;
        }

        public String getIdenNo() {
            return idenNo;
        }

        /**
         * Declared after its accessors; Gson binds it from principalIdenNo whatever its position.
         */
        @SerializedName("principalIdenNo")
        private String idenNo;

        public void setFinishOrderNum(int finishOrderNum) {
            this.finishOrderNum = finishOrderNum;
        }

        public int getFinishOrderNum() {
            return finishOrderNum;
        }

        public void setWorkerNum(int workerNum) {
            this.workerNum = workerNum;
        }

        public int getWorkerNum() {
            return workerNum;
        }


        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setResidentTime(String residentTime) {
            this.residentTime = residentTime;
        }

        public String getResidentTime() {
            return residentTime;
        }

        public void setServicePeriod(String servicePeriod) {
            this.servicePeriod = servicePeriod;
        }

        public String getServicePeriod() {
            return servicePeriod;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public String getContract() {
            return contract;
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }

        public String getAccountStatus() {
            return accountStatus;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getAddr() {
            return addr;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }
    }
}
