/*
 * Stand-in for the DefenseCrash library, which no package registry serves: what the crash guard
 * reports to.
 */
package com.android.tony.defenselib.handler;

/**
 * Receives the exceptions the guard caught instead of letting them end the app.
 */
public interface IExceptionHandler {

    /**
     * An exception no code caught. isSafeMode is true when the main thread was already running
     * under the guard's own loop, that is after an earlier main-thread crash.
     */
    void onCaughtException(Thread thread, Throwable throwable, boolean isSafeMode);

    /**
     * The main thread crashed once; from now on it runs its message loop under the guard.
     */
    void onEnterSafeMode();

    /**
     * A main-thread exception came out of an activity's lifecycle or out of drawing a frame, so
     * the screen may be left blank.
     */
    void onMayBeBlackScreen(Throwable throwable);
}
