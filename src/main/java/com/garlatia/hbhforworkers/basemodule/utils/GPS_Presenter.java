package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

/**
 * Watches the GPS switch: while registered it tells its GPS_Interface each time the location
 * providers change whether GPS is now on. onDestroy stops watching.
 */
public class GPS_Presenter {

    /** Told the GPS state after each change of the location settings. */
    public interface GPS_Interface {
        void gpsSwitchState(boolean gpsState);
    }

    private Context context;
    private GPS_Interface gpsInterface;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction()) && gpsInterface != null) {
                gpsInterface.gpsSwitchState(gpsIsOpen(context));
            }
        }
    };

    public GPS_Presenter(Context context, GPS_Interface gpsInterface) {
        this.context = context;
        this.gpsInterface = gpsInterface;
        context.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    public boolean gpsIsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void onDestroy() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
        gpsInterface = null;
    }
}
