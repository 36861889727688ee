package com.garlatia.hbhforworkers.taskmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.AppDriver;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.QuotationDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoResultActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.BarCodeListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallHangUpActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MemoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MoneyActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.QRCodeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.ScanActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.UpLoadAgainActivity;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The work-order jobs a worker does from an order's detail, against the stand-in server: the
 * seeded worker logs in through the login screen, then opens the detail of an order as the order
 * lists do and taps through the actions; the server's orders change as the actions say.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailJobsTest {

    private AppDriver driver;

    @Before
    public void logIn() throws Exception {
        driver = AppDriver.start();
        driver.launch();
        for (int page = 0; page < 10 && driver.current.findViewById(R.id.guide_btn_entry) != null
                && !driver.current.findViewById(R.id.guide_btn_entry).isShown(); page++) {
            driver.swipeLeft(R.id.viewpager);
        }
        if (driver.current.findViewById(R.id.guide_btn_entry) != null) {
            driver.tap(R.id.guide_btn_entry);
        }
        driver.type(R.id.edt_phone, "13800000001");
        driver.type(R.id.bind_et_loginPsw, "123456");
        driver.tap(R.id.btn_login);
        assertTrue(driver.current instanceof MainActivity);
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void appointingAnOrderFromItsDetailMovesItToArrive() throws Exception {
        openDetail("T2001");
        assertTrue(driver.texts().toString(), driver.texts().contains("订单详情"));
        driver.tap(R.id.btn_appo);
        // The customer has not been called yet: the server asks to confirm first.
        tapInDialog(R.id.dialog_confirm);
        assertTrue(driver.current instanceof AppoActivity);
        driver.tap(R.id.btn_commit);
        assertTrue(driver.current instanceof AppoResultActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("预约成功"));
        assertEquals("arrive", order("T2001").get("state").getAsString());
    }

    @Test
    public void anOrdersDetailShowsItsCustomerGoodsAndAppointment() throws Exception {
        openDetail("T2002");
        assertTrue(driver.texts().toString(), anyContains("刘先生"));
        assertTrue(driver.texts().toString(), anyContains("2024-05-08 14:00-16:00"));
        scrollTo(R.id.recyclerView_order);
        assertTrue(driver.texts().toString(), anyContains("滚筒洗衣机 10kg"));
        assertTrue(driver.current.findViewById(R.id.rl_arrive).isShown());
        assertFalse(driver.current.findViewById(R.id.rl_appo).isShown());
    }

    @Test
    public void changingTheAppointmentKeepsTheOrderToArriveAtTheNewTime() throws Exception {
        openDetail("T2002");
        driver.tap(R.id.btn_changeTime);
        assertTrue(driver.current instanceof AppoChangeActivity);
        driver.tap(R.id.layout);
        driver.tap(R.id.btn_commit);
        assertTrue(driver.current instanceof AppoResultActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("变更成功"));
        JsonObject order = order("T2002");
        assertEquals("arrive", order.get("state").getAsString());
        assertEquals(1, order.get("appoCount").getAsInt());
        assertEquals("101", order.get("appoChangeReason").getAsString());
        assertNotEquals("2024-05-08", order.get("appoTime").getAsString());
    }

    @Test
    public void signingInAtTheCustomersMovesTheOrderToInstall() throws Exception {
        openDetail("T2002");
        driver.tap(R.id.btn_arrive);
        locate(30.2812, 120.0923);
        // At the customer's, but not on the appointed day: the server asks to confirm.
        tapInDialog(R.id.dialog_confirm);
        assertEquals("install", order("T2002").get("state").getAsString());
        // The detail reloads a second after the sign-in's answer.
        settleUntil(() -> shown(R.id.rl_finish));
        assertTrue(driver.texts().toString(), shown(R.id.rl_finish));
    }

    @Test
    public void refusingAnOrderNotYetAppointedClosesIt() throws Exception {
        openDetail("T2001");
        driver.tap(R.id.btn_cancel);
        tapInDialog(R.id.tv_right_twobtn_dialog);
        assertTrue(toasts(), ShadowToast.showedToast("取消成功"));
        assertTrue(driver.current.isFinishing());
        assertEquals("close", order("T2001").get("state").getAsString());
    }

    @Test
    public void aMemoWrittenOnTheDetailIsKeptWithTheOrder() throws Exception {
        openDetail("T2003");
        scrollTo(R.id.rl_memo);
        driver.tap(R.id.rl_memo);
        assertTrue(driver.current instanceof MemoActivity);
        driver.type(R.id.et_memo, "客户要求先拆旧机");
        driver.tap(R.id.btn_commit);
        assertTrue(toasts(), ShadowToast.showedToast("修改备注成功"));
        assertTrue(driver.current.isFinishing());
        assertEquals("客户要求先拆旧机", order("T2003").get("memo").getAsString());
    }

    @Test
    public void theRouteShowsTheWayToTheCustomersAddress() throws Exception {
        openDetail("T2001");
        driver.tap(R.id.tv_location);
        assertTrue(driver.current instanceof RouteActivity);
        assertTrue(driver.texts().toString(), anyContains("30.290500, 120.115100"));
    }

    @Test
    public void scanningTheProductsCodeRecordsItAndListsIt() throws Exception {
        openDetail("T2003");
        scrollTo(R.id.iv_shaoma);
        driver.tap(R.id.iv_shaoma);
        assertTrue(driver.current instanceof ScanActivity);
        driver.type(R.id.et_code, "6901234567892");
        driver.tap(R.id.btn_commit);
        assertTrue(toasts(), ShadowToast.showedToast("扫码成功"));
        assertTrue(driver.current.isFinishing());
        backTo(TaskDetailActivity.class);
        scrollTo(R.id.tv_shaoma_view);
        driver.tap(R.id.tv_shaoma_view);
        assertTrue(driver.current instanceof BarCodeListActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("1. 6901234567892"));
    }

    @Test
    public void theFeesShowAndAPriceChangeOfTheChosenTypeIsAskedFor() throws Exception {
        openDetail("T2003");
        scrollTo(R.id.tv_money_detail);
        driver.tap(R.id.tv_money_detail);
        assertTrue(driver.current instanceof MoneyActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("安装费：150.00"));
        assertTrue(driver.texts().toString(), driver.texts().contains("合计：￥150.00"));
        driver.type(R.id.et_adjust_price, "30");
        driver.tap(R.id.btn_price_change);
        assertTrue(toasts(), ShadowToast.showedToast("调价申请已提交"));
        JsonObject adjustment = order("T2003").getAsJsonObject("priceAdjustment");
        assertEquals("P1", adjustment.get("typeId").getAsString());
        assertEquals("30.00", adjustment.get("amount").getAsString());
        assertTrue(driver.texts().toString(), driver.texts().contains("调价申请：远程费 ￥30.00（审核中）"));
    }

    @Test
    public void hangingUpAnInstallationKeepsTheReason() throws Exception {
        openDetail("T2003");
        // Nothing on the detail posts this event; the detail builds the hang-up screen's Intent.
        EventBus.getDefault().post(new EventCenter<>("gotoHangUpTaskDetailActivity"));
        driver.settle();
        assertTrue(driver.current instanceof InstallHangUpActivity);
        driver.tap(R.id.layout);
        driver.type(R.id.et_remark, "客户家缺少进水阀");
        driver.tap(R.id.btn_commit);
        assertTrue(toasts(), ShadowToast.showedToast("挂起成功"));
        assertEquals("缺少配件", order("T2003").get("hangUpReason").getAsString());
        assertEquals("客户家缺少进水阀", order("T2003").get("hangUpRemark").getAsString());
    }

    @Test
    public void theRatingCodeOfAFinishedOrderShows() throws Exception {
        openDetail("T2004");
        // Nothing on the detail posts this event; the detail builds the code screen's Intent.
        EventBus.getDefault().post(new EventCenter<>("gotoQRCodeTaskDetailActivity"));
        driver.settle();
        assertTrue(driver.current instanceof QRCodeActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("请客户扫码评价本次服务，评价单号 T2004"));
    }

    @Test
    public void quotingAPriceOnAQuotationOrderKeepsTheOffer() throws Exception {
        Intent intent = new Intent(driver.current, QuotationDetailActivity.class);
        intent.putExtra("srcActivity", "QuotationChildFragment");
        intent.putExtra("isDelete", "0");
        intent.putExtra("taskId", "D2008");
        intent.putExtra("taskStep", 13);
        driver.current.startActivity(intent);
        driver.settle();
        assertTrue(driver.texts().toString(), driver.texts().contains("报价详情"));
        driver.tap(R.id.btn_quotation);
        assertTrue(driver.texts().toString(), driver.texts().contains("订单报价"));
        driver.type(R.id.et_input_quotation, "168");
        driver.tap(R.id.btn_quotation_go);
        assertTrue(toasts(), ShadowToast.showedToast("报价成功"));
        assertTrue(driver.current.isFinishing());
        assertEquals("168.00", order("T2008").get("offerAmount").getAsString());
    }

    @Test
    public void finishingWithTheInstalledPicturesAndTheCustomersCodeFinishesTheOrder() throws Exception {
        openDetail("T2003");
        driver.tap(R.id.btn_finish);
        assertTrue(driver.current instanceof InstallActivity);
        byte[] picture = png();
        albumGives();
        driver.tap(R.id.iv_img_add);
        tapInDialog(R.id.dialog_album);
        pickFromAlbum(picture, InstallActivity.class);
        driver.tap(R.id.btn_send_code);
        assertTrue(toasts(), ShadowToast.showedToast("验证码已发送给客户"));
        driver.type(R.id.et_code, smsCode("13700000003"));
        driver.tap(R.id.btn_commit);
        waitFor("app.worker.order.verifTradeDet");
        settleUntil(() -> driver.current instanceof EnvelopeActivity);
        assertTrue(driver.current instanceof EnvelopeActivity);
        JsonObject order = order("T2003");
        assertEquals("done", order.get("state").getAsString());
        assertArrayEquals(picture, stored(order.getAsJsonArray("afterPics").get(0).getAsString()));
    }

    @Test
    public void picturesTurnedDownAreUploadedAgain() throws Exception {
        openDetail("T2004");
        // The detail hands over the main order of the row tapped, as its re-upload entry does.
        Intent intent = new Intent(driver.current, UpLoadAgainActivity.class);
        intent.putExtra("taskMainOrder", new MainOrder());
        intent.putExtra("taskId", "T2004");
        driver.current.startActivity(intent);
        driver.settle();
        byte[] picture = png();
        albumGives();
        driver.tap(R.id.iv_img_add);
        tapInDialog(R.id.dialog_album);
        pickFromAlbum(picture, UpLoadAgainActivity.class);
        driver.tap(R.id.btn_commit);
        waitFor("odm/reuploadPicList");
        assertTrue(toasts(), ShadowToast.showedToast("上传成功"));
        JsonObject order = order("T2004");
        assertFalse(order.has("picRejected"));
        assertArrayEquals(picture, stored(order.getAsJsonArray("afterPics").get(0).getAsString()));
    }

    @Test
    public void picturesTakenBeforeInstallingGoUpWithTheOrder() throws Exception {
        openDetail("T2003");
        scrollTo(R.id.ll_goto_upload_before);
        driver.tap(R.id.ll_goto_upload_before);
        assertTrue(driver.texts().toString(), driver.texts().contains("安装照片"));
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        byte[] picture = png();
        albumGives();
        scrollTo(R.id.iv_img_add);
        driver.tap(R.id.iv_img_add);
        tapInDialog(R.id.dialog_album);
        pickFromAlbum(picture, TaskDetailActivity.class);
        waitFor("app.worker.order.addBeforPicList");
        assertArrayEquals(picture, stored(order("T2003").getAsJsonArray("beforePics").get(0).getAsString()));
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    @Test
    public void aWrongCustomerCodeIsRefusedAndTheOrderStaysInstalling() throws Exception {
        openDetail("T2003");
        driver.tap(R.id.btn_finish);
        albumGives();
        driver.tap(R.id.iv_img_add);
        tapInDialog(R.id.dialog_album);
        pickFromAlbum(png(), InstallActivity.class);
        driver.tap(R.id.btn_send_code);
        String code = smsCode("13700000003");
        driver.type(R.id.et_code, code.equals("0000") ? "1111" : "0000");
        driver.tap(R.id.btn_commit);
        waitFor("app.worker.order.verifTradeDet");
        assertTrue(toasts(), ShadowToast.showedToast("客户验证码错误"));
        assertTrue(driver.current instanceof InstallActivity);
        assertFalse(driver.current.isFinishing());
        assertEquals("install", order("T2003").get("state").getAsString());
    }

    @Test
    public void aChangeOfAppointmentWithoutAReasonIsNotSent() throws Exception {
        openDetail("T2002");
        driver.tap(R.id.btn_changeTime);
        driver.tap(R.id.btn_commit);
        assertTrue(toasts(), ShadowToast.showedToast("请选择变更原因"));
        assertFalse(driver.server.wasCalled("app.worker.order.successfulAppo"));
        assertEquals("2024-05-08", order("T2002").get("appoTime").getAsString());
    }

    @Test
    public void withoutAPositionTheSignInIsNotAsked() throws Exception {
        openDetail("T2002");
        driver.tap(R.id.btn_arrive);
        AMapLocation noFix = new AMapLocation("gps");
        noFix.setErrorCode(12);
        deliver(noFix);
        assertTrue(toasts(), ShadowToast.showedToast("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试"));
        assertFalse(driver.server.wasCalled("app.worker.order.signincondition"));
        assertEquals("arrive", order("T2002").get("state").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens an order's detail as a list row does: its task id, step and source. */
    private Activity openDetail(String taskId) throws Exception {
        Intent intent = new Intent(driver.current, TaskDetailActivity.class);
        intent.putExtra("srcActivity", "AppoFragment");
        intent.putExtra("taskId", taskId);
        driver.current.startActivity(intent);
        return driver.settle();
    }

    /** Taps a view of the dialog showing it with a finger, as AppDriver.tap does on the screen. */
    private Activity tapInDialog(int id) throws Exception {
        View v = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && v == null; i--) {
            if (dialogs.get(i).isShowing()) {
                v = dialogs.get(i).findViewById(id);
            }
        }
        if (v == null) {
            throw new AssertionError("no such view in a dialog on " + driver.current.getClass().getSimpleName());
        }
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        v.dispatchTouchEvent(e);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(e);
        return driver.settle();
    }

    /**
     * Plays the location service: hands a fix at the given place to the screen's location
     * listener, as the AMap client does once it has one.
     */
    private Activity locate(double lat, double lng) throws Exception {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setCity("杭州市");
        fix.setErrorCode(0);
        return deliver(fix);
    }

    /** The location service's answer, good or bad, handed to the screen's location listener. */
    private Activity deliver(AMapLocation location) throws Exception {
        Field field = BaseActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        ((AMapLocationListener) field.get(driver.current)).onLocationChanged(location);
        return driver.settle();
    }

    /**
     * Scrolls the screen's list with a finger, swiping up, until a view with the id shows (at
     * most ten swipes).
     */
    private void scrollTo(int id) throws Exception {
        for (int i = 0; i < 10 && !shown(id); i++) {
            View list = driver.current.findViewById(R.id.recyclerView);
            float x = list.getWidth() / 2f;
            float from = list.getHeight() * 0.8f;
            float to = list.getHeight() * 0.2f;
            long down = SystemClock.uptimeMillis();
            touch(list, down, MotionEvent.ACTION_DOWN, x, from);
            for (int step = 1; step <= 10; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                touch(list, down, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10);
            }
            touch(list, down, MotionEvent.ACTION_UP, x, to);
            driver.settle();
        }
    }

    /** Lets the app run on until the condition holds, or gives up after a few rounds. */
    private void settleUntil(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
            driver.settle();
        }
    }

    private boolean shown(int id) {
        View v = driver.current.findViewById(id);
        return v != null && v.isShown();
    }

    private static void touch(View v, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Android's part when the screen on top has closed: the screen of the class under it comes
     * back (restarted and resumed) and is the current one again.
     */
    @SuppressWarnings("unchecked")
    private Activity backTo(Class<? extends Activity> cls) throws Exception {
        Field controllersField = AppDriver.class.getDeclaredField("controllers");
        Field stoppedField = AppDriver.class.getDeclaredField("stopped");
        controllersField.setAccessible(true);
        stoppedField.setAccessible(true);
        List<ActivityController<? extends Activity>> controllers =
                (List<ActivityController<? extends Activity>>) controllersField.get(driver);
        List<ActivityController<? extends Activity>> stopped =
                (List<ActivityController<? extends Activity>>) stoppedField.get(driver);
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = controllers.get(i);
            if (cls.isInstance(c.get()) && !c.get().isFinishing() && c.get() != driver.current) {
                stopped.remove(c);
                c.restart().resume();
                driver.current = c.get();
                return driver.settle();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " under " + driver.current);
    }

    /** A small PNG picture. */
    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0x3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An album app is on the phone. */
    private void albumGives() throws Exception {
        ComponentName album = new ComponentName("com.example.album", "com.example.album.PickActivity");
        ShadowPackageManager pm = shadowOf(driver.app.getPackageManager());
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
    private void pickFromAlbum(byte[] picture, Class<? extends Activity> asked) throws Exception {
        File file = new File(driver.app.getCacheDir(), "album.png");
        Files.write(file.toPath(), picture);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(driver.current).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        driver.settle();
        backTo(asked);
    }

    /** The code the customer got by SMS last. */
    private String smsCode(String phone) {
        JsonArray outbox = driver.server.state().getAsJsonArray("smsOutbox");
        for (int i = outbox.size() - 1; i >= 0; i--) {
            JsonObject sms = outbox.get(i).getAsJsonObject();
            if (phone.equals(sms.get("phone").getAsString())) {
                Matcher code = Pattern.compile("\\d{4,6}").matcher(sms.get("text").getAsString());
                assertTrue(code.find());
                return code.group();
            }
        }
        throw new AssertionError("no SMS to " + phone);
    }

    /** Lets the app run until the server has had the call. */
    private void waitFor(String endpoint) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!driver.server.wasCalled(endpoint) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(endpoint + " was never called", driver.server.wasCalled(endpoint));
        driver.settle();
    }

    /** The bytes the server's store holds for an object key. */
    private byte[] stored(String key) {
        for (Map.Entry<String, JsonElement> e : driver.server.state().getAsJsonObject("oss")
                .getAsJsonObject("objects").entrySet()) {
            if (e.getKey().endsWith("/" + key)) {
                return Base64.getDecoder().decode(e.getValue().getAsJsonObject().get("content").getAsString());
            }
        }
        throw new AssertionError("no stored object " + key);
    }

    /** The toasts shown so far, for failure messages: how many, and the latest. */
    private static String toasts() {
        return ShadowToast.shownToastCount() + " toasts, the latest: " + ShadowToast.getTextOfLatestToast();
    }

    private boolean anyContains(String text) {
        for (String t : driver.texts()) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject order(String taskId) {
        for (JsonElement e : driver.server.state().getAsJsonArray("orders")) {
            if (taskId.equals(e.getAsJsonObject().get("taskId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + taskId);
    }
}
