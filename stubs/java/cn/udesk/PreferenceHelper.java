/*
 * Stand-in for the Udesk customer-service chat SDK, which no package registry serves: its
 * shared-preferences helper.
 */
package cn.udesk;

import android.content.Context;

/**
 * Reads and writes strings in a named shared-preferences file.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    /**
     * The string stored under key in the file fileName, or null if there is none.
     */
    public static String readString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Stores value under key in the file fileName.
     */
    public static void write(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
