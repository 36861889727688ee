package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.Endpoints.signedIn;
import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in's object store for uploads (state "oss"): the signature endpoint the app's
 * OSSUtils asks (an object name under the upload directory, or the signature of a request the
 * upload client is about to send), and the objects themselves, put to and fetched from
 * "bucket/key" paths. A put is taken only when its Authorization carries the signature of that
 * very request under the store's key; the objects are kept (Base64) and served back, so a picture
 * that went up shows again.
 */
final class OssEndpoints {

    private OssEndpoints() {
    }

    static void register(StandInServer server) {
        server.register("gateway.oss.store.getosssignature", signedIn(OssEndpoints::signature));
        server.registerRaw(OssEndpoints::object);
    }

    /**
     * With empty contentForApp: the directory and a file name for a new object (fileName plus
     * extName). Otherwise: the signature of contentForApp, "OSS id:signature".
     */
    private static JsonObject signature(StandInServer.Call call, JsonObject state, JsonObject worker) {
        JsonObject oss = state.getAsJsonObject("oss");
        String content = call.param("contentForApp");
        JsonObject data = new JsonObject();
        if (content == null || content.isEmpty()) {
            String fileName = call.param("fileName");
            if (fileName == null || fileName.trim().isEmpty()) {
                return fail("文件名为空");
            }
            String dir = call.param("dir");
            data.addProperty("dir", (dir == null || dir.isEmpty() ? oss.get("dir").getAsString() : dir) + "/");
            String ext = call.param("extName");
            data.addProperty("ossFileName", fileName.trim() + (ext == null ? "" : ext));
        } else {
            data.addProperty("signatureForApp", "OSS " + oss.get("accessKeyId").getAsString() + ":" + sign(oss, content));
        }
        return ok(data);
    }

    /** PUT or GET of "bucket/key" for a bucket of the store; any other path is passed on. */
    private static boolean object(HttpExchange exchange, StandInServer.Call call, JsonObject state) throws IOException {
        JsonObject oss = state.getAsJsonObject("oss");
        int slash = call.endpoint.indexOf('/');
        if (slash <= 0 || slash == call.endpoint.length() - 1
                || !oss.getAsJsonArray("buckets").contains(new JsonPrimitive(call.endpoint.substring(0, slash)))) {
            return false;
        }
        if ("PUT".equals(call.method)) {
            byte[] body = StandInServer.readAll(exchange.getRequestBody());
            String authorization = call.header("authorization");
            String expected = "OSS " + oss.get("accessKeyId").getAsString() + ":" + sign(oss, stringToSign(call));
            if (!expected.equals(authorization)) {
                answer(exchange, 403, "text/plain", "SignatureDoesNotMatch".getBytes(StandardCharsets.UTF_8), null);
                return true;
            }
            String type = call.header("content-type");
            JsonObject stored = new JsonObject();
            stored.addProperty("contentType", type == null ? "application/octet-stream" : type);
            stored.addProperty("content", Base64.getEncoder().encodeToString(body));
            String etag = md5Hex(body).toUpperCase();
            stored.addProperty("etag", etag);
            objects(state).add(call.endpoint, stored);
            answer(exchange, 200, null, new byte[0], "\"" + etag + "\"");
            return true;
        }
        if ("GET".equals(call.method)) {
            JsonObject stored = objects(state).getAsJsonObject(call.endpoint);
            if (stored == null) {
                answer(exchange, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8), null);
            } else {
                answer(exchange, 200, stored.get("contentType").getAsString(),
                        Base64.getDecoder().decode(stored.get("content").getAsString()), "\"" + stored.get("etag").getAsString() + "\"");
            }
            return true;
        }
        return false;
    }

    /** The "bucket/key" path of a stored object whose key is key, or null. */
    static String storedPath(JsonObject state, String key) {
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : objects(state).entrySet()) {
            if (e.getKey().substring(e.getKey().indexOf('/') + 1).equals(key.trim())) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The address an object is served at, on the host the call came to. */
    static String address(StandInServer.Call call, String path) {
        return "http://" + call.header("host") + "/" + path;
    }

    private static JsonObject objects(JsonObject state) {
        JsonObject oss = state.getAsJsonObject("oss");
        if (!oss.has("objects")) {
            oss.add("objects", new JsonObject());
        }
        return oss.getAsJsonObject("objects");
    }

    /**
     * What a put signs: verb, Content-MD5, Content-Type, Date, the x-oss- headers (lower case,
     * sorted, "name:value" a line) and the resource "/bucket/key".
     */
    private static String stringToSign(StandInServer.Call call) {
        StringBuilder sb = new StringBuilder(call.method).append('\n');
        sb.append(orEmpty(call.header("content-md5"))).append('\n');
        sb.append(orEmpty(call.header("content-type"))).append('\n');
        sb.append(orEmpty(call.header("date"))).append('\n');
        Map<String, String> ossHeaders = new TreeMap<>();
        call.headers.forEach((k, v) -> {
            if (k.startsWith("x-oss-")) {
                ossHeaders.put(k, v.trim());
            }
        });
        ossHeaders.forEach((k, v) -> sb.append(k).append(':').append(v).append('\n'));
        return sb.append('/').append(call.endpoint).toString();
    }

    private static String sign(JsonObject oss, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(oss.get("accessKeySecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body, String etag) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        if (etag != null) {
            exchange.getResponseHeaders().set("ETag", etag);
        }
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
