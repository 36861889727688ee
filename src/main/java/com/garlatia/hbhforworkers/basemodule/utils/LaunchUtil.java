package com.garlatia.hbhforworkers.basemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Starts an activity with extras in one chain:
 * LaunchUtil.getInstance(context).putExtra("k", v).startActivity(Target.class).
 * Each getInstance call starts a new, empty set of extras. From a context that is not an
 * activity the activity is started in a new task, as Android requires.
 */
public class LaunchUtil {

    private final Context context;
    private final Bundle extras = new Bundle();

    private LaunchUtil(Context context) {
        this.context = context;
    }

    public static LaunchUtil getInstance(Context context) {
        return new LaunchUtil(context);
    }

    public LaunchUtil putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public LaunchUtil putExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public LaunchUtil putExtra(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public LaunchUtil putExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public LaunchUtil putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public void startActivity(Class<? extends Activity> target) {
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
