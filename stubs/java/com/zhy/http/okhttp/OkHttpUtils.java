/*
 * Stand-in for the com.zhy okhttputils library, which no package registry serves: entry point of
 * the request builders; every call goes out through one shared okhttp3 client and its callbacks
 * come back on the Android main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Starts GET, form POST and string POST requests. The client and the main-thread handler are
 * created on first use and shared by all requests.
 */
public class OkHttpUtils {

    private static volatile OkHttpClient sClient;
    private static volatile Handler sMainHandler;

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * The one client every request is sent with.
     */
    public static OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            synchronized (OkHttpUtils.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient();
                }
            }
        }
        return sClient;
    }

    /**
     * Runs the task on the Android main thread, after the tasks already queued there.
     */
    public static void runOnMainThread(Runnable task) {
        if (sMainHandler == null) {
            synchronized (OkHttpUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        sMainHandler.post(task);
    }
}
