/*
 * Drives the app under Robolectric as seeded users, mostly the foreman, tapping through real
 * screens and checking both what the screens show and what the server's JSON state holds
 * afterwards. Each test gets a fresh AppDriver from startServer and stops it in stopServer. Some
 * tests first set order dates relative to today so that month and day filters find them, and only
 * then log in. Screens that nothing in the app starts are opened with the Intent or fragment
 * transaction a caller would use. Popups and dialogs are reached through ShadowDialog or
 * windowView, and delayed list reloads are let through with later().
 */
package com.garlatia.hbhforworkers.subworkermodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppDriver;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerLeaderList;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AgreementInfoActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderAsTimeActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderAsWorkerActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.CheckInTransitionActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.LookReceiptSimpleActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.MySelfWriteReceiptActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.MyTeamBillActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.MyTeamBillDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.OtherWriteReceiptActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptManageActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.RoleAgreementActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SearchSubOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ServiceCapabilitiesActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubArriveOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubWorkerBaseInfoActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubWorkerBaseInfoDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubWorkerMainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.TaskForFacilitatorFragment;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.AddSubWorkerActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.OwnInvitationListActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerFinishOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerMonthPayActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerSearchActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The foreman's jobs, as the seeded foreman goes through them from the main screen against the
 * stand-in server: his workers, assigning orders, sub orders, receipts and team bills.
 */
@RunWith(RobolectricTestRunner.class)
public class ForemanJobsTest {

    /**
     * Phone number and password of the seeded foreman; on the server he is worker "1002", the id
     * the assignment and joining tests expect in assignedBy and parentWorkerId.
     */
    private static final String FOREMAN = "13800000002";
    private static final String FOREMAN_PASSWORD = "654321";

