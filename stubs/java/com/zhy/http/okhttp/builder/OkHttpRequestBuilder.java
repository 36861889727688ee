/*
 * Stand-in for the com.zhy okhttputils library, which no package registry serves: the part every
 * request builder shares (address and headers).
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * Collects what all requests have in common. T is the concrete builder, so the chained calls keep
 * its type.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Map<String, String> headers;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    /**
     * Replaces the headers given so far. A null map means no headers.
     */
    public T headers(Map<String, String> headers) {
        this.headers = headers == null ? null : new LinkedHashMap<>(headers);
        return self();
    }

    /**
     * Checks the address now, so a bad one fails here rather than on a worker thread.
     */
    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder builder = new Request.Builder().url(url);
        builder.headers(buildHeaders());
        return new RequestCall(buildRequest(builder));
    }

    /**
     * Completes the request with its method and body.
     */
    protected abstract Request buildRequest(Request.Builder builder);

    private Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.add(header.getKey(), header.getValue());
                }
            }
        }
        return builder.build();
    }
}
