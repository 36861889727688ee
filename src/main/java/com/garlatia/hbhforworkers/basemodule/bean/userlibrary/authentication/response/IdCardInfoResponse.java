/*
 * Maps an identity-check response in which the outer object's data field holds another instance of
 * the same class; Gson fills that inner object's four picture URLs, status and reject reason from
 * the named JSON keys.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

public class IdCardInfoResponse extends BaseResponseBean{
    /**
     * status : 2
     */

    public IdCardInfoResponse data;

    @SerializedName(value = "idenFrontPic")
    public String data1Url;
    @SerializedName(value = "idenReversePic")
    public String data2Url;
    @SerializedName(value = "idenHandPic")
    public String data4Url;
    @SerializedName(value = "workerPic")
    public String data5Url;

    public String status;

    public String rejectReason;
}
