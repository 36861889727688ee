/*
 * Drives the worker app's order-detail screens under Robolectric, one job per test, and checks
 * both what the screens show and what the server's order records hold afterwards. Each test gets
 * its own AppDriver, started and logged in by logIn and stopped by stopServer, so order state does
 * not carry from one test to the next. Tests move between screens with tap, type and tapInDialog,
 * and let the app's pending work run with settle or waitFor. Results are read from the current
 * screen's texts, Robolectric's toast and intent shadows, and the JSON object driver.order returns
 * for an order. The helpers at the end feed location fixes straight to the presenter's AMap
 * listener, and settleUntil repeats settling for answers that arrive late.
 */
package com.garlatia.hbhforworkers.taskmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.AppDriver;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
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
import com.google.gson.JsonObject;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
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
        // Started anew for each test, so orders changed by one test start from their seeded state
        // in the next.
        driver = AppDriver.start();
        // Goes through the login screen with the seeded worker's account, so every test begins
        // already logged in.
        driver.logIn("13800000001", "123456");
    }

    @After
    public void stopServer() {
        // Runs after each test even when it fails, so every driver started in logIn is stopped.
        driver.stop();
    }

    @Test
    public void appointingAnOrderFromItsDetailMovesItToArrive() throws Exception {
        openDetail("T2001");
        // Passing the screen's texts as the message makes a failed assertion print everything the
        // screen showed.
        assertTrue(driver.texts().toString(), driver.texts().contains("订单详情"));
        driver.tap(R.id.btn_appo);
        // The customer has not been called yet: the server asks to confirm first.
        driver.tapInDialog(R.id.dialog_confirm);
        // Reaching the appointment screen means the confirm dialog was answered; tapping anything
        // else in the dialog would leave the detail on top.
        assertTrue(driver.current instanceof AppoActivity);
        // Submitting the hang-up tab with no reason chosen only toasts.
        driver.tap(R.id.tv_holdOn);
        driver.tap(R.id.btn_commit);
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("请选择原因"));
        assertTrue(driver.current instanceof AppoActivity);
        // Choosing the success tab makes the same commit button go through, unlike the hang-up tab
        // tried above.
        driver.tap(R.id.tv_success);
        driver.tap(R.id.btn_commit);
        assertTrue(driver.current instanceof AppoResultActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("预约成功"));
        // The move is checked on the server's record, not only on the result screen, so a screen
        // that claims success without sending the change would fail here.
        assertEquals("arrive", driver.order("T2001").get("state").getAsString());
    }

    @Test
    public void anOrdersDetailShowsItsCustomerGoodsAndAppointment() throws Exception {
        openDetail("T2002");
        assertTrue(driver.texts().toString(), driver.anyContains("刘先生"));
        assertTrue(driver.texts().toString(), driver.anyContains("2024-05-08 14:00-16:00"));
        // The goods list sits further down the detail, so the test scrolls to it before looking
        // for its text.
        driver.scrollTo(R.id.recyclerView_order);
        assertTrue(driver.texts().toString(), driver.anyContains("滚筒洗衣机 10kg"));
        // An order already appointed shows the arrive panel and hides the appointment panel;
        // T2001, which is not yet appointed, instead offers the appointment button.
        assertTrue(driver.current.findViewById(R.id.rl_arrive).isShown());
        assertFalse(driver.current.findViewById(R.id.rl_appo).isShown());
    }

    @Test
    public void changingTheAppointmentKeepsTheOrderToArriveAtTheNewTime() throws Exception {
        openDetail("T2002");
        driver.tap(R.id.btn_changeTime);
        assertTrue(driver.current instanceof AppoChangeActivity);
        // Tapping the reason row is what picks a reason; without it the commit only toasts, as the
        // no-reason test further down shows.
        driver.tap(R.id.layout);
        driver.tap(R.id.btn_commit);
        assertTrue(driver.current instanceof AppoResultActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("变更成功"));
        JsonObject order = driver.order("T2002");
        assertEquals("arrive", order.get("state").getAsString());
        // One change has been counted, and the picked reason is stored by its code, 101.
        assertEquals(1, order.get("appoCount").getAsInt());
        assertEquals("101", order.get("appoChangeReason").getAsString());
        // Only checks that the time moved off the old day, not which new time was chosen.
        assertNotEquals("2024-05-08", order.get("appoTime").getAsString());
    }

    @Test
    public void signingInAtTheCustomersMovesTheOrderToInstall() throws Exception {
        openDetail("T2002");
        driver.tap(R.id.btn_arrive);
        // Plays a fix at the customer's place; locate takes latitude first.
        locate(30.2812, 120.0923);
        // At the customer's, but not on the appointed day: the server asks to confirm.
        driver.tapInDialog(R.id.dialog_confirm);
        assertEquals("install", driver.order("T2002").get("state").getAsString());
        // The detail reloads a second after the sign-in's answer.
        settleUntil(() -> driver.shown(R.id.rl_finish));
        assertTrue(driver.texts().toString(), driver.shown(R.id.rl_finish));
    }

    @Test
    public void refusingAnOrderNotYetAppointedClosesIt() throws Exception {
        openDetail("T2001");
        driver.tap(R.id.btn_cancel);
        // The right-hand button of the two-button dialog is the one that confirms the refusal.
        driver.tapInDialog(R.id.tv_right_twobtn_dialog);
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("取消成功"));
        // After a successful refusal the detail closes itself instead of staying on a closed
        // order.
        assertTrue(driver.current.isFinishing());
        assertEquals("close", driver.order("T2001").get("state").getAsString());
    }

    @Test
    public void aMemoWrittenOnTheDetailIsKeptWithTheOrder() throws Exception {
        openDetail("T2003");
        driver.scrollTo(R.id.rl_memo);
        driver.tap(R.id.rl_memo);
        assertTrue(driver.current instanceof MemoActivity);
        driver.type(R.id.et_memo, "客户要求先拆旧机");
        driver.tap(R.id.btn_commit);
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("修改备注成功"));
        assertTrue(driver.current.isFinishing());
        assertEquals("客户要求先拆旧机", driver.order("T2003").get("memo").getAsString());
    }

    @Test
    public void aMemoWithAnEmojiOpensForEditingWithoutTheEmoji() throws Exception {
        // The memo is seeded by editing the object driver.order returns, before the detail first
        // loads the order.
        driver.order("T2003").addProperty("memo", "客户要求先拆旧机🙂");
        openDetail("T2003");
        driver.scrollTo(R.id.rl_memo);
        driver.tap(R.id.rl_memo);
        assertTrue(driver.current instanceof MemoActivity);
        // Reads the memo screen's field directly; the text before the emoji is kept whole.
        assertEquals("客户要求先拆旧机", ((MemoActivity) driver.current).etMemo.getText().toString());
    }

    @Test
    public void theRouteShowsTheWayToTheCustomersAddress() throws Exception {
        openDetail("T2001");
        driver.tap(R.id.tv_location);
        assertTrue(driver.current instanceof RouteActivity);
        // The route screen shows the customer's coordinates with six decimals each.
        assertTrue(driver.texts().toString(), driver.anyContains("30.290500, 120.115100"));
    }

    @Test
    public void scanningTheProductsCodeRecordsItAndListsIt() throws Exception {
        openDetail("T2003");
        driver.scrollTo(R.id.iv_shaoma);
        driver.tap(R.id.iv_shaoma);
        assertTrue(driver.current instanceof ScanActivity);
        driver.type(R.id.et_code, "6901234567892");
        driver.tap(R.id.btn_commit);
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("扫码成功"));
        assertTrue(driver.current.isFinishing());
        // Back from the finished scan screen the detail is on top again, and the code list entry
        // now reaches the new code.
        assertTrue(driver.backFromFinishedScreen() instanceof TaskDetailActivity);
        driver.scrollTo(R.id.tv_shaoma_view);
        driver.tap(R.id.tv_shaoma_view);
        assertTrue(driver.current instanceof BarCodeListActivity);
        // The code list numbers its entries from 1, so the single scanned code reads as entry 1.
        assertTrue(driver.texts().toString(), driver.texts().contains("1. 6901234567892"));
    }

    @Test
    public void theFeesShowAndAPriceChangeOfTheChosenTypeIsAskedFor() throws Exception {
        openDetail("T2003");
        driver.scrollTo(R.id.tv_money_detail);
        driver.tap(R.id.tv_money_detail);
        assertTrue(driver.current instanceof MoneyActivity);
        // Fees print with two decimals, so 150 shows as 150.00 both for the fee and for the total.
        assertTrue(driver.texts().toString(), driver.texts().contains("安装费：150.00"));
        assertTrue(driver.texts().toString(), driver.texts().contains("合计：￥150.00"));
        // No type is picked before the change; the server records type P1, the type already chosen
        // on the screen.
        driver.type(R.id.et_adjust_price, "30");
        driver.tap(R.id.btn_price_change);
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("调价申请已提交"));
        // Fetched before waiting, so the read flag checked below must appear on this same object.
        JsonObject adjustment = driver.order("T2003").getAsJsonObject("priceAdjustment");
        assertEquals("P1", adjustment.get("typeId").getAsString());
        // The 30 typed is sent as 30.00.
        assertEquals("30.00", adjustment.get("amount").getAsString());
        assertTrue(driver.texts().toString(), driver.texts().contains("调价申请：远程费 ￥30.00（审核中）"));
        // Reading the new adjustment is noted too, and no error follows the change.
        driver.waitFor("/odm/readPriceAdjustmentRecord");
        assertEquals(1, adjustment.get("read").getAsInt());
        // The latest toast is still the success one, which shows no error toast came after the
        // change.
        assertEquals("调价申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hangingUpAnInstallationKeepsTheReason() throws Exception {
        openDetail("T2003");
        // Nothing on the detail posts this event; the detail builds the hang-up screen's Intent.
        EventBus.getDefault().post(new EventCenter<>("gotoHangUpTaskDetailActivity"));
        // Lets the posted event reach the detail and the hang-up screen open before it is checked.
        driver.settle();
        assertTrue(driver.current instanceof InstallHangUpActivity);
        // Tapping the reason row picks the reason the server then stores by its name.
        driver.tap(R.id.layout);
        driver.type(R.id.et_remark, "客户家缺少进水阀");
        driver.tap(R.id.btn_commit);
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("挂起成功"));
        assertEquals("缺少配件", driver.order("T2003").get("hangUpReason").getAsString());
        assertEquals("客户家缺少进水阀", driver.order("T2003").get("hangUpRemark").getAsString());
    }

    @Test
    public void theRatingCodeOfAFinishedOrderShows() throws Exception {
        openDetail("T2004");
        // Nothing on the detail posts this event; the detail builds the code screen's Intent.
        EventBus.getDefault().post(new EventCenter<>("gotoQRCodeTaskDetailActivity"));
        // Lets the event reach the detail so the code screen it builds is on top.
        driver.settle();
        assertTrue(driver.current instanceof QRCodeActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("请客户扫码评价本次服务，评价单号 T2004"));
    }

    @Test
    public void confirmingTheSmsAskingTheCustomerToRateOpensTheSmsScreenToHer() throws Exception {
        openDetail("T7104");
        driver.tap(R.id.btn_go_sms);
        // The question sits in a dialog, so the texts are read from driver.root() rather than from
        // driver.current.
        assertTrue(AppDriver.texts(driver.root()).toString(), AppDriver.texts(driver.root()).contains("是否跳转至短信发送界面？"));
        // Clicked without the driver's settling, which drops the Intents for other apps.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_twobtn_dialog).performClick();
        // Robolectric records the Intent instead of leaving the app; SENDTO with an smsto address
        // opens the message screen addressed to the customer's number, with the text in sms_body.
        Intent sms = shadowOf(driver.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700000014", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("曹女士您好，您的空调柜机 3 匹已安装完成"));
    }

    @Test
    public void aFinishedOrdersDetailShowsItsFeesAndFinishTime() throws Exception {
        openDetail("T2004");
        driver.scrollTo(R.id.insuranceStr);
        assertTrue(driver.texts().toString(), driver.texts().contains("¥20.00"));
        assertTrue(driver.texts().toString(), driver.texts().contains("-¥2.00"));
        // Each fee with its name beside it.
        assertTrue(driver.texts().toString(), java.util.Collections.indexOfSubList(driver.texts(),
                java.util.Arrays.asList("远程费", "¥20.00", "保险费", "-¥2.00")) >= 0);
        driver.scrollTo(R.id.tv_finishTime_content);
        // The two times are the order's finish time and its other recorded time, both shown on the
        // detail.
        assertTrue(driver.texts().toString(), driver.texts().contains("2024-04-30 11:30"));
        assertTrue(driver.texts().toString(), driver.texts().contains("2024-04-29 17:00"));
    }

    @Test
    public void aPlatformSubOrderIsSignedInByJumpingToTheSignInApp() throws Exception {
        // T7103 is a platform order of several sub-orders, each signed in on the sign-in screen.
        driver.order("T7103").addProperty("isOrders", "1");
        openDetail("T7103");
        driver.tap(R.id.btn_arrive);
        assertTrue(driver.texts().toString(), driver.texts().contains("订单签到"));
        assertTrue(driver.texts().toString(), driver.texts().contains("天猫订单没有签到功能"));
        // The order is not yet marked as signed in when the sign-in screen first opens.
        assertFalse(driver.texts().toString(), driver.texts().contains("已签到"));
        // 跳转签到 opens the sign-in app with the order's platform numbers; its OK signs the order in.
        driver.installSignInApp();
        driver.tap(R.id.btn_arrive_goto);
        locate(30.2745, 120.1288);
        driver.tapInDialog(R.id.dialog_confirm);
        // The detail asks the sign-in app for a result; the request carries the order's platform
        // numbers as extras.
        ShadowActivity.IntentForResult asked = shadowOf(driver.current).getNextStartedActivityForResult();
        assertEquals("OUT880001", asked.intent.getStringExtra("outerIds"));
        assertEquals("TM880001", asked.intent.getStringExtra("srcOrders"));
        driver.signInAppKeepsAccount("13800000001");
        // Hands RESULT_OK back to the detail as if the sign-in app had answered, and the settle
        // after it lets the detail send the sign-in.
        shadowOf(driver.current).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        driver.settle();
        assertEquals("install", driver.order("T7103").get("state").getAsString());
    }

    @Test
    public void quotingAPriceOnAQuotationOrderKeepsTheOffer() throws Exception {
        // Opens the quotation detail the way its list does, with source, delete flag, task id and
        // step 13 as extras.
        Intent intent = new Intent(driver.current, QuotationDetailActivity.class);
        intent.putExtra("srcActivity", "QuotationChildFragment");
        intent.putExtra("isDelete", "0");
        intent.putExtra("taskId", "D2008");
        intent.putExtra("taskStep", 13);
        driver.startActivity(intent);
        assertTrue(driver.texts().toString(), driver.texts().contains("报价详情"));
        driver.tap(R.id.btn_quotation);
        assertTrue(driver.texts().toString(), driver.texts().contains("订单报价"));
        // From the worker's home on 文一西路 to the customer's address, about 400 metres.
        assertTrue(driver.texts().toString(), driver.texts().contains("距离技师常驻地址0.4km"));
        // The 168 typed is stored on the server as 168.00.
        driver.type(R.id.et_input_quotation, "168");
        driver.tap(R.id.btn_quotation_go);
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("报价成功"));
        // After a successful quote the quotation screen closes itself.
        assertTrue(driver.current.isFinishing());
        assertEquals("168.00", driver.order("T2008").get("offerAmount").getAsString());
    }

    @Test
    public void finishingWithTheInstalledPicturesAndTheCustomersCodeFinishesTheOrder() throws Exception {
        openDetail("T2003");
        driver.tap(R.id.btn_finish);
        // Not on the appointed day: the server marks the time as not met, to confirm.
        driver.tapInDialog(R.id.dialog_confirm);
        assertTrue(driver.current instanceof InstallActivity);
        byte[] picture = AppDriver.png();
        // The album is set up before the add tap, so picking from it hands back the picture given
        // to pickFromAlbum.
        driver.albumGives();
        driver.tap(R.id.iv_img_add);
        driver.tapInDialog(R.id.dialog_album);
        assertTrue(driver.pickFromAlbum(picture) instanceof InstallActivity);
        driver.tap(R.id.btn_send_code);
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("验证码已发送给客户"));
        // The code is the one the server sent to the customer's number, so it matches and the
        // finish goes through.
        driver.type(R.id.et_code, driver.smsCode("13700000003"));
        driver.tap(R.id.btn_commit);
        // The finish is only checked after the server has been asked to verify the code.
        driver.waitFor("app.worker.order.verifTradeDet");
        // The envelope screen opens after the verify answer, which may take more than one round of
        // settling.
        settleUntil(() -> driver.current instanceof EnvelopeActivity);
        assertTrue(driver.current instanceof EnvelopeActivity);
        JsonObject order = driver.order("T2003");
        assertEquals("done", order.get("state").getAsString());
        // The stored upload has the same bytes as the picture picked, so the picture reached the
        // server whole.
        assertArrayEquals(picture, driver.stored(order.getAsJsonArray("afterPics").get(0).getAsString()));
    }

    @Test
    public void picturesTurnedDownAreUploadedAgain() throws Exception {
        openDetail("T2004");
        // The detail hands over the main order of the row tapped, as its re-upload entry does.
        Intent intent = new Intent(driver.current, UpLoadAgainActivity.class);
        // An empty MainOrder is enough for the re-upload screen; the order it works on comes from
        // the task id.
        intent.putExtra("taskMainOrder", new MainOrder());
        intent.putExtra("taskId", "T2004");
        driver.startActivity(intent);
        byte[] picture = AppDriver.png();
        driver.albumGives();
        driver.tap(R.id.iv_img_add);
        driver.tapInDialog(R.id.dialog_album);
        assertTrue(driver.pickFromAlbum(picture) instanceof UpLoadAgainActivity);
        driver.tap(R.id.btn_commit);
        driver.waitFor("odm/reuploadPicList");
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("上传成功"));
        JsonObject order = driver.order("T2004");
        // A successful re-upload clears the order's rejected mark.
        assertFalse(order.has("picRejected"));
        assertArrayEquals(picture, driver.stored(order.getAsJsonArray("afterPics").get(0).getAsString()));
    }

    @Test
    public void picturesTakenBeforeInstallingGoUpWithTheOrder() throws Exception {
        openDetail("T2003");
        driver.scrollTo(R.id.ll_goto_upload_before);
        driver.tap(R.id.ll_goto_upload_before);
        assertTrue(driver.texts().toString(), driver.texts().contains("安装照片"));
        // Both permissions are granted first, so adding a picture reaches the album choice instead
        // of a permission request.
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        byte[] picture = AppDriver.png();
        driver.albumGives();
        driver.scrollTo(R.id.iv_img_add);
        driver.tap(R.id.iv_img_add);
        driver.tapInDialog(R.id.dialog_album);
        // The before-install pictures are added on the detail itself, so picking returns there,
        // and the upload starts without a commit.
        assertTrue(driver.pickFromAlbum(picture) instanceof TaskDetailActivity);
        driver.waitFor("app.worker.order.addBeforPicList");
        assertArrayEquals(picture, driver.stored(driver.order("T2003").getAsJsonArray("beforePics").get(0).getAsString()));
    }

    // ------------------------------------------------------------------ the rules the jobs rest on

    @Test
    public void aWrongCustomerCodeIsRefusedAndTheOrderStaysInstalling() throws Exception {
        openDetail("T2003");
        driver.tap(R.id.btn_finish);
        driver.tapInDialog(R.id.dialog_confirm);
        driver.albumGives();
        driver.tap(R.id.iv_img_add);
        driver.tapInDialog(R.id.dialog_album);
        assertTrue(driver.pickFromAlbum(AppDriver.png()) instanceof InstallActivity);
        driver.tap(R.id.btn_send_code);
        String code = driver.smsCode("13700000003");
        // Types a code sure to differ from the one sent: if the real code is 0000 it types 1111,
        // otherwise 0000.
        driver.type(R.id.et_code, code.equals("0000") ? "1111" : "0000");
        driver.tap(R.id.btn_commit);
        driver.waitFor("app.worker.order.verifTradeDet");
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("客户验证码错误"));
        assertTrue(driver.current instanceof InstallActivity);
        // The install screen stays open for another try, and the order stays in install.
        assertFalse(driver.current.isFinishing());
        assertEquals("install", driver.order("T2003").get("state").getAsString());
    }

    @Test
    public void aChangeOfAppointmentWithoutAReasonIsNotSent() throws Exception {
        openDetail("T2002");
        driver.tap(R.id.btn_changeTime);
        driver.tap(R.id.btn_commit);
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("请选择原因"));
        // The check happens on the screen before any call, so the server never saw a change
        // request and the old time stays.
        assertFalse(driver.server.wasCalled("app.worker.order.successfulAppo"));
        assertEquals("2024-05-08", driver.order("T2002").get("appoTime").getAsString());
    }

    @Test
    public void withoutAPositionTheSignInIsNotAsked() throws Exception {
        openDetail("T2002");
        driver.tap(R.id.btn_arrive);
        AMapLocation noFix = new AMapLocation("gps");
        // A fix carrying an error code and no position.
        noFix.setErrorCode(12);
        deliver(noFix);
        assertTrue(AppDriver.toasts(), ShadowToast.showedToast("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试"));
        // With no position the screen never asks the server whether signing in is allowed.
        assertFalse(driver.server.wasCalled("app.worker.order.signincondition"));
        assertEquals("arrive", driver.order("T2002").get("state").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens an order's detail as a list row does: its task id, step and source. */
    private Activity openDetail(String taskId) throws Exception {
        // Built from the screen on top; the source extra names the appointment list the order is
        // opened from.
        Intent intent = new Intent(driver.current, TaskDetailActivity.class);
        intent.putExtra("srcActivity", "AppoFragment");
        intent.putExtra("taskId", taskId);
        return driver.startActivity(intent);
    }

    /**
     * Plays the location service: hands a fix at the given place to the screen's location
     * listener, as the AMap client does once it has one.
     */
    private Activity locate(double lat, double lng) throws Exception {
        // Hands the fix longitude first; the presenter is the screen's location listener, which is
        // why the cast holds.
        return driver.giveLocationFix((AMapLocationListener) driver.presenter(), lng, lat);
    }

    /** The location service's answer, good or bad, handed to the screen's location listener. */
    private Activity deliver(AMapLocation location) throws Exception {
        ((AMapLocationListener) driver.presenter()).onLocationChanged(location);
        // Calls the listener directly, then settles so toasts and server calls the fix starts have
        // run before the test checks them.
        return driver.settle();
    }

    /** Lets the app run on until the condition holds, or gives up after a few rounds. */
    private void settleUntil(java.util.function.BooleanSupplier condition) throws Exception {
        // The condition is checked before each round, so settling stops once it holds; for
        // example, if it holds after the second settle, the loop runs twice. After five rounds it
        // returns without failing, leaving the caller's assertion to report it.
        for (int i = 0; i < 5 && !condition.getAsBoolean(); i++) {
            driver.settle();
        }
    }
}
