package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import okhttp3.Call;

/**
 * What a request reports to when it ends. success gets the tag the caller gave the request, the
 * address it went to (empty for OSS uploads) and the body; fail gets the call (null for OSS
 * uploads) and the cause.
 */
public interface OnResponse {

    void success(String tag, String url, String json);

    void fail(Call call, Exception e);
}
