package com.garlatia.hbhforworkers.server;

/** The stand-in server's endpoints for the foreman jobs (subworkermodule). */
final class ForemanEndpoints {

    private ForemanEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
