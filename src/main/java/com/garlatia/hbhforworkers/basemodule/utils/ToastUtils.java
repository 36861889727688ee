/*
 * Shows short or long toasts with the application context; calls from other threads are posted to
 * the main looper, and a null or empty message or a missing application instance shows nothing.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garlatia.hbhforworkers.app.H8hApplication;

/**
 * Shows toasts with the application context. May be called from any thread; an empty message
 * shows nothing.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * Same as showShort.
     */
    public static void toast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        if (msg == null || msg.length() == 0 || H8hApplication.getInstance() == null) {
            return;
        }
        // On the main thread the toast is shown at once; from any other thread a Handler on the
        // main looper shows it later, after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(H8hApplication.getInstance(), msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(H8hApplication.getInstance(), msg, duration).show();
                }
            });
        }
    }
}
