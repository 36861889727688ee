package com.garlatia.hbhforworkers.walletmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppDriver;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.server.StandInServer;
import com.garlatia.hbhforworkers.walletmodule.ui.BankCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.BindCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.CashDetailActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.IncomeExpensesActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.WithdrawActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.WithdrawForemanActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet jobs as a user goes through them against the stand-in server, from the mine tab's
 * wallet entry: the wallet's figures, the income and expense list with its paging and a record's
 * detail, the bank card and binding a new one, and withdrawing as a worker and as a service
 * provider; then the rules they rest on (the code's clamp, the server's refusals).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * A new driver is created before each test, so no screen or server state carries over from one
     * test to the next.
     */
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
        // The provider tests switch the app to the service-provider side, which this static flag
        // tracks. Clearing it here starts every test on the worker side.
        UserInfo.curruntIsFacilitator = false;
    }

    @Test
    public void walletShowsTheBalanceAndFiguresTheServerHolds() throws Exception {
        // This phone logs in as worker 1001 (see wallet("1001") in the withdraw test), whose
        // seeded balance the assertions below expect.
        openWallet("13800000001");
        assertTrue(driver.current instanceof MyWalletActivity);
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("256.50"));
        // The seeded state has no withdrawal in progress, so the pending line shows zero.
        assertTrue(texts.toString(), texts.contains("提现处理中 0.00 元"));
    }

    @Test
    public void incomeExpensesShowsTheMonthsRecordsAndPagesOnScroll() throws Exception {
        // Twelve days of income this month: ten days on the first page, two on the next.
        for (int day = 1; day <= 12; day++) {
            // Each record is 10.00 and dated day 1 to 12 of the current month, so the month's
            // income should total 120.00.
            addRecord("1001", "income", "安装费 X" + day, "10.00", thisMonth(day) + " 09:30:00");
        }
        openWallet("13800000001");
        driver.tap(R.id.myWallet_rl_pay);
        assertTrue(driver.current instanceof IncomeExpensesActivity);
        driver.settle();
        List<String> texts = driver.texts();
        // 120.00 is 12 × 10.00, so the total covers all twelve records and not just the ten on the
        // first page.
        assertTrue(texts.toString(), texts.contains("120.00"));
        assertTrue(texts.toString(), texts.contains(thisMonth(12)));
        // The list is newest first, so page one runs from day 12 down to day 3. The exact match
        // keeps "安装费 X12" from satisfying this check.
        assertFalse(texts.toString(), texts.contains("安装费 X2"));

        scrollToEnd(R.id.recyclerView);
        // The first scroll to the end must trigger a request for page 2 of the finance endpoint.
        assertTrue(pageWasAsked("2"));
        scrollToEnd(R.id.recyclerView);
        // After the second scroll the oldest record, day 1, has been loaded and shown.
        assertTrue(driver.texts().toString(), driver.texts().contains("安装费 X1"));
    }

    @Test
    public void aRecordOpensItsDetail() throws Exception {
        addRecord("1001", "income", "安装费 T2004", "100.00", thisMonth(1) + " 10:00:00");
        openWallet("13800000001");
        driver.tap(R.id.myWallet_rl_pay);
        driver.settle();
        // This month has only the one record, so the first item row found is that record's row.
        driver.tap(R.id.itemBill_rl_bill);
        assertTrue(driver.current instanceof CashDetailActivity);
        String shown = driver.texts().toString();
        assertTrue(shown, shown.contains("说明：安装费 T2004"));
        // Income amounts are shown with a leading plus sign.
        assertTrue(shown, driver.texts().contains("+100.00"));
    }

    @Test
    public void bankCardShowsTheBoundCardAndANewNumberKeepsItsBank() throws Exception {
        // Account 1002 has its own password and a bound card at 建设银行 ending in 0002.
        openWallet("13800000002", "654321");
        driver.tap(R.id.myWallet_rl_bindBankCard);
        assertTrue(driver.current instanceof BankCardActivity);
        assertTrue(driver.texts().contains("建设银行"));
        assertTrue(driver.texts().contains("*** **** **** ****0002"));
        // The foreman changes only the card number.
        driver.tap(R.id.bank_btn_changeBank);
        // replaceText is used so the new number overwrites the field's contents instead of being
        // appended to them.
        driver.replaceText(R.id.bind_et_bankCardNo, "6217000000009876");
        driver.type(R.id.bind_et_loginPsw, "654321");
        driver.tap(R.id.bind_btn_confirm);
        // Going back lands on the card screen, which must now show the new card.
        driver.back();
        assertTrue(driver.texts().toString(), driver.texts().contains("*** **** **** ****9876"));
        assertTrue(driver.texts().contains("建设银行"));
        // The server record keeps the bank name, because only the number was sent as a change.
        assertEquals("建设银行", card("1002").get("bankName").getAsString());
    }

    @Test
    public void bindingANewCardShowsItOnTheCardScreen() throws Exception {
        openWallet("13800000001");
        driver.tap(R.id.myWallet_rl_bindBankCard);
        driver.tap(R.id.bank_btn_changeBank);
        assertTrue(driver.current instanceof BindCardActivity);
        driver.tap(R.id.bind_rl_bankName);
        // Confirming the picker without scrolling takes its default entry.
        driver.tapInDialog(R.id.dialog_finish);
        // The picker opens on its third bank; the user takes it.
        String bank = ((TextView) driver.current.findViewById(R.id.bind_tv_bankName)).getText().toString();
        assertEquals("中国银行", bank);
        driver.replaceText(R.id.bind_et_bankCardNo, "6222020000009876");
        driver.type(R.id.bind_et_loginPsw, "123456");
        driver.tap(R.id.bind_btn_confirm);
        driver.back();
        assertTrue(driver.current instanceof BankCardActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("*** **** **** ****9876"));
        assertTrue(driver.texts().contains(bank));
        JsonObject card = card("1001");
        assertEquals("6222020000009876", card.get("bankNo").getAsString());
        assertEquals(bank, card.get("bankName").getAsString());
    }

    @Test
    public void bindingWithoutThePasswordIsRefusedBeforeAnyRequest() throws Exception {
        openWallet("13800000001");
        driver.tap(R.id.myWallet_rl_bindBankCard);
        driver.tap(R.id.bank_btn_changeBank);
        driver.tap(R.id.bind_btn_confirm);
        // The password check runs in the app, before anything is sent.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof BindCardActivity);
        // The bind endpoint must never have been called.
        assertFalse(driver.server.wasCalled("app.worker.wallet.bankband"));
    }

    @Test
    public void workerWithdrawsAndTheBalanceDrops() throws Exception {
        openWallet("13800000001");
        driver.tap(R.id.myWallet_btn_drawCash);
        assertTrue(driver.current instanceof WithdrawActivity);
        driver.type(R.id.drawCash_et_drawCash, "100");
        driver.type(R.id.drawCash_et_loginPsw, "123456");
        driver.tap(R.id.drawCash_btn_confirm);
        // After the withdrawal the screen shows its success layout.
        assertTrue(driver.current.findViewById(R.id.cashDetail_ll_success).isShown());
        driver.tap(R.id.btn_back);
        driver.back();
        assertTrue(driver.current instanceof MyWalletActivity);
        // 256.50 − 100 = 156.50. The wallet screen shows the reduced balance after the user
        // returns to it.
        assertTrue(driver.texts().toString(), driver.texts().contains("156.50"));
        assertEquals("156.50", wallet("1001").get("content").getAsString());
    }

    @Test
    public void serviceProviderWithdrawsWithFeesAndTheBalanceDrops() throws Exception {
        openProviderWallet();
        driver.tap(R.id.myWallet_btn_drawCash);
        assertTrue(driver.current instanceof WithdrawForemanActivity);
        // Provider 1005 starts with 5000.00, and the withdraw screen states a 2.00 fee per
        // withdrawal.
        assertTrue(driver.texts().toString(), driver.texts().contains("可提现金额：5000.00元"));
        assertTrue(driver.texts().toString(), driver.texts().contains("每笔提现收取手续费 2.00 元"));
        driver.type(R.id.drawCash_et_drawCash, "1500");
        driver.type(R.id.drawCash_et_loginPsw, "123456");
        driver.type(R.id.drawCash_et_remark, "五月提现");
        driver.tap(R.id.drawCash_btn_confirm);
        assertTrue(driver.current.findViewById(R.id.cashDetail_ll_success).isShown());
        // 5000.00 − 1500 = 3500.00. The fee is not taken from the wallet content the server holds.
        assertEquals("3500.00", wallet("1005").get("content").getAsString());
        driver.tap(R.id.btn_back);
        driver.back();
        assertTrue(driver.texts().toString(), driver.texts().contains("3500.00"));
    }

    @Test
    public void theMineTabShowsAServiceProvidersWalletBalance() throws Exception {
        driver.logIn("13800000005", "123456");
        driver.tap(R.id.tv_bottom_mine);
        List<String> mine = driver.texts();
        // On the mine tab the balance figure comes directly before its label in the screen's text
        // order.
        assertEquals(mine.toString(), "5000.00", mine.get(mine.indexOf("钱包余额") - 1));
    }

    @Test
    public void serviceProviderChangesTheCardAndTheNewOneShows() throws Exception {
        openProviderWallet();
        driver.tap(R.id.myWallet_rl_bindBankCard);
        driver.tap(R.id.bank_btn_changeBank);
        // The new number replaces the provider's current one, and the bank is left as it is.
        driver.replaceText(R.id.bind_et_bankCardNo, "6225880000004321");
        driver.type(R.id.bind_et_loginPsw, "123456");
        driver.tap(R.id.bind_btn_confirm);
        driver.back();
        assertTrue(driver.texts().toString(), driver.texts().contains("*** **** **** ****4321"));
        assertEquals("6225880000004321", card("1005").get("bankNo").getAsString());
    }

    @Test
    public void serviceProvidersBillsListAndOpenTheirDetail() throws Exception {
        // The record belongs to provider 1005, so it appears only in the provider's bill list.
        addRecord("1005", "income", "服务费 S3001", "300.00", thisMonth(1) + " 10:00:00");
        openProviderWallet();
        driver.tap(R.id.myWallet_rl_pay);
        driver.settle();
        assertTrue(driver.texts().toString(), driver.texts().contains("服务费 S3001"));
        driver.tap(R.id.itemBill_rl_bill);
        assertTrue(driver.current instanceof CashDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("+300.00"));
    }

    // ------------------------------------------------------------------ the rules underneath

    @Test
    public void anAmountOverTheBalanceIsCutToTheBalanceAsTyped() throws Exception {
        openWallet("13800000001");
        driver.tap(R.id.myWallet_btn_drawCash);
        driver.type(R.id.drawCash_et_drawCash, "300");
        // 300 exceeds the 256.50 balance, so the field rewrites the amount to the balance while it
        // is being typed.
        assertEquals("256.50", ((EditText) driver.current.findViewById(R.id.drawCash_et_drawCash)).getText().toString());
    }

    @Test
    public void aWithdrawalTheServerRefusesKeepsTheFormWithItsMessage() throws Exception {
        openWallet("13800000001");
        driver.tap(R.id.myWallet_btn_drawCash);
        // Meanwhile the balance dropped on the server: what the screen allows is over it now.
        wallet("1001").addProperty("content", "50.00");
        driver.type(R.id.drawCash_et_drawCash, "100");
        driver.type(R.id.drawCash_et_loginPsw, "123456");
        driver.tap(R.id.drawCash_btn_confirm);
        // The server's refusal names its current limit, and the app shows that message as a toast.
        assertEquals("提现金额超出可提现金额 50.00 元", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current.findViewById(R.id.cashDetail_ll).isShown());
        // The form remains open and the confirm button can be tapped again.
        assertTrue(driver.current.findViewById(R.id.drawCash_btn_confirm).isClickable());
        // A refused withdrawal leaves the server balance unchanged.
        assertEquals("50.00", wallet("1001").get("content").getAsString());
    }

    @Test
    public void aServiceProvidersAmountOverTheBalanceIsRefusedByTheServer() throws Exception {
        openProviderWallet();
        driver.tap(R.id.myWallet_btn_drawCash);
        // 6000 is over the 5000.00 balance. The assertions rely on the server to turn it down.
        driver.type(R.id.drawCash_et_drawCash, "6000");
        driver.type(R.id.drawCash_et_loginPsw, "123456");
        driver.tap(R.id.drawCash_btn_confirm);
        assertEquals("提现金额超出可提现金额 5000.00 元", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current.findViewById(R.id.cashDetail_ll).isShown());
        assertEquals("5000.00", wallet("1005").get("content").getAsString());
    }

    @Test
    public void anEmptyBankPickerKeepsTheCardsBankAndTheFormWorks() throws Exception {
        // No bank is open for binding at the moment: the picker has nothing to offer.
        driver.server.state().getAsJsonObject("codes").add("bankNameCode", new com.google.gson.JsonArray());
        openWallet("13800000002", "654321");
        driver.tap(R.id.myWallet_rl_bindBankCard);
        driver.tap(R.id.bank_btn_changeBank);
        assertTrue(driver.current instanceof BindCardActivity);
        driver.tap(R.id.bind_rl_bankName);
        driver.tapInDialog(R.id.dialog_finish);
        // With nothing to pick, the label keeps the bank of the card already bound to account
        // 1002.
        assertEquals("建设银行", ((TextView) driver.current.findViewById(R.id.bind_tv_bankName)).getText().toString());
        driver.replaceText(R.id.bind_et_bankCardNo, "6217000000009876");
        // No password is typed, so the app's own check still stops the form before any request.
        driver.tap(R.id.bind_btn_confirm);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof BindCardActivity);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the login screen, then the mine tab's wallet entry. */
    private void openWallet(String phone) throws Exception {
        // Most test accounts share this password. Account 1002 uses the two-argument form instead.
        openWallet(phone, "123456");
    }

    private void openWallet(String phone, String password) throws Exception {
        driver.logIn(phone, password);
        // Opens the mine tab first, since the wallet entry lives on it.
        driver.tap(R.id.tv_bottom_mine);
        driver.tap(R.id.rl_my_wallet);
    }

    /**
     * The service provider (who is a foreman as well) switches to the provider side on the mine
     * tab, then opens the wallet as that side's menu does.
     */
    private void openProviderWallet() throws Exception {
        driver.logIn("13800000005", "123456");
        driver.tap(R.id.tv_bottom_mine);
        // Switching sides sets the app to the provider view, which the @After method undoes.
        driver.tap(R.id.rl_change_facilitator);
        // The provider's wallet is started directly from the current activity, in the same way
        // that side's menu opens it.
        driver.startActivity(new Intent(driver.current, MyWalletActivity.class));
        assertTrue(driver.current instanceof MyWalletActivity);
    }

    /** Drags the list up with a finger until its end shows, then lets the app run. */
    private void scrollToEnd(int id) throws Exception {
        View v = driver.current.findViewById(id);
        // Swipes up to five times and stops early once the list cannot scroll further down. The
        // cap ends the loop even when the list never reports an end.
        for (int i = 0; i < 5 && v.canScrollVertically(1); i++) {
            driver.swipeUp(id);
        }
        // Lets pending work run, such as the next page's request and its rendering.
        driver.settle();
    }

    private boolean pageWasAsked(String page) {
        for (StandInServer.Call call : driver.server.received) {
            // Matches only finance calls whose page parameter equals the given string. A call
            // without that parameter never matches, because equals(null) is false.
            if (call.endpoint.equals("app.worker.wallet.finance") && page.equals(call.param("page"))) {
                return true;
            }
        }
        return false;
    }

    /** A day of the current month, as the list's month shows it. */
    private static String thisMonth(int day) {
        // Uses today's date with the day of the month replaced, so the records always fall in the
        // month the list opens on.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(Calendar.DAY_OF_MONTH, day);
        // For example, day 3 is formatted as the current year and month followed by "-03".
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private void addRecord(String workerId, String type, String title, String money, String date) {
        JsonObject r = new JsonObject();
        // The id is "W9" followed by the current count of records. An array holding 4 records
        // gives "W94", so each appended record gets a different id.
        r.addProperty("recordId", "W9" + driver.server.state().getAsJsonArray("walletRecords").size());
        r.addProperty("workerId", workerId);
        r.addProperty("type", type);
        r.addProperty("title", title);
        r.addProperty("money", money);
        r.addProperty("createDate", date);
        // Appending to the server's state makes the record part of the next finance response.
        driver.server.state().getAsJsonArray("walletRecords").add(r);
    }

    private JsonObject wallet(String workerId) {
        // The tests both read this wallet object and change its content through it, as the refusal
        // test does.
        return driver.worker(workerId).getAsJsonObject("wallet");
    }

    private JsonObject card(String workerId) {
        // Returns the first card whose workerId matches the given id.
        for (JsonElement e : driver.server.state().getAsJsonArray("bankCards")) {
            if (e.getAsJsonObject().get("workerId").getAsString().equals(workerId)) {
                return e.getAsJsonObject();
            }
        }
        // Fails the test with the missing worker's id instead of returning null.
        throw new AssertionError("no card of " + workerId);
    }
}
