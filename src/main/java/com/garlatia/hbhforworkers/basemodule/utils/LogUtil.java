package com.garlatia.hbhforworkers.basemodule.utils;

import android.util.Log;

/**
 * Log helper over android.util.Log. Messages without a tag go under "hbh"; long messages are
 * written in pieces, since logcat cuts a line at about 4000 characters.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "hbh";
    private static final int MAX_LENGTH = 3000;

    private LogUtil() {
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    private static void write(int priority, String tag, String msg) {
        String t = tag == null ? DEFAULT_TAG : tag;
        String m = String.valueOf(msg);
        if (m.length() <= MAX_LENGTH) {
            Log.println(priority, t, m);
            return;
        }
        for (int start = 0; start < m.length(); start += MAX_LENGTH) {
            Log.println(priority, t, m.substring(start, Math.min(m.length(), start + MAX_LENGTH)));
        }
    }
}
