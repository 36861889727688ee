package com.garlatia.hbhforworkers.widget.amap;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the location and sign-in flows, shown with the caller's context.
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String info) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }
}
