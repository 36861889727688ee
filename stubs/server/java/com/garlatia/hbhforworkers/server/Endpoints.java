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

    /** An endpoint that answers the worker the call's token belongs to. */
    interface CallerEndpoint {
        JsonObject answer(StandInServer.Call call, JsonObject state, JsonObject worker);
    }

    /** An endpoint that answers about one of the caller's orders. */
    interface OrderEndpoint {
        JsonObject answer(StandInServer.Call call, JsonObject state, JsonObject worker, JsonObject o);
    }

    /** The endpoint for a caller whose token belongs to a worker; any other call fails. */
    static StandInServer.Endpoint signedIn(CallerEndpoint endpoint) {
        return (call, state) -> {
            JsonObject worker = worker(call, state);
            if (worker == null) {
                return fail("身份验证失败，请重新登录");
            }
            return endpoint.answer(call, state, worker);
        };
    }

    /** The endpoint for the caller's order whose id the parameter idParam holds (see ownOrder). */
    static StandInServer.Endpoint forOrder(String idParam, OrderEndpoint endpoint) {
        return forOrder(idParam, null, endpoint);
    }

    /** As forOrder(idParam, endpoint), trying the parameter otherParam when idParam names no order. */
    static StandInServer.Endpoint forOrder(String idParam, String otherParam, OrderEndpoint endpoint) {
        return signedIn((call, state, worker) -> {
            JsonObject o = TaskEndpoints.ownOrder(state, worker, call.param(idParam));
            if (o == null && otherParam != null) {
                o = TaskEndpoints.ownOrder(state, worker, call.param(otherParam));
            }
            if (o == null) {
                return fail("订单不存在");
            }
            return endpoint.answer(call, state, worker, o);
        });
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