    /**
     * Replaced before every test, so no test sees pages, dialogs or server changes left by
     * another.
     */
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        // Starts the app together with its server; every test then begins logged out on a fresh
        // state.
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        // Stops the driver after each test, including failed ones, because JUnit runs @After
        // methods either way.
        driver.stop();
    }

    /**
     * The new rate must reach the server as the string "15" in the worker's profile, and the
     * detail screen must show it back with a percent sign.
     */
    @Test
    public void foremanOpensAWorkerAndChangesHisRate() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        assertTrue(driver.current instanceof WorkerManageActivity);
        assertTrue(driver.texts().contains("王小工"));
        assertTrue(driver.texts().contains("赵小工"));
        driver.tapText("王小工");
        assertTrue(driver.current instanceof SubWorkerDetailActivity);
        driver.tap(R.id.rl_service_tariffing);
        // The rate editor is a dialog, not a screen, so its views are found through the latest
        // dialog rather than driver.current.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText rate = (EditText) dialog.findViewById(R.id.et_set_service_tariffing);
        driver.replaceText(rate, "15");
        driver.tap(dialog.findViewById(R.id.tv_right_twobtn_dialog));
        assertEquals("15", driver.worker("1003").getAsJsonObject("profile").get("serviceRate").getAsString());
        assertTrue(driver.texts().contains("15%"));
    }

    @Test
    public void confirmingAnEmptyRateKeepsTheRateDialogOpenToEnterOne() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tapText("王小工");
        driver.tap(R.id.rl_service_tariffing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText rate = (EditText) dialog.findViewById(R.id.et_set_service_tariffing);
        // Clearing the field is the empty case; the dialog has to refuse it locally.
        driver.replaceText(rate, "");
        driver.tap(dialog.findViewById(R.id.tv_right_twobtn_dialog));
        assertEquals("请输入费率", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Proves the refusal happened before any request: the change-rate endpoint was never
        // reached.
        assertFalse(driver.server.wasCalled("app.facilitator.worker.changerate"));
    }

    @Test
    public void foremanSearchesHisWorkersByPhone() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tap(R.id.tv_search_worker);
        assertTrue(driver.current instanceof SubWorkerSearchActivity);
        // A partial number: "00004" matches only the worker whose phone ends in it, 13800000004,
        // so the other worker must drop out of the results.
        driver.type(R.id.et_search, "00004");
        driver.tap(R.id.tv_search);
        assertTrue(driver.texts().contains("赵小工"));
        assertFalse(driver.texts().contains("王小工"));
        driver.tapText("赵小工");
        assertTrue(driver.current instanceof SubWorkerDetailActivity);
        assertTrue(driver.texts().contains("13800000004"));
    }

    @Test
    public void foremanInvitesAWorkerWhoThenShowsAsInvited() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tap(R.id.ll_add_sub_worker);
        assertTrue(driver.current instanceof AddSubWorkerActivity);
        // Name and an eleven-digit phone; a shorter phone is refused before any request, as a
        // later test shows.
        driver.type(R.id.add_sub_worker_et_name, "张师傅");
        driver.type(R.id.add_sub_worker_et_phone, "13800000001");
        driver.tap(R.id.add_sub_worker_tv_submit);
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
        // Going back from the form must land on the worker list again, from which the sent
        // invitation's list opens.
        driver.back();
        assertTrue(driver.current instanceof WorkerManageActivity);
        driver.tap(R.id.tv_invite_list);
        assertTrue(driver.current instanceof OwnInvitationListActivity);
        assertTrue(driver.texts().contains("13800000001"));
        // The invited phone shows with the pending state, because it was only invited, not
        // accepted.
        assertTrue(driver.texts().contains("待接受"));
    }

    @Test
    public void invitedWorkerJoinsTheForemansTeam() throws Exception {
        // Seeds the invitation directly on the server under code INV1001, so the worker can log in
        // and find it without the foreman's side of the flow.
        invite("13800000001", "INV1001");
        driver.logIn("13800000001", "123456");
        openInvitations();
        assertTrue(driver.texts().contains("李工长"));
        driver.tap(R.id.invite_item_tv_join);
        assertEquals("恭喜你加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof MainActivity);
        // Joining links the worker's profile to the foreman: parentWorkerId becomes "1002".
        assertEquals("1002", driver.worker("1001").getAsJsonObject("profile").get("parentWorkerId").getAsString());
    }

    @Test
    public void invitedWorkerStaysAnOrdinaryWorker() throws Exception {
        invite("13800000001", "INV1001");
        driver.logIn("13800000001", "123456");
        openInvitations();
        // Taking the ordinary-worker path leads through the role agreement and its confirm dialog
        // instead of joining.
        driver.tap(R.id.invite_tv_normal_worker);
        assertTrue(driver.current instanceof RoleAgreementActivity);
        driver.tap(R.id.role_agreement_tv_confirm);
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_twobtn_dialog));
        assertTrue(driver.current instanceof MainActivity);
        // Declining leaves a "declined" mark on the invitation and gives the profile no
        // parentWorkerId.
        assertTrue(invitation("INV1001").has("declined"));
        assertFalse(driver.worker("1001").getAsJsonObject("profile").has("parentWorkerId"));
    }

    @Test
    public void foremanSeesAWorkersFinishedOrdersAndMonthPay() throws Exception {
        // The seeded order the worker finished was finished this month.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        // The finish time is built from today's month; in June 2024, say, it reads "2024-06-02
        // 16:10:00", so it always falls inside the current month the month pay screen opens on.
        driver.order("T2101").addProperty("finishTime", month + "-02 16:10:00");
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tapText("王小工");
        driver.tap(R.id.rl_finish_order_num);
        assertTrue(driver.current instanceof SubWorkerFinishOrderActivity);
        // The texts list is passed as the message so that a failure shows everything on screen;
        // toString is searched because the name may sit inside a longer text.
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("罗先生"));
        driver.back();
        driver.tap(R.id.rl_month_pay);
        assertTrue(driver.current instanceof SubWorkerMonthPayActivity);
        // The month pay page has to head itself with the same "yyyy-MM" month the finish time was
        // given.
        assertTrue(driver.texts().contains(month));
        // Both amounts must appear as their own texts, exactly as written here.
        assertTrue(driver.texts().toString(), driver.texts().contains("¥80.00"));
        assertTrue(driver.texts().toString(), driver.texts().contains("¥20.00"));
    }

    @Test
    public void foremanAssignsAnOrderThatThenShowsUnderTheWorker() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_order);
        assertTrue(driver.current instanceof SubOrderActivity);
        // Before assignment the order still waits in the sub order list.
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("孙先生"));
        driver.tap(R.id.btn_sub);
        // Tapping the hand-out button opens a worker picker dialog; its reference is kept because
        // tapText on the worker name works on what is shown, and dialog_finish is then tapped in
        // that same dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        driver.tapText("王小工");
        driver.tap(picker.findViewById(R.id.dialog_finish));
        assertEquals("指派成功", ShadowToast.getTextOfLatestToast());
        // The server now records the picked worker as the order's worker and the foreman as the
        // one who assigned it.
        assertEquals("1003", driver.order("T2006").get("workerId").getAsString());
        assertEquals("1002", driver.order("T2006").get("assignedBy").getAsString());
        // The list reloads only after a delay, so later() lets the reload run before the order is
        // checked to be gone.
        later();
        assertFalse(driver.texts().toString().contains("孙先生"));
        driver.back();
        driver.tap(R.id.rl_assign_order);
        assertTrue(driver.current instanceof AssignOrderActivity);
        // The filter icon opens a popup window, not a dialog, so its entry is found through
        // windowView; tv_status_1 leads to filtering by worker.
        driver.tap(R.id.iv_filtrate);
        driver.tap(windowView(R.id.tv_status_1));
        assertTrue(driver.current instanceof AssignOrderAsWorkerActivity);
        driver.tapText("王小工");
        driver.back();
        // Coming back from the worker picker triggers a delayed reload of the assign list, which
        // later() lets finish.
        later();
        assertTrue(driver.current instanceof AssignOrderActivity);
        assertTrue(driver.texts().contains("王小工"));
        // Filtered by that worker, the assigned order now shows under him.
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("孙先生"));
    }

    @Test
    public void foremanFindsAnOrderByKeyAndHandsItToAWorker() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_order);
        driver.tap(R.id.iv_search);
        assertTrue(driver.current instanceof SearchSubOrderActivity);
        driver.type(R.id.et_search, "文三路");
        driver.tap(R.id.tv_search);
        // Searching for a street the order does not lie on must not show it.
        later();
        assertFalse(driver.texts().toString(), driver.texts().toString().contains("孙先生"));
        // Clears the search field before typing the second key, so the keys are not joined into
        // one.
        driver.tap(R.id.ib_cancel);
        driver.type(R.id.et_search, "香积寺");
        driver.tap(R.id.tv_search);
        later();
        // The right street key finds the order, after the delayed list load.
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("孙先生"));
        driver.tap(R.id.btn_sub);
        driver.tapText("王小工");
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_finish));
        assertEquals("指派成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", driver.order("T2006").get("workerId").getAsString());
        later();
        // Once assigned, the order leaves the search results too.
        assertFalse(driver.texts().toString().contains("孙先生"));
    }

    @Test
    public void foremanFindsHisTeamsOrdersByStepAndDay() throws Exception {
        // The seeded visit to arrive at was appointed for the 15th of this month.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        // The appointment day is the 15th of the current month, e.g. "2024-06-15", so tapping day
        // 15 in the date picker selects it.
        driver.order("T2007").addProperty("appoTime", month + "-15");
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_assign_order);
        // The default step does not show the sub order list's unassigned order.
        assertFalse(driver.texts().toString(), driver.texts().toString().contains("孙先生"));
        driver.tapText("安装中");
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("唐女士"));
        driver.tapText("待上门");
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("何女士"));
        driver.tap(R.id.iv_filtrate);
        // tv_status_0 in the filter popup opens the date picker instead of the worker picker.
        driver.tap(windowView(R.id.tv_status_0));
        assertTrue(driver.current instanceof AssignOrderAsTimeActivity);
        driver.tapText("15");
        driver.back();
        later();
        assertTrue(driver.current instanceof AssignOrderActivity);
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("何女士"));
        // Besides the list, checks the request itself: some call to the unfinished-order list must
        // carry stepCutoffTime at midnight of the picked day; the null check comes first because
        // calls without that parameter return null.
        assertTrue(driver.server.received.stream().anyMatch(c -> c.endpoint.equals("app.facilitator.order.facilitatorNotFinishOrderList")
                && c.param("stepCutoffTime") != null && c.param("stepCutoffTime").endsWith("-15 00:00:00")));
    }

    @Test
    public void foremanSeesTheShareHeKeepsOfEachWorker() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_order_num);
        assertTrue(driver.current instanceof AgreementInfoActivity);
        List<String> texts = driver.texts();
        // The share is read two texts after the worker's name in screen order. If the name were
        // missing, indexOf gives -1 and the read would land on index 1 instead.
        assertEquals("0%", texts.get(texts.indexOf("王小工") + 2));
        assertEquals("20%", texts.get(texts.indexOf("赵小工") + 2));
    }

    @Test
    public void foremansSideOfTheMainScreenLeadsToHisWorkers() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openForemanSide();
        List<String> texts = driver.texts();
        // Each count sits right after its label in the texts list, so label index plus one gives
        // the number.
        assertEquals("1", texts.get(texts.indexOf("待指派") + 1));
        // His team's orders: T2007, T2102, T7201 and T7202 unfinished, T2101 finished.
        assertEquals("4", texts.get(texts.indexOf("未完工") + 1));
        assertEquals("1", texts.get(texts.indexOf("完工单") + 1));
        // A new start opens on the side he left.
        driver.launch();
        later();
        assertTrue(driver.texts().toString(), driver.texts().contains("待指派"));
        // The entry sits further down the recycler, so it is scrolled into view before tapping by
        // text.
        driver.scrollTo(R.id.recycler_view, "工人管理");
        driver.tapText("工人管理");
        assertTrue(driver.current instanceof WorkerManageActivity);
        assertTrue(driver.texts().contains("王小工"));
    }

    @Test
    public void serviceProviderChangesHisCompanysAddress() throws Exception {
        // Logs in as a different seeded user, one whose company record is on the server as
        // facilitator "1005".
        driver.logIn("13800000005", "123456");
        openForemanSide();
        driver.tap(R.id.iv_info);
        assertTrue(driver.current instanceof SubWorkerBaseInfoActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("杭州钱塘安装服务有限公司"));
        driver.tap(R.id.rl_base_info);
        assertTrue(driver.current instanceof SubWorkerBaseInfoDetailActivity);
        assertTrue(driver.texts().contains("上城区南山路 8 号"));
        // The address lives in a field with id tv_g; replacing its text and saving must reach the
        // server's facilitator record.
        driver.replaceText(R.id.tv_g, "上城区南山路 18 号");
        driver.tap(R.id.btn_save);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("上城区南山路 18 号", facilitator("1005").get("addr").getAsString());
    }

    @Test
    public void serviceProviderFindsAnOrderOfHisTeamByKey() throws Exception {
        driver.logIn("13800000005", "123456");
        openForemanSide();
        // The main screen's search field is reached through MainActivity's own field rather than
        // an id lookup.
        driver.tap(((MainActivity) driver.current).et_search);
        assertTrue(driver.current instanceof TaskSearchActivity);
        driver.type(R.id.et_search, "劳动路");
        driver.tap(R.id.tv_search);
        // anyContains is used because the customer's name may appear inside a longer row text.
        assertTrue(driver.texts().toString(), driver.anyContains("蒋先生"));
        assertFalse(driver.texts().toString(), driver.anyContains("沈女士"));
    }

    @Test
    public void serviceProviderListsHisTeamsFinishedClosedAndBilledOrders() throws Exception {
        driver.logIn("13800000005", "123456");
        openForemanSide();
        driver.scrollTo(R.id.recycler_view, "完工单");
        driver.tapText("完工单");
        assertTrue(driver.current instanceof TaskListActivity);
        // The filter icon by the search lists the workers to filter by, 全部工人 first.
        assertTrue(driver.shown(R.id.iv_filtrate));
        driver.tap(R.id.iv_filtrate);
        // The filter list is read from the dialog window's decor view, because it is not part of
        // the current activity's views.
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("全部工人"));
        // Closes the filter dialog so that the pager underneath is the one being read.
        dismissDialogs();
        // pageTexts reads only the fragment shown on the pager, so each tab is checked on its own.
        assertTrue(pageTexts().toString(), pageTexts().toString().contains("燃气灶"));
        assertFalse(pageTexts().toString(), pageTexts().toString().contains("消毒柜"));
        // Each row tells when its order was finished (T7401), closed (T7403) or finished and billed (T7402).
        assertTrue(pageTexts().toString(), pageTexts().contains("2024-05-04 11:00:00完成"));
        // Each left swipe moves the pager to the next tab: finished, then closed, then billed.
        driver.swipeLeft(R.id.viewpager);
        assertTrue(pageTexts().toString(), pageTexts().toString().contains("热水壶架"));
        assertTrue(pageTexts().toString(), pageTexts().contains("2024-04-26 10:00:00关闭"));
        driver.swipeLeft(R.id.viewpager);
        assertTrue(pageTexts().toString(), pageTexts().toString().contains("消毒柜"));
        assertFalse(pageTexts().toString(), pageTexts().toString().contains("燃气灶"));
        assertTrue(pageTexts().toString(), pageTexts().contains("2024-04-21 15:30:00出账"));
    }

    @Test
    public void serviceProviderChangesTheWorkersPayOfAnOrderHeHandedOn() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openForemanSide();
        // His company's page tells the app that he may change prices.
        driver.tap(R.id.iv_info);
        driver.back();
        driver.scrollTo(R.id.recycler_view, "未完工");
        driver.tapText("未完工");
        // Switches to the tab of orders waiting for a visit, where the order of this customer is
        // listed.
        driver.tapText("待上门");
        driver.tapText("何女士");
        assertTrue(driver.current instanceof TaskDetailActivity);
        // The detail's 执行工人 names the worker he handed the order to.
        assertEquals("王小工", ((TextView) driver.current.findViewById(R.id.tv_sub_worker_name)).getText().toString());
        // Scrolls the detail's list until the line with the assigned pay text is built, then taps
        // it to open the price dialog.
        driver.scrollTo(R.id.recyclerView, "派¥70.00");
        driver.tapText("派¥70.00");
        RecyclerView lines = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcv_order_money);
        // Rows of the price dialog that have no visible pay field are skipped; every shown pay
        // field gets the new amount.
        for (int i = 0; i < lines.getChildCount(); i++) {
            EditText pay = (EditText) lines.getChildAt(i).findViewById(R.id.et_transfer_money);
            if (pay != null && pay.isShown()) {
                driver.replaceText(pay, "55");
            }
        }
        driver.tapInDialog(R.id.dialog_finish);
        assertEquals("改价成功", ShadowToast.getTextOfLatestToast());
        // The 55 typed in comes back from the server with two decimals as "55.00".
        assertEquals("55.00", driver.order("T2007").get("assignPay").getAsString());
    }

    @Test
    public void foremanLooksAtWhatAWorkerInstalls() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tapText("王小工");
        driver.tap(R.id.rl_open_serveCategory);
        assertTrue(driver.current instanceof ServiceCapabilitiesActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("燃气热水器"));
        // Only the categories the worker is set up for may show; one he lacks must not.
        assertFalse(driver.texts().contains("空调挂机"));
    }

    @Test
    public void foremansSideLeadsToWhatAWorkerInstalls() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openForemanSide();
        driver.scrollTo(R.id.recycler_view, "工人管理");
        driver.tapText("工人管理");
        driver.tapText("王小工");
        driver.tap(R.id.rl_open_serveCategory);
        assertTrue(driver.current instanceof ServiceCapabilitiesActivity);
        // Checks that the category list was asked from the server on this path too, not only that
        // the screen opened.
        assertTrue(driver.server.wasCalled("app.facilitator.productclass.list"));
        assertTrue(driver.texts().toString(), driver.texts().contains("燃气热水器"));
        assertFalse(driver.texts().contains("空调挂机"));
    }

    @Test
    public void foremanWritesOutANewReceiptWithItsPhoto() throws Exception {
        // The wallet's receipt entry opens the self-written receipt form straight away.
        openForemansWallet();
        driver.tap(R.id.myWallet_rl_receiptManage);
        assertTrue(driver.current instanceof MySelfWriteReceiptActivity);
        driver.type(R.id.my_self_receipt_et_money, "500");
        driver.tap(R.id.my_self_receipt_tv_date);
        // The date picker is a separate window; confirming without moving the wheels takes today's
        // date.
        driver.tap(windowView(R.id.time_picker_dialog_sure));
        driver.type(R.id.my_self_receipt_et_number, "20240508");
        driver.type(R.id.my_self_receipt_et_express, "7700112233");
        // Attaches the photo before submitting, so the request carries the picture that is
        // compared afterwards.
        byte[] photo = takePhoto();
        driver.tap(R.id.my_self_receipt_tv_submit);
        // Waits for the submit request to reach the server, then lets the delayed work after it
        // run.
        driver.waitFor("app.facilitator.wallet.selfinvoice");
        later();
        // Success shows as the form finishing; the latest toast is the failure message, so a
        // refusal shows its reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), driver.current.isFinishing());
        driver.back();
        assertTrue(driver.current instanceof MyWalletActivity);
        // The seeded state holds one receipt at index 0, so the newly written one is appended at
        // index 1.
        JsonObject receipt = driver.server.state().getAsJsonArray("receipts").get(1).getAsJsonObject();
        assertEquals("1", receipt.get("receiptType").getAsString());
        assertEquals("500.00", receipt.get("money").getAsString());
        assertEquals("20240508", receipt.get("invoiceNo").getAsString());
        // The server stores the uploaded picture under the name in invoicePic; its bytes must
        // equal what the camera wrote.
        assertArrayEquals(photo, driver.stored(receipt.get("invoicePic").getAsString()));
    }

    @Test
    public void aReceiptAmountThatIsNoNumberIsRefused() throws Exception {
        openForemansWallet();
        driver.tap(R.id.myWallet_rl_receiptManage);
        assertTrue(driver.current instanceof MySelfWriteReceiptActivity);
        // The amount field takes digits and a point; a lone point is no amount.
        driver.type(R.id.my_self_receipt_et_money, ".");
        driver.tap(R.id.my_self_receipt_tv_submit);
        // A lone point counts as less than one yuan, so the form refuses it with the
        // minimum-amount toast.
        assertEquals("开票金额不能小于1元", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof MySelfWriteReceiptActivity);
        // Refused on the device: the receipt endpoint was never called.
        assertFalse(driver.server.wasCalled("app.facilitator.wallet.selfinvoice"));
    }

    @Test
    public void foremanChangesAReceiptHeWroteOut() throws Exception {
        openReceipts();
        // Taps the first row of the receipt list, which is the seeded receipt.
        driver.tap(R.id.rl_item_receipt_list);
        assertTrue(driver.current instanceof ReceiptDetailActivity);
        assertTrue(driver.texts().contains("¥3860.00"));
        driver.tap(R.id.receipt_detail_tv_resubmit);
        assertTrue(driver.current instanceof MySelfWriteReceiptActivity);
        // The resubmit form opens with the old values filled in, so the amount is replaced rather
        // than typed.
        driver.replaceText(R.id.my_self_receipt_et_money, "3000");
        driver.tap(R.id.my_self_receipt_tv_date);
        driver.tap(windowView(R.id.time_picker_dialog_sure));
        driver.tap(R.id.my_self_receipt_tv_submit);
        driver.back();
        assertTrue(driver.current instanceof ReceiptDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("¥3000.00"));
        // The change edits the seeded receipt at index 0 instead of adding a new one.
        JsonObject receipt = driver.server.state().getAsJsonArray("receipts").get(0).getAsJsonObject();
        assertEquals("3000.00", receipt.get("money").getAsString());
        // The date picker was confirmed unchanged, so the stored date is today in "yyyy-MM-dd"
        // form.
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
        // Confirms the receipt type picked in the dialog before the amount is typed.
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_finish));
        driver.type(R.id.other_receipt_et_money, "500");
        // The form works out a charge as the amount is typed; an amount of 500 must show ¥ 15.00.
        assertTrue(driver.texts().toString(), driver.texts().contains("¥ 15.00"));
        driver.type(R.id.other_receipt_et_people_name, "李工长");
        driver.tap(R.id.other_receipt_tv_submit);
        // A receipt asked for is stored next to the seeded one, at index 1, with type "2" instead
        // of the self-written "1".
        JsonObject receipt = driver.server.state().getAsJsonArray("receipts").get(1).getAsJsonObject();
        assertEquals("2", receipt.get("receiptType").getAsString());
        assertEquals("500.00", receipt.get("money").getAsString());
    }

    @Test
    public void foremanReadsTheTeamBillOfAnEarlierMonth() throws Exception {
        // One month back from today; Calendar carries a January into December of the year before.
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MONTH, -1);
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(earlier.getTime());
        // Puts the worker's finished order into that earlier month, so only that month's bill
        // lists it.
        driver.order("T2101").addProperty("finishTime", month + "-10 16:10:00");
        openForemansWallet();
        driver.tap(R.id.myWallet_rl_team_bill);
        assertTrue(driver.current instanceof MyTeamBillActivity);
        driver.tap(R.id.ll_date);
        View months = windowView(R.id.time_picker_dialog_month);
        // The picker opens on the current month, and a positive drag moves to earlier rows. If
        // last month was December, today is January: the year wheel goes back one row and the
        // month wheel moves eleven rows forward, from January to December. Otherwise one row back
        // on the month wheel is enough.
        if (earlier.get(Calendar.MONTH) == Calendar.DECEMBER) {
            dragWheel(windowView(R.id.time_picker_dialog_year), 1);
            dragWheel(months, -11);
        } else {
            dragWheel(months, 1);
        }
        driver.tap(windowView(R.id.time_picker_dialog_sure));
        assertTrue(driver.texts().contains(month));
        List<String> texts = driver.texts();
        // The worker's row lists his order count, then his amount, right after his name.
        assertEquals("1", texts.get(texts.indexOf("王小工") + 1));
        assertEquals("80", texts.get(texts.indexOf("王小工") + 2));
        // Finds the view showing the worker's name, climbs to its row, and taps that row's own
        // tv_as_worker_3, so the detail opened belongs to this worker.
        driver.tap(((View) AppDriver.find(driver.root(), "王小工").getParent()).findViewById(R.id.tv_as_worker_3));
        assertTrue(driver.current instanceof MyTeamBillDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("壁挂炉 T2101"));
    }

    @Test
    public void aDayOfTheMainCalendarListsTheOrdersDueThatDay() throws Exception {
        // The seeded visit was appointed for the 15th of this month.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        // The seeded visit is moved to day 15 of this month so that tapping "15" on the calendar
        // shows it.
        driver.order("T2002").addProperty("appoTime", month + "-15");
        // Logs in as an ordinary worker, whose main screen has the calendar button.
        driver.logIn("13800000001", "123456");
        driver.tap(R.id.btn_calendar);
        driver.tapText("15");
        assertTrue(driver.current instanceof SubArriveOrderActivity);
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("刘先生"));
        // Orders due on other days stay off the day's list.
        assertFalse(driver.texts().toString().contains("陈女士"));
    }

    /**
     * Screens no other screen starts: the sign-in list, the grid menu and the foreman's order tabs
     * are opened as an Intent or a fragment transaction would, and show what they hold.
     */
    @Test
    public void screensNothingStartsShowWhatTheyHold() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        // Started by Intent from the main screen, as a caller would; later() lets its list arrive.
        driver.current.startActivity(new Intent(driver.current, CheckInTransitionActivity.class));
        later();
        assertTrue(driver.texts().contains("订单签到"));
        List<String> texts = driver.texts();
        // If the first item is missing, -1 becomes 0, so subList still works and the assertion
        // shows the whole texts list instead of throwing.
        int first = Math.max(0, texts.indexOf("智能坐便器x1"));
        assertEquals(texts.toString(), Arrays.asList("智能坐便器x1", "浴室柜x2", "浴室柜x2", "浴室柜x1"), texts.subList(first, first + 4));
        driver.back();
        driver.current.startActivity(new Intent(driver.current, SubWorkerMainActivity.class));
        later();
        // The grid menu screen's pager holds two pages.
        assertEquals(2, ((ViewPager) driver.current.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(driver.texts().toString(), 3, Collections.frequency(driver.texts(), "预警单"));
        driver.back();

        TaskForFacilitatorFragment tabs = new TaskForFacilitatorFragment();
        ((MainActivity) driver.current).getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        driver.settle();
        assertEquals("待预约", tabs.tabLayout.getTabAt(0).getText().toString());
        assertEquals("待上门", tabs.tabLayout.getTabAt(1).getText().toString());
        assertEquals("安装中", tabs.tabLayout.getTabAt(2).getText().toString());
        // Posts the event whose tag is built from the fragment's VIEW_TAG; after settling, the tab
        // counts come back from the server.
        EventBus.getDefault().post(new EventCenter("taskStatus" + TaskForFacilitatorFragment.VIEW_TAG));
        driver.settle();
        // The foreman's one open order of his own, T2006, waits to be appointed.
        assertEquals("1", tabs.tvNum1.getText().toString());
        // Tabs with no orders hide their count badge instead of showing zero.
        assertEquals(View.GONE, tabs.tvNum2.getVisibility());
        assertEquals(View.GONE, tabs.tvNum3.getVisibility());
        driver.tap(tabs.ivSearch);
        assertTrue(driver.current instanceof TaskSearchActivity);
    }

    // ------------------------------------------------------------------ the rules underneath

    @Test
    public void invitingSomeoneAlreadyInTheTeamIsRefusedWithTheServersMessage() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tap(R.id.ll_add_sub_worker);
        // The phone belongs to a worker already in the team; the server refuses it and the form
        // shows the server's own message.
        driver.type(R.id.add_sub_worker_et_name, "王小工");
        driver.type(R.id.add_sub_worker_et_phone, "13800000003");
        driver.tap(R.id.add_sub_worker_tv_submit);
        assertEquals("该工人已在您的团队中", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof AddSubWorkerActivity);
        // A refused invitation keeps the form open and not finishing, so the user can correct it.
        assertFalse(driver.current.isFinishing());
    }

    @Test
    public void aWrongPhoneIsRefusedBeforeAnyInvitationGoesOut() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_worker);
        driver.tap(R.id.ll_add_sub_worker);
        driver.type(R.id.add_sub_worker_et_name, "新工人");
        // Only seven digits: the form refuses it locally and the create endpoint is never called.
        driver.type(R.id.add_sub_worker_et_phone, "1380000");
        driver.tap(R.id.add_sub_worker_tv_submit);
        assertTrue(driver.current instanceof AddSubWorkerActivity);
        assertFalse(driver.server.wasCalled("app.facilitator.worker.create"));
    }

    @Test
    public void anOrderIsNotHandedOutBeforeAWorkerIsPicked() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        openMine(R.id.rl_sub_order);
        driver.tap(R.id.btn_sub);
        // Confirms the picker with nobody selected.
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_finish));
        assertEquals("请选择工人", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.server.wasCalled("app.facilitator.order.allocate"));
        // The order still belongs to the foreman himself, worker "1002", as the server had it.
        assertEquals("1002", driver.order("T2006").get("workerId").getAsString());
    }

    @Test
    public void aReceiptOverWhatIsStillOpenIsRefused() throws Exception {
        openReceipts();
        driver.current.startActivity(new Intent(driver.current, OtherWriteReceiptActivity.class));
        driver.settle();
        driver.tap(R.id.other_receipt_tv_type01);
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_finish));
        driver.type(R.id.other_receipt_et_money, "3000");
        driver.tap(R.id.other_receipt_tv_submit);
        // Asking more than can still be invoiced is refused, with the remaining 2140.00 in the
        // message.
        assertEquals("开票金额超出可开票金额 2140.00 元", ShadowToast.getTextOfLatestToast());
        // The receipt list still holds only the seeded receipt.
        assertEquals(1, driver.server.state().getAsJsonArray("receipts").size());
        assertTrue(driver.current instanceof OtherWriteReceiptActivity);
    }

    // ------------------------------------------------------------------ the user's part

    /**
     * Opens the foreman's wallet, then the receipts screen. No
     * screen of the app opens that one (the wallet's receipt entry goes straight to the form), so
     * it is opened with the Intent the wallet would send.
     */
    private void openReceipts() throws Exception {
        // Every receipt test starts here, logged in as the foreman with his wallet open.
        openForemansWallet();
        driver.current.startActivity(new Intent(driver.current, ReceiptManageActivity.class));
        // settle lets the started activity come up before it is checked to be current.
        driver.settle();
        assertTrue(driver.current instanceof ReceiptManageActivity);
    }

    /**
     * Takes the receipt's photo with the phone's camera app: the form's photo dialog starts it for
     * the file the form names, the camera writes a small picture there and returns. Gives the
     * picture's bytes.
     */
    private byte[] takePhoto() throws Exception {
        // Grants storage and camera before the photo dialog is used, so the form can go straight
        // to the camera.
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Puts a camera app on the device for the form's capture Intent to resolve to.
        driver.installCamera();
        driver.tap(R.id.my_self_receipt_iv_add_photo);
        driver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera));
        // The form picks the output file when it starts the camera, so the path is read from it
        // only after the camera option is tapped.
        String path = ((MySelfWriteReceiptActivity) driver.current).currentImgPath;
        driver.takePicture(path);
        // Reads back what the camera wrote, to compare with what the server stores.
        return Files.readAllBytes(new File(path).toPath());
    }

    /** Drags a wheel by whole rows: a positive count pulls it down to earlier items. */
    private void dragWheel(View wheel, int rows) throws Exception {
        // The height of the first row item inside the wheel's first child is taken as the height
        // of every row.
        View row = ((ViewGroup) ((ViewGroup) wheel).getChildAt(0)).getChildAt(0);
        float x = wheel.getWidth() / 2f;
        float from = wheel.getHeight() / 2f;
        // Worked through: with rows = -11 and 50-pixel rows, the drag ends 550 pixels above the
        // middle, and each of the 20 moves goes 27.5 pixels.
        float to = from + rows * row.getHeight();
        long down = SystemClock.uptimeMillis();
        touch(wheel, down, down, MotionEvent.ACTION_DOWN, x, from);
        // Twenty moves, one every 16 ms of main-looper time, make a steady drag the wheel follows
        // row by row.
        for (int step = 1; step <= 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(wheel, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 20);
        }
        // Holds still for 500 ms before lifting, so the release carries little speed and the wheel
        // stops on the dragged row instead of flinging on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(wheel, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to);
        // Gives the wheel a second to finish snapping to a row before the picker is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Logs the foreman in and opens his wallet from his side of the main screen. */
    private void openForemansWallet() throws Exception {
        driver.logIn(FOREMAN, FOREMAN_PASSWORD);
        // The wallet entry is listed on the foreman's side of the main screen, not on the worker
        // side.
        openForemanSide();
        driver.scrollTo(R.id.recycler_view, "我的钱包");
        driver.tapText("我的钱包");
        assertTrue(driver.current instanceof MyWalletActivity);
    }

    /** Switches the main screen to the foreman's side with the mine tab's switch. */
    private void openForemanSide() throws Exception {
        driver.tap(R.id.tv_bottom_mine);
        // Guides shown over the mine tab would catch the taps, so they are closed first.
        dismissDialogs();
        driver.tap(R.id.rl_change_facilitator);
        // Switching sides reloads the main screen after a delay, which later() lets through.
        later();
    }

    /** The foreman's invitation, as adding a worker leaves it on the server. */
    private void invite(String phone, String code) {
        JsonObject invitation = new JsonObject();
        invitation.addProperty("phone", phone);
        // Leader "1002" is the foreman, so joining through this invitation links the worker to
        // him.
        invitation.addProperty("leaderId", "1002");
        invitation.addProperty("inviteCode", code);
        invitation.addProperty("workerName", "张师傅");
        invitation.addProperty("inviteTime", "2024-05-06 10:00:00");
        // Appended straight into the server's invitations list before anyone logs in.
        driver.server.state().getAsJsonArray("invitations").add(invitation);
    }

    /**
     * Opens the invitations screen with the leaders whose invitations wait for the user, as
     * registration does after asking the server for them.
     */
    private void openInvitations() throws Exception {
        ArrayList<WorkerLeaderList.WorkerLeaderInfo> leaders = new ArrayList<>();
        // One leader entry per invitation on the server, each with its own code; the leader's name
        // and mobile are set the same for all, to the foreman's.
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
        // The list goes in as a serializable extra under "invite_leader", the key the invitations
        // screen is opened with.
        bundle.putSerializable("invite_leader", leaders);
        intent.putExtras(bundle);
        driver.current.startActivity(intent);
        driver.settle();
        assertTrue(driver.current instanceof InviteActivity);
    }

    /** Opens the main screen's "mine" tab and taps one of its entries. */
    private void openMine(int entry) throws Exception {
        driver.tap(R.id.tv_bottom_mine);
        // Closes any guide over the mine tab, otherwise the entry tap would go to it.
        dismissDialogs();
        driver.tap(entry);
    }

    private static void touch(View v, long downTime, long eventTime, int action, float x, float y) {
        // A single-pointer event at (x, y) with no modifier keys, dispatched straight to the view.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        v.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once dispatch is done with it.
        event.recycle();
    }

    /** The texts of the page the order list's pager shows. */
    private List<String> pageTexts() {
        TaskListActivity list = (TaskListActivity) driver.current;
        // The pager's current item is taken as the index into the fragment manager's fragments, so
        // the page fragments are expected there in tab order.
        Fragment page = list.getSupportFragmentManager().getFragments().get(list.viewPager.getCurrentItem());
        return AppDriver.texts(page.getView());
    }

    /** Lets the app's delayed work run (lists reload a second after they are asked to). */
    private void later() throws Exception {
        // 1500 ms of main-looper time covers the one-second reload delay with room to spare;
        // settle then lets what it started finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        driver.settle();
    }

    /** A view of the window shown last (a popup or a dialog over the screen). */
    @SuppressWarnings("unchecked")
    private static View windowView(int id) throws Exception {
        // WorkerManagerGlobal holds the root view of every window, including popups that
        // ShadowDialog does not track, so it is read through reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field viewsField = global.getDeclaredField("mViews");
        viewsField.setAccessible(true);
        List<View> views = (List<View>) viewsField.get(instance);
        // Searched from the last root added, so the most recent popup or dialog wins over older
        // windows and the activity.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            // Only a shown view counts, so a hidden copy of the same id in an older window is
            // passed over.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        // Fails the test with an AssertionError when no window shows the id.
        throw new AssertionError("no window shows the view");
    }

    /** Closes the first-visit guides a screen may lay over itself, as a user taps them away. */
    private void dismissDialogs() throws Exception {
        // Iterates a copy, because dismissing changes the list of shown dialogs while it is
        // walked; dialogs already closed are left alone.
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        // settle lets the screen react to the dismissals before the next tap.
        driver.settle();
    }

    private JsonObject facilitator(String workerId) {
        // Linear search of the server's company records by workerId; a missing one fails the test
        // with its id.
        for (JsonElement e : driver.server.state().getAsJsonArray("facilitators")) {
            if (workerId.equals(e.getAsJsonObject().get("workerId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no facilitator " + workerId);
    }

    private JsonObject invitation(String code) {
        // Linear search of the server's invitations by code, for checks such as the declined mark;
        // a missing code fails the test.
        for (JsonElement e : driver.server.state().getAsJsonArray("invitations")) {
            if (code.equals(e.getAsJsonObject().get("inviteCode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no invitation " + code);
    }

}
