/*
 * Stand-in for the com.zhy okhttputils library, which no package registry serves: builds a GET
 * request.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

/**
 * A GET to the address as given.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.get().build();
    }
}
