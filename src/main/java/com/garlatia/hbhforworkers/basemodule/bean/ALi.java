package com.garlatia.hbhforworkers.basemodule.bean;

import java.util.List;

/**
 * Result of an OSS upload run: the object keys of the uploaded files, in upload order. BaseRequest
 * writes it as JSON and the presenters read it back from that JSON.
 */
public class ALi {
    public List<String> params;

    public ALi(List<String> params) {
        this.params = params;
    }
}
