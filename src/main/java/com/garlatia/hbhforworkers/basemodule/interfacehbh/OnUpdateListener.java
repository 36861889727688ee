package com.garlatia.hbhforworkers.basemodule.interfacehbh;

/**
 * Told when the version check finds an update to install.
 */
public interface OnUpdateListener {

    void isUpdate(boolean isUpdate, String versionNumber, int updateType);
}
