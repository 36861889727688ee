package com.garlatia.hbhforworkers.usermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.garlatia.hbhforworkers.AppDriver;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.Welcome.GuideActivity;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;

/**
 * The start and the sign-in, as a user goes through them against the stand-in server: the guide
 * pages on a first start, then the login screen, and logging in with the seeded worker.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** Launches the app and turns the guide pages until the entry button shows, then taps it. */
    private void throughGuide() throws Exception {
        assertTrue(driver.launch() instanceof GuideActivity);
        driver.passGuide();
    }

    @Test
    public void firstStartShowsTheGuideThenTheLoginScreen() throws Exception {
        throughGuide();
        assertTrue(driver.current instanceof LoginActivity);
        assertTrue(driver.texts().contains("用户登录"));
    }

    @Test
    public void seededWorkerLogsInAndReachesTheMainScreen() throws Exception {
        throughGuide();
        driver.logInOnLoginScreen("13800000001", "123456");
        assertTrue(driver.current instanceof MainActivity);
        assertTrue(driver.server.wasCalled("app.worker.my.show"));
        // The password is kept in the settings neither as typed nor as sent.
        Collection<?> kept = PreferenceManager.getDefaultSharedPreferences(driver.current).getAll().values();
        assertFalse(kept.contains("123456") || kept.contains(MD5.md5("123456")));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() throws Exception {
        throughGuide();
        driver.logInOnLoginScreen("13800000001", "000000");
        assertTrue(driver.current instanceof LoginActivity);
        assertFalse(driver.current.isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        throughGuide();
        driver.type(R.id.bind_et_loginPsw, "123456");
        driver.tap(R.id.btn_login);
        assertTrue(driver.current instanceof LoginActivity);
        assertFalse(driver.server.wasCalled("gateway.sso.user.login"));
    }
}
