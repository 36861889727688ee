/*
 * Stand-in for the com.zhy okhttputils library, which no package registry serves: builds a POST
 * whose body is one string.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST of the content as the whole body. Without a media type (or with one that
 * MediaType.parse could not read, which is null) the body is sent as UTF-8 plain text.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("text/plain;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        MediaType type = mediaType == null ? DEFAULT_MEDIA_TYPE : mediaType;
        RequestBody body = RequestBody.create(type, content == null ? "" : content);
        return builder.post(body).build();
    }
}
