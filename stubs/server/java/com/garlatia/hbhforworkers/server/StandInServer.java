package com.garlatia.hbhforworkers.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * keeps its state in memory, seeded from data.json beside it, and answers each endpoint the app
 * calls in the envelope the models read ({"flag":1|0,"msg":...} plus the payload). Endpoints are
 * registered by the classes beside it, one per part of the app.
 */
public class StandInServer {

    /** One endpoint: reads the call and the state, changes the state where it should, answers. */
    public interface Endpoint {
        JsonObject answer(Call call, JsonObject state);
    }

    /**
     * A request outside the envelope, such as an object put to or fetched from a path: it answers
     * the exchange itself and gives true, or gives false before reading anything to pass it on.
     */
    public interface RawHandler {
        boolean handle(HttpExchange exchange, Call call, JsonObject state) throws IOException;
    }

    /** What the app sent: the endpoint, its headers and its parameters (query, form or JSON body). */
    public static class Call {
        public final String endpoint;
        public final String method;
        public final Map<String, String> headers = new ConcurrentHashMap<>();
        public final JsonObject params = new JsonObject();
        /** The body as the app sent it, before any decoding. */
        public String rawBody = "";
        /** The body after Base64 decoding, for JSON posts. */
        public String body = "";

        Call(String endpoint, String method) {
            this.endpoint = endpoint;
            this.method = method;
        }

        public String param(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The token travels in the x-h8h-token header, or in the parameters. */
        public String token() {
            String t = header("x-h8h-token");
            return t != null ? t : param("token");
        }
    }

    private final HttpServer http;
    private final JsonObject state;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final List<RawHandler> rawHandlers = new CopyOnWriteArrayList<>();
    /** Every call received, in order, as a server log would keep them. */
    public final List<Call> received = new CopyOnWriteArrayList<>();

    private StandInServer(HttpServer http, JsonObject state) {
        this.http = http;
        this.state = state;
    }

    /** Starts on a free port of 127.0.0.1, seeded from data.json. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer server = new StandInServer(http, seed);
        Endpoints.registerAll(server);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public void register(String endpoint, Endpoint handler) {
        endpoints.put(endpoint, handler);
    }

    public void registerRaw(RawHandler handler) {
        rawHandlers.add(handler);
    }

    /** Whether the app has called the endpoint since the server started. */
    public boolean wasCalled(String endpoint) {
        return received.stream().anyMatch(c -> c.endpoint.equals(endpoint));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public JsonObject state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The raw path as sent: a name with a leading slash ("//odm/...") is not read as a host.
        String path = exchange.getRequestURI().toString().replaceFirst("\\?.*", "").substring(1);
        Call call = new Call(path, exchange.getRequestMethod());
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        for (RawHandler raw : rawHandlers) {
            synchronized (state) {
                if (raw.handle(exchange, call, state)) {
                    received.add(call);
                    return;
                }
            }
        }
        JsonObject answer;
        try {
            readQuery(exchange.getRequestURI().getRawQuery(), call.params);
            call.rawBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = call.header("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                readQuery(call.rawBody, call.params);
            } else if (!call.rawBody.isEmpty()) {
                call.body = call.rawBody.trim().startsWith("{") ? call.rawBody
                        : new String(Base64.getMimeDecoder().decode(call.rawBody.trim()), StandardCharsets.UTF_8);
                new JsonParser().parse(call.body).getAsJsonObject().entrySet()
                        .forEach(e -> call.params.add(e.getKey(), e.getValue()));
            }
            received.add(call);
            Endpoint endpoint = endpoints.get(path);
            synchronized (state) {
                answer = endpoint == null ? fail("没有这个接口：" + path) : endpoint.answer(call, state);
            }
        } catch (RuntimeException e) {
            // A request the server can't read is logged and refused in the envelope.
            received.add(call);
            answer = fail("请求格式错误");
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static void readQuery(String query, JsonObject into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The envelope's success: flag 1, a msg and the payload under "data". */
    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 1);
        o.addProperty("msg", "成功");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** The envelope's failure: flag 0 and a msg, as the models expect. */
    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 0);
        o.addProperty("msg", msg);
        return o;
    }
}
