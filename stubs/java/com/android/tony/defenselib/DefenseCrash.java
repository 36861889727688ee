/*
 * Stand-in for the DefenseCrash library, which no package registry serves: a crash guard that
 * hands uncaught exceptions to an IExceptionHandler and keeps the main thread's loop going.
 */
package com.android.tony.defenselib;

import android.os.Looper;

import com.android.tony.defenselib.handler.IExceptionHandler;

/**
 * initialize() once, then install(handler). Every uncaught exception then goes to the handler
 * installed last: a worker thread's exception ends only that thread; the first main-thread
 * exception puts the main thread in safe mode, where it runs its message loop again inside a
 * catch, so later exceptions there are reported and the app keeps running.
 */
public final class DefenseCrash {

    private static volatile IExceptionHandler sHandler;
    private static volatile boolean sInitialized;
    private static volatile boolean sSafeMode;

    private DefenseCrash() {
    }

    /**
     * Makes the guard the process's handler for uncaught exceptions. Calling it again changes
     * nothing.
     */
    public static synchronized void initialize() {
        if (sInitialized) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                onUncaught(thread, throwable);
            }
        });
        sInitialized = true;
    }

    /**
     * The handler that gets every exception from now on, replacing the one installed before.
     * Initializes the guard first if that was not done yet.
     */
    public static void install(IExceptionHandler handler) {
        initialize();
        sHandler = handler;
    }

    private static void onUncaught(Thread thread, Throwable throwable) {
        IExceptionHandler handler = sHandler;
        if (handler != null) {
            handler.onCaughtException(thread, throwable, sSafeMode);
        }
        if (thread == Looper.getMainLooper().getThread() && !sSafeMode) {
            // The main loop has ended with this exception; run it again under the guard.
            if (handler != null && mayBeBlackScreen(throwable)) {
                handler.onMayBeBlackScreen(throwable);
            }
            enterSafeMode();
        }
    }

    private static void enterSafeMode() {
        sSafeMode = true;
        IExceptionHandler handler = sHandler;
        if (handler != null) {
            handler.onEnterSafeMode();
        }
        while (true) {
            try {
                Looper.loop();
                // loop() returns only when the main looper quits: the process is ending.
                return;
            } catch (Throwable throwable) {
                handler = sHandler;
                if (handler != null) {
                    handler.onCaughtException(Looper.getMainLooper().getThread(), throwable, true);
                    if (mayBeBlackScreen(throwable)) {
                        handler.onMayBeBlackScreen(throwable);
                    }
                }
            }
        }
    }

    /**
     * True when the stack passes through an activity lifecycle step or a frame's drawing.
     */
    private static boolean mayBeBlackScreen(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                String className = element.getClassName();
                String method = element.getMethodName();
                if ("android.app.ActivityThread".equals(className)
                        && (method.startsWith("handle") || method.startsWith("perform"))
                        && method.contains("Activity")) {
                    return true;
                }
                if ("android.view.Choreographer".equals(className) && method.startsWith("doFrame")) {
                    return true;
                }
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return false;
    }
}
