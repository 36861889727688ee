/*
 * Holds the statuses of a worker's authentication steps as raw server strings and converts them
 * into the app's own codes. getAutonymStatus, getTypeStatus and getAddrStatus apply the same
 * mapping, while IsGetTypeStatus and isGetAddrStatus test the raw values. The two canModify flags
 * are transient, so Gson skips them and they stay true unless code changes them.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

public class WorkAuthStatus extends BaseResponseBean {

    /**
     * autonymStatus : sting
     * baseInfoStatus : sting
     * notFilled: 0 全部未填写
     * success:成功
     * type: 经营类型不能为空
     * address: 入住地址不能为空
     * addrStatus : 1
     * typeStatus : 1
     * data : null
     * status : 1000
     */
    public String autonymStatus;

    public String baseInfoStatus;

    public String typeStatus;

    public String addrStatus;

    public String bankHadUpdate;

    public String getBankHadUpdate() {
        return bankHadUpdate;
    }

    public transient boolean canModifyType = true;

    public transient boolean canModifyAddr = true;

    /**
     * 实名认证状态,0未认证，1待审核，2审核通过，3审核不通过
     *
     * 转后1未认证，2待审核，3审核通过5审核不通过
     */
    public String getAutonymStatus() {
        // Maps 0 to 1, 1 to 2, 2 to 3 and 3 to 5, and an empty or unknown value also gives 1; for
        // example, a raw "2" returns "3" (approved).
        if (CheckUtil.isEmpty(autonymStatus)) return "1";
        if (autonymStatus.equals("0")) {
           return "1";
        }else if (autonymStatus.equals("1")) {
            return "2";
        }else if (autonymStatus.equals("2")) {
            return "3";
        }else if (autonymStatus.equals("3")) {
            return "5";
        }
        return "1";
    }

    /**
     *
     * 经营类型不能为空,1未认证，2待审核，3审核通过5审核不通过
     */
    public String getTypeStatus() {
        // Same mapping as getAutonymStatus: a raw "3" returns "5", and an unrecognised string such
        // as "9" returns "1".
        if (CheckUtil.isEmpty(typeStatus)) return "1";
        if (typeStatus.equals("0")) {
            return "1";
        }else if (typeStatus.equals("1")) {
            return "2";
        }else if (typeStatus.equals("2")) {
            return "3";
        }else if (typeStatus.equals("3")) {
            return "5";
        }
        return "1";
    }

    /**
     *
     * 入住地址不能为空1未认证，2待审核，3审核通过5审核不通过
     */
    public String getAddrStatus() {
        // Same mapping again; an empty addrStatus is reported as "1", meaning not yet
        // authenticated.
        if (CheckUtil.isEmpty(addrStatus)) return "1";
        if (addrStatus.equals("0")) {
           return "1";
        }else if (addrStatus.equals("1")) {
            return "2";
        }else if (addrStatus.equals("2")) {
            return "3";
        }else if (addrStatus.equals("3")) {
            return "5";
        }
        return "1";
    }

    /**
     * Checks the raw typeStatus, not the mapped code, so it is true for a raw "2", which
     * getTypeStatus reports as "3"; a null field gives false without throwing.
     */
    public boolean IsGetTypeStatus(){
        return "2".equals(typeStatus);
    }
    /**
     * Same raw check as IsGetTypeStatus, applied to addrStatus, so a raw "2" gives true and null
     * gives false.
     */
    public boolean isGetAddrStatus(){
        return "2".equals(addrStatus);
    }
    @Override
    public String toString() {
        return "WorkAuthStatus{" +
                "autonymStatus='" + autonymStatus + '\'' +
                ", baseInfoStatus='" + baseInfoStatus + '\'' +
                ", typeStatus='" + typeStatus + '\'' +
                '}';
    }

}
