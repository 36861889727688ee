package com.garlatia.hbhforworkers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Android's and the user's part for the tests and the start: starts the stand-in server,
 * points the app's own server setting at it, launches the launcher activity and then each activity
 * the app starts (pausing the one it leaves, destroying the ones that finish), and lets the main
 * looper run while answers come in. The user's part is touch: taps and swipes go through the
 * views' touch handling, so a disabled or hidden view does nothing, and typing goes into the field
 * key by key. The tests share its user's steps (logging in, back, taps on texts and dialogs, the
 * album) and its look-ups in the server's state.
 */
public final class AppDriver {
    public final StandInServer server;
    public final Application app;
    public Activity current;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private ProxySelector selectorBefore;

    private AppDriver(StandInServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the server and puts its address into the `ip` and `MySetIp` settings, and keeps every
     * connection on this machine until stop(). As in a fresh process, no signed-in user is left in
     * memory from an earlier run in this JVM.
     */
    public static AppDriver start() throws Exception {
        GlobalCache.getInstance().logout();
        // As in a fresh process: no side of the main screen is left chosen by an earlier test.
        UserInfo.curruntIsFacilitator = false;
        // Nor are FileProvider's roots, which it keeps for the app folders of an earlier test.
        forgetFileProviderRoots();
        AppDriver driver = new AppDriver(StandInServer.start());
        GlobalCache.getInstance().setIp(driver.server.baseUrl());
        GlobalCache.getInstance().setMySetIp(driver.server.baseUrl());
        driver.selectorBefore = keepOnThisMachine();
        return driver;
    }

    /**
     * Sends every connection to an address other than this machine's to a closed local port, so
     * nothing reaches outside: screens name pictures on the internet (the foreman's grid menu's
     * banner) that Glide would fetch. Gives the selector it replaced.
     */
    private static ProxySelector keepOnThisMachine() {
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                Proxy.Type type = "socket".equals(uri.getScheme()) ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
                return Collections.singletonList(new Proxy(type, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return before;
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

    /**
     * Turns the guide pages, when the guide shows, until its entry button shows, then taps it: the
     * login screen comes next.
     */
    public Activity passGuide() throws Exception {
        for (int page = 0; page < 10 && current.findViewById(R.id.guide_btn_entry) != null
                && !current.findViewById(R.id.guide_btn_entry).isShown(); page++) {
            swipeLeft(R.id.viewpager);
        }
        if (current.findViewById(R.id.guide_btn_entry) != null) {
            tap(R.id.guide_btn_entry);
        }
        return current;
    }

    /** Types the phone and the password into the login screen and taps its login button. */
    public Activity logInOnLoginScreen(String phone, String password) throws Exception {
        type(R.id.edt_phone, phone);
        type(R.id.bind_et_loginPsw, password);
        return tap(R.id.btn_login);
    }

    /**
     * Launches the app, passes the guide pages and logs in through the login screen; fails unless
     * the main screen comes up.
     */
    public Activity logIn(String phone, String password) throws Exception {
        launch();
        passGuide();
        logInOnLoginScreen(phone, password);
        if (!(current instanceof MainActivity)) {
            throw new AssertionError("logging in as " + phone + " ended on " + current.getClass().getSimpleName() + ": " + texts());
        }
        return current;
    }

    /** Opens a screen with the Intent its caller builds, started from the current one, and lets the app run. */
    public Activity startActivity(Intent intent) throws Exception {
        current.startActivity(intent);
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

    /**
     * The back key, or the app closing its screen itself: the current screen goes and the one
     * below comes back (restarted, handed the result, resumed), as Android does.
     */
    public Activity back() throws Exception {
        settle();
        Activity leaving = current;
        if (!leaving.isFinishing()) {
            leaving.onBackPressed();
        }
        ActivityController<? extends Activity> below = null;
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() != leaving && !c.get().isFinishing()) {
                below = c;
            }
        }
        stopped.remove(below);
        below.restart();
        shadowOf(below.get()).receiveResult(leaving.getIntent(), shadowOf(leaving).getResultCode(), shadowOf(leaving).getResultIntent());
        below.resume();
        current = below.get();
        return settle();
    }

    /** The app has closed its screen itself (fails when it has not): the one below comes back as with back(). */
    public Activity backFromFinishedScreen() throws Exception {
        settle();
        if (!current.isFinishing()) {
            throw new AssertionError(current.getClass().getSimpleName() + " has not finished");
        }
        return back();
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

    /**
     * Taps a shown view (of the screen, a dialog or a popup) with a finger, or the clickable view
     * holding it at the same spot, and lets the app run.
     */
    public Activity tap(View v) throws Exception {
        if (v == null) {
            throw new AssertionError("no such view on " + current.getClass().getSimpleName());
        }
        if (!v.isShown()) {
            throw new AssertionError("not shown");
        }
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            x += target.getLeft() - ((View) target.getParent()).getScrollX();
            y += target.getTop() - ((View) target.getParent()).getScrollY();
            target = (View) target.getParent();
        }
        long down = SystemClock.uptimeMillis();
        touch(target, down, down, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(target, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
        return settle();
    }

    /** Taps a view of the dialog showing it (the latest such dialog) with a finger. */
    public Activity tapInDialog(int id) throws Exception {
        View v = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && v == null; i--) {
            if (dialogs.get(i).isShowing()) {
                v = dialogs.get(i).findViewById(id);
            }
        }
        if (v == null) {
            throw new AssertionError("no such view in a dialog on " + current.getClass().getSimpleName());
        }
        return tap(v);
    }

    /** Taps the shown view with this text, or the row holding it, on the screen or its dialog. */
    public Activity tapText(String text) throws Exception {
        View v = find(root(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + current.getClass().getSimpleName() + ": " + texts());
        }
        return tap(v);
    }

    /** What the user sees on top: the dialog shown last while it shows, else the current screen. */
    public View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /** The first shown view in v (or v) whose text is this one, or null. */
    public static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // A calendar day carries its marks on a second line ("15\n待1").
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().split("\n")[0])) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a view with the id shows on the current screen. */
    public boolean shown(int id) {
        View v = current.findViewById(id);
        return v != null && v.isShown();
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

    /** Drags a finger up a view of the current screen, from 80% to 20% of its height, as to scroll a list on. */
    public Activity swipeUp(int id) throws Exception {
        View list = current.findViewById(id);
        float x = list.getWidth() / 2f;
        float from = list.getHeight() * 0.8f;
        float to = list.getHeight() * 0.2f;
        long down = SystemClock.uptimeMillis();
        touch(list, down, down, MotionEvent.ACTION_DOWN, x, from);
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(list, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10);
        }
        touch(list, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to);
        return settle();
    }

    /** Swipes the screen's list (R.id.recyclerView) up until a view with the id shows (at most ten swipes). */
    public Activity scrollTo(int id) throws Exception {
        for (int i = 0; i < 10 && !shown(id); i++) {
            swipeUp(R.id.recyclerView);
        }
        return current;
    }

    /** Swipes a list of the screen up until the text shows on the screen or its dialog (at most ten swipes). */
    public Activity scrollTo(int list, String text) throws Exception {
        for (int i = 0; i < 10 && find(root(), text) == null; i++) {
            swipeUp(list);
        }
        return current;
    }

    private static void touch(View v, long downTime, long eventTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Types text into a field of the current screen, one key after another, after tapping it. */
    public Activity type(int id, String text) throws Exception {
        return typeInto((EditText) current.findViewById(id), text);
    }

    /** Types text into a field (of the screen or a dialog), one key after another, after tapping it. */
    public Activity typeInto(EditText field, String text) throws Exception {
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().append(c);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        return settle();
    }

    /** Empties a field of the current screen as with its clear button, then types the new text. */
    public Activity replaceText(int id, String text) throws Exception {
        return replaceText((EditText) current.findViewById(id), text);
    }

    /** Empties a field (of the screen or a dialog) as with its clear button, then types the new text. */
    public Activity replaceText(EditText field, String text) throws Exception {
        field.getText().clear();
        return typeInto(field, text);
    }

    /** The presenter of the current screen. */
    public Object presenter() throws Exception {
        Field field = BaseActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        return field.get(current);
    }

    /** The texts shown on the current screen, in order. */
    public List<String> texts() {
        return texts(current.getWindow().getDecorView());
    }

    /** The texts shown in a view and the views in it, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** Whether a text on the current screen contains this one. */
    public boolean anyContains(String text) {
        for (String t : texts()) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The toasts shown so far, for failure messages: how many, and the latest. */
    public static String toasts() {
        return ShadowToast.shownToastCount() + " toasts, the latest: " + ShadowToast.getTextOfLatestToast();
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

    /** An album app is on the phone, answering the app's picture picker. */
    public void albumGives() throws Exception {
        ComponentName album = new ComponentName("com.example.album", "com.example.album.PickActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(album);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(album, filter);
    }

    /**
     * The user picks the picture in the album the app's picker opened; the picker closes and the
     * screen that asked comes back.
     */
    public Activity pickFromAlbum(byte[] picture) throws Exception {
        File file = new File(app.getCacheDir(), "album.png");
        Files.write(file.toPath(), picture);
        Intent asked = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(current).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
        return backFromFinishedScreen();
    }

    /** The bytes the server's object store holds for an object key. */
    public byte[] stored(String key) {
        for (Map.Entry<String, JsonElement> e : server.state().getAsJsonObject("oss").getAsJsonObject("objects").entrySet()) {
            if (e.getKey().endsWith("/" + key)) {
                return Base64.getDecoder().decode(e.getValue().getAsJsonObject().get("content").getAsString());
            }
        }
        throw new AssertionError("no stored object " + key);
    }

    /** The outside sign-in app is on the phone: its launcher answers the app's launch intent. */
    public void installSignInApp() {
        ComponentName signIn = new ComponentName("com.tmall.mmaster2", "com.tmall.mmaster2.LaunchActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(signIn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(signIn, filter);
    }

    /** The outside sign-in app keeps the account it signed in with where it keeps it (PreHandler's cache). */
    public void signInAppKeepsAccount(String mobile) {
        app.getSharedPreferences(PreHandler.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PreHandler.KEY_USER_DTO,
                "{\"name\":\"张师傅\",\"mobile\":\"" + mobile + "\",\"loginTime\":\"" + LocalDate.now() + " 08:00:00\"}").commit();
    }

    /** A camera app is on the phone, answering the picture intent. */
    public void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * The camera app the current screen started writes a picture to the file the screen handed it
     * (at path) and returns to the screen.
     */
    public Activity takePicture(String path) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(current).getNextStartedActivityForResult();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction()) || !request.intent.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            throw new AssertionError("no camera asked for a picture into a file: " + request.intent);
        }
        new File(path).getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 90, 160));
        try (OutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(current).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        return settle();
    }

    /**
     * The file provider keeps the folders it serves from its first use in this process; each test
     * has a storage of its own, so it is made to look them up again.
     */
    private static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A small PNG picture. */
    public static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0x3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Lets the app run until the server has had the call; fails when it never comes. */
    public Activity waitFor(String endpoint) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!server.wasCalled(endpoint) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        if (!server.wasCalled(endpoint)) {
            throw new AssertionError(endpoint + " was never called");
        }
        return settle();
    }

    /** The code in the last SMS the server sent to the phone. */
    public String smsCode(String phone) {
        JsonArray outbox = server.state().getAsJsonArray("smsOutbox");
        for (int i = outbox.size() - 1; i >= 0; i--) {
            JsonObject sms = outbox.get(i).getAsJsonObject();
            if (phone.equals(sms.get("phone").getAsString())) {
                Matcher code = Pattern.compile("\\d{4,6}").matcher(sms.get("text").getAsString());
                if (!code.find()) {
                    throw new AssertionError("no code in the SMS to " + phone);
                }
                return code.group();
            }
        }
        throw new AssertionError("no SMS to " + phone);
    }

    /** The server's order with the task id. */
    public JsonObject order(String taskId) {
        return record("orders", "taskId", taskId, "order");
    }

    /** The server's worker with the worker id. */
    public JsonObject worker(String workerId) {
        return record("workers", "workerId", workerId, "worker");
    }

    /** The server's worker with the phone. */
    public JsonObject workerByPhone(String phone) {
        return record("workers", "phone", phone, "worker");
    }

    /** The record of a list in the server's state whose key has the value; fails when there is none. */
    private JsonObject record(String list, String key, String value, String what) {
        for (JsonElement e : server.state().getAsJsonArray(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + what + " " + value);
    }

    /**
     * Runs the service of this class that the app asked Android to start (Robolectric only records
     * the intent) as Android would, created and started, until stop(); fails when none was asked for.
     */
    public <T extends Service> T runStartedService(Class<T> type) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                ServiceController<T> service = Robolectric.buildService(type, i).create().startCommand(0, 1);
                services.add(service);
                return service.get();
            }
        }
        throw new AssertionError("the app started no " + type.getSimpleName());
    }

    /** The phone's location service hands a listener one fix at this place; then the app runs. */
    public Activity giveLocationFix(AMapLocationListener listener, double longitude, double latitude) throws Exception {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        fix.setCity("杭州市");
        fix.setErrorCode(0);
        listener.onLocationChanged(fix);
        return settle();
    }

    /** Destroys the screens and services left, stops the server and puts back the proxy selector start() replaced. */
    public void stop() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            end(c);
        }
        for (ServiceController<? extends Service> s : services) {
            s.destroy();
        }
        server.stop();
        ProxySelector.setDefault(selectorBefore);
    }
}
