package com.garlatia.hbhforworkers.basemodule.interfacehbh;

/**
 * Progress of a download service: an Integer percentage while it runs, "finish" when it ends.
 */
public interface ICallbackResult {

    void OnBackResult(Object result);
}
