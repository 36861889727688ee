package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

import java.util.ArrayList;
import java.util.List;

/**
 * The data part of the all-cities answer: cityList.
 */
public class AllCityResponseBean {
    private List<City> cityList;

    /**
     * Never null: a missing list gives an empty one.
     */
    public List<City> getCityList() {
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
        return cityList;
    }
}
