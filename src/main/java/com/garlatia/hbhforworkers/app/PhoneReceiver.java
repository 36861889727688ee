package com.garlatia.hbhforworkers.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Receives the phone-state broadcast and tells its listener when a call rings, goes off hook or
 * ends. A repeated broadcast of the same state is reported once.
 */
public class PhoneReceiver extends BroadcastReceiver {

    /**
     * What the screen does at each change of the call state.
     */
    public interface DoTelePhonyWorkListener {
        void callStateOffHook();

        void callStateIdle();

        void callStateRinging();
    }

    private DoTelePhonyWorkListener telePhonyWorkListener;
    private String lastState;

    public void setTelePhonyWorkListener(DoTelePhonyWorkListener telePhonyWorkListener) {
        this.telePhonyWorkListener = telePhonyWorkListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null || state.equals(lastState)) {
            return;
        }
        lastState = state;
        if (telePhonyWorkListener == null) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            telePhonyWorkListener.callStateRinging();
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            telePhonyWorkListener.callStateOffHook();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            telePhonyWorkListener.callStateIdle();
        }
    }
}
