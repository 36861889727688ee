/*
 * Bundles a user id, a token and a list of Child entries into one Serializable request object; the
 * constructor keeps the three references as given, with no checks and no copying.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.request;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;

import java.io.Serializable;
import java.util.List;

public class ServeCategorySubmitRequest implements Serializable{
    public String userid;
    public String token;
    public List<Child> classListJson;

    public ServeCategorySubmitRequest(String userid, String token, List<Child> classListJson) {
        this.userid = userid;
        this.token = token;
        this.classListJson = classListJson;
    }
}
