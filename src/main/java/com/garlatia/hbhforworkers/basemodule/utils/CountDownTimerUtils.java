package com.garlatia.hbhforworkers.basemodule.utils;

import android.os.CountDownTimer;

/**
 * A one-shot countdown set up in a chain:
 * CountDownTimerUtils.getCountDownTimer().setMillisInFuture(ms).setFinishDelegate(d).start().
 * Each getCountDownTimer call gives a new timer.
 */
public class CountDownTimerUtils {

    /** Called on the main thread when the time is up. */
    public interface FinishDelegate {
        void onFinish();
    }

    private static final long INTERVAL_MS = 1000;

    private long millisInFuture;
    private FinishDelegate finishDelegate;

    private CountDownTimerUtils() {
    }

    public static CountDownTimerUtils getCountDownTimer() {
        return new CountDownTimerUtils();
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public void start() {
        new CountDownTimer(millisInFuture, INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (finishDelegate != null) {
                    finishDelegate.onFinish();
                }
            }
        }.start();
    }
}
