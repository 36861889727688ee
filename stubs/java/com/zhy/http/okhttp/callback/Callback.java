/*
 * Stand-in for the com.zhy okhttputils library, which no package registry serves: what a request
 * reports to when it ends.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * parseNetworkResponse runs on the HTTP client's thread with a 2xx answer; onError and onResponse
 * run on the main thread. id is the request's id, 0 for every request made here.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
