package com.garlatia.hbhforworkers.basemodule.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature. The "hash" field of a request is the MD5 hex (see MD5) of
 * sortedJson + key + uid, where sortedJson is the request's parameters as compact JSON with the
 * keys of every object in ascending order (any "hash" entry left out), key is the caller's key
 * (the user id, or empty) and uid is the same value sent as the "uid" parameter.
 */
public class HashUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private HashUtil() {
    }

    /**
     * Signs form parameters: the map (which already holds uid) is turned into sorted JSON first,
     * so a form request and a JSON request with the same values get the same hash.
     */
    public static String getHash(Map<String, ?> params, String key, String uid) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && !"hash".equals(entry.getKey())) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return getHash(sortJson(GSON.toJson(sorted)), key, uid);
    }

    /**
     * Signs a JSON text that is already key-sorted (see sortJson).
     */
    public static String getHash(String sortedJson, String key, String uid) {
        return MD5.md5(nonNull(sortedJson) + nonNull(key) + nonNull(uid));
    }

    /**
     * Returns the JSON object with the keys of it and of every nested object in ascending order,
     * written compactly; array order is kept. A "hash" key at the top level is dropped. Text that
     * is not a JSON object is returned unchanged.
     */
    public static String sortJson(String json) {
        if (json == null) {
            return "";
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            if (!element.isJsonObject()) {
                return json;
            }
            JsonObject object = element.getAsJsonObject();
            object.remove("hash");
            return GSON.toJson(sort(object));
        } catch (JsonParseException e) {
            return json;
        }
    }

    public static String mapToJson(HashMap<String, Object> params) {
        return GSON.toJson(params == null ? new HashMap<String, Object>() : params);
    }

    private static JsonElement sort(JsonElement element) {
        if (element.isJsonObject()) {
            TreeMap<String, JsonElement> entries = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entries.put(entry.getKey(), sort(entry.getValue()));
            }
            JsonObject sorted = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                sorted.add(entry.getKey(), entry.getValue());
            }
            return sorted;
        }
        if (element.isJsonArray()) {
            JsonArray sorted = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                sorted.add(sort(item));
            }
            return sorted;
        }
        return element;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
