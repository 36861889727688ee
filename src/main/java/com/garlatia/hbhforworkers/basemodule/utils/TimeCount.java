package com.garlatia.hbhforworkers.basemodule.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * A restartable countdown. Built with a TextView (the "get code" button), it disables the view
 * and shows the seconds left while running, then gives back the view's text and enables it.
 * Built without one, it only calls the finish listener when time runs out.
 */
public class TimeCount {

    /** Called on the main thread when the countdown runs out. */
    public interface OnFinishListener {
        void finish();
    }

    private final CountDownTimer timer;
    private final TextView textView;
    private final String finishText;
    private OnFinishListener onFinishListener;
    private boolean started;

    public TimeCount(long millisInFuture, long countDownInterval) {
        this(millisInFuture, countDownInterval, null, null);
    }

    /**
     * @param finishText the text the view shows again when the countdown ends
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView textView, String finishText) {
        this.textView = textView;
        this.finishText = finishText;
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (TimeCount.this.textView != null) {
                    // Rounded up, so a 60 s countdown starts at "60s".
                    long seconds = (millisUntilFinished + 999) / 1000;
                    TimeCount.this.textView.setText(seconds + "s后重新获取");
                }
            }

            @Override
            public void onFinish() {
                started = false;
                if (TimeCount.this.textView != null) {
                    TimeCount.this.textView.setText(TimeCount.this.finishText);
                    TimeCount.this.textView.setClickable(true);
                    TimeCount.this.textView.setEnabled(true);
                }
                if (onFinishListener != null) {
                    onFinishListener.finish();
                }
            }
        };
    }

    /**
     * Starts the countdown from the beginning, also when it is already running.
     */
    public void startTime() {
        timer.cancel();
        started = true;
        if (textView != null) {
            textView.setClickable(false);
            textView.setEnabled(false);
        }
        timer.start();
    }

    public boolean isStart() {
        return started;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}
