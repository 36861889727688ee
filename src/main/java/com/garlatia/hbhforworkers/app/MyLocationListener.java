package com.garlatia.hbhforworkers.app;

import com.amap.api.location.AMapLocation;

/**
 * Told the outcome of one location request started by a presenter.
 */
public interface MyLocationListener {

    void getLocationSuccess(AMapLocation aMapLocation);

    void getLocationFail();
}
