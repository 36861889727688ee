package com.garlatia.hbhforworkers.basemodule.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * JSON reading and writing with Gson. Reading gives null for a null, empty or malformed text (or
 * one that does not fit the class) instead of throwing.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();
    private static final Gson GSON_NO_HTML_ESCAPING = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0 || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            LogUtil.e("GsonUtils", "cannot read " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Same as fromJson.
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * With disableHtmlEscaping true, characters such as '=', '&', '<' and '\'' are written as they
     * are (useful for URLs) instead of as \u003d-style escapes.
     */
    public static String toJson(Object object, boolean disableHtmlEscaping) {
        return disableHtmlEscaping ? GSON_NO_HTML_ESCAPING.toJson(object) : GSON.toJson(object);
    }
}
