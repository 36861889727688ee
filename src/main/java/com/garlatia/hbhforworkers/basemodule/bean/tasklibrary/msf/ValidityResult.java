/*
 * Holds a sign-in validity response whose payload arrives nested under data, an object of the same
 * type. Only the isWriteOff accessors route through data. Every other getter and setter works on
 * the instance it is called on, so callers choose between the outer object and getData()
 * themselves.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class ValidityResult extends BaseBean {

    private int isItf;//1表示物流商品 0, 表示非物流商品
    private int isSignIn;//1表示签到 0, 表示非签到
    private String srcMainOrderNo;  //主订单号
    private String outerId; //天猫外部订单号
    private int isWriteOff;//天猫才用得到
    private int isThridVerify;//1表示验证,0表示非验证 (天猫才用)
    private ValidityResult data;

    public ValidityResult getData() {
        return data;
    }

    public void setData(ValidityResult data) {
        this.data = data;
    }

    public int getIsItf() {
        return isItf;
    }

    public void setIsItf(int isItf) {
        this.isItf = isItf;
    }

    public int getIsSign() {
        return isSignIn;
    }

    public void setIsSign(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public String getSrcMainOrderNo() {
        return srcMainOrderNo;
    }

    public void setSrcMainOrderNo(String srcMainOrderNo) {
        this.srcMainOrderNo = srcMainOrderNo;
    }

    public int getIsWriteOff() {
        // Reads from the nested data object when present, otherwise from this instance.
        return getData() != null ? getData().isWriteOff : isWriteOff;
    }

    /**
     * Writes into data when it exists, otherwise into this object. A value stored before data is
     * set stays on the outer object, and getIsWriteOff no longer sees it once data appears.
     */
    public void setIsWriteOff(int isWriteOff) {
        (getData() != null ? getData() : this).isWriteOff = isWriteOff;
    }

    public int getIsThridVerify() {
        return isThridVerify;
    }

    public void setIsThridVerify(int isThridVerify) {
        this.isThridVerify = isThridVerify;
    }

    public String getOuterId() {
        return outerId;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }
}
