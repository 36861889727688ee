/*
 * Stand-in for the com.zhy okhttputils library, which no package registry serves: a callback that
 * takes the answer's body as text.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Hands the whole body on as a String, decoded with the charset the answer names (UTF-8 if none).
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body() == null ? "" : response.body().string();
    }
}
