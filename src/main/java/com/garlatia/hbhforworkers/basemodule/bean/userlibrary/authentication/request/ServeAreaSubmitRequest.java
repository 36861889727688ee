/*
 * Carries a worker's user id, token and chosen areas as one Serializable object; the constructor
 * stores the three values as passed, and the area list is an untyped List.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.request;

import java.io.Serializable;
import java.util.List;

public class ServeAreaSubmitRequest implements Serializable {
    public String userid;
    public String token;
    public List areaListJson;

    public ServeAreaSubmitRequest(String userid, String token, List areaListJson) {
        this.userid = userid;
        this.token = token;
        this.areaListJson = areaListJson;
    }
}
