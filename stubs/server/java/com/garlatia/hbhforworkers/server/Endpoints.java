package com.garlatia.hbhforworkers.server;

import static com.garlatia.hbhforworkers.server.StandInServer.fail;
import static com.garlatia.hbhforworkers.server.StandInServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in server's endpoints, answering from and changing its in-memory state. A payload the
 * models parse from "data" carries its own flag and msg, as the app's beans extend the envelope.
 */
final class Endpoints {

    private Endpoints() {
    }

    static void registerAll(StandInServer server) {
        UserEndpoints.register(server);
        StandInServer.Endpoint wallet = (call, state) -> {
            JsonObject worker = worker(call, state);
            return worker == null ? fail("身份验证失败") : ok(payload(worker.getAsJsonObject("wallet")));
        };
        server.register("app.worker.wallet.list", wallet);
    }

    /** The worker the call's token belongs to, or null. */
    static JsonObject worker(StandInServer.Call call, JsonObject state) {
        for (JsonElement e : state.getAsJsonArray("workers")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("token").getAsString().equals(call.token())) {
                return w;
            }
        }
        return null;
    }

    /** A copy of an object with the envelope's flag 1 and msg inside, for models that parse "data". */
    static JsonObject payload(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.addProperty("flag", 1);
        copy.addProperty("msg", "成功");
        return copy;
    }
}
