package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Click analytics: each accepted click on a screen is counted as one Umeng event named after the
 * screen tag and the clicked view's id, the same "tag + id" key the screens use when they call
 * MobclickAgent themselves.
 */
public class UmengUtil {

    private UmengUtil() {
    }

    /**
     * Counts a click of view v on the screen named tag. A null context or view sends nothing.
     */
    public static void onEvent(Context context, String tag, View v) {
        if (context == null || v == null) {
            return;
        }
        MobclickAgent.onEvent(context, tag + v.getId());
    }
}
