package com.garlatia.hbhforworkers.server;

/** The stand-in server's endpoints for the main screen and its tabs (mainmodule). */
final class MainEndpoints {

    private MainEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
