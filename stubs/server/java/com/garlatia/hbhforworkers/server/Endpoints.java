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
        AccountEndpoints.register(server);
        AuthEndpoints.register(server);
        MainEndpoints.register(server);
        TaskEndpoints.register(server);
        ForemanEndpoints.register(server);
        WalletEndpoints.register(server);
        OssEndpoints.register(server);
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
