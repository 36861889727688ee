/*
 * A screen sets one listener, and each connectivity broadcast then reaches it as a single true or
 * false. The active network is read from the system service at the moment the broadcast arrives,
 * not from the intent.
 */
package com.garlatia.hbhforworkers.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives the connectivity-change broadcast and tells its listener whether a network is now
 * connected.
 */
public class ConnectInternetReceiver extends BroadcastReceiver {

    /**
     * Told the connection state after every change.
     */
    public interface OnNetWorkInfo {
        void netWorker(boolean isHaveNet);
    }

    private OnNetWorkInfo onNetWorkInfo;

    public void setOnNetWorkInfo(OnNetWorkInfo onNetWorkInfo) {
        this.onNetWorkInfo = onNetWorkInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and broadcasts with any other action return early, and the listener hears
        // nothing.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean connected = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // False when the service is missing or no network is active, and also when one is
            // active but not yet connected.
            connected = info != null && info.isConnected();
        }
        if (onNetWorkInfo != null) {
            onNetWorkInfo.netWorker(connected);
        }
    }
}
