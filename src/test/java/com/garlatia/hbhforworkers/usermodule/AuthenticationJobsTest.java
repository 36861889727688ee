/*
 * Runs the worker's authentication screens under Robolectric, reaching them from the mine tab
 * after logging in, then checks both the screens and the authInfo and profile records in the
 * server's JSON state. The @Before method only starts the driver, so a test can edit the state
 * first and then let toMineTab or toAuthCentre log in and open the screens that load it. The text
 * recognition and the camera are not run for real. confirmReading sets the presenter's private
 * card field by reflection and shows its dialog, picture writes PNG bytes into the app's cache for
 * a side's path, and installCamera with takePicture stands in for the camera app. The last three
 * tests check inputs that the screens refuse or report on.
 */
package com.garlatia.hbhforworkers.usermodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.garlatia.hbhforworkers.AppDriver;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.subworkermodule.ui.ServiceCapabilitiesActivity;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.IdCardAuthPresenter;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.AuthCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.BaseWorkerInfoChangeActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.BaseWorkerInfoShowActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ElectronicWorkCardActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.IdCardAuthActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ResidentAddressActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeAreaActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.SelectCityActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeAreaShowActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryShowActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

/**
 * The authentication jobs, as the seeded worker goes through them from the mine tab against the
 * stand-in server: the authentication centre, the ID card, the base info, the serve area, the
 * serve categories and the electronic work card.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationJobsTest {

    /**
     * Replaced before every test; unlike the login in the order tests, logging in is left to each
     * test.
     */
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        // No login happens here, so state edits made before toMineTab are what the first screens
        // load.
        driver = AppDriver.start();
    }

    @After
    public void stopServer() {
        driver.stop();
    }

    /** From the launcher through the guide and the login screen to the main screen's mine tab. */
    private void toMineTab() throws Exception {
        driver.logIn("13800000001", "123456");
        driver.tap(R.id.tv_bottom_mine);
    }

    private AuthCenterActivity toAuthCentre() throws Exception {
        toMineTab();
        // The instanceof check fails the test with a plain assertion before the cast could throw.
        driver.tap(R.id.tv_edit_auth);
        assertTrue(driver.current instanceof AuthCenterActivity);
        return (AuthCenterActivity) driver.current;
    }

    private JsonObject auth() {
        // Finds the logged-in worker's authInfo record, workerId 1001, and fails the test if there
        // is none.
        for (JsonElement e : driver.server.state().getAsJsonArray("authInfo")) {
            if ("1001".equals(e.getAsJsonObject().get("workerId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no authInfo of 1001");
    }

    private JsonObject profile() {
        // The profile is taken from the first worker record, which the tests treat as the
        // logged-in worker's.
        return driver.server.state().getAsJsonArray("workers").get(0).getAsJsonObject().getAsJsonObject("profile");
    }

    private static String text(Activity activity, int id) {
        // The cast throws ClassCastException if the view is not a TextView, and the getText call
        // throws NullPointerException if the activity has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** As the OCR's onResult: the presenter keeps the card read and shows it; the user taps 确认提交. */
    private void confirmReading(String reading) throws Exception {
        // Gson maps the reading's keys onto IDCardResult's fields by name; its lenient parsing
        // accepts the single-quoted literals the tests pass.
        IDCardResult card = new Gson().fromJson(reading, IDCardResult.class);
        // The card is stored in the presenter's private iDCardResult field first, as the
        // recognition callback would store it, so the dialog and the later confirm tap work on the
        // same card.
        Field result = IdCardAuthPresenter.class.getDeclaredField("iDCardResult");
        result.setAccessible(true);
        result.set(driver.presenter(), card);
        ((IdCardAuthPresenter) driver.presenter()).showIdCardInfoDialog(card);
        driver.tapText("确认提交");
    }

    /** A picture the camera left in a file of the app's cache. */
    private String picture(String name) throws Exception {
        File file = new File(driver.app.getCacheDir(), name);
        // AppDriver.png() supplies the bytes, and an existing file of that name is overwritten;
        // the path returned is what the screen's data path fields take.
        Files.write(file.toPath(), AppDriver.png());
        return file.getPath();
    }

    /** Taps the picture of a category in the category grid, found by the category's name. */
    private Activity tapCategory(String name) throws Exception {
        // The category's name locates a text view; the loop then walks up through its parents
        // until one contains an ll_product_icon, which is the grid cell to tap.
        View v = AppDriver.find(driver.current.getWindow().getDecorView(), name);
        if (v == null) {
            throw new AssertionError("no category " + name + ": " + driver.texts());
        }
        View item = v;
        while (item.findViewById(R.id.ll_product_icon) == null) {
            item = (View) item.getParent();
        }
        return driver.tap(item.findViewById(R.id.ll_product_icon));
    }

    @Test
    public void authCentreShowsTheStateOfEachPartAsTheServerHoldsIt() throws Exception {
        // Set before logging in, so the centre loads addrStatus 1 and shows the serve area as 待审核.
        auth().addProperty("addrStatus", "1");
        AuthCenterActivity centre = toAuthCentre();
        assertEquals("未认证", text(centre, R.id.tv_open_nameAuth));
        assertEquals("已认证", text(centre, R.id.tv_open_baseInfo));
        assertEquals("已认证", text(centre, R.id.tv_open_serveCategory));
        assertEquals("待审核", text(centre, R.id.tv_open_serveArea));
    }

    @Test
    public void idCardPicturesAreTakenUploadedAndSubmittedWhileRecognitionIsRefused() throws Exception {
        toAuthCentre();
        driver.tap(R.id.rl_open_nameAuth);
        assertTrue(driver.current instanceof IdCardAuthActivity);
        // Obtaining the recognition licence token fails here, and the screen toasts that on
        // opening; after that, tapping the front picture only toasts that recognition is not
        // ready.
        assertTrue(ShadowToast.showedToast("文字识别licence方式获取token失败"));
        driver.tap(R.id.iv_id_card_front);
        assertEquals("文字识别服务未就绪，暂时无法识别身份证", ShadowToast.getTextOfLatestToast());

        // The user allows the camera; the phone's camera app takes the picture.
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        driver.installCamera();
        driver.tap(R.id.iv_hand_id_card);
        // takePicture writes to the path the screen picked for the hand-held picture; its upload
        // stores a .png name while autonymStatus stays 0, as a picture alone is no submission.
        driver.takePicture(((IdCardAuthActivity) driver.current).currentImgPath);
        JsonObject card = auth().getAsJsonObject("idCard");
        assertTrue(card.get("idenHandPic").getAsString().endsWith(".png"));
        assertEquals("0", auth().get("autonymStatus").getAsString());

        // Submitting without the front picture is refused on the screen, which stays open and
        // sends nothing to complete it.
        driver.tap(R.id.btn_id_card_submit);
        assertEquals("请拍摄身份证人像面照片", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof IdCardAuthActivity);
    }

    @Test
    public void aReadCardIsCheckedUploadedAndSubmittedOnConfirming() throws Exception {
        toAuthCentre();
        driver.tap(R.id.rl_open_nameAuth);
        IdCardAuthActivity screen = (IdCardAuthActivity) driver.current;
        // Each side as the OCR camera leaves it: the picture taken, then the card read from it.
        screen.dataUrlType = 1;
        screen.data1Path = picture("front.png");
        // 王小工 (1003) has submitted a card of this number for authentication: it is refused.
        driver.server.state().getAsJsonArray("authInfo").get(1).getAsJsonObject()
                .add("idCard", new Gson().fromJson("{name: '王小工', idCard: '330106199512120014'}", JsonObject.class));
        // This reading has the same number as the card already held by the other account, so the
        // server refuses it and the stored card gains no name.
        confirmReading("{name: '李师傅', idNumber: '330106199512120014', gender: '男', birthday: '19951212'}");
        assertEquals("该身份证已被其他账号认证", ShadowToast.getTextOfLatestToast());
        assertFalse(auth().getAsJsonObject("idCard").has("name"));
        // A reading with another number is accepted: the name, the number and the front picture's
        // .png are stored.
        confirmReading("{name: '李师傅', idNumber: '330106199001011239', gender: '男', birthday: '19900101'}");
        assertEquals("李师傅", auth().getAsJsonObject("idCard").get("name").getAsString());
        assertEquals("330106199001011239", auth().getAsJsonObject("idCard").get("idCard").getAsString());
        assertTrue(auth().getAsJsonObject("idCard").get("idenFrontPic").getAsString().endsWith(".png"));

        screen.dataUrlType = 2;
        screen.data2Path = picture("back.png");
        // An expiry date that has already passed is refused as expired, while 长期 is accepted as no
        // expiry and the back picture is stored.
        confirmReading("{signDate: '20100101', expiryDate: '20200101'}");
        assertEquals("身份证已过期，请使用有效期内的身份证", ShadowToast.getTextOfLatestToast());
        confirmReading("{signDate: '20200101', expiryDate: '长期'}");
        assertTrue(auth().getAsJsonObject("idCard").get("idenReversePic").getAsString().endsWith(".png"));
    }

    @Test
    public void baseInfoIsChangedSavedAndShownAgain() throws Exception {
        toAuthCentre();
        driver.tap(R.id.rl_open_baseInfo);
        assertTrue(driver.current instanceof BaseWorkerInfoShowActivity);
        assertEquals("文一西路 100 号", text(driver.current, R.id.tv_street_base_info_show));
        // The company row stays GONE until a company has been set.
        assertEquals(View.GONE, driver.current.findViewById(R.id.rl_company_base_info_show).getVisibility());
        driver.tap(R.id.bt_submit_base_info_show);
        assertTrue(driver.current instanceof BaseWorkerInfoChangeActivity);

        // The resident address: the phone here has no geocoding service behind the place search,
        // so the screen says so and the user goes back with the address kept.
        ShadowGeocoder.setIsPresent(false);
        driver.tap(R.id.rl_resident_address_base_info_change);
        assertTrue(driver.current instanceof ResidentAddressActivity);
        driver.type(R.id.et_resident_address_search, "古荡");
        driver.tap(R.id.tv_resident_address_search);
        assertTrue(ShadowToast.showedToast("当前设备不支持地址搜索"));
        // Going back leaves the resident address as it was, 家.
        driver.back();
        assertTrue(driver.current instanceof BaseWorkerInfoChangeActivity);
        assertEquals("家", text(driver.current, R.id.tv_resident_address_base_info_change));

        // replaceText overwrites the stored street, while the company field starts empty, so
        // typing fills it.
        driver.replaceText(R.id.et_street_base_info_change, "学院路 66 号");
        driver.type(R.id.et_company_base_info_change, "杭州安居安装队");
        driver.tap(R.id.bt_submit_base_info_change);
        // The change screen finishes once it saves, and the driver then returns to the centre
        // beneath it.
        driver.backFromFinishedScreen();
        assertTrue(driver.current instanceof AuthCenterActivity);
        assertEquals("学院路 66 号", profile().get("addr").getAsString());
        assertEquals("杭州安居安装队", profile().get("company").getAsString());
        // After a change, the centre shows the base info as awaiting review.
        assertEquals("待审核", text(driver.current, R.id.tv_open_baseInfo));

        // While the change is under review, the centre opens the change screen, filled from the
        // saved profile, instead of the show screen.
        driver.tap(R.id.rl_open_baseInfo);
        assertTrue(driver.current instanceof BaseWorkerInfoChangeActivity);
        assertEquals("学院路 66 号", text(driver.current, R.id.et_street_base_info_change));
        assertEquals("杭州安居安装队", text(driver.current, R.id.et_company_base_info_change));
    }

    @Test
    public void serveAreaStreetsAreChosenSubmittedAndShown() throws Exception {
        toAuthCentre();
        driver.tap(R.id.rl_open_serveArea);
        assertTrue(driver.current instanceof ServeAreaActivity);
        // Two streets come preselected from the record, and tapping another toggles it on, which
        // gives 3.
        assertEquals("已选中 2 个街道", text(driver.current, R.id.tv_serve_area_num));
        driver.tapText("古荡街道");
        assertEquals("已选中 3 个街道", text(driver.current, R.id.tv_serve_area_num));
        driver.tap(R.id.btn_serve_area_submit);
        // The dialog's right button confirms the submission.
        driver.tapInDialog(R.id.tv_right_twobtn_dialog);
        driver.backFromFinishedScreen();

        assertTrue(driver.current instanceof AuthCenterActivity);
        assertEquals(3, auth().getAsJsonArray("streets").size());
        assertEquals("待审核", text(driver.current, R.id.tv_open_serveArea));
        driver.tap(R.id.rl_open_serveArea);
        assertTrue(driver.current instanceof ServeAreaShowActivity);
        // The show screen counts the 3 streets stored, including the one just added.
        assertEquals("已认证3个服务街道", text(driver.current, R.id.serve_area_show_text));
        assertTrue(driver.texts().contains("古荡街道"));
    }

    @Test
    public void selectCityListsTheOpenCitiesAndReturnsTheChosenOne() throws Exception {
        toMineTab();
        // As the sub-worker's base info screen opens it: the fixed city on top, result code 99.
        Intent intent = new Intent(driver.current, SelectCityActivity.class);
        intent.putExtra(UserCode.FIXED_CITY, "杭州");
        driver.current.startActivityForResult(intent, 99);
        driver.settle();
        assertTrue(driver.current instanceof SelectCityActivity);
        List<String> texts = driver.texts();
        // The fixed city's entry comes before the others, which keep their listed order.
        assertTrue(texts.indexOf("杭州市") < texts.indexOf("南京市"));
        assertTrue(texts.indexOf("南京市") < texts.indexOf("上海市"));
        SelectCityActivity picker = (SelectCityActivity) driver.current;
        driver.tapText("南京市");
        assertTrue(picker.isFinishing());
        // The picker finishes with result code 99, the same number as the request code, and the
        // chosen name in SELECT_CITY_RESULT.
        assertEquals(99, shadowOf(picker).getResultCode());
        assertEquals("南京市", shadowOf(picker).getResultIntent().getStringExtra(UserCode.SELECT_CITY_RESULT));
    }

    @Test
    public void serveCategoriesAreChosenSubmittedAndShown() throws Exception {
        toAuthCentre();
        driver.tap(R.id.rl_open_serveCategory);
        assertTrue(driver.current instanceof ServeCategoryActivity);
        assertEquals("已选中 2 个品类", text(driver.current, R.id.serve_category_num));
        // tapCategory taps the category's icon cell, since its name alone is not the tap target.
        tapCategory("中央空调");
        assertEquals("已选中 3 个品类", text(driver.current, R.id.serve_category_num));
        driver.tap(R.id.serve_category_ok);
        driver.backFromFinishedScreen();

        assertTrue(driver.current instanceof AuthCenterActivity);
        // The server now holds 3 categories, the two preselected plus the one tapped.
        assertEquals(3, auth().getAsJsonArray("categories").size());
        assertEquals("待审核", text(driver.current, R.id.tv_open_serveCategory));
        // Waiting for review: the categories as the server holds them, in ServeCategoryFragment.
        driver.tap(R.id.rl_open_serveCategory);
        assertTrue(driver.current instanceof ServiceCapabilitiesActivity);
        assertTrue(driver.texts().contains("已认证3个服务品类"));
        assertTrue(driver.texts().contains("中央空调"));

        // ServeCategoryShowActivity, with the extras the centre gives the review screen.
        Intent show = new Intent(driver.current, ServeCategoryShowActivity.class);
        // The static seconList and list on AuthCenterActivity are passed as the two extras the
        // show screen reads.
        show.putParcelableArrayListExtra("server_show", AuthCenterActivity.seconList);
        show.putParcelableArrayListExtra("three_data_serve", AuthCenterActivity.list);
        driver.startActivity(show);
        assertTrue(driver.current instanceof ServeCategoryShowActivity);
        assertEquals("已认证3个服务品类", text(driver.current, R.id.serve_category_show_text));
        // btn_change reopens the selection with the 3 stored categories already picked.
        driver.tap(R.id.btn_change);
        assertTrue(driver.current instanceof ServeCategoryActivity);
        assertEquals("已选中 3 个品类", text(driver.current, R.id.serve_category_num));
    }

    @Test
    public void electronicWorkCardShowsTheWorkerAndTakesANewPhoto() throws Exception {
        toMineTab();
        driver.tap(R.id.iv_dzgp);
        assertTrue(driver.current instanceof ElectronicWorkCardActivity);
        // The card is filled from the logged-in worker's name, job number and phone.
        assertEquals("张师傅", text(driver.current, R.id.tv_work_card_name));
        assertEquals("工号：HZ1001", text(driver.current, R.id.tv_work_card_no));
        assertEquals("电话：13800000001", text(driver.current, R.id.tv_work_card_phone));
        driver.tap(R.id.btn_work_card_more);
        // Saving writes the card image and toasts where it went, so only the toast's prefix is
        // fixed.
        driver.tapInDialog(R.id.btn_save);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("工牌已保存至"));

        // A new photo for the card, taken with the camera on the change screen.
        driver.tap(R.id.btn_work_card_more);
        driver.tapInDialog(R.id.btn_camera_change_head);
        assertTrue(driver.current instanceof ChangeHeadActivity);
        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA);
        driver.installCamera();
        driver.tap(R.id.btn_change_head_camera);
        // cameraPath is private to ChangeHeadActivity, so reflection reads the path the screen
        // gave the camera app.
        java.lang.reflect.Field cameraPath = ChangeHeadActivity.class.getDeclaredField("cameraPath");
        cameraPath.setAccessible(true);
        driver.takePicture((String) cameraPath.get(driver.current));
        // The loop idles the main looper 100 ms and sleeps the test thread 50 ms each round, so
        // work on either side can progress, until the server sees sp/workCardImg; it gives up
        // after 100 rounds, about 5 s of sleeping.
        for (int i = 0; i < 100 && !driver.server.wasCalled("sp/workCardImg"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        driver.settle();
        String photo = profile().get("workCardImg").getAsString();
        // The stored photo must be a URL on this server and must match the URL the app keeps in
        // GlobalCache.
        assertTrue(photo.startsWith(driver.server.baseUrl()));
        assertEquals(photo, GlobalCache.getInstance().getCardImgHeadUrl());
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void baseInfoWithoutAStreetIsRefusedBeforeAnyRequest() throws Exception {
        toAuthCentre();
        driver.tap(R.id.rl_open_baseInfo);
        driver.tap(R.id.bt_submit_base_info_show);
        // The street is emptied so that the street check is the one that refuses the submission.
        driver.replaceText(R.id.et_street_base_info_change, "");
        driver.tap(R.id.bt_submit_base_info_change);
        assertEquals("请输入街道/门牌号", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof BaseWorkerInfoChangeActivity);
        assertFalse(driver.current.isFinishing());
        // No submitworkerinfo call shows that the check runs on the phone, before any request is
        // made.
        assertFalse(driver.server.wasCalled("app.worker.auth.submitworkerinfo"));
    }

    @Test
    public void idCardSubmittedWithNoPictureReplacedStaysOpen() throws Exception {
        JsonObject card = auth().getAsJsonObject("idCard");
        // All four pictures are set to URLs on the server, so nothing on the screen has been
        // replaced since the last submission.
        for (String key : new String[]{"idenFrontPic", "idenReversePic", "idenHandPic", "workerPic"}) {
            card.addProperty(key, driver.server.baseUrl() + "hu8hu/order_install/" + key + ".png");
        }
        // autonymStatus 1 shows on the centre as 待审核.
        auth().addProperty("autonymStatus", "1");
        toAuthCentre();
        assertEquals("待审核", text(driver.current, R.id.tv_open_nameAuth));
        driver.tap(R.id.rl_open_nameAuth);
        driver.tap(R.id.btn_id_card_submit);
        // Submitting with no picture changed is refused with a toast, and the screen stays open.
        assertEquals("未修改任何信息，请修改后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof IdCardAuthActivity);
        assertFalse(driver.current.isFinishing());
    }

    @Test
    public void serveAreaOfACityNotOpenShowsTheServersMessage() throws Exception {
        // Setting the profile to a city that is not open makes the serve-area screen show the
        // server's message and list none of the usual streets.
        profile().addProperty("city", "温州市");
        toAuthCentre();
        driver.tap(R.id.rl_open_serveArea);
        assertTrue(driver.current instanceof ServeAreaActivity);
        assertEquals("您所在的城市暂未开通服务", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.texts().contains("文新街道"));
    }
}
