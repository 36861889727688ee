package com.garlatia.hbhforworkers;

import com.garlatia.hbhforworkers.app.SubmitGpsService;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.server.StandInServer;
import com.garlatia.hbhforworkers.usermodule.ui.Welcome.GuideActivity;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the stand-in server, the app's `ip` setting pointed at it, then the launcher activity
 * and the app's own flow. On a first start the user turns the guide pages and taps the entry
 * button. Prints each activity reached with the texts on its screen and saves a PNG of each (in
 * -Dscreens, target/screens by default) and of the last one (-Dshot, shot.png by default). Not a
 * *Test, so `mvn test` skips it: `mvn -q test -Dtest=LaunchApp [-Dlogin=worker] [-Dshot=path.png]`;
 * main() runs the same for `mvn -q test-compile exec:exec`. With -Dlogin=worker the user then
 * types the seeded worker's phone and password into the login screen and taps login; on the main
 * screen the location service it started is run and handed one fix, as the phone would. Ends with the
 * server's log of calls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    private AppDriver driver;
    private File shot;
    private int screens;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        driver = AppDriver.start();
        shot = new File(System.getProperty("shot", "shot.png")).getAbsoluteFile();
        driver.launch();
        show();
        if (driver.current instanceof GuideActivity) {
            for (int page = 0; page < 10 && !driver.current.findViewById(R.id.guide_btn_entry).isShown(); page++) {
                driver.swipeLeft(R.id.viewpager);
                show();
            }
            driver.tap(R.id.guide_btn_entry);
            show();
        }
        if ("worker".equals(System.getProperty("login")) && driver.current instanceof LoginActivity) {
            JsonObject worker = driver.server.state().getAsJsonArray("workers").get(0).getAsJsonObject();
            driver.logInOnLoginScreen(worker.get("phone").getAsString(), worker.get("password").getAsString());
            show();
        }
        if (driver.current instanceof MainActivity) {
            // The location service the main screen started gets one fix from the phone.
            driver.giveLocationFix(driver.runStartedService(SubmitGpsService.class), 120.1062, 30.2889);
        }
        driver.screenshot(shot);
        System.out.println("screenshot -> " + shot);
        System.out.println("server calls:");
        for (StandInServer.Call call : driver.server.received) {
            System.out.println("  " + call.endpoint + " " + call.params);
        }
        driver.stop();
    }

    /** Prints the screen the app shows now, the last toast, and saves a PNG of the screen. */
    private void show() throws Exception {
        screens++;
        System.out.println("reached: " + driver.current.getClass().getName());
        for (String text : driver.texts()) {
            System.out.println("  " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        driver.screenshot(new File(dir, screens + "-" + driver.current.getClass().getSimpleName() + ".png"));
    }
}
