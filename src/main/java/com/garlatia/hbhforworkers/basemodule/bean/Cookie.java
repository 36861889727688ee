package com.garlatia.hbhforworkers.basemodule.bean;

import android.os.Build;

import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;

import java.util.HashMap;

/**
 * App and device information: BaseRequest sends it as JSON in the AppInfo header, and the h5
 * links take its values as query parameters. Each call of getCookie reads the current values.
 */
public class Cookie extends HashMap<String, String> {
    private static final String OS = "os";
    private static final String APP_VERSION = "appVersion";
    private static final String MODEL = "model";
    private static final String RELEASE = "release";
    private static final String SDK = "SDK";

    public static Cookie getCookie() {
        Cookie cookie = new Cookie();
        cookie.put(OS, "android");
        cookie.put(APP_VERSION, GlobalCache.getInstance().getVersionName());
        cookie.put(MODEL, Build.MODEL);
        cookie.put(RELEASE, Build.VERSION.RELEASE);
        cookie.put(SDK, String.valueOf(Build.VERSION.SDK_INT));
        return cookie;
    }

    public String getAppVersion() {
        return get(APP_VERSION);
    }

    public String getModel() {
        return get(MODEL);
    }

    public String getRelease() {
        return get(RELEASE);
    }

    public String getSDK() {
        return get(SDK);
    }
}
