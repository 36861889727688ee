/*
 * Stand-in for the Baidu cloud OCR SDK, which no package registry serves: what reading an ID card
 * gives. The stand-in reads no card, so none is ever made.
 */
package com.baidu.ocr.sdk.model;

/**
 * The fields read from a card: name, number, gender ("男" or "女") and birthday from the front, the
 * validity dates (yyyyMMdd, or a word such as "长期") from the back.
 */
public class IDCardResult {

    private String name;
    private String idNumber;
    private String gender;
    private String birthday;
    private String signDate;
    private String expiryDate;

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    @Override
    public String toString() {
        return "IDCardResult{name=" + name + ", idNumber=" + idNumber + ", gender=" + gender
                + ", birthday=" + birthday + ", signDate=" + signDate
                + ", expiryDate=" + expiryDate + "}";
    }
}
