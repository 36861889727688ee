/*
 * Stand-in for the vendor's identity-check (sign-in) SDK, which no package registry serves: the
 * signed-in account that SDK keeps on the device.
 */
package com.alibaba.sdk.android.msf.dto;

/**
 * The account's details as the SDK stored them; PreHandler reads them back.
 */
public class MsfUserDTO {

    private String name;
    private String companyName;
    private String mobile;
    private String system;
    private String idCard;
    private String skill;
    private String loginTime;

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSystem() {
        return system;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getSkill() {
        return skill;
    }

    public String getLoginTime() {
        return loginTime;
    }
}
