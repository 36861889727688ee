/*
 * Stand-in for the Tencent QQ open SDK, which no package registry serves: the share and sign-in
 * entry point. No QQ app or service can be reached here.
 */
package com.tencent.tauth;

import android.content.Context;

/**
 * One SDK instance for one QQ app id.
 */
public class Tencent {

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    /**
     * An instance for the app id, tied to the application context.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }
}
