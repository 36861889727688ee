package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;

/**
 * Reads and writes the application's default SharedPreferences.
 */
public class SharedPreferencesUtils {

    /** Key under which GlobalCache keeps the logged-in user as JSON. */
    private static final String USER_INFO_KEY = "userInfo";

    private SharedPreferencesUtils() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(H8hApplication.getInstance());
    }

    /**
     * Returns "" when the key is not set.
     */
    public static String getSharePrefString(String key) {
        return getSharePrefString(key, "");
    }

    public static String getSharePrefString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putSharePrefString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getSharePrefBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putSharePrefBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getSharePrefInteger(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putSharePrefInteger(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getSharePrefLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putSharePrefLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * The stored user (the JSON GlobalCache saves under "userInfo"), or null when none is stored
     * or it cannot be read.
     */
    public static UserInfo getSharePrefObject() {
        return GsonUtils.fromJson(getSharePrefString(USER_INFO_KEY, ""), UserInfo.class);
    }
}
