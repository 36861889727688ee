/*
 * Wraps a save result whose payload is a nested instance held in data; getImgUrl reads the URL
 * from that nested object, so data must be non-null when it is called.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

public class SavaFaceSignResponse extends BaseResponseBean {

    public String getImgUrl() {
        return getData().imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private String imgUrl;

    public SavaFaceSignResponse getData() {
        return data;
    }

    private SavaFaceSignResponse data;
}
