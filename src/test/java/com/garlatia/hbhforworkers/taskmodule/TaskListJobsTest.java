/*
 * Drives the worker app's order-list screens, and the jobs reached from them, under Robolectric,
 * then checks what the screens show and what the server's JSON state holds afterwards. Each test
 * gets its own AppDriver, which the @Before method starts and logs in and the @After method stops.
 * To set up a case, a test edits that state before opening a screen, for example by moving a visit
 * or adding reward records. To see what the app sent, it reads the state back after acting. The
 * helpers at the end read the current pager page's texts, look up a worker or a reward record in
 * the state, and replay a finger stroke as raw touch events.
 */
package com.garlatia.hbhforworkers.taskmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.AppDriver;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.taskmodule.ui.EarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskLessOneHourActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListEarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskToDoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.AppealActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.AppealListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderCenterActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignedEntryActivity;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The work-order lists and the jobs reached from them, against the stand-in server: the order
 * list with its tabs, search, early warnings, the hour's appointments, the to-do list, the reward
 * envelope, reward and punishment with appeals, signature orders and customer issue tickets. The
 * seeded worker logs in through the login screen, then opens each screen as its caller does.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListJobsTest {

    /**
     * Replaced before every test; driver.current is the foreground activity that each Intent below
     * is built from, and driver.server holds the JSON state the tests edit and read.
     */
    private AppDriver driver;

    @Before
    public void logIn() throws Exception {
        // Logging in here means every test begins on the screen the login leaves open, as the
        // logged-in worker whose workerId the tests match as 1001.
        driver = AppDriver.start();
        driver.logIn("13800000001", "123456");
    }

    @After
    public void stopServer() {
        // JUnit runs @After even when a test fails, so the driver is always stopped before the
        // next test starts its own.
        driver.stop();
    }

    @Test
    public void theOrderListShowsTheFinishedClosedAndSettledOrdersInItsTabs() throws Exception {
        driver.startActivity(new Intent(driver.current, TaskListActivity.class));
        // The first tab: the finished orders not yet settled; the settled T2004 is not among them.
        for (JsonElement e : driver.server.state().getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            // An order without a settle key counts as unsettled, because has is tested before
            // getAsInt is ever called.
            if ("1001".equals(o.get("workerId").getAsString()) && "done".equals(o.get("state").getAsString())
                    && !(o.has("settle") && o.get("settle").getAsInt() == 1)) {
                assertTrue(pageTexts().toString(), pageTexts().contains(o.get("productName").getAsString()));
            }
        }
        // This product is absent from the first page and present two swipes later, so its order
        // belongs to the third tab and not the first.
        assertFalse(pageTexts().toString(), pageTexts().contains("油烟机"));
        // Each swipeLeft moves the pager one page, and pageTexts follows whichever fragment the
        // pager's current item points at.
        driver.swipeLeft(R.id.viewpager);
        assertTrue(pageTexts().toString(), pageTexts().contains("电视挂架"));
        driver.swipeLeft(R.id.viewpager);
        assertTrue(pageTexts().toString(), pageTexts().contains("油烟机"));
        assertFalse(pageTexts().toString(), pageTexts().contains("电视挂架"));
    }

    @Test
    public void searchingFindsAnOrderByItsCustomerAndOpensIt() throws Exception {
        driver.startActivity(new Intent(driver.current, TaskListActivity.class));
        driver.tap(R.id.et_search);
        // Tapping the search box on the list opens a separate search screen instead of filtering
        // the list in place.
        assertTrue(driver.current instanceof TaskSearchActivity);
        driver.type(R.id.et_search, "周女士");
        driver.tap(R.id.tv_search);
        assertTrue(driver.texts().toString(), driver.anyContains("燃气热水器 16L"));
        // The other customer's order must drop out, so the results are filtered by the customer
        // searched.
        assertFalse(driver.texts().toString(), driver.anyContains("陈女士"));
        // The worker has signed in, but the order's goods have not arrived: the row says so.
        assertTrue(driver.shown(R.id.tv_logistics_un));
        assertFalse(driver.shown(R.id.tv_logistics));
        driver.tap(R.id.layout);
        assertTrue(driver.current instanceof TaskDetailActivity);
        // taskId on the detail screen tells which order the tapped row opened; T2003 is the
        // searched customer's order.
        assertEquals("T2003", ((TaskDetailActivity) driver.current).taskId);
    }

    @Test
    public void earlyWarningsCountTheOrdersOfEachLevelAndListThem() throws Exception {
        driver.startActivity(new Intent(driver.current, EarlyWarningActivity.class));
        assertTrue(driver.texts().toString(), driver.anyContains("严重预警"));
        // A level row opens the list of that level's orders, and only the matching customer's
        // order appears there.
        driver.tap(R.id.layout);
        assertTrue(driver.current instanceof TaskListEarlyWarningActivity);
        assertTrue(driver.texts().toString(), driver.anyContains("刘先生"));
        assertFalse(driver.texts().toString(), driver.anyContains("陈女士"));
    }

    @Test
    public void theHoursAppointmentsListTheVisitsStartingWithinTheHour() throws Exception {
        // The dispatcher moves T2002's visit to begin in half an hour.
        JsonObject order = driver.order("T2002");
        // The start is taken from the wall clock, so the visit always falls half an hour ahead;
        // seconds and nanos are zeroed, so toString prints HH:mm, e.g. a 13:35 run gives
        // 14:05-16:05.
        LocalTime start = LocalTime.now().plusMinutes(30).withSecond(0).withNano(0);
        order.addProperty("appoTime", LocalDate.now().toString());
        order.addProperty("appoDateQuantum", start + "-" + start.plusHours(2));
        // The screen is opened only after the edit, so the list it loads already holds the moved
        // visit; an order that was not moved must stay out.
        driver.startActivity(new Intent(driver.current, TaskLessOneHourActivity.class));
        assertTrue(driver.texts().toString(), driver.anyContains("刘先生"));
        assertFalse(driver.texts().toString(), driver.anyContains("周女士"));
    }

    @Test
    public void theToDoListShowsTheOrdersOfEachType() throws Exception {
        driver.startActivity(new Intent(driver.current, TaskToDoActivity.class));
        assertTrue(driver.texts().toString(), driver.anyContains("刘先生"));
        // The to-do row tapped opens T2002's detail, which links the list's row to its order.
        driver.tap(R.id.layout);
        assertTrue(driver.current instanceof TaskDetailActivity);
        assertEquals("T2002", ((TaskDetailActivity) driver.current).taskId);
    }

    @Test
    public void openingTheRewardEnvelopeOfAFinishedOrderPaysIntoTheWallet() throws Exception {
        Intent intent = new Intent(driver.current, EnvelopeActivity.class);
        // The envelope screen takes the order id as the taskId extra; T2004 is the settled
        // finished order in the state.
        intent.putExtra("taskId", "T2004");
        driver.startActivity(intent);
        driver.tap(R.id.btn_open);
        assertTrue(driver.texts().toString(), driver.texts().contains("恭喜获得红包 5.00 元，已存入钱包"));
        // The wallet balance is read back from the server state as a two-decimal string, so the
        // 5.00 envelope must have been credited there and not only shown.
        assertEquals("261.50", worker().getAsJsonObject("wallet").get("content").getAsString());
        assertTrue(driver.texts().toString(), driver.texts().contains("完成"));
    }

    @Test
    public void theMonthsRewardsAndPunishmentsListAndOpenTheirDetail() throws Exception {
        // A reward of 6.00 and a punishment of 8.00 of this morning, both revoked (status 3), listed after RP1 and RP2 in force.
        JsonArray records = driver.server.state().getAsJsonArray("rewardPunish");
        // Gson parses leniently, which accepts these literals' unquoted keys and single-quoted
        // values.
        records.add(new Gson().fromJson("{rewardId: 'RP8', workerId: '1001', daysAgo: 0, time: '08:00:00', behavior: '客户表扬', amount: '6.00', resultName: '奖励', status: '3'}", JsonObject.class));
        records.add(new Gson().fromJson("{rewardId: 'RP9', workerId: '1001', daysAgo: 0, time: '08:00:00', behavior: '未按时完工', amount: '8.00', resultName: '扣款', status: '3'}", JsonObject.class));
        driver.startActivity(new Intent(driver.current, RewardPunishActivity.class));
        // The texts are read once in screen order, so indexOf(behaviour) + 2 reaches that row's
        // status, skipping the time between them.
        List<String> texts = driver.texts();
        // A row reads its behaviour, its time, then its status.
        assertEquals("已扣除", texts.get(texts.indexOf("超时未预约") + 2));
        assertEquals("已到账", texts.get(texts.indexOf("客户好评") + 2));
        // The month's sums count the records in force alone: RP2's 10.00 and RP1's 20.00.
        assertEquals("￥10.00", ((TextView) driver.current.findViewById(R.id.tv_month_reward)).getText().toString());
        assertEquals("￥20.00", ((TextView) driver.current.findViewById(R.id.tv_month_punish)).getText().toString());
        // Tapping a row opens its detail, and 立即申诉 there shows that the punishment can still be
        // appealed.
        driver.tap(R.id.rl_layout);
        assertTrue(driver.current instanceof RewardPunishDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("立即申诉"));
    }

    @Test
    public void appealingAPunishmentMarksItAppealed() throws Exception {
        Intent intent = new Intent(driver.current, RewardPunishDetailActivity.class);
        // The detail screen takes the record id as the rewardPunishDetailId extra; RP1 is the
        // punishment in force.
        intent.putExtra("rewardPunishDetailId", "RP1");
        driver.startActivity(intent);
        driver.tap(R.id.tv_appeal);
        assertTrue(driver.current instanceof AppealActivity);
        // Tapping a reason row picks it; the stored appealReason is that row's text.
        driver.tap(R.id.layout);
        driver.type(R.id.et_note_content, "已于约定时间联系客户");
        driver.tap(R.id.btn_commit);
        JsonObject punishment = reward("RP1");
        // Status 2 marks the record as appealed, and the reason and remark are stored on it as
        // they were sent.
        assertEquals("2", punishment.get("status").getAsString());
        assertEquals("已按时上门", punishment.get("appealReason").getAsString());
        assertEquals("已于约定时间联系客户", punishment.get("appealRemark").getAsString());
    }

    @Test
    public void theAppealListShowsTheAppealsMade() throws Exception {
        // RP1 was appealed earlier, as the server keeps an appeal.
        JsonObject punishment = reward("RP1");
        // These fields are what an appeal leaves on a record, so the list finds RP1 as if it had
        // been appealed through the app.
        punishment.addProperty("status", "2");
        punishment.addProperty("appealStatus", "申诉中");
        punishment.addProperty("appealTime", LocalDate.now() + " 11:00:00");
        punishment.addProperty("appealReason", "客户原因");
        punishment.add("appealImgs", new JsonArray());
        driver.startActivity(new Intent(driver.current, RewardPunishActivity.class));
        // On the reward screen, tv_appeal opens the list of appeals made.
        driver.tap(R.id.tv_appeal);
        assertTrue(driver.current instanceof AppealListActivity);
        assertTrue(driver.texts().toString(), driver.anyContains("客户原因"));
    }

    @Test
    public void aSignatureOrderOfTheChosenKindAndEntriesIsSignedAndKept() throws Exception {
        Intent detail = new Intent(driver.current, TaskDetailActivity.class);
        // The srcActivity extra opens the detail as the install list opens it; scrollTo brings the
        // signature-order row into view before the tap.
        detail.putExtra("srcActivity", "InstallFragment");
        detail.putExtra("taskId", "T2003");
        driver.startActivity(detail);
        driver.scrollTo(R.id.rl_signature_order);
        driver.tap(R.id.rl_signature_order);
        assertTrue(driver.current instanceof SignatureOrderCenterActivity);
        assertTrue(driver.texts().toString(), driver.anyContains("延保服务确认单"));
        // The first tap picks a kind of signature order and the second an entry; the saved
        // record's type and option are both 1, which ties them to those picks.
        driver.tap(R.id.layout);
        assertTrue(driver.current instanceof SignedEntryActivity);
        driver.tap(R.id.layout);
        driver.tap(R.id.btn_create_signature_order);
        assertTrue(driver.current instanceof SignatureOrderActivity);
        assertTrue(driver.texts().toString(), driver.anyContains("一年延保"));
        // The pad gets a real stroke of touch events, so the submitted picture carries a
        // signature.
        signWithAFinger(R.id.signature_view);
        driver.tap(R.id.btn_commit);
        // Waiting for the save call's name lets the request complete before the toast and the
        // state are checked.
        driver.waitFor("app.worker.wkm.savefacesign");
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("面签单已保存"));
        JsonObject sign = driver.order("T2003").getAsJsonArray("faceSigns").get(0).getAsJsonObject();
        assertEquals("1", sign.get("type").getAsString());
        assertEquals("1", sign.get("option").getAsString());
        // The saved picPath must appear in the uploaded objects' JSON text, so the picture was
        // uploaded before the record that names it was saved.
        assertTrue(driver.server.state().getAsJsonObject("oss").getAsJsonObject("objects").toString()
                .contains(sign.get("picPath").getAsString()));
    }

    @Test
    public void aCustomerIssueTicketIsRaisedForTheOrder() throws Exception {
        // The customer urged T7101, due today: its row in today's list shows the feedback button.
        driver.scrollTo(R.id.recyclerView, "客户催促今天上门");
        driver.tapText("客户催促今天上门");
        assertTrue(driver.current instanceof WorkCommitActivity);
        // Tapping the first type row picks the ticket's type, which is stored as typeName.
        driver.tap(R.id.layout);
        driver.type(R.id.et_desc, "客户家壁挂炉进水口与管道不匹配");
        driver.tap(R.id.btn_commit);
        JsonArray tickets = driver.server.state().getAsJsonArray("workOrders");
        // Exactly one ticket shows that the single commit created a single record.
        assertEquals(1, tickets.size());
        JsonObject ticket = tickets.get(0).getAsJsonObject();
        assertEquals("T7101", ticket.get("taskId").getAsString());
        assertEquals("客户信息有误", ticket.get("typeName").getAsString());
        assertEquals("客户家壁挂炉进水口与管道不匹配", ticket.get("content").getAsString());
    }

    @Test
    public void aPlatformOrderFoundBySearchIsSignedInAtTheSignInAppAndItsResultKept() throws Exception {
        // Installing the sign-in app gives the order's sign-in an activity to hand off to.
        driver.installSignInApp();
        driver.startActivity(new Intent(driver.current, TaskListActivity.class));
        driver.tap(R.id.et_search);
        driver.type(R.id.et_search, "孔女士");
        driver.tap(R.id.tv_search);
        driver.tap(R.id.btn_arrive);
        // T7107, a platform order not flagged Tmall, is signed in here first, then at the sign-in app.
        driver.giveLocationFix((AMapLocationListener) driver.presenter(), 120.1315, 30.2775);
        driver.tapInDialog(R.id.dialog_cancel);
        // The sign-in app opens with the platform's numbers of the order.
        ShadowActivity.IntentForResult asked = shadowOf(driver.current).getNextStartedActivityForResult();
        assertEquals(10086, asked.requestCode);
        assertEquals("OUT880007", asked.intent.getStringExtra("outerIds"));
        assertEquals("TM880007", asked.intent.getStringExtra("srcOrders"));
        // It signs the worker in, keeps its account and answers OK; the app's second sign-in is no refusal.
        driver.signInAppKeepsAccount("13800000001");
        // receiveResult delivers the result to the activity as if the sign-in app had finished;
        // ResultToPartner is a JSON string carrying success and the outer id.
        shadowOf(driver.current).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("ResultToPartner", "{\"siginsuccess\":true,\"outerId\":\"OUT880007\"}"));
        driver.waitFor("app.worker.order.signresult");
        // This toast would show had the app's second sign-in been turned away.
        assertFalse(AppDriver.toasts(), ShadowToast.showedToast("该订单不在待上门状态"));
        JsonObject sign = driver.order("T7107").getAsJsonArray("signResults").get(0).getAsJsonObject();
        assertEquals("true", sign.get("result").getAsString());
        assertEquals("OUT880007", sign.get("mainOrderId").getAsString());
        // The mobile is the account the sign-in app kept, which shows the result was stored with
        // it.
        assertEquals("13800000001", sign.get("mobile").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** The customer signs on the pad with a finger: one stroke across it. */
    private void signWithAFinger(int id) throws Exception {
        // The stroke runs at mid-height from 20% to 80% of the pad's width: each of ten moves adds
        // 6% (step 10 reaches 0.2 + 0.6 = 0.8), and y swings 8 px below on even steps and 8 px
        // above on odd ones.
        View pad = driver.current.findViewById(id);
        // Every event of the stroke shares this down time, as one gesture's MotionEvents do.
        long down = SystemClock.uptimeMillis();
        float y = pad.getHeight() / 2f;
        touch(pad, down, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.2f, y);
        for (int step = 1; step <= 10; step++) {
            // Advancing the main looper 16 ms between moves gives each event a later event time,
            // like a real finger.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(pad, down, MotionEvent.ACTION_MOVE, pad.getWidth() * (0.2f + 0.06f * step), y + (step % 2 == 0 ? 8 : -8));
        }
        touch(pad, down, MotionEvent.ACTION_UP, pad.getWidth() * 0.8f, y);
        driver.settle();
    }

    /** The texts of the page the order list's pager shows. */
    private List<String> pageTexts() {
        TaskListActivity list = (TaskListActivity) driver.current;
        // The page is picked by the pager's current index within the fragment manager's list, so
        // that list's order must match the pager's.
        Fragment page = list.getSupportFragmentManager().getFragments().get(list.viewPager.getCurrentItem());
        return AppDriver.texts(page.getView());
    }

    private JsonObject worker() {
        // The first worker in the state is read as the logged-in one.
        return driver.server.state().getAsJsonArray("workers").get(0).getAsJsonObject();
    }

    private JsonObject reward(String id) {
        // A missing id fails the test with an AssertionError naming it, rather than returning
        // null.
        for (JsonElement e : driver.server.state().getAsJsonArray("rewardPunish")) {
            if (id.equals(e.getAsJsonObject().get("rewardId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no reward or punishment " + id);
    }

    private static void touch(View v, long downTime, int action, float x, float y) {
        // The event time is now and the down time is the gesture's start; meta state 0 means no
        // modifier keys are held.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(event);
        // recycle hands the event back to MotionEvent's pool once it has been dispatched, so it is
        // not used after this.
        event.recycle();
    }
}
