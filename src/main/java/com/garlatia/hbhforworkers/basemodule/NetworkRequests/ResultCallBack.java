package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * The callback every request of the app is executed with: the answer's body as text, delivered
 * on the main thread to onResponse, or the failure to onError.
 */
public abstract class ResultCallBack extends StringCallback {
}
