package com.garlatia.hbhforworkers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.server.StandInServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays Android's and the user's part for the tests and the start: starts the stand-in server,
 * points the app's own server setting at it, launches the launcher activity and then each activity
 * the app starts (pausing the one it leaves, destroying the ones that finish), and lets the main
 * looper run while answers come in. The user's part is touch: taps and swipes go through the
 * views' touch handling, so a disabled or hidden view does nothing, and typing goes into the field
 * key by key.
 */
public final class AppDriver {
    public final StandInServer server;
    public final Application app;
    public Activity current;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();

    private AppDriver(StandInServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the server and puts its address into the `ip` and `MySetIp` settings. As in a fresh
     * process, no signed-in user is left in memory from an earlier run in this JVM.
     */
    public static AppDriver start() throws Exception {
        GlobalCache.getInstance().logout();
        // As in a fresh process: no side of the main screen is left chosen by an earlier test.
        UserInfo.curruntIsFacilitator = false;
        AppDriver driver = new AppDriver(StandInServer.start());
        GlobalCache.getInstance().setIp(driver.server.baseUrl());
        GlobalCache.getInstance().setMySetIp(driver.server.baseUrl());
        return driver;
    }

    /** Launches the manifest's launcher activity as a launcher would, then lets the app run. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(main);
        return settle();
    }

    /** Runs the main looper, with the clock moving, until no request, answer or started activity is pending. */
    public Activity settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30_000;
        while (System.currentTimeMillis() - quietSince < 400 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
                quietSince = System.currentTimeMillis();
            }
            destroyFinished();
            if (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        return current;
    }

    /** Creates, starts and resumes the activity of an intent, as Android would; the one left is paused and stopped. */
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> left = controllerOf(current);
        if (left != null && !current.isFinishing()) {
            left.pause().stop();
            stopped.add(left);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        controllers.add(controller);
        current = controller.setup().get();
    }

    private void destroyFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            Activity a = c.get();
            if (a.isFinishing() && a != current) {
                end(c);
            }
        }
    }

    private void end(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c)) {
            c.pause().stop();
        }
        c.destroy();
        controllers.remove(c);
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == activity) {
                return c;
            }
        }
        return null;
    }

    /** Taps a view of the current screen with a finger (down, then up on it) and lets the app run. */
    public Activity tap(int id) throws Exception {
        View v = current.findViewById(id);
        if (v == null) {
            throw new AssertionError("no such view on " + current.getClass().getSimpleName());
        }
        if (v.isShown()) {
            float x = v.getWidth() / 2f;
            float y = v.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            touch(v, down, down, MotionEvent.ACTION_DOWN, x, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            touch(v, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
        }
        return settle();
    }

    /** Swipes a finger from right to left across a view of the current screen, as to turn a page. */
    public Activity swipeLeft(int id) throws Exception {
        View v = current.findViewById(id);
        float y = v.getHeight() / 2f;
        float from = v.getWidth() * 0.9f;
        float to = v.getWidth() * 0.1f;
        long down = SystemClock.uptimeMillis();
        touch(v, down, down, MotionEvent.ACTION_DOWN, from, y);
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(v, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from + (to - from) * i / steps, y);
        }
        touch(v, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y);
        return settle();
    }

    private static void touch(View v, long downTime, long eventTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Types text into a field of the current screen, one key after another, after tapping it. */
    public Activity type(int id, String text) throws Exception {
        EditText field = (EditText) current.findViewById(id);
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().append(c);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        return settle();
    }

    /** The texts shown on the current screen, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the current screen into a PNG file. */
    public void screenshot(File out) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    public void stop() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            end(c);
        }
        server.stop();
    }
}
