/*
 * Runs a Robolectric smoke test that launches every activity the package manager lists for the
 * app, after signing in the first seeded worker through AppDriver. Before the loop, callersExtras
 * fills the extras table from the server's seeded state, and intent() reads that table for each
 * activity. So the table must be complete before any activity is built. Each activity goes through
 * setup, a bounded idle period while HTTP calls drain, then pause, stop and destroy. Any throwable
 * becomes one summary line and the loop moves on; the driver is stopped in finally, and a single
 * assertion then reports every failure together.
 */
package com.garlatia.hbhforworkers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import com.darwindeveloper.onecalendar.clases.CalendarShowBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptDetailBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.SignatureOrderBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerBaseInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.GuideList;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerLeaderList;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.FacilitatorWalletBean;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.Finance;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens every activity the manifest registers, signed in as the seeded worker against the stand-in
 * server, each with the extras its callers put in, and lets the app run a little. Collects every
 * failure (activity, exception, first app frame) and fails once, listing them all.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryActivityOpensTest {

    /**
     * Static because bean() is static and uses it.
     */
    private static final Gson GSON = new Gson();
    /**
     * Keyed by the activity's simple class name; each value alternates key, value, key, value, so
     * its length is expected to be even.
     */
    private final Map<String, Object[]> extras = new HashMap<>();

    @Test
    public void everyActivityOpens() throws Exception {
        AppDriver driver = AppDriver.start();
        List<String> failures = new ArrayList<>();
        ActivityInfo[] activities;
        try {
            // The first seeded worker supplies the login credentials, and its profile and wallet
            // objects also feed several extras below.
            JsonObject worker = driver.server.state().getAsJsonArray("workers").get(0).getAsJsonObject();
            driver.logIn(worker.get("phone").getAsString(), worker.get("password").getAsString());
            // An error here, such as a missing seeded order, ends the whole test before any
            // activity is tried, instead of being listed as one failure.
            callersExtras(driver.server.state(), worker);
            // GET_ACTIVITIES makes the package info carry the activities array; without that flag
            // it would be null.
            activities = driver.app.getPackageManager()
                    .getPackageInfo(driver.app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                // For example, "a.b.ui.MainActivity" becomes "MainActivity", the key used in
                // extras; a name with no dot is kept whole, since lastIndexOf returns -1.
                String name = info.name.substring(info.name.lastIndexOf('.') + 1);
                // Left null until built, so the catch block can tell whether there is a controller
                // to close.
                ActivityController<? extends Activity> c = null;
                try {
                    // A listed class that is not an Activity fails asSubclass with
                    // ClassCastException, which is recorded like any other failure.
                    Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                    c = Robolectric.buildActivity(cls, intent(driver, cls, name));
                    // setup drives the activity through create, start, postCreate, resume and
                    // visible in one call.
                    c.setup();
                    runALittle();
                    // Teardown sits inside the try, so an exception thrown from onPause, onStop or
                    // onDestroy is also reported for this activity.
                    c.pause().stop().destroy();
                } catch (Throwable t) {
                    failures.add(describe(name, t));
                    closeQuietly(c);
                }
                // Starts requested by this activity are recorded on the shadow application;
                // clearing them keeps them from piling up across iterations.
                shadowOf(driver.app).clearNextStartedActivities();
            }
        } finally {
            driver.stop();
        }
        // The message gives a count such as "2 of 60 activities failed", followed by one line per
        // failure from describe().
        assertTrue(failures.size() + " of " + activities.length + " activities failed:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    /** What the callers put in, one line per activity that gets extras; beans from the seeded records. */
    private void callersExtras(JsonObject state, JsonObject worker) {
        // order() throws AssertionError when the taskId is not among the seeded orders.
        JsonObject appo = order(state, "T2001");
        JsonObject arrive = order(state, "T2002");
        JsonObject install = order(state, "T2003");
        JsonObject profile = worker.getAsJsonObject("profile");
        // Wraps the install order's JSON under "data" with flag 1; Gson's string parsing is
        // lenient, which is why unquoted keys and single quotes work throughout.
        TaskDetail detail = bean("{flag:1,data:" + install + "}", TaskDetail.class);
        MyWalletResponse wallet = bean(worker.getAsJsonObject("wallet"), MyWalletResponse.class);
        SubWorker subWorker = bean("{workerId:'1003',workerName:'王小工',workerPhone:'13800000003',authStatus:1,isReviceOrder:1}", SubWorker.class);
        TypeListBean type = bean("{type:1,name:'延保服务',optionList:[{id:'1',name:'一年延保',price:'30.00'}]}", TypeListBean.class);
        // Passed as a Long, so intent() stores it with putLong.
        long time = 1715140800000L;

        // A later put for the same activity name would replace this entry, not merge with it.
        put("MainActivity", "loginSuccess", true);
        put("GuideActivity", "typeActivity", "fromWelcomeActivity", "mGuideList", bean("{data:{guide:" + state.get("guides") + "}}", GuideList.class));
        put("TaskDetailActivity", "srcActivity", "DoneFragment", "isDelete", "0", "taskId", "T2004", "taskStep", 4);
        // The taskId here comes from the appointment record's tradeDetId field, not its taskId.
        put("QuotationDetailActivity", "srcActivity", "QuotationChildFragment", "isDelete", "0", "taskId", appo.get("tradeDetId").getAsString(), "taskStep", 1);
        put("TaskListEarlyWarningActivity", "EarlyWarningItemModel", bean("{alarmRuleId:1,name:'即将超时',count:1}", com.garlatia.hbhforworkers.taskmodule.recycler.model.EarlyWarningItemModel.class));
        put("AppoActivity", "taskInfo", bean(appo, TaskInfo.class), "srcActivity", "AppoFragment");
        put("AppoChangeActivity", "taskInfo", bean(arrive, TaskInfo.class), "srcActivity", "ArriveFragment");
        put("AppoResultActivity", "appoResult", bean("{flag:1,msg:'预约成功',data:{title:'预约成功',content:'请按约定时间上门'}}", AppoResult.class));
        // Each bean() call parses again, so BarCodeListActivity and ScanActivity get separate
        // objects.
        put("BarCodeListActivity", "taskSubOrder", bean(install, SubOrder.class));
        put("ScanActivity", "taskSubOrder", bean(install, SubOrder.class));
        put("EnvelopeActivity", "taskId", "T2003");
        put("InstallActivity", "srcActivity", "TaskDetailActivity", "taskMainOrder", bean(install, SubOrder.class), "taskCustomerPhone", "13700000003", "taskStep", 3, "taskId", "T2003");
        put("InstallHangUpActivity", "srcActivity", "TaskDetailActivity", "taskId", "T2003", "taskCustomerPhone", "13700000003", "taskStep", 3);
        put("MemoActivity", "taskId", "T2003", "taskMemo", "");
        put("MoneyActivity", "taskMainOrder", bean(install, MainOrder.class), "taskId", "T2003");
        put("UpLoadAgainActivity", "taskMainOrder", bean(install, MainOrder.class), "taskId", "T2003");
        put("QRCodeActivity", "taskDetail", detail);
        put("SignatureOrderCenterActivity", "taskDetail", detail);
        put("SignedEntryActivity", "SignatureOderTypeBean", type, "time", time, "taskDetail", detail);
        put("SignatureOrderActivity", "SignatureOderTypeBean", type, "time", time, "taskDetail", detail, "SignatureOrderBean",
                bean("{signatureOrderName:'延保服务确认单',taskId:'T2003',type:'1',option:'1',signTime:'2024-05-08'}", SignatureOrderBean.class));
        put("RewardPunishDetailActivity", "rewardPunishDetailId", "RP1");
        put("AppealActivity", "rewardPunishDetailId", "RP1");
        put("WorkCommitActivity", "mainOrderNo", "M2003", "taskStep", 3, "isFeedback ", "1");
        // The start coordinates are Strings and the end coordinates are Doubles, so intent()
        // stores them with putString and putDouble respectively.
        put("RouteActivity", "startCity", profile.get("city").getAsString(), "endCity", install.get("city").getAsString(), "startLng", "120.1062",
                "startLat", "30.2889", "endLng", 120.1302, "endLat", 30.2790);
        put("PhotoPickActivity", "maxCount", 1);
        put("H5ForHBHActivity02", "goToWhere", "workerScore");
        put("MsgListActivity", "msgType", "1");
        put("ChangeHeadActivity", "fromWhere", 0, "headUrl", "");
        put("ElectronicWorkCardActivity", "auth", 1);
        put("IdCardAuthActivity", "nameAuthStatus", profile.get("authStatus").getAsString());
        put("SelectCityActivity", "fixedCity", "杭州");
        put("ServeAreaActivity", "mWorkAuthStatus", bean("{autonymStatus:'3',baseInfoStatus:'3',typeStatus:'3',addrStatus:'3'}", WorkAuthStatus.class));
        put("ServeCategoryActivity", "mWorkAuthStatus", bean("{autonymStatus:'3',baseInfoStatus:'3',typeStatus:'3',addrStatus:'3'}", WorkAuthStatus.class));
        // Copied into a java.util.ArrayList because Arrays.asList returns a different List class,
        // and intent() only treats java.util.ArrayList as a list. A Parcelable first element then
        // routes it to putParcelableArrayList; otherwise it goes to putSerializable.
        put("ServeAreaShowActivity", "baseInfoFinish", true, "canModifyAddr", true,
                "serveAreaShow", new ArrayList<>(Arrays.asList(bean("{areaName:'西湖区',areaNo:'330106',approvalStatus:'1',areas:[{streetName:'文新街道',streetNo:'330106011',approvalStatus:'1'}]}", AreaBean.class))));
        put("BaseWorkerInfoShowActivity", "baseAuthInfoResponse", bean(profile, BaseAuthInfoResponse.class));
        put("BaseWorkerInfoChangeActivity", "baseAuthInfoResponse", bean(profile, BaseAuthInfoResponse.class));
        put("RegisterActivity", "phone", "13800000009");
        put("SettingSignActivity", "fromWhere", 0);
        put("AppSettingActivity", "isReceiveOrder", profile.get("isReviceOrder").getAsString());
        put("BankCardActivity", "wallet", wallet);
        put("BindCardActivity", "request_from", "MyWalletActivity", "wallet", wallet);
        put("WithdrawActivity", "wallet", wallet);
        put("WithdrawForemanActivity", "wallet", wallet);
        put("IncomeExpensesActivity", "wallet", wallet);
        put("CashDetailActivity", "financeInfo", bean("{type:1,title:'安装费 T2004',money:100.0,time:'2024-05-01 10:00:00',serviceId:'T2004',finNo:'W5001'}", Finance.FinanceInfo.class));
        put("InviteActivity", "invite_leader", new ArrayList<>(Arrays.asList(bean("{inviteCode:'1002',workerName:'李工长',mobile:'13800000002'}", WorkerLeaderList.WorkerLeaderInfo.class))));
        put("RoleAgreementActivity", "isFromMain", false);
        put("MySelfWriteReceiptActivity", "fromActivity", "ReceiptManageActivity");
        put("ReceiptDetailActivity", "ReceiptId", "R6001");
        put("MyTeamBillDetailActivity", "key_team_bill", bean("{workerName:'王小工',workerId:'1003',finishNum:2,workerFinishAmount:140,bill:[{type:'安装',amount:140}]}", FacilitatorWalletBean.BillList.class));
        put("SubWorkerDetailActivity", "subWorker", subWorker);
        put("SubWorkerFinishOrderActivity", "subWorker", subWorker);
        put("SubWorkerMonthPayActivity", "subWorker", subWorker);
        put("ServiceCapabilitiesActivity", "canModifyType", true, "workerId", "1003");
        put("SubWorkerBaseInfoDetailActivity", "subWorkerBaseInfo", bean("{flag:1,data:{facilitatorInfo:{facilitatorName:'杭州安居安装队',facilitatorCity:'杭州市',workerNum:2,principalName:'李工长',principalMobile:'13800000002'}}}", SubWorkerBaseInfoBean.class));
        // getData() is passed as it comes from the parsed bean, and intent() chooses the Bundle
        // method by its runtime type.
        put("SubArriveOrderActivity", "date_title", "5月8日", "date_title_content", "2024-5-8 00:00:00",
                "mCalendarShowBean", bean("{data:[{date:'2024-05-08',finishCount:0,waitCount:1}]}", CalendarShowBean.class).getData());
        put("AssignOrderAsTimeActivity", "taskStep", 13);
        put("AssignOrderAsWorkerActivity", "taskStep", 13);
    }

    /**
     * The varargs array is stored as given; pairs are only interpreted later, in intent().
     */
    private void put(String activity, Object... keysAndValues) {
        extras.put(activity, keysAndValues);
    }

    private Intent intent(AppDriver driver, Class<? extends Activity> cls, String name) {
        Intent intent = new Intent(driver.app, cls);
        // Activities without an entry get an empty array, and so start with an empty extras
        // bundle.
        Object[] kv = extras.getOrDefault(name, new Object[0]);
        Bundle b = new Bundle();
        // Steps through key/value pairs; an odd-length array would fail on kv[i + 1] with
        // ArrayIndexOutOfBoundsException, inside the caller's try.
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            // Boxed values pick the typed putter, e.g. taskStep 3 goes to putInt, 120.1302 to
            // putDouble and "120.1062" to putString.
            if (v instanceof String) b.putString(k, (String) v);
            else if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Long) b.putLong(k, (Long) v);
            else if (v instanceof Double) b.putDouble(k, (Double) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof ArrayList && !((ArrayList<?>) v).isEmpty() && ((ArrayList<?>) v).get(0) instanceof Parcelable) {
                // Only the first element is checked, so a list is routed here based on that
                // element's type alone.
                b.putParcelableArrayList(k, castParcelables((ArrayList<?>) v));
            } else b.putSerializable(k, (Serializable) v);
        }
        // putExtras copies the bundle's entries into the intent's own extras.
        return intent.putExtras(b);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Parcelable> castParcelables(ArrayList<?> list) {
        // An unchecked cast of the same list object; no elements are copied or checked.
        return (ArrayList<Parcelable>) list;
    }

    /** After a failure: ends what is left of the activity, so nothing of it runs into the next one. */
    private static void closeQuietly(ActivityController<? extends Activity> c) {
        try {
            if (c != null) {
                // destroy is called from whatever lifecycle state the failure left; any further
                // exception is swallowed below.
                c.destroy();
            }
            // Drains tasks already posted to the main looper, so they run now instead of during
            // the next activity.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Throwable ignored) {
            // the failure is already listed
        }
    }

    /** Lets the main looper run, the clock moving, until no request has been running for a while. */
    private static void runALittle() throws InterruptedException {
        // Uses wall-clock time because the loop waits on real network threads, not on
        // Robolectric's clock.
        long start = System.currentTimeMillis();
        long quietSince = start;
        // Exits after 300 ms of real time with no running call, or after 5000 ms overall. For
        // example, if a call is still running at 1200 ms, the loop ends at about 1500 ms.
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() - start < 5000) {
            // Each pass advances the looper clock by 100 ms, so delayed posts and timers due
            // within that span run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only calls already running on the shared OkHttpUtils client count; queued calls and
            // other clients are not checked.
            if (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                quietSince = System.currentTimeMillis();
            }
            // Gives background threads real time to finish responses before the next check.
            Thread.sleep(20);
        }
    }

    /**
     * Linear scan of the "orders" array; the first record with a matching taskId wins.
     */
    private static JsonObject order(JsonObject state, String taskId) {
        for (com.google.gson.JsonElement e : state.getAsJsonArray("orders")) {
            if (taskId.equals(e.getAsJsonObject().get("taskId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no seeded order " + taskId);
    }

    /**
     * Accepts either a String or a JsonElement; toString() yields JSON text for both, so seeded
     * records and literals share one path.
     */
    private static <T> T bean(Object json, Class<T> cls) {
        return GSON.fromJson(json.toString(), cls);
    }

    /** The activity, the innermost exception and the first frame of the app's own code in it. */
    private static String describe(String activity, Throwable t) {
        // Follows getCause() to the innermost exception, and stops on a self-referencing cause so
        // the loop cannot spin.
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        String where = "";
        // Searches the root's trace first; if it has no app frame, it searches the outer throwable
        // once, then stops. When root is t, only one pass is made.
        for (Throwable e = root; e != null && where.isEmpty(); e = e == t ? null : t) {
            for (StackTraceElement f : e.getStackTrace()) {
                // The test's own class shares the package prefix, so its frames are excluded to
                // point at app code.
                if (f.getClassName().startsWith("com.garlatia.hbhforworkers.")
                        && !f.getClassName().startsWith(EveryActivityOpensTest.class.getName())) {
                    where = " at " + f;
                    break;
                }
            }
        }
        // Produces a line such as "  AppoActivity: java.lang.NullPointerException at ...", with
        // the "at" part left off when no app frame was found.
        return "  " + activity + ": " + root + where;
    }
}
