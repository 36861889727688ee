package com.garlatia.hbhforworkers.basemodule.bean;

import java.io.Serializable;

/**
 * Answer carrying a picture verification code: data.imageStr is the picture as Base64 text.
 */
public class GetVerifyCodePicResponse extends BaseBean {
    private Data data;

    /**
     * Null when the answer has no picture.
     */
    public String getImageStr() {
        return data == null ? null : data.imageStr;
    }

    private static class Data implements Serializable {
        private String imageStr;
    }
}
