package com.garlatia.hbhforworkers.basemodule.app;

import android.content.Context;

import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Push registration of the logged-in accounts. This build talks to no push service: it keeps the
 * accounts it is given (as worker or as facilitator) until they are stopped.
 */
public class UPushUtil {

    private static final String TAG = "UPushUtil";
    private static UPushUtil instance;

    private final Context context;
    private final Set<String> accounts = new LinkedHashSet<>();

    private UPushUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UPushUtil getInstance(Context context) {
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new UPushUtil(context);
        }
        return instance;
    }

    /**
     * Registers userId for push, as a worker when isWorker is true, else as a facilitator.
     */
    public void startPush(String userId, boolean isWorker) {
        if (CheckUtil.isEmpty(userId)) {
            return;
        }
        accounts.add(alias(userId, isWorker));
        LogUtil.i(TAG, "startPush " + alias(userId, isWorker));
    }

    /**
     * Removes the registration startPush made for userId in the same role.
     */
    public void stopPush(String userId, boolean isWorker) {
        if (CheckUtil.isEmpty(userId)) {
            return;
        }
        accounts.remove(alias(userId, isWorker));
        LogUtil.i(TAG, "stopPush " + alias(userId, isWorker));
    }

    private static String alias(String userId, boolean isWorker) {
        return (isWorker ? "worker_" : "facilitator_") + userId;
    }
}
