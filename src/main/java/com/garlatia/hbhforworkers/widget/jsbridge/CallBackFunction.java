package com.garlatia.hbhforworkers.widget.jsbridge;

/**
 * The answer to a bridge call, passed back to the other side's callback.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
