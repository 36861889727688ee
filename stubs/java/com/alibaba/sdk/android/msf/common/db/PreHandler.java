/*
 * Stand-in for the vendor's identity-check (sign-in) SDK, which no package registry serves: reads
 * and clears the account that SDK caches on the device. It checks nothing.
 */
package com.alibaba.sdk.android.msf.common.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The cached account lives as JSON under KEY_USER_DTO in the shared preferences PREFS_NAME.
 */
public final class PreHandler {

    public static final String PREFS_NAME = "msf_common_db";
    public static final String KEY_USER_DTO = "userDTO";

    private PreHandler() {
    }

    /**
     * The cached account, or null when none is cached (or the cache cannot be read).
     */
    public static MsfUserDTO getUserDTO(Context context) {
        String json = prefs(context).getString(KEY_USER_DTO, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, MsfUserDTO.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Forgets the cached account, so the next sign-in starts afresh.
     */
    public static void clearUserDTOCache(Context context) {
        prefs(context).edit().remove(KEY_USER_DTO).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
