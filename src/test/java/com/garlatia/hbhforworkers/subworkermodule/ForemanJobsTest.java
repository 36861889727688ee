package com.garlatia.hbhforworkers.subworkermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppDriver;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerLeaderList;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AgreementInfoActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderAsTimeActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderAsWorkerActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.LookReceiptSimpleActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.MySelfWriteReceiptActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.MyTeamBillActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.MyTeamBillDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.OtherWriteReceiptActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptManageActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.RoleAgreementActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ServiceCapabilitiesActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubArriveOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubWorkerBaseInfoActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubWorkerBaseInfoDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.AddSubWorkerActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.OwnInvitationListActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerFinishOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerMonthPayActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerSearchActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The foreman's jobs, as the seeded foreman goes through them from the main screen against the
 * stand-in server: his workers, assigning orders, sub orders, receipts and team bills.
 */
@RunWith(RobolectricTestRunner.class)
public class ForemanJobsTest {

    private static final String FOREMAN = "13800000002";
    private static final String FOREMAN_PASSWORD = "654321";

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        // As in a fresh process: no side of the main screen is left chosen from an earlier test.
        UserInfo.curruntIsFacilitator = false;
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void foremanOpensAWorkerAndChangesHisRate() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        assertTrue(driver.current instanceof WorkerManageActivity);
        assertTrue(driver.texts().contains("王小工"));
        assertTrue(driver.texts().contains("赵小工"));
        tapText("王小工");
        assertTrue(driver.current instanceof SubWorkerDetailActivity);
        driver.tap(R.id.rl_service_tariffing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText rate = (EditText) dialog.findViewById(R.id.et_set_service_tariffing);
        rate.setText("");
        typeInto(rate, "15");
        tap(dialog.findViewById(R.id.tv_right_twobtn_dialog));
        assertEquals("15", profile("1003").get("serviceRate").getAsString());
        assertTrue(driver.texts().contains("15%"));
    }

