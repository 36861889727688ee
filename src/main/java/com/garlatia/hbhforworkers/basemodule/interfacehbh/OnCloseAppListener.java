package com.garlatia.hbhforworkers.basemodule.interfacehbh;

/**
 * Asked to close the app, for instance when a forced update is refused.
 */
public interface OnCloseAppListener {

    void close();
}
