package com.garlatia.hbhforworkers.widget.jsbridge;

/**
 * Handles one named call from a web page: data is what the page sent (JSON text for an object),
 * and function answers the page's callback.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
