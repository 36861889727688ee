package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

import com.google.gson.annotations.SerializedName;

/**
 * A city and the pinyin of its name, which orders the city list and groups it by first letter.
 */
public class City {
    public String name;
    /**
     * Read from the key pinyi or pinyin.
     */
    @SerializedName(value = "pinyi", alternate = {"pinyin"})
    private String pinyi;

    public City(String name, String pinyi) {
        this.name = name;
        this.pinyi = pinyi;
    }

    public String getName() {
        return name;
    }

    public String getPinyi() {
        return pinyi;
    }
}
