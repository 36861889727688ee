/*
 * Drives the app's user-module screens end to end under Robolectric, through an AppDriver that
 * holds a local HTTP server, and checks both what the screens show and what the server's JSON
 * state holds afterwards. Each test gets a fresh driver in setUp and stops it in tearDown.
 * Navigation helpers build on each other: settings calls mine, which logs the seeded worker in,
 * and toLogin walks the guide pages. Web screens are driven from outside by calling the page's JS
 * bridge object through reflection (pageCalls) or by posting forms straight to the server
 * (pagePost). Their result is read back from the WebView shadow's last loaded URL and from server
 * state lookups such as message and helpPage.
 */
package com.garlatia.hbhforworkers.usermodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.AppDriver;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.register.BindPhoneActivity;
import com.garlatia.hbhforworkers.usermodule.ui.register.RegisterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.register.UserAgreementActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgListActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceSerchActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassStep2Activity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePhoneActivity;
import com.garlatia.hbhforworkers.usermodule.service.DownloadService;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingSignActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingVoiceActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The usermodule jobs as a user goes through them against the stand-in server: registering,
 * signing in by SMS code, the password and the phone, the head picture, the messages, the
 * settings, the help search and the web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * Replaced before every test and stopped after it, so no server state carries over between
     * tests.
     */
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        // The driver and its server come up first, so the setup steps after this run against a
        // fresh instance.
        driver = AppDriver.start();
        // As in a fresh process: no tap is remembered from an earlier test's clock.
        Field lastClick = CommonUtil.class.getDeclaredField("lastClickTime");
        // getDeclaredField plus setAccessible reaches the field whatever its access modifier.
        lastClick.setAccessible(true);
        // The null receiver works only because the field is static; on an instance field setLong
        // would throw NullPointerException.
        lastClick.setLong(null, 0L);
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    @Test
    public void theRegisterPageRegistersAndTheNewWorkerIsSignedIn() throws Exception {
        toLogin();
        driver.tap(R.id.btn_register);
        assertTrue(driver.current instanceof H5ForHBHActivity02);
        // The register button opens the web screen at the address UrlUtils builds for
        // "goRegister"; the next assertion pins the path suffix independently of how getUrl2
        // builds it.
        assertEquals(UrlUtils.getUrl2("goRegister"), loadedUrl());
        assertTrue(loadedUrl().endsWith("/goRegister"));

        // What the page does on the server: a code to the phone, its check, the account.
        assertEquals(1, pagePost("app.base.validcode.send", "phone", "13900000099").get("flag").getAsInt());
        // smsCode reads the code the server issued for this phone, so it only has a value after
        // the send call on the line above.
        assertEquals(1, pagePost("sp/checkPhone", "phone", "13900000099", "validCode", driver.smsCode("13900000099")).get("flag").getAsInt());
        // The password goes over the wire as its MD5 hex, the same form the server stores.
        JsonObject registered = pagePost("sp/regv3", "phone", "13900000099", "password", MD5.md5("abc12345"));
        assertEquals(1, registered.get("flag").getAsInt());

        // The page hands the registration answer to the app through the bridge; settle then lets
        // the queued screen change finish before the assertions.
        pageCalls("h5RegistSuccess", registered);
        driver.settle();
        assertTrue(driver.current instanceof MainActivity);
        assertEquals("13900000099", GlobalCache.getInstance().getUserInfo().phone);
        // The cached login must carry the userid that the registration answer returned, which
        // shows the app signed in with that account.
        assertEquals(registered.get("userid").getAsString(), GlobalCache.getInstance().getLoginInfo().userid);
    }

    @Test
    public void registeringInTheAppTakesTheCodeThenThePassword() throws Exception {
        toLogin();
        driver.tap(R.id.btn_register);
        // With no data, the "registerInApp" handler leaves the web page for the native phone step.
        pageCalls("registerInApp", null);
        driver.settle();
        assertTrue(driver.current instanceof BindPhoneActivity);

        driver.type(R.id.et_bind_phone, "13900000088");
        driver.tap(R.id.tv_bind_phone_get_code);
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        // Once a code is sent, the get-code view stays disabled while it counts down.
        assertFalse(driver.current.findViewById(R.id.tv_bind_phone_get_code).isEnabled());
        driver.type(R.id.et_bind_phone_code, driver.smsCode("13900000088"));
        driver.tap(R.id.btn_bind_phone_next);

        assertTrue(driver.current instanceof RegisterActivity);
        // The phone is masked as its first three digits, four stars and its last four: 13900000088
        // becomes 139****0088.
        assertTrue(driver.texts().contains("注册手机号：139****0088"));
        driver.type(R.id.et_register_pass, "abc12345");
        driver.type(R.id.et_register_re_pass, "abc12345");
        driver.tap(R.id.btn_register_commit);
        assertTrue(driver.current instanceof MainActivity);
        // The server keeps the new password only as its MD5, so that is what gets compared.
        assertEquals(MD5.md5("abc12345"), driver.workerByPhone("13900000088").get("passwordMd5").getAsString());
    }

    @Test
    public void aRegisteredPhoneGetsNoRegisterCode() throws Exception {
        toLogin();
        driver.tap(R.id.btn_register);
        pageCalls("registerInApp", null);
        driver.settle();
        driver.type(R.id.et_bind_phone, "13800000001");
        driver.tap(R.id.tv_bind_phone_get_code);
        assertEquals("此手机号已注册", ShadowToast.getTextOfLatestToast());
        // The already-registered check runs before any send, so the server never sees a send call
        // for this phone.
        assertFalse(driver.server.wasCalled("app.base.validcode.send"));
    }

    @Test
    public void theSmsCodeSignsIn() throws Exception {
        toLogin();
        // Switches the login screen from password mode to SMS-code mode.
        driver.tap(R.id.btn_changeLoginMode);
        driver.type(R.id.edt_phone, "13800000001");
        driver.tap(R.id.tv_getCode);
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        TextView getCode = driver.current.findViewById(R.id.tv_getCode);
        // Only the suffix is checked, because the seconds left depend on how far the countdown has
        // run.
        assertTrue(getCode.getText().toString().endsWith("s后重新获取"));
        assertFalse(getCode.isEnabled());

        driver.type(R.id.edt_code_login, driver.smsCode("13800000001"));
        driver.tap(R.id.btn_login);
        assertTrue(driver.current instanceof MainActivity);
        assertTrue(driver.server.wasCalled("app.base.validcode.validate"));
    }

    @Test
    public void aWrongSmsCodeShowsTheServersMessage() throws Exception {
        toLogin();
        driver.tap(R.id.btn_changeLoginMode);
        driver.type(R.id.edt_phone, "13800000001");
        driver.tap(R.id.tv_getCode);
        // Picks a code that cannot match the real one. If the real code starts with "0" (say
        // "042871"), then "000000" could collide, so "111111" is used. Otherwise the real code
        // starts with another digit and "000000" differs from it.
        String wrong = driver.smsCode("13800000001").startsWith("0") ? "111111" : "000000";
        driver.type(R.id.edt_code_login, wrong);
        driver.tap(R.id.btn_login);
        assertTrue(driver.current instanceof LoginActivity);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForgottenPasswordIsResetByCodeAndTheNewOneSignsIn() throws Exception {
        settings();
        driver.tap(R.id.setting_rl_pass);
        assertTrue(driver.current instanceof ChangePassActivity);
        // Switches the change-password screen from old-password mode to SMS-code mode; the code
        // goes to the signed-in worker's phone.
        driver.tap(R.id.tv_change_pass_mode);
        driver.tap(R.id.tv_change_pass_get_code);
        assertTrue(driver.texts().contains("验证码将发送至13800000001的用户"));
        driver.type(R.id.et_change_pass_code, driver.smsCode("13800000001"));
        driver.tap(R.id.btn_change_pass_next);

        assertTrue(driver.current instanceof ChangePassStep2Activity);
        driver.type(R.id.et_change_pass_new, "newpass88");
        driver.type(R.id.et_change_pass_conf, "newpass88");
        driver.tap(R.id.btn_change_pass_step2_commit);
        // The first back leaves step two and lands on a screen that is itself finishing, which the
        // next line asserts; a second back is needed to reach the settings.
        driver.backFromFinishedScreen();
        assertTrue(driver.current.isFinishing());
        driver.backFromFinishedScreen();
        assertTrue(driver.current instanceof AppSettingActivity);

        driver.tap(R.id.logout_btn_commit);
        // The left button of the two-button dialog confirms the logout, as the logout test further
        // down also shows.
        driver.tapInDialog(R.id.tv_left_twobtn_dialog);
        driver.logInOnLoginScreen("13800000001", "newpass88");
        assertTrue(driver.current instanceof MainActivity);
    }

    @Test
    public void thePasswordIsChangedWithTheOldOne() throws Exception {
        settings();
        driver.tap(R.id.setting_rl_pass);
        driver.type(R.id.et_change_pass_old, "123456");
        driver.type(R.id.et_change_pass_new, "654321a");
        driver.type(R.id.et_change_pass_conf, "654321a");
        driver.tap(R.id.btn_change_pass_commit);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5.md5("654321a"), driver.workerByPhone("13800000001").get("passwordMd5").getAsString());
    }

    @Test
    public void thePhoneIsChangedWithCodesToTheOldAndTheNewNumber() throws Exception {
        settings();
        driver.tap(R.id.setting_rl_phone);
        assertTrue(driver.current instanceof ChangePhoneActivity);
        // The current number is masked the same way, so 13800000001 shows as 138****0001.
        assertTrue(driver.texts().contains("当前手机号：138****0001"));
        driver.tap(R.id.tv_change_phone_get_code1);
        driver.type(R.id.et_change_phone_code1, driver.smsCode("13800000001"));
        driver.tap(R.id.btn_change_phone_next);
        // The second step is a section on the same screen, so the test checks that it is shown
        // rather than checking for a new activity.
        assertTrue(driver.current.findViewById(R.id.ll_change_phone_step2).isShown());

        driver.type(R.id.et_change_phone_new, "13900000077");
        driver.tap(R.id.tv_change_phone_get_code2);
        driver.type(R.id.et_change_phone_code2, driver.smsCode("13900000077"));
        driver.tap(R.id.btn_change_phone_commit);
        assertTrue(driver.current.isFinishing());
        // The server now finds the worker under the new number.
        assertNotNull(driver.workerByPhone("13900000077"));
        assertEquals("13900000077", GlobalCache.getInstance().getUserInfo().phone);
    }

    @Test
    public void aNewHeadPictureGoesUpAndShows() throws Exception {
        mine();
        driver.tap(R.id.riv_head);
        assertTrue(driver.current instanceof ChangeHeadActivity);
        byte[] picture = AppDriver.png();
        // The album answer must be prepared before the tap that opens the album, or the pick below
        // has nothing to return.
        driver.albumGives();
        driver.tap(R.id.btn_change_head_album);
        driver.pickFromAlbum(picture);
        // The upload runs off the test thread, so the test waits until the head-update endpoint
        // has been called.
        driver.waitFor("app.worker.usermanager.head");
        // Runs main-looper tasks scheduled within the next two seconds, so the screen can take in
        // the new address before headUrl is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The upload first asks the server for an OSS signature.
        assertTrue(driver.server.wasCalled("gateway.oss.store.getosssignature"));
        String head = driver.workerByPhone("13800000001").getAsJsonObject("profile").get("headImg").getAsString();
        assertTrue(head.startsWith(driver.server.baseUrl() + "hu8hu/order_install/"));
        assertEquals(head, ((ChangeHeadActivity) driver.current).headUrl);
        // Fetching the stored address returns exactly the picked bytes, so the image was stored
        // unchanged.
        assertArrayEquals(picture, get(head));
    }

    @Test
    public void openingAMessageBoxReadsItsMessages() throws Exception {
        driver.logIn("13800000001", "123456");
        driver.tap(R.id.iv_news);
        assertTrue(driver.current instanceof MsgCenterActivity);
        View taskUnread = driver.current.findViewById(R.id.iv_task_msg_read_status);
        // The task box shows its unread mark before the box is opened.
        assertEquals(View.VISIBLE, taskUnread.getVisibility());
        assertTrue(driver.texts().contains("您有一张新的安装工单（空调挂机 1.5 匹）待预约"));

        driver.tap(R.id.rl_task_msg);
        assertTrue(driver.current instanceof MsgListActivity);
        assertTrue(driver.texts().contains("您有一张新的安装工单（空调挂机 1.5 匹）待预约"));
        // Opening the list marks message N3001 as read on the server.
        assertEquals(1, message("N3001").get("isRead").getAsInt());

        driver.tap(R.id.btn_back);
        driver.backFromFinishedScreen();
        assertTrue(driver.current instanceof MsgCenterActivity);
        // Only the box that was opened loses its unread mark; the system box keeps its own.
        assertEquals(View.GONE, driver.current.findViewById(R.id.iv_task_msg_read_status).getVisibility());
        assertEquals(View.VISIBLE, driver.current.findViewById(R.id.iv_system_msg_read_status).getVisibility());
    }

    @Test
    public void aVoiceSwitchIsTurnedOff() throws Exception {
        settings();
        driver.tap(R.id.rl_select_problem_type);
        assertTrue(driver.current instanceof SettingVoiceActivity);
        ImageView newMessages = driver.current.findViewById(R.id.iv_voice_msg_setting_voice);
        // getCreatedFromResId tells which drawable the switch shows: open before the tap, closed
        // after it.
        assertEquals(R.drawable.btn_open, shadowOf(newMessages.getDrawable()).getCreatedFromResId());
        driver.tap(R.id.iv_voice_msg_setting_voice);
        assertEquals(R.drawable.btn_close, shadowOf(newMessages.getDrawable()).getCreatedFromResId());
        // The server records the switch as receiveMsg 0.
        assertEquals(0, driver.workerByPhone("13800000001").getAsJsonObject("ring").get("receiveMsg").getAsInt());
    }

    @Test
    public void aVoiceSwitchTappedWhenTheSwitchesDidNotLoadSendsNothing() throws Exception {
        // Makes the switch-state load fail, so the screen has no loaded switches when the test
        // taps one.
        driver.server.register("app.worker.base.getuserring",
                (call, state) -> com.garlatia.hbhforworkers.server.StandInServer.fail("系统繁忙，请稍后再试"));
        settings();
        driver.tap(R.id.rl_select_problem_type);
        assertTrue(driver.current instanceof SettingVoiceActivity);
        driver.tap(R.id.iv_voice_msg_setting_voice);
        assertTrue(driver.current instanceof SettingVoiceActivity);
        // The tap must not send the switch-write request.
        assertFalse(driver.server.wasCalled("app.worker.base.userring"));
    }

    @Test
    public void theSignatureIsWrittenUploadedAndSaved() throws Exception {
        settings();
        driver.tap(R.id.rl_setting_sign);
        assertTrue(driver.current instanceof SettingSignActivity);
        // A swipe across the pad draws a stroke, so the pad has something to save.
        driver.swipeLeft(R.id.fl_sign_pad);
        driver.tap(R.id.btn_sign_save);
        // The save uploads off the test thread; the test waits for the endpoint before checking
        // that the screen finished.
        driver.waitFor("app.worker.wkm.workersignimg");
        assertTrue(driver.current.isFinishing());
        String sign = driver.workerByPhone("13800000001").getAsJsonObject("profile").get("workerSignImg").getAsString();
        assertTrue(sign.startsWith(driver.server.baseUrl() + "hu8hu/order_install/"));
        assertTrue(get(sign).length > 0);
    }

    @Test
    public void takingOrdersIsSwitchedOffInTheSettings() throws Exception {
        settings();
        driver.tap(R.id.iv_takeOrder);
        // The left button confirms switching order-taking off.
        driver.tapInDialog(R.id.tv_left_twobtn_dialog);
        // The server stores the flag as the string "0", not as a number.
        assertEquals("0", driver.workerByPhone("13800000001").getAsJsonObject("profile").get("isReviceOrder").getAsString());
        assertTrue(driver.texts().contains("是否关闭接单"));
    }

    @Test
    public void logOutFromTheSettingsGoesBackToTheLoginScreen() throws Exception {
        settings();
        driver.tap(R.id.logout_btn_commit);
        driver.tapInDialog(R.id.tv_left_twobtn_dialog);
        assertTrue(driver.current instanceof LoginActivity);
    }

    @Test
    public void theImageCacheIsCleared() throws Exception {
        settings();
        driver.tap(R.id.setting_rl_clear);
        assertEquals("缓存清理成功！", ShadowToast.getTextOfLatestToast());
        // After clearing, the cache size text is empty.
        assertEquals("", ((TextView) driver.current.findViewById(R.id.setting_tv_clear)).getText().toString());
    }

    @Test
    public void aNewVersionIsOfferedAndDownloaded() throws Exception {
        // Any bytes will do, because the check below compares the saved file with them byte for
        // byte.
        byte[] apk = "PK-stand-in-release-1.1".getBytes(StandardCharsets.UTF_8);
        // Publishing has to happen before the login, so the version check made on login sees
        // release 1.1.
        publish("1.1", apk);
        driver.logIn("13800000001", "123456");
        Dialog offer = dialogWith(R.id.dialog_confirm);
        // The offer's title carries the version number the release was published with.
        assertEquals("发现新版本 V1.1", ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());

        // Android's part: a mounted storage card, the download service the screen starts and binds.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent start = new Intent(driver.app, DownloadService.class).putExtra("from", "MainActivity");
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        shadowOf(driver.app).setComponentNameAndServiceForBindService(new ComponentName(driver.app, DownloadService.class), service.onBind(start));
        driver.tapInDialog(R.id.dialog_confirm);
        assertTrue(shadowOf(driver.app).getAllStartedServices().stream().anyMatch(
                i -> i.getComponent().getClassName().equals(DownloadService.class.getName())));

        // The download is saved as the version number plus ".apk" in the app's download directory.
        File saved = new File(UrlUtils.getAppDownloadDir() + "1.1.apk");
        // Polls for up to 20 seconds. Each round idles the main looper for 100 ms and sleeps the
        // test thread, so main-thread callbacks and other threads both get time. The loop ends
        // once the file is as long as the published bytes.
        long deadline = System.currentTimeMillis() + 20_000;
        while ((!saved.exists() || saved.length() < apk.length) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // This path is the object key that publish added to the OSS store.
        assertTrue(driver.server.wasCalled("hu8hu/release/hbh-1.1.apk"));
    }

    @Test
    public void theHelpIsSearchedAndAResultOpens() throws Exception {
        typeHelpSearch("结算");
        driver.tap(R.id.tv_search);
        assertTrue(driver.texts().contains("完工后多久结算"));
        // Entries that don't match the key are left out of the results.
        assertFalse(driver.texts().contains("如何修改手机号"));

        driver.tap(R.id.rl_my_service_serch_item);
        assertTrue(driver.current instanceof H5ForHBHActivity02);
        // Opening the result loads the url stored for help page H2.
        assertEquals(helpPage("H2").get("url").getAsString(), loadedUrl());
    }

    @Test
    public void theHelpSearchedTwiceFromTheKeyboardListsEachResultOnce() throws Exception {
        typeHelpSearch("结算");
        // The keyboard's search key, pressed twice in a row.
        TextView field = (TextView) driver.current.findViewById(R.id.et_my_service_serch);
        // The search key is fired twice, straight through onEditorAction.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        driver.settle();
        // Exactly one copy of the result shows that the second search replaced the list rather
        // than appended to it.
        assertEquals(1, java.util.Collections.frequency(driver.texts(), "完工后多久结算"));
    }

    @Test
    public void theHelpCentreAndTheFeedbackOfMyService() throws Exception {
        mine();
        driver.tap(R.id.rl_help);
        driver.type(R.id.et_my_service_feedback, "希望增加夜间接单提醒");
        driver.tap(R.id.btn_my_service_feedback);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The feedback is stored as the first entry of the server's feedbacks array.
        assertEquals("希望增加夜间接单提醒", driver.server.state().getAsJsonArray("feedbacks").get(0)
                .getAsJsonObject().get("content").getAsString());

        driver.tap(R.id.rl_my_service_help);
        assertTrue(driver.current instanceof H5ForHBHActivity02);
        // The help page loads the help_url parameter the server gives.
        assertEquals(driver.server.state().getAsJsonObject("params").get("help_url").getAsString(), loadedUrl());
    }

    @Test
    public void theSettingsPagesLoadTheServersAddresses() throws Exception {
        settings();
        String server = driver.server.baseUrl();
        driver.tap(R.id.setting_rl_aboutHBH);
        assertEquals(server + "base/aboutus", loadedUrl());
        // closeH5 finishes the web screen; the back that follows returns to the settings.
        pageCalls("closeH5", null);
        driver.backFromFinishedScreen();
        driver.tap(R.id.setting_rl_new_function);
        assertEquals(server + "base/newVersionDesc", loadedUrl());
        pageCalls("closeH5", null);
        driver.backFromFinishedScreen();
        driver.tap(R.id.setting_rl_user_agreement);
        assertTrue(driver.current instanceof UserAgreementActivity);
        assertEquals(server + "base/userAgreement", loadedUrl());
    }

    @Test
    public void aServerPageCallsAPhoneAndSharesThroughItsBridge() throws Exception {
        mine();
        driver.tap(R.id.rl_score);
        assertTrue(driver.current instanceof H5ForHBHActivity02);
        // The address carries the seeded worker's userid 1001 and its token as query parameters.
        assertEquals(driver.server.baseUrl() + "workerScore?userid=1001&token=token-1001", loadedUrl());

        pageCalls("phoneCall", new JsonPrimitive("4008001234"));
        // The bridge's phoneCall starts a dial intent for the given number.
        Intent call = shadowOf(driver.app).getNextStartedActivity();
        assertEquals("tel:4008001234", call.getDataString());

        JsonObject share = new JsonObject();
        share.addProperty("type", "1");
        pageCalls("openShare", share);
        // As on a phone, an app that is not installed can't be started: this one has no WeChat.
        shadowOf(driver.app).checkActivities(true);
        driver.tapInDialog(R.id.iv_weixin);
        // The share first asks the server for a short URL, then tries to open the app.
        assertTrue(driver.server.wasCalled("base/getShortUrl"));
        assertTrue(ShadowToast.showedToast("您还没有安装微信"));
    }

    @Test
    public void theBridgedScreenLoadsTheAddressesTheServerGives() throws Exception {
        mine();
        JsonObject params = driver.server.state().getAsJsonObject("params");
        open(new Intent(driver.current, H5ForHBHActivity.class).putExtra("goToWhere", "MyService").putExtra("categoryNo", "P101"));
        // For MyService the screen appends the categoryNo and then "&userid=1001" to help_url.
        assertEquals(params.get("help_url").getAsString() + "P101&userid=1001", loadedUrl());
        pageCalls("closeH5", null);
        driver.backFromFinishedScreen();
        // Each goToWhere value picks its own address parameter from the server.
        open(new Intent(driver.current, H5ForHBHActivity.class).putExtra("goToWhere", "HJT"));
        assertEquals(params.get("hjt_url").getAsString(), loadedUrl());
        pageCalls("closeH5", null);
        driver.backFromFinishedScreen();
        open(new Intent(driver.current, H5ForHBHActivity.class).putExtra("goToWhere", "hjt2"));
        assertEquals(params.get("hjt2_url").getAsString(), loadedUrl());
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void aWrongOldPasswordIsRefusedAndKeepsThePassword() throws Exception {
        settings();
        driver.tap(R.id.setting_rl_pass);
        driver.type(R.id.et_change_pass_old, "000000");
        driver.type(R.id.et_change_pass_new, "654321a");
        driver.type(R.id.et_change_pass_conf, "654321a");
        driver.tap(R.id.btn_change_pass_commit);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof ChangePassActivity);
        assertFalse(driver.current.isFinishing());
        // The seeded record gains passwordMd5 only when a change is stored, as the change test
        // reads it, so its absence means the password was kept.
        assertFalse(driver.workerByPhone("13800000001").has("passwordMd5"));
    }

    @Test
    public void aWrongRegisterCodeKeepsTheUserOnThePhoneStep() throws Exception {
        toLogin();
        driver.tap(R.id.btn_register);
        pageCalls("registerInApp", null);
        driver.settle();
        driver.type(R.id.et_bind_phone, "13900000066");
        driver.tap(R.id.tv_bind_phone_get_code);
        // Uses the same trick as the login test to pick a code that cannot match.
        driver.type(R.id.et_bind_phone_code, driver.smsCode("13900000066").startsWith("0") ? "111111" : "000000");
        driver.tap(R.id.btn_bind_phone_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof BindPhoneActivity);
        assertFalse(driver.current.isFinishing());
    }

    @Test
    public void differingPasswordsAreRefusedBeforeRegistering() throws Exception {
        toLogin();
        // Starts the password step directly with a phone extra, skipping the code step.
        open(new Intent(driver.current, RegisterActivity.class).putExtra("phone", "13900000055"));
        driver.type(R.id.et_register_pass, "abc12345");
        driver.type(R.id.et_register_re_pass, "abc12346");
        driver.tap(R.id.btn_register_commit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // Differing passwords are refused in the app, before any registration request.
        assertFalse(driver.server.wasCalled("sp/regv3"));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens a screen with the Intent its caller would build. */
    private void open(Intent intent) throws Exception {
        driver.startActivity(intent);
        // Comparing class names makes the test fail if the launch lands on any other screen.
        assertEquals(intent.getComponent().getClassName(), driver.current.getClass().getName());
    }

    private JsonObject helpPage(String contentId) {
        // A linear scan of the server's helpPages; with no match it returns null, and a caller's
        // get on the result then throws.
        for (JsonElement e : driver.server.state().getAsJsonArray("helpPages")) {
            if (e.getAsJsonObject().get("contentId").getAsString().equals(contentId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Puts a new release on offer, its package in the store, as the operators would. */
    private void publish(String versionNo, byte[] apk) {
        // Writes straight into the server's mutable state object, so the next request sees the
        // change.
        JsonObject state = driver.server.state();
        JsonObject object = new JsonObject();
        object.addProperty("contentType", "application/vnd.android.package-archive");
        object.addProperty("content", Base64.getEncoder().encodeToString(apk));
        object.addProperty("etag", "R" + versionNo);
        // The OSS key carries the "hu8hu/" prefix, while the release entry below names the package
        // without it.
        state.getAsJsonObject("oss").getAsJsonObject("objects").add("hu8hu/release/hbh-" + versionNo + ".apk", object);
        JsonObject release = state.getAsJsonObject("appRelease");
        release.addProperty("versionNo", versionNo);
        // The field name is kept as the server state uses it.
        release.addProperty("udpateContent", "修复已知问题");
        release.addProperty("apk", "release/hbh-" + versionNo + ".apk");
    }

    /** The dialog on screen that has the view. */
    private static Dialog dialogWith(int id) {
        // Filters on isShowing, because the shown-dialogs list can still hold dialogs that were
        // closed since.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        // Fails the test when no open dialog contains the view.
        throw new AssertionError("no dialog shows it");
    }

    /** What the server serves at an address. */
    private static byte[] get(String address) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        // getInputStream throws an IOException for an error status, so a missing object fails the
        // test.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4096-byte chunks until read stops returning a positive count.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The address the web page screen loaded last. */
    private String loadedUrl() {
        WebView web = driver.current.findViewById(R.id.wv_web);
        // The shadow keeps the last address passed to loadUrl; it is null if nothing was loaded.
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * The page on screen calls the app through the JS bridge, as its script would; the call is
     * handled, what it starts is left to the caller.
     */
    private void pageCalls(String handler, JsonElement data) throws Exception {
        WebView web = driver.current.findViewById(R.id.wv_web);
        // The bridge object is the one registered on the WebView under this name.
        Object bridge = shadowOf(web).getJavascriptInterface("__hbhNativeBridge");
        assertNotNull("the page has no bridge", bridge);
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handler);
        if (data != null) {
            message.add("data", data);
        }
        // getDeclaredMethod looks only at methods declared by the bridge's own class, and
        // setAccessible lets the call through whatever its access.
        Method post = bridge.getClass().getDeclaredMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, message.toString());
        // Runs the main-looper tasks the handler posted, so their effects are in place when
        // pageCalls returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form post to the stand-in server, as a page of the server sends it; its answer. */
    private JsonObject pagePost(String endpoint, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        // The pairs alternate name and value: ("phone","139","validCode","1") becomes
        // "phone=139&validCode=1". An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(driver.server.baseUrl() + endpoint).openConnection();
        // setDoOutput makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The answer must be a JSON object; anything else throws.
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Through the guide pages to the login screen. */
    private void toLogin() throws Exception {
        // The launch must show the guide, so the pages can be turned to the login screen.
        driver.launch();
        driver.passGuide();
        assertTrue(driver.current instanceof LoginActivity);
    }

    /** The seeded worker signed in, on the "mine" page of the main screen. */
    private void mine() throws Exception {
        // Signs in directly with the seeded worker's password, then switches to the mine tab.
        driver.logIn("13800000001", "123456");
        driver.tap(R.id.tv_bottom_mine);
    }

    /** Opens the help centre's search from the mine tab and types the key. */
    private void typeHelpSearch(String key) throws Exception {
        mine();
        driver.tap(R.id.rl_help);
        assertTrue(driver.current instanceof MyServiceActivity);
        driver.tap(R.id.tv_my_service_search);
        assertTrue(driver.current instanceof MyServiceSerchActivity);
        driver.type(R.id.et_my_service_serch, key);
    }

    private void settings() throws Exception {
        mine();
        // Every settings test first signs in through mine.
        driver.tap(R.id.rl_setting);
        assertTrue(driver.current instanceof AppSettingActivity);
    }

    private JsonObject message(String msgId) {
        // Same linear scan as helpPage, over the server's messages; with no match it returns null.
        for (JsonElement e : driver.server.state().getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("msgId").getAsString().equals(msgId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
