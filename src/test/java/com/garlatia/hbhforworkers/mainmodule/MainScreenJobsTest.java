/*
 * Each test gets a fresh AppDriver and StandInServer, may edit the server's JSON state (orders,
 * workers, popups, release) first, and logs in as a seeded worker by phone. It then drives the
 * main screen with taps, pulls, looper time and location fixes handed to the app's listeners.
 * Assertions read the app's views and fields on one side, and the server's state and its ordered
 * log of received calls on the other. So a test checks what is shown and what was sent or stored.
 * The helpers find fragments at any depth, find list rows by their text, and return to the main
 * screen after an entry opens another screen. That return includes resetting driver.current to
 * main.
 */
package com.garlatia.hbhforworkers.mainmodule;

import static com.garlatia.hbhforworkers.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.AppDriver;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.ConnectInternetReceiver;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.app.PhoneReceiver;
import com.garlatia.hbhforworkers.app.SubmitGpsService;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.HomeFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.MineFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.QuotationFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.TaskFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.AppoFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.ArriveFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.DayAfterTomFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.InstallFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.QuotationChildFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.TodayFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.TomorrowFragment;
import com.garlatia.hbhforworkers.server.StandInServer;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.EarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.QuotationDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.AuthCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's jobs, from the start with a signed-in worker against the stand-in
 * server: the tabs and their counts, the start-up work, home, the day lists and the order tabs
 * with their row actions, quotations, the mine tab, and a foreman's and a sub-account's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private AppDriver driver;
    /**
     * Set only by logIn. fragment() and open() use it, so each test must log in before either
     * helper.
     */
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    // ------------------------------------------------------------------ MainActivity

    @Test
    public void tabsSwitchAndShowTheCountsTheServerGives() throws Exception {
        // Seeded worker 1001 is the one with this phone, as the location and call-log tests show.
        logIn("13800000001");
        // All three bottom-tab fragments exist right after login, so fragment() finds the hidden
        // ones too.
        HomeFragment home = fragment(HomeFragment.class);
        TaskFragment task = fragment(TaskFragment.class);
        MineFragment mine = fragment(MineFragment.class);
        assertTrue(home.isVisible());
        assertFalse(task.isVisible());
        // Tomorrow's one visit: T7102.
        assertEquals("1", home.tvNum2.getText().toString());

        // showTab also lets two seconds pass, so the tab's counts have been asked for before they
        // are read.
        showTab(R.id.tv_bottom_working);
        assertTrue(task.isVisible());
        assertFalse(home.isVisible());
        // To visit: T2002, T7101, T7102, T7103, T7105, T7106 and T7107; being installed: T2003.
        assertEquals("7", task.tvNum2.getText().toString());
        assertEquals("1", task.tvNum3.getText().toString());

        showTab(R.id.tv_bottom_mine);
        assertTrue(mine.isVisible());
        // The mine tab shows the seeded worker's name.
        assertTrue(texts(mine.getView()).contains("张师傅"));

        showTab(R.id.tv_bottom_home);
        assertTrue(home.isVisible());
        assertFalse(mine.isVisible());
    }

    /**
     * Covers the start-up work: the version check, the request id, the started service, the
     * registered receivers and the GPS watch.
     */
    @Test
    public void startUpChecksTheVersionTakesARequestIdAndStartsItsServices() throws Exception {
        logIn("13800000001");
        // last() is the most recent call to that endpoint and fails the test when there is none.
        StandInServer.Call check = last("app.worker.auxiliary.chkver");
        assertEquals(H8hApplication.getInstance().getVersionName(), check.param("version"));
        // No newer version: the pop-up of the day is asked for instead of an update.
        assertTrue(driver.server.wasCalled("wpm/msgPopup"));

        // The server appends each issued id to requestIds. The app must hold the newest one in its
        // shared buffer.
        JsonElement issued = last(driver.server.state().getAsJsonArray("requestIds"));
        assertEquals(issued.getAsJsonObject().get("requestId").getAsString(),
                H8hApplication.getInstance().requestID.toString());

        List<String> services = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so this loop empties the queue of
        // services started so far.
        for (Intent i; (i = shadowOf(driver.app).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(SubmitGpsService.class.getName()));
        List<Class<?>> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper w : shadowOf(driver.app).getRegisteredReceivers()) {
            receivers.add(w.broadcastReceiver.getClass());
        }
        assertTrue(receivers.contains(PhoneReceiver.class));
        assertTrue(receivers.contains(ConnectInternetReceiver.class));

        // The location watch: GPS turned off shows the warning over the orders.
        LocationManager lm = (LocationManager) driver.app.getSystemService(Context.LOCATION_SERVICE);
        // Turns GPS off in the shadow LocationManager and broadcasts the change. settle lets the
        // app react before the warning is checked.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        driver.app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        driver.settle();
        assertTrue(main.findViewById(R.id.noInternet).isShown());
        assertTrue(driver.texts().contains("开启GPS定位才能正常显示和操作订单哦！"));
    }

    @Test
    public void theLocationServiceSendsAFixAndTheServerKeepsIt() throws Exception {
        logIn("13800000001");
        // runStartedService runs the service the main screen started. giveLocationFix takes
        // longitude first, then latitude.
        driver.giveLocationFix(driver.runStartedService(SubmitGpsService.class), 120.1551, 30.2741);
        JsonObject location = driver.worker("1001").getAsJsonObject("location");
        // Both coordinates come back from the server's stored location to within 1e-9.
        assertEquals(120.1551, location.get("lng").getAsDouble(), 1e-9);
        assertEquals(30.2741, location.get("lat").getAsDouble(), 1e-9);
    }

    @Test
    public void aNewerVersionIsOfferedBeforeThePopupOfTheDay() throws Exception {
        // Raised before login, so the start-up check already sees 9.9 as newer.
        driver.server.state().getAsJsonObject("appRelease").addProperty("versionNo", "9.9");
        logIn("13800000001");
        Dialog update = null;
        // Checks every dialog shown so far. A dialog without a title view, or with another title,
        // is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.dialog_title);
            if (d.isShowing() && title != null && "发现新版本 V9.9".equals(title.getText().toString())) {
                update = d;
            }
        }
        assertNotNull("no update dialog", update);
        // With an update on offer, the pop-up of the day is never asked for.
        assertFalse(driver.server.wasCalled("wpm/msgPopup"));
    }

    @Test
    public void thePopupOfTheDayShowsOnceAndOpensItsPage() throws Exception {
        // The image URL points at the test server, so loading the picture needs no outside
        // network.
        JsonObject popup = new JsonObject();
        popup.addProperty("image", driver.server.baseUrl() + "popup.png");
        popup.addProperty("url", "https://www.platform.example/activity/may");
        driver.server.state().getAsJsonArray("popups").add(popup);
        logIn("13800000001");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The server marks who has seen the popup. 1001 is the worker this phone logs in as.
        assertTrue(popup.getAsJsonArray("seenBy").toString().contains("1001"));
        driver.tap(shown.findViewById(R.id.iv_pic));
        assertTrue(driver.current instanceof H5ForHBHActivity02);
        assertEquals("https://www.platform.example/activity/may", driver.current.getIntent().getStringExtra("goToWhere"));
    }

    // ------------------------------------------------------------------ home

    @Test
    public void homeShowsBannersFiguresAndOpensItsEntries() throws Exception {
        // Ties the home figures to the seeded data: 1 completed this month, 10.00 in rewards, 2
        // unread notices.
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        View page = today.getView();
        assertTrue(page.findViewById(R.id.rl_banner).isShown());
        android.support.v4.view.ViewPager banners = page.findViewById(R.id.viewpager);
        // The banner pager holds exactly one page per banner in the server's state.
        assertEquals(driver.server.state().getAsJsonArray("banners").size(), banners.getAdapter().getCount());
        assertEquals("1", today.tv_completed_month.getText().toString());
        // The month's rewards: RP2 (RP1 is a punishment).
        assertEquals("10.00", today.tv_reward_month.getText().toString());
        // Unread: N3001 and N3003.
        assertEquals("2", main.numbers);
        assertEquals("(1)", today.tvSeriousNum.getText().toString());

        HomeFragment home = fragment(HomeFragment.class);
        // Each open() taps an entry, asserts the screen it opened, finishes it and lets the main
        // screen settle before the next entry.
        open(home.ivNews, MsgCenterActivity.class);
        open(home.ivSearch, TaskSearchActivity.class);
        open(home.tvEvil, RewardPunishActivity.class);
        open(today.rlTaskEarlyWarning, EarlyWarningActivity.class);
        // The calendar button shows the main screen's calendar and asks the server for the days'
        // order labels.
        driver.tap(home.btn_calendar);
        assertTrue(main.calendarView.isShown());
        assertTrue(driver.server.wasCalled("app.worker.order.calendarOrderLabel"));
    }

    @Test
    public void homeWheelsTheMonthsNoticesAndOpensTheOneWithAPage() throws Exception {
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        assertTrue(today.llRewardPunish.isShown());
        // The month's records in force, newest first: RP1, with the rules page, and RP2.
        assertEquals(java.util.Arrays.asList("超时未预约，扣款20.00元", "客户好评，奖励10.00元"), texts(today.autoView));
        // The wheel rolls on every three seconds: RP1's notice is tapped while it shows.
        if (today.autoView.getSeletedItem().getUrl().isEmpty()) {
            // getSeletedItem is the notice showing now. An empty url means RP2 is up, so three
            // seconds of looper time move the wheel to RP1 before the tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        driver.tap(today.autoView);
        assertTrue(driver.current instanceof H5ForHBHActivity02);
        // The rules page is served by the test server, so its address is built from baseUrl.
        assertEquals(driver.server.baseUrl() + "wkm/rewardPunishRule.do", driver.current.getIntent().getStringExtra("goToWhere"));
    }

    @Test
    public void aNewStartShowsTodaysCountsAndTheToDos() throws Exception {
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        // Built from the JVM's date with unpadded numbers, e.g. 7 May gives 5月7日订单.
        java.time.LocalDate day = java.time.LocalDate.now();
        assertEquals(day.getMonthValue() + "月" + day.getDayOfMonth() + "日订单", today.tvTime.getText().toString());
        // Due today: T2001 to appoint (not booked yet), T7101, T7105, T7106 and T7107 to visit;
        // T2003, being installed, was appointed for another day.
        assertEquals("待预约1、", today.tvAppoNum.getText().toString());
        assertEquals("待上门4、", today.tvArriveNum.getText().toString());
        assertEquals("安装中0、", today.tvInstallNum.getText().toString());
        // Tomorrow's visit, T7102, waits for its confirmation today.
        assertEquals("待确认1", today.tvConfirmNum.getText().toString());
        assertTrue(today.rlToDo.isShown());
        // T2002 and T7101, which their customers urged, and T2004, whose pictures were turned down.
        assertEquals("3项", today.tvToDoNum.getText().toString());
    }

    // ------------------------------------------------------------------ the day lists

    @Test
    public void todayListsTodaysOrdersAndConfirmsTomorrowsAppointment() throws Exception {
        // Today's list holds the air conditioner (T2001) and the boiler (T7101) but not the
        // washing machine.
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        List<String> shown = texts(today.rvRecyclerView);
        assertTrue(shown.contains("空调挂机 1.5 匹"));
        assertTrue(shown.contains("壁挂炉"));
        assertFalse(shown.contains("滚筒洗衣机 10kg"));

        // Confirming T7102 sets isArriveConfirm to 1 on the server's order and takes its row out
        // of today's list.
        driver.tap(row(today.rvRecyclerView, "净水器").findViewById(R.id.btn_confirm));
        assertEquals(1, driver.order("T7102").get("isArriveConfirm").getAsInt());
        assertFalse(texts(today.rvRecyclerView).contains("净水器"));
        // The day's counts are asked for again: nothing is left to confirm.
        assertEquals("待确认0", today.tvConfirmNum.getText().toString());
    }

    @Test
    public void aDayWithNoOrdersListsTomorrowsVisitToConfirmWithoutSayingThereAreNone() throws Exception {
        // 王小工 has nothing due today; tomorrow's visit T7102 is his to confirm.
        driver.order("T7102").addProperty("workerId", "1003");
        logIn("13800000003");
        TodayFragment today = fragment(TodayFragment.class);
        List<String> shown = texts(today.rvRecyclerView);
        // The list's text is the failure message, so a wrong list shows what it held.
        assertTrue(shown.toString(), shown.contains("净水器"));
        assertFalse(shown.toString(), shown.contains("暂无订单"));
    }

    @Test
    public void aRefusedConfirmationShowsTheServersMessage() throws Exception {
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        // The button is taken from the row loaded while T7102 still needed confirming. The
        // server's order is changed after that, so the tap meets a refusal while the row is still
        // shown.
        View confirm = row(today.rvRecyclerView, "净水器").findViewById(R.id.btn_confirm);
        driver.order("T7102").addProperty("isArriveConfirm", 1);
        driver.tap(confirm);
        assertEquals("该订单无需确认预约", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(today.rvRecyclerView).contains("净水器"));
    }

    @Test
    public void pullingTheListDownShowsAnOrderThatCameInMeanwhile() throws Exception {
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        assertFalse(texts(today.rvRecyclerView).contains("吊顶风扇"));
        // deepCopy keeps every other field of T2001, so the copy falls into today's list the same
        // way. Only the ids and the product name differ.
        JsonObject dispatched = driver.order("T2001").deepCopy();
        dispatched.addProperty("taskId", "T7301");
        dispatched.addProperty("tradeDetId", "D7301");
        dispatched.addProperty("productName", "吊顶风扇");
        driver.server.state().getAsJsonArray("orders").add(dispatched);

        // The new order exists only on the server until this refresh reloads the list.
        pullDown(today.srlRefresh);
        assertTrue(texts(today.rvRecyclerView).contains("吊顶风扇"));
    }

    @Test
    public void tomorrowAndTheDayAfterListTheirDaysOrders() throws Exception {
        logIn("13800000001");
        HomeFragment home = fragment(HomeFragment.class);
        // tab() indexes the tab strip's views: 0 is today, 1 tomorrow, 2 the day after.
        driver.tap(tab(home.tabLayout, 1));
        TomorrowFragment tomorrow = child(home, TomorrowFragment.class);
        assertTrue(texts(tomorrow.rvRecyclerView).contains("净水器"));
        assertFalse(texts(tomorrow.rvRecyclerView).contains("壁挂炉"));

        driver.tap(tab(home.tabLayout, 2));
        DayAfterTomFragment dayAfter = child(home, DayAfterTomFragment.class);
        assertTrue(texts(dayAfter.rvRecyclerView).contains("智能门锁"));
        // The day-after list is asked for with orderType 2.
        assertEquals("2", last("app.worker.order.workerTodayOrderList").param("orderType"));
    }

    @Test
    public void callingACustomerIsNotedOnTheOrder() throws Exception {
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        // The phone icon marks the order contacted on the server. The main screen keeps the
        // order's customer phone in contactBean.
        driver.tap(row(today.rvRecyclerView, "空调挂机 1.5 匹").findViewById(R.id.iv_phone));
        assertEquals(1, driver.order("T2001").get("hadContactCustomer").getAsInt());
        assertEquals("13700000001", main.contactBean.getCustomerPhone());

        // The call is made and hung up; the phone's call log, which the app may read, holds it.
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // A single outgoing call of 65 seconds to the customer's number.
        MatrixCursor calls = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE});
        calls.addRow(new Object[]{"13700000001", System.currentTimeMillis(), 65L, CallLog.Calls.OUTGOING_TYPE});
        // Every query to the call-log authority gets that one cursor, whatever its selection or
        // order. The other operations change nothing.
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                return calls;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // OFFHOOK then IDLE, in that order, is a call picked up and then ended, as the phone would
        // broadcast them.
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE}) {
            driver.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        }
        // The log is read three seconds after the call and kept with the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Waits until the server has received the call-log upload before its state is read.
        driver.waitFor("app.worker.usermanager.calllog");
        // The upload is stored on T2001 with the worker, the number and the 65-second duration.
        JsonObject entry = driver.order("T2001").getAsJsonArray("callLogs").get(0).getAsJsonObject();
        assertEquals("1001", entry.get("workerId").getAsString());
        assertEquals("13700000001", entry.get("phone").getAsString());
        assertEquals(65, entry.get("duration").getAsInt());
    }

    @Test
    public void appointingOpensTheAppointmentScreenForTheOrder() throws Exception {
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        // The server is asked for the appointment condition of T2001 before anything opens.
        driver.tap(row(today.rvRecyclerView, "空调挂机 1.5 匹").findViewById(R.id.btn_appo));
        // The customer has not been called yet: the condition is shown first, then the screen opens.
        assertEquals("T2001", last("app.worker.order.appocondition").param("serviceId"));
        // Confirming the condition dialog is what opens the appointment screen.
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        assertTrue(driver.current instanceof AppoActivity);
    }

    @Test
    public void arrivingAtTheCustomersMovesTheOrderOnToInstalling() throws Exception {
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        // The tap asks for a position first, so nothing reaches the server until locate hands the
        // presenter a fix.
        driver.tap(row(today.rvRecyclerView, "壁挂炉").findViewById(R.id.btn_arrive));
        // locate takes latitude first and passes the pair on as longitude, latitude.
        locate(today, 30.2851, 120.1102);
        assertEquals("D7101", last("app.worker.order.arrivemainorder").param("tradeId"));
        assertEquals("install", driver.order("T7101").get("state").getAsString());
        // The list is loaded again after the sign-in.
        int signedIn = driver.server.received.indexOf(last("app.worker.order.arrivemainorder"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        driver.settle();
        assertTrue(driver.server.received.indexOf(last("app.worker.order.workerTodayOrderList")) > signedIn);
    }

    @Test
    public void aPlatformOrderIsSignedInThroughTheIdentityCheckApp() throws Exception {
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        // T7105 is the platform order, so this sign-in goes through the validitf check instead of
        // signing in directly.
        driver.tap(row(today.rvRecyclerView, "智能马桶").findViewById(R.id.btn_arrive));
        locate(today, 30.2760, 120.1250);
        assertEquals("D7105", last("app.worker.order.validitf").param("tradeId"));
        // The identity-check app is not installed: the sign-in stops there, the order unchanged.
        assertEquals("请先安装勤鸽管家APP", ShadowToast.getTextOfLatestToast());
        assertEquals("arrive", driver.order("T7105").get("state").getAsString());
        assertFalse(driver.server.wasCalled("app.worker.order.arrivemainorder"));
        // Installed, it opens with the order's platform numbers, and its OK signs the order in.
        driver.installSignInApp();
        driver.tap(row(today.rvRecyclerView, "智能马桶").findViewById(R.id.btn_arrive));
        locate(today, 30.2760, 120.1250);
        // The app started the identity-check app for a result. Its extras carry T7105's outer id
        // and platform order number.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("OUT880005", asked.intent.getStringExtra("outerIds"));
        assertEquals("TM880005", asked.intent.getStringExtra("srcOrders"));
        // The identity-check app is given the logged-in worker's own phone before its OK is played
        // back.
        driver.signInAppKeepsAccount("13800000001");
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        driver.settle();
        assertEquals("install", driver.order("T7105").get("state").getAsString());
    }

    @Test
    public void signingInOnAMultiOrdersRowOnlySaysToSignInOnItsDetail() throws Exception {
        logIn("13800000001");
        // row() only searches rows that are laid out, so the list is scrolled to this one first.
        driver.scrollTo(R.id.recyclerView, "嵌入式洗碗机");
        driver.tap(row(fragment(TodayFragment.class).rvRecyclerView, "嵌入式洗碗机").findViewById(R.id.btn_arrive));
        // AppDriver.toasts() is the failure message, listing the toasts shown.
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("该订单为多订单，请到详情操作"));
        // The multi-order row stops before the sign-in condition is even asked for.
        assertFalse(driver.server.wasCalled("app.worker.order.signincondition"));
    }

    @Test
    public void aPlatformOrderNotFlaggedTmallIsSignedInAtTheSignInAppOnceItsAccountIsChecked() throws Exception {
        logIn("13800000001");
        driver.installSignInApp();
        // The identity-check app holds a different phone from the worker's 13800000001. That
        // mismatch is what the phone check records.
        driver.signInAppKeepsAccount("13900000009");
        TodayFragment today = fragment(TodayFragment.class);
        driver.scrollTo(R.id.recyclerView, "集成灶");
        driver.tap(row(today.rvRecyclerView, "集成灶").findViewById(R.id.btn_arrive));
        locate(today, 30.2775, 120.1315);
        // The first tap and fix already moved T7107 to install on the server.
        assertEquals("install", driver.order("T7107").get("state").getAsString());
        // Cancelling the dialog leaves a screen offering 继续签到.
        driver.tapInDialog(R.id.dialog_cancel);
        // The screen's texts are the failure message.
        assertTrue(texts(driver.root()).toString(), texts(driver.root()).contains("继续签到"));
        JsonObject check = driver.order("T7107").getAsJsonArray("phoneChecks").get(0).getAsJsonObject();
        assertEquals("13900000009", check.get("mobile").getAsString());
        assertEquals("13800000001", check.get("zphone").getAsString());
        // Signing in there goes on with the order's platform numbers; after its OK the app signs
        // the order in again, which is no refusal, and sends the result.
        driver.tapText("继续签到");
        // Going on starts the identity-check app for a result, with T7107's outer id and platform
        // order number.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("OUT880007", asked.intent.getStringExtra("outerIds"));
        assertEquals("TM880007", asked.intent.getStringExtra("srcOrders"));
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        driver.waitFor("app.worker.order.signresult");
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("签到成功"));
        // The order is already in install, yet the repeated sign-in must not be toasted as a
        // refusal.
        assertFalse(AppDriver.toasts(), ShadowToast.showedToast("该订单不在待上门状态"));
        // The result is sent under the outer id, not the task id.
        assertEquals("OUT880007", last("app.worker.order.signresult").param("mainOrderId"));
    }

    @Test
    public void aRowOpensTheOrdersDetail() throws Exception {
        logIn("13800000001");
        TodayFragment today = fragment(TodayFragment.class);
        // A platform (Tmall) order carries its tag in the list and in its detail.
        View row = row(today.rvRecyclerView, "智能马桶");
        // Only the platform order's row shows the tag.
        assertTrue(row.findViewById(R.id.tv_tmall).isShown());
        driver.tap(row.findViewById(R.id.layout));
        assertTrue(driver.current instanceof TaskDetailActivity);
        assertEquals("T7105", driver.current.getIntent().getStringExtra("taskId"));
        // driver.shown checks the detail screen now on top.
        assertTrue(driver.shown(R.id.tv_tmall));
    }

    // ------------------------------------------------------------------ the order tabs

    @Test
    public void orderTabsListTheirStepsAndLoadTheNextPage() throws Exception {
        // Eleven copies of T2001 (T790 to T7910) are added before login. With T2001 that makes 12
        // orders to appoint, more than the first page of 10.
        for (int i = 0; i < 11; i++) {
            JsonObject o = driver.order("T2001").deepCopy();
            o.addProperty("taskId", "T79" + i);
            o.addProperty("tradeDetId", "D79" + i);
            o.addProperty("productName", "吊灯 " + i);
            driver.server.state().getAsJsonArray("orders").add(o);
        }
        logIn("13800000001");
        showTab(R.id.tv_bottom_working);
        TaskFragment task = fragment(TaskFragment.class);
        AppoFragment appo = child(task, AppoFragment.class);
        // rows() counts order rows only, so the 10 is the first page alone.
        assertEquals(10, rows(appo.rvRecyclerView));
        // Scrolling to the end triggers loading the next page. settle, two seconds of looper time,
        // and settle again let that request and its answer run.
        appo.rvRecyclerView.scrollToPosition(appo.rvRecyclerView.getAdapter().getItemCount() - 1);
        driver.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        driver.settle();
        // The second page was asked for and brought the count from 10 to 12.
        assertEquals("2", last("app.worker.order.workerNotFinishOrderList").param("page"));
        assertEquals(12, rows(appo.rvRecyclerView));

        // The other step tabs were also filled: the washing machine waits for a visit, the water
        // heater is being installed.
        assertTrue(texts(child(task, ArriveFragment.class).rvRecyclerView).contains("滚筒洗衣机 10kg"));
        assertTrue(texts(child(task, InstallFragment.class).rvRecyclerView).contains("燃气热水器 16L"));
    }

    @Test
    public void anOrderToAppointShowsWhenItsGoodsArrived() throws Exception {
        logIn("13800000001");
        showTab(R.id.tv_bottom_working);
        // The row is expected to show the delivery time instead of an appointment time.
        AppoFragment appo = child(fragment(TaskFragment.class), AppoFragment.class);
        // T2001's goods were delivered on 2024-05-07 at ten; it has no appointment yet.
        assertTrue(texts(row(appo.rvRecyclerView, "空调挂机 1.5 匹")).toString(),
                texts(row(appo.rvRecyclerView, "空调挂机 1.5 匹")).contains("2024-05-07 10:00:00"));
    }

    @Test
    public void cancellingAnOrderRefreshesTheListWithoutIt() throws Exception {
        logIn("13800000001");
        showTab(R.id.tv_bottom_working);
        AppoFragment appo = child(fragment(TaskFragment.class), AppoFragment.class);
        // The cancel button opens a two-button dialog.
        driver.tap(row(appo.rvRecyclerView, "空调挂机 1.5 匹").findViewById(R.id.btn_cancel_order));
        // Its right button confirms. The server closes T2001, and the reloaded list no longer has
        // it.
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_twobtn_dialog));
        assertEquals("close", driver.order("T2001").get("state").getAsString());
        assertFalse(texts(appo.rvRecyclerView).contains("空调挂机 1.5 匹"));
    }

    // ------------------------------------------------------------------ quotations

    @Test
    public void quotationTabListsTheQuotationsAndOpensOne() throws Exception {
        // Marks worker 1001 as a direct facilitator before login. The test then expects the
        // quotation tab to show.
        driver.worker("1001").getAsJsonObject("profile").addProperty("isDirectFacilitator", "1");
        logIn("13800000001");
        showTab(R.id.tv_quotation);
        QuotationFragment quotation = fragment(QuotationFragment.class);
        assertTrue(quotation.isVisible());
        QuotationChildFragment offers = child(quotation, QuotationChildFragment.class);
        assertTrue(texts(offers.rvRecyclerView).contains("吸顶灯"));
        driver.tap(row(offers.rvRecyclerView, "吸顶灯").findViewById(R.id.layout));
        assertTrue(driver.current instanceof QuotationDetailActivity);
        // The quotation detail receives D2008 under the taskId extra.
        assertEquals("D2008", driver.current.getIntent().getStringExtra("taskId"));
    }

    // ------------------------------------------------------------------ mine

    @Test
    public void mineShowsTheWorkersFiguresAndOpensEveryEntry() throws Exception {
        logIn("13800000001");
        showTab(R.id.tv_bottom_mine);
        MineFragment mine = fragment(MineFragment.class);
        View page = mine.getView();
        // The finished count and the order-taking label come from worker 1001's seeded profile.
        assertEquals("36", ((TextView) page.findViewById(R.id.tv_finishNum)).getText().toString());
        assertEquals("接单已开启", ((TextView) page.findViewById(R.id.tv_takeOrder)).getText().toString());

        // Every open() comes back to the main screen, so the next entry is tapped on the mine
        // page.
        open(page.findViewById(R.id.rl_my_wallet), MyWalletActivity.class);
        open(page.findViewById(R.id.tv_edit_auth), AuthCenterActivity.class);
        open(page.findViewById(R.id.rl_my_order), TaskListActivity.class);
        open(page.findViewById(R.id.rl_help), MyServiceActivity.class);
        open(page.findViewById(R.id.rl_setting), AppSettingActivity.class);
        open(page.findViewById(R.id.rl_score), H5ForHBHActivity02.class);

        // Customer service goes to the chat stand-in, which can't connect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds of looper time pass first. The tap is then expected to end in the
        // can't-connect toast.
        driver.tap(page.findViewById(R.id.rl_work));
        assertEquals("在线客服暂时无法连接，请稍后再试", ShadowToast.getTextOfLatestToast());

        // Taking orders is switched off through the server.
        driver.tap(page.findViewById(R.id.iv_takeOrder));
        // The left button of the take-order dialog switches order-taking off. The server's profile
        // stores "0", and the label changes to 接单已关闭.
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_twobtn_dialog));
        assertEquals("0", driver.worker("1001").getAsJsonObject("profile").get("isReviceOrder").getAsString());
        assertEquals("接单已关闭", ((TextView) page.findViewById(R.id.tv_takeOrder)).getText().toString());
    }

    // ------------------------------------------------------------------ roles

    @Test
    public void aForemansScreenHasHisTeamAndOnlyTheOrdersHeWorksOn() throws Exception {
        // The foreman has userType 1 and the leader flag, and his today list is asked for with
        // allocateStatus 0.
        logIn("13800000002");
        assertEquals(1, UserInfo.userType);
        assertTrue(UserInfo.isWorkerLeader);
        assertEquals("0", last("app.worker.order.workerTodayOrderList").param("allocateStatus"));
        TodayFragment today = fragment(TodayFragment.class);
        assertTrue(texts(today.rvRecyclerView).contains("中央空调内机"));
        // He has no rewards or punishments: no notice band.
        assertFalse(today.llRewardPunish.isShown());
        // His one order of today stands under 今天, the other days' badges hidden.
        HomeFragment home = fragment(HomeFragment.class);
        assertEquals("1", home.tvNum1.getText().toString());
        // Screen coordinates [x, y]. The badge's horizontal middle must fall inside the first tab,
        // e.g. a badge at x=100 and 20 pixels wide has its middle at 110, which must lie strictly
        // between the tab's left edge and that edge plus its width.
        int[] badge = new int[2];
        int[] tab = new int[2];
        home.tvNum1.getLocationOnScreen(badge);
        tab(home.tabLayout, 0).getLocationOnScreen(tab);
        int middle = badge[0] + home.tvNum1.getWidth() / 2;
        assertTrue(middle > tab[0] && middle < tab[0] + tab(home.tabLayout, 0).getWidth());

        showTab(R.id.tv_bottom_mine);
        View page = fragment(MineFragment.class).getView();
        assertTrue(page.findViewById(R.id.rl_task_early_warning).isShown());
        // Only the foreman's mine page has the warning row and the sub-worker entry used here.
        open(page.findViewById(R.id.rl_sub_worker), WorkerManageActivity.class);
    }

    @Test
    public void aSubAccountSeesTheOrdersHandedDownToItAndNoWallet() throws Exception {
        // A sub-account has userType 2, and its unfinished orders are asked for with
        // allocateStatus 2.
        logIn("13800000006");
        assertEquals(2, UserInfo.userType);
        showTab(R.id.tv_bottom_working);
        ArriveFragment arrive = child(fragment(TaskFragment.class), ArriveFragment.class);
        assertTrue(texts(arrive.rvRecyclerView).contains("浴霸"));
        assertEquals("2", last("app.worker.order.workerNotFinishOrderList").param("allocateStatus"));

        showTab(R.id.tv_bottom_mine);
        View page = fragment(MineFragment.class).getView();
        // The wallet and rl_sub rows are hidden for this role.
        assertFalse(page.findViewById(R.id.rl_my_wallet).isShown());
        assertFalse(page.findViewById(R.id.rl_sub).isShown());
    }

    // ------------------------------------------------------------------ helpers

    /** Through the guide to the login screen, then the worker's phone and password, as a user. */
    private void logIn(String phone) throws Exception {
        // The password comes from the server's worker record, so logIn works for any seeded phone.
        // The cast fails when login did not end on the main screen.
        driver.logIn(phone, driver.workerByPhone(phone).get("password").getAsString());
        main = (MainActivity) driver.current;
    }

    /** Taps a tab of the bottom bar and lets its lists load (they ask after a second). */
    private void showTab(int id) throws Exception {
        // Two seconds of looper time, then settle, so the delayed list requests and their answers
        // both finish.
        driver.tap(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        driver.settle();
    }

    /** Pulls a list down with a finger, as to refresh it, and lets the app run. */
    private void pullDown(View v) throws Exception {
        // Drags down the middle of the view from 10% to 90% of its height in ten moves, 16 ms of
        // looper time apart. For example, a 1000-pixel view moves from 100 to 900 in steps of 80.
        float x = v.getWidth() / 2f;
        float from = v.getHeight() * 0.1f;
        float to = v.getHeight() * 0.9f;
        long down = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        // The pull started the spinner. Its listener is called when the spinner's animation ends,
        // which Robolectric does not draw, so it is called here as that end would.
        android.support.v4.widget.SwipeRefreshLayout layout = (android.support.v4.widget.SwipeRefreshLayout) v;
        // The view must be a SwipeRefreshLayout; the cast above fails for any other.
        assertTrue("the pull did not start a refresh", layout.isRefreshing());
        // Reads the layout's private mListener field. If the support library renames it, this
        // throws NoSuchFieldException.
        Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        driver.settle();
    }

    /** Taps an entry of the main screen, checks the screen it opens, and comes back (the back key). */
    private void open(View entry, Class<? extends Activity> screen) throws Exception {
        // The entry must open an instance of the given screen, and the message names the screen
        // reached instead.
        driver.tap(entry);
        assertTrue("expected " + screen.getSimpleName() + " but is " + driver.current.getClass().getSimpleName(),
                screen.isInstance(driver.current));
        // driver.current is set back to main by hand, so later taps and texts go to the main
        // screen. The looper then runs one second for anything it restarts.
        driver.current.finish();
        driver.current = main;
        driver.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Gives the fragment's presenter the place the phone is at, as the location SDK would. */
    private void locate(Fragment f, double lat, double lng) throws Exception {
        // Reads BaseFragment's presenter field. The fragment's presenter must implement
        // AMapLocationListener, or the cast fails.
        Field field = com.garlatia.hbhforworkers.basemodule.app.BaseFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        // The coordinates are swapped here, because giveLocationFix takes longitude first.
        driver.giveLocationFix((AMapLocationListener) field.get(f), lng, lat);
    }

    /**
     * A TabLayout's first child holds the tab views in order, so index picks one tab.
     */
    private View tab(TabLayout tabs, int index) {
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(index);
    }

    /** The fragment of the type on the main screen, at any depth. */
    private <T extends Fragment> T fragment(Class<T> type) {
        // Searches the main screen's fragments and their children, and fails the test when none
        // matches.
        T found = find(((FragmentActivity) main).getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /**
     * Depth first, in each manager's order. A match at one level is returned before that
     * fragment's children are searched, so with two of a type the first reached wins.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Unlike fragment(), only direct children of the parent are searched.
     */
    private <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list row that shows the text. */
    private View row(RecyclerView list, String text) {
        // Only rows laid out as children of the list are searched, so a row scrolled out of view
        // is reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** The rows of orders the list holds (rows with a customer's phone button). */
    private int rows(RecyclerView list) {
        // Scrolls to each position so every item is bound. It then counts the items whose view
        // type equals that of the first item, so position 0 must be an order row and any other
        // kind, such as a footer, is not counted.
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == list.getAdapter().getItemViewType(0)) {
                n++;
            }
        }
        // Back at the top, so later row() lookups see the first rows.
        list.scrollToPosition(0);
        return n;
    }

    /**
     * Keeps overwriting on each match, so the result is the latest call to the endpoint in the
     * server's log.
     */
    private StandInServer.Call last(String endpoint) {
        StandInServer.Call found = null;
        for (StandInServer.Call c : driver.server.received) {
            if (c.endpoint.equals(endpoint)) {
                found = c;
            }
        }
        assertNotNull(endpoint + " was not called", found);
        return found;
    }

    /**
     * The newest element. An empty array throws.
     */
    private static JsonElement last(com.google.gson.JsonArray a) {
        return a.get(a.size() - 1);
    }
}
