package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification permission state of this app.
 */
public class NotificationsUtils {

    private NotificationsUtils() {
    }

    /**
     * False when the user has turned this app's notifications off in the system settings.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