    @Test
    public void foremanSearchesHisWorkersByPhone() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tap(R.id.tv_search_worker);
        assertTrue(driver.current instanceof SubWorkerSearchActivity);
        driver.type(R.id.et_search, "00004");
        driver.tap(R.id.tv_search);
        assertTrue(driver.texts().contains("赵小工"));
        assertFalse(driver.texts().contains("王小工"));
        tapText("赵小工");
        assertTrue(driver.current instanceof SubWorkerDetailActivity);
        assertTrue(driver.texts().contains("13800000004"));
    }

    @Test
    public void foremanInvitesAWorkerWhoThenShowsAsInvited() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tap(R.id.ll_add_sub_worker);
        assertTrue(driver.current instanceof AddSubWorkerActivity);
        driver.type(R.id.add_sub_worker_et_name, "张师傅");
        driver.type(R.id.add_sub_worker_et_phone, "13800000001");
        driver.tap(R.id.add_sub_worker_tv_submit);
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        back();
        assertTrue(driver.current instanceof WorkerManageActivity);
        driver.tap(R.id.tv_invite_list);
        assertTrue(driver.current instanceof OwnInvitationListActivity);
        assertTrue(driver.texts().contains("13800000001"));
        assertTrue(driver.texts().contains("待接受"));
    }

    @Test
    public void invitedWorkerJoinsTheForemansTeam() throws Exception {
        invite("13800000001", "INV1001");
        logIn("13800000001", "123456");
        openInvitations();
        assertTrue(driver.texts().contains("李工长"));
        driver.tap(R.id.invite_item_tv_join);
        assertEquals("恭喜你加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof MainActivity);
        assertEquals("1002", profile("1001").get("parentWorkerId").getAsString());
    }

    @Test
    public void invitedWorkerStaysAnOrdinaryWorker() throws Exception {
        invite("13800000001", "INV1001");
        logIn("13800000001", "123456");
        openInvitations();
        driver.tap(R.id.invite_tv_normal_worker);
        assertTrue(driver.current instanceof RoleAgreementActivity);
        driver.tap(R.id.role_agreement_tv_confirm);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_twobtn_dialog));
        assertTrue(driver.current instanceof MainActivity);
        assertTrue(invitation("INV1001").has("declined"));
        assertFalse(profile("1001").has("parentWorkerId"));
    }

    @Test
    public void foremanSeesAWorkersFinishedOrdersAndMonthPay() throws Exception {
        // The seeded order the worker finished was finished this month.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        order("T2101").addProperty("finishTime", month + "-02 16:10:00");
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        tapText("王小工");
        driver.tap(R.id.rl_finish_order_num);
        assertTrue(driver.current instanceof SubWorkerFinishOrderActivity);
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("罗先生"));
        back();
        driver.tap(R.id.rl_month_pay);
        assertTrue(driver.current instanceof SubWorkerMonthPayActivity);
        assertTrue(driver.texts().contains(month));
        assertTrue(driver.texts().toString(), driver.texts().contains("¥80.00"));
        assertTrue(driver.texts().toString(), driver.texts().contains("¥20.00"));
    }

    @Test
    public void foremanAssignsAnOrderThatThenShowsUnderTheWorker() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_order);
        assertTrue(driver.current instanceof SubOrderActivity);
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("孙先生"));
        driver.tap(R.id.btn_sub);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        tapText("王小工");
        tap(picker.findViewById(R.id.dialog_finish));
        assertEquals("指派成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", order("T2006").get("workerId").getAsString());
        assertEquals("1002", order("T2006").get("assignedBy").getAsString());
        later();
        assertFalse(driver.texts().toString().contains("孙先生"));
        back();
        driver.tap(R.id.rl_assign_order);
        assertTrue(driver.current instanceof AssignOrderActivity);
        driver.tap(R.id.iv_filtrate);
        tap(windowView(R.id.tv_status_1));
        assertTrue(driver.current instanceof AssignOrderAsWorkerActivity);
        tapText("王小工");
        back();
        later();
        assertTrue(driver.current instanceof AssignOrderActivity);
        assertTrue(driver.texts().contains("王小工"));
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("孙先生"));
    }

    @Test
    public void foremanFindsHisTeamsOrdersByStepAndDay() throws Exception {
        // The seeded visit to arrive at was appointed for the 15th of this month.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        order("T2007").addProperty("appoTime", month + "-15");
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_assign_order);
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("孙先生") == false);
        tapText("安装中");
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("唐女士"));
        tapText("待上门");
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("何女士"));
        driver.tap(R.id.iv_filtrate);
        tap(windowView(R.id.tv_status_0));
        assertTrue(driver.current instanceof AssignOrderAsTimeActivity);
        tapText("15");
        back();
        later();
        assertTrue(driver.current instanceof AssignOrderActivity);
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("何女士"));
        assertTrue(driver.server.received.stream().anyMatch(c -> c.endpoint.equals("app.facilitator.order.facilitatorNotFinishOrderList")
                && c.param("stepCutoffTime") != null && c.param("stepCutoffTime").endsWith("-15 00:00:00")));
    }

    @Test
    public void foremanSeesTheShareHeKeepsOfEachWorker() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_order_num);
        assertTrue(driver.current instanceof AgreementInfoActivity);
        List<String> texts = driver.texts();
        assertEquals("0%", texts.get(texts.indexOf("王小工") + 2));
        assertEquals("20%", texts.get(texts.indexOf("赵小工") + 2));
    }

    @Test
    public void foremansSideOfTheMainScreenLeadsToHisWorkers() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openForemanSide();
        List<String> texts = driver.texts();
        assertEquals("1", texts.get(texts.indexOf("待指派") + 1));
        scrollTo(R.id.recycler_view, "工人管理");
        tapText("工人管理");
        assertTrue(driver.current instanceof WorkerManageActivity);
        assertTrue(driver.texts().contains("王小工"));
    }

    @Test
    public void foremanChangesHisCompanysAddress() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openForemanSide();
        driver.tap(R.id.iv_info);
        assertTrue(driver.current instanceof SubWorkerBaseInfoActivity);
        assertTrue(driver.texts().contains("杭州安居安装队"));
        driver.tap(R.id.rl_base_info);
        assertTrue(driver.current instanceof SubWorkerBaseInfoDetailActivity);
        assertTrue(driver.texts().contains("拱墅区湖墅南路 200 号"));
        ((EditText) driver.current.findViewById(R.id.tv_g)).setText("");
        driver.type(R.id.tv_g, "拱墅区莫干山路 18 号");
        driver.tap(R.id.btn_save);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("拱墅区莫干山路 18 号", facilitator("1002").get("addr").getAsString());
    }

    @Test
    public void foremanLooksAtWhatAWorkerInstalls() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        tapText("王小工");
        driver.tap(R.id.rl_open_serveCategory);
        assertTrue(driver.current instanceof ServiceCapabilitiesActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("燃气热水器"));
        assertFalse(driver.texts().contains("空调挂机"));
    }

    @Test
    public void foremanChangesAReceiptHeWroteOut() throws Exception {
        openReceipts();
        driver.tap(R.id.rl_item_receipt_list);
        assertTrue(driver.current instanceof ReceiptDetailActivity);
        assertTrue(driver.texts().contains("¥3860.00"));
        driver.tap(R.id.receipt_detail_tv_resubmit);
        assertTrue(driver.current instanceof MySelfWriteReceiptActivity);
        ((EditText) driver.current.findViewById(R.id.my_self_receipt_et_money)).setText("");
        driver.type(R.id.my_self_receipt_et_money, "3000");
        driver.tap(R.id.my_self_receipt_tv_date);
        tap(windowView(R.id.time_picker_dialog_sure));
        driver.tap(R.id.my_self_receipt_tv_submit);
        back();
        assertTrue(driver.current instanceof ReceiptDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("¥3000.00"));
        JsonObject receipt = driver.server.state().getAsJsonArray("receipts").get(0).getAsJsonObject();
        assertEquals("3000.00", receipt.get("money").getAsString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), receipt.get("invoiceDate").getAsString());
    }

    @Test
    public void foremanLooksUpWhereReceiptsGo() throws Exception {
        openReceipts();
        driver.tap(R.id.ll_look_receipt_example);
        assertTrue(driver.current instanceof LookReceiptSimpleActivity);
        assertTrue(driver.texts().contains("杭州市西湖区文三路 90 号 平台财务部"));
        assertTrue(driver.texts().contains("增值税普通发票"));
    }

    @Test
    public void foremanAsksForAReceiptWrittenForHim() throws Exception {
        openReceipts();
        // Nothing in the app opens this form; it is opened as the receipt screen opens its others.
        driver.current.startActivity(new Intent(driver.current, OtherWriteReceiptActivity.class));
        driver.settle();
        driver.tap(R.id.other_receipt_tv_type01);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_finish));
        driver.type(R.id.other_receipt_et_money, "500");
        assertTrue(driver.texts().toString(), driver.texts().contains("¥ 15.00"));
        driver.type(R.id.other_receipt_et_people_name, "李工长");
        driver.tap(R.id.other_receipt_tv_submit);
        JsonObject receipt = driver.server.state().getAsJsonArray("receipts").get(1).getAsJsonObject();
        assertEquals("2", receipt.get("receiptType").getAsString());
        assertEquals("500.00", receipt.get("money").getAsString());
    }

    @Test
    public void foremanReadsTheTeamBillOfAnEarlierMonth() throws Exception {
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MONTH, -1);
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(earlier.getTime());
        order("T2101").addProperty("finishTime", month + "-10 16:10:00");
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openForemanSide();
        scrollTo(R.id.recycler_view, "我的钱包");
        tapText("我的钱包");
        driver.tap(R.id.myWallet_rl_team_bill);
        assertTrue(driver.current instanceof MyTeamBillActivity);
        driver.tap(R.id.ll_date);
        View months = windowView(R.id.time_picker_dialog_month);
        if (earlier.get(Calendar.MONTH) == Calendar.DECEMBER) {
            dragWheel(windowView(R.id.time_picker_dialog_year), 1);
            dragWheel(months, -11);
        } else {
            dragWheel(months, 1);
        }
        tap(windowView(R.id.time_picker_dialog_sure));
        assertTrue(driver.texts().contains(month));
        List<String> texts = driver.texts();
        assertEquals("1", texts.get(texts.indexOf("王小工") + 1));
        assertEquals("80", texts.get(texts.indexOf("王小工") + 2));
        tap(((View) find(root(), "王小工").getParent()).findViewById(R.id.tv_as_worker_3));
        assertTrue(driver.current instanceof MyTeamBillDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("壁挂炉 T2101"));
    }

    @Test
    public void aDayOfTheMainCalendarListsTheOrdersDueThatDay() throws Exception {
        // The seeded visit was appointed for the 15th of this month.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        order("T2002").addProperty("appoTime", month + "-15");
        logIn("13800000001", "123456");
        driver.tap(R.id.btn_calendar);
        tapText("15");
        assertTrue(driver.current instanceof SubArriveOrderActivity);
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("刘先生"));
        assertFalse(driver.texts().toString().contains("陈女士"));
    }

    // ------------------------------------------------------------------ the rules underneath

    @Test
    public void invitingSomeoneAlreadyInTheTeamIsRefusedWithTheServersMessage() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tap(R.id.ll_add_sub_worker);
        driver.type(R.id.add_sub_worker_et_name, "王小工");
        driver.type(R.id.add_sub_worker_et_phone, "13800000003");
        driver.tap(R.id.add_sub_worker_tv_submit);
        assertEquals("该工人已在您的团队中", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof AddSubWorkerActivity);
        assertFalse(driver.current.isFinishing());
    }

    @Test
    public void aWrongPhoneIsRefusedBeforeAnyInvitationGoesOut() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tap(R.id.ll_add_sub_worker);
        driver.type(R.id.add_sub_worker_et_name, "新工人");
        driver.type(R.id.add_sub_worker_et_phone, "1380000");
        driver.tap(R.id.add_sub_worker_tv_submit);
        assertTrue(driver.current instanceof AddSubWorkerActivity);
        assertFalse(driver.server.wasCalled("app.facilitator.worker.create"));
    }

    @Test
    public void anOrderIsNotHandedOutBeforeAWorkerIsPicked() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_order);
        driver.tap(R.id.btn_sub);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_finish));
        assertEquals("请选择工人", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.server.wasCalled("app.facilitator.order.allocate"));
        assertEquals("1002", order("T2006").get("workerId").getAsString());
    }

    @Test
    public void aReceiptOverWhatIsStillOpenIsRefused() throws Exception {
        openReceipts();
        driver.current.startActivity(new Intent(driver.current, OtherWriteReceiptActivity.class));
        driver.settle();
        driver.tap(R.id.other_receipt_tv_type01);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_finish));
        driver.type(R.id.other_receipt_et_money, "3000");
        driver.tap(R.id.other_receipt_tv_submit);
        assertEquals("开票金额超出可开票金额 2140.00 元", ShadowToast.getTextOfLatestToast());
        assertEquals(1, driver.server.state().getAsJsonArray("receipts").size());
        assertTrue(driver.current instanceof OtherWriteReceiptActivity);
    }

    // ------------------------------------------------------------------ the user's part

    /**
     * Opens the foreman's wallet from his side of the main screen, then the receipts screen. No
     * screen of the app opens that one (the wallet's receipt entry goes straight to the form), so
     * it is opened with the Intent the wallet would send.
     */
    private void openReceipts() throws Exception {
        logIn(FOREMAN, FOREMAN_PASSWORD);
        openForemanSide();
        scrollTo(R.id.recycler_view, "我的钱包");
        tapText("我的钱包");
        assertTrue(driver.current instanceof MyWalletActivity);
        driver.current.startActivity(new Intent(driver.current, ReceiptManageActivity.class));
        driver.settle();
        assertTrue(driver.current instanceof ReceiptManageActivity);
    }

    /** Drags a wheel by whole rows: a positive count pulls it down to earlier items. */
    private void dragWheel(View wheel, int rows) throws Exception {
        View row = ((ViewGroup) ((ViewGroup) wheel).getChildAt(0)).getChildAt(0);
        float x = wheel.getWidth() / 2f;
        float from = wheel.getHeight() / 2f;
        float to = from + rows * row.getHeight();
        long down = SystemClock.uptimeMillis();
        touch(wheel, down, down, MotionEvent.ACTION_DOWN, x, from);
        for (int step = 1; step <= 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(wheel, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(wheel, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Switches the main screen to the foreman's side with the mine tab's switch. */
    private void openForemanSide() throws Exception {
        driver.tap(R.id.tv_bottom_mine);
        dismissDialogs();
        driver.tap(R.id.rl_change_facilitator);
        later();
    }

    /** The foreman's invitation, as adding a worker leaves it on the server. */
    private void invite(String phone, String code) {
        JsonObject invitation = new JsonObject();
        invitation.addProperty("phone", phone);
        invitation.addProperty("leaderId", "1002");
        invitation.addProperty("inviteCode", code);
        invitation.addProperty("workerName", "张师傅");
        invitation.addProperty("inviteTime", "2024-05-06 10:00:00");
        driver.server.state().getAsJsonArray("invitations").add(invitation);
    }

    /**
     * Opens the invitations screen with the leaders whose invitations wait for the user, as
     * registration does after asking the server for them.
     */
    private void openInvitations() throws Exception {
        ArrayList<WorkerLeaderList.WorkerLeaderInfo> leaders = new ArrayList<>();
        for (JsonElement e : driver.server.state().getAsJsonArray("invitations")) {
            JsonObject i = e.getAsJsonObject();
            WorkerLeaderList.WorkerLeaderInfo leader = new WorkerLeaderList.WorkerLeaderInfo();
            leader.inviteCode = i.get("inviteCode").getAsString();
            leader.workerName = "李工长";
            leader.mobile = "13800000002";
            leaders.add(leader);
        }
        Intent intent = new Intent(driver.current, InviteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("invite_leader", leaders);
        intent.putExtras(bundle);
        driver.current.startActivity(intent);
        driver.settle();
        assertTrue(driver.current instanceof InviteActivity);
    }

    /**
     * The back key, or the app closing its screen itself: the current screen goes and the one
     * below comes back (restarted, handed the result, resumed), as Android does.
     */
    @SuppressWarnings("unchecked")
    private void back() throws Exception {
        driver.settle();
        Activity leaving = driver.current;
        if (!leaving.isFinishing()) {
            leaving.onBackPressed();
        }
        Field controllersField = AppDriver.class.getDeclaredField("controllers");
        Field stoppedField = AppDriver.class.getDeclaredField("stopped");
        controllersField.setAccessible(true);
        stoppedField.setAccessible(true);
        List<ActivityController<? extends Activity>> controllers = (List<ActivityController<? extends Activity>>) controllersField.get(driver);
        List<ActivityController<? extends Activity>> stopped = (List<ActivityController<? extends Activity>>) stoppedField.get(driver);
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
        driver.current = below.get();
        driver.settle();
    }

    /** Launches the app, passes the guide pages and logs in through the login screen. */
    private void logIn(String phone, String password) throws Exception {
        driver.launch();
        for (int page = 0; page < 5 && !driver.current.findViewById(R.id.guide_btn_entry).isShown(); page++) {
            driver.swipeLeft(R.id.viewpager);
        }
        driver.tap(R.id.guide_btn_entry);
        driver.type(R.id.edt_phone, phone);
        driver.type(R.id.bind_et_loginPsw, password);
        driver.tap(R.id.btn_login);
        assertTrue(driver.current instanceof MainActivity);
    }

    /** Opens the main screen's "mine" tab and taps one of its entries. */
    private void openMine(int entry) throws Exception {
        driver.tap(R.id.tv_bottom_mine);
        dismissDialogs();
        driver.tap(entry);
    }

    /** Taps the shown view with this text, or the row holding it, on the screen or its dialog. */
    private void tapText(String text) throws Exception {
        View v = find(root(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + driver.current.getClass().getSimpleName() + ": " + driver.texts());
        }
        tap(v);
    }

    private View root() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : driver.current.getWindow().getDecorView();
    }

    private static View find(View v, String text) {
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

    /** A finger's tap on a view (down, then up on it): the touch goes to the view's window. */
    private void tap(View v) throws Exception {
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            x += target.getLeft() - ((View) target.getParent()).getScrollX();
            y += target.getTop() - ((View) target.getParent()).getScrollY();
            target = (View) target.getParent();
        }
        touch(target, down, down, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(target, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
        driver.settle();
    }

    private static void touch(View v, long downTime, long eventTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Swipes a list of the screen upwards, a finger's length at a time, until the text shows. */
    private void scrollTo(int list, String text) throws Exception {
        for (int i = 0; i < 10 && find(root(), text) == null; i++) {
            View v = driver.current.findViewById(list);
            float x = v.getWidth() / 2f;
            float from = v.getHeight() * 0.8f;
            float to = v.getHeight() * 0.3f;
            long down = SystemClock.uptimeMillis();
            touch(v, down, down, MotionEvent.ACTION_DOWN, x, from);
            for (int step = 1; step <= 10; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                touch(v, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10);
            }
            touch(v, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to);
            driver.settle();
        }
    }

    /** Lets the app's delayed work run (lists reload a second after they are asked to). */
    private void later() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        driver.settle();
    }

    /** A view of the window shown last (a popup or a dialog over the screen). */
    @SuppressWarnings("unchecked")
    private static View windowView(int id) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field viewsField = global.getDeclaredField("mViews");
        viewsField.setAccessible(true);
        List<View> views = (List<View>) viewsField.get(instance);
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no window shows the view");
    }

    /** Types into a field of a dialog key by key, as AppDriver does on a screen. */
    private void typeInto(EditText field, String text) throws Exception {
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().append(c);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
        driver.settle();
    }

    /** Closes the first-visit guides a screen may lay over itself, as a user taps them away. */
    private void dismissDialogs() throws Exception {
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        driver.settle();
    }

    private JsonObject order(String taskId) {
        for (JsonElement e : driver.server.state().getAsJsonArray("orders")) {
            if (taskId.equals(e.getAsJsonObject().get("taskId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + taskId);
    }

    private JsonObject facilitator(String workerId) {
        for (JsonElement e : driver.server.state().getAsJsonArray("facilitators")) {
            if (workerId.equals(e.getAsJsonObject().get("workerId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no facilitator " + workerId);
    }

    private JsonObject invitation(String code) {
        for (JsonElement e : driver.server.state().getAsJsonArray("invitations")) {
            if (code.equals(e.getAsJsonObject().get("inviteCode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no invitation " + code);
    }

    private JsonObject profile(String workerId) {
        for (JsonElement e : driver.server.state().getAsJsonArray("workers")) {
            if (workerId.equals(e.getAsJsonObject().get("workerId").getAsString())) {
                return e.getAsJsonObject().getAsJsonObject("profile");
            }
        }
        throw new AssertionError("no worker " + workerId);
    }
}
