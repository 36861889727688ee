package com.garlatia.hbhforworkers.app;

/**
 * App-wide switches.
 */
public class AppCode {

    /**
     * "1" while the role and server address kept in the cache still have to be restored into the
     * static fields the requests read, as after the system restarted the process on some screen
     * (a permission change does so) without passing the welcome screen; BaseRequest restores them
     * before its next request and sets "2". The welcome screen sets "2" because the normal start
     * loads them itself.
     */
    public static String CHECK_PERMISSION_CHANGE = "1";
}
