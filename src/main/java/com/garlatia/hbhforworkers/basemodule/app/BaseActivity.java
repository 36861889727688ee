package com.garlatia.hbhforworkers.basemodule.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.OSSUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Base of every screen: inflates setLayout(), binds the views, creates and attaches the
 * presenter, and (when isBindEventBusHere() says so) receives EventCenter events in
 * onEventMainThread. onCreate runs initView, initEvent and initData, then initializes the
 * presenter, so a presenter may read what initData took from the intent.
 */
public abstract class BaseActivity<V, P extends Presenter> extends AppCompatActivity {

    /**
     * Extra keys of the route screen opened by startRouteActivity.
     */
    public static final String ROUTE_START_CITY = "startCity";
    public static final String ROUTE_END_CITY = "endCity";
    public static final String ROUTE_START_LNG = "startLng";
    public static final String ROUTE_START_LAT = "startLat";
    public static final String ROUTE_END_LNG = "endLng";
    public static final String ROUTE_END_LAT = "endLat";

    /**
     * True once the first screen has finished its whole onCreate set-up.
     */
    public static boolean isInitOver = false;

    protected String TAG = getClass().getSimpleName();
    protected P presenter;
    /**
     * Set when presenter.initialize() has run.
     */
    protected boolean initPresenterFinished = false;
    /**
     * Set by a screen that has already navigated on its own, so later automatic navigation stays
     * away.
     */
    protected boolean stopNextRun = false;
    /**
     * The version answer a screen received last.
     */
    protected Version version;

    /**
     * Upload client the screen hands to its upload requests; it signs each upload through the
     * server (OSSUtils) and puts the files to the server the app talks to. Null while no server
     * address is known.
     */
    public OSS oss;

    private static OSS sharedOss;
    private static String sharedOssEndpoint;

    private int lastClickViewId;
    private long lastClickMillis;
    private Dialog finishDialog;

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract P createPresenter();

    protected abstract boolean isBindEventBusHere();

    /**
     * Listeners are set here; screens without any keep this empty default.
     */
    protected void initEvent() {
    }

    /**
     * Screens override this and annotate it with @Subscribe. The annotation here makes the
     * override receive events even where a screen left its own annotation out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        oss = getOssClient(getApplicationContext());
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        initView();
        initEvent();
        initData();
        if (presenter != null) {
            presenter.initialize();
            initPresenterFinished = true;
        }
        isInitOver = true;
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DialogFactory.dismissDialog(finishDialog);
        if (presenter != null) {
            presenter.dismissProgressViewDialog();
            presenter.deleteAttach();
        }
        super.onDestroy();
    }

    /**
     * One upload client for the current server address (BaseRequest.baseUrl), made again when the
     * address changes. Objects go to the address path-style: address/bucket/object.
     */
    private static synchronized OSS getOssClient(Context context) {
        String endpoint = BaseRequest.baseUrl;
        if (CheckUtil.isEmpty(endpoint)) {
            return null;
        }
        while (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        if (sharedOss != null && endpoint.equals(sharedOssEndpoint)) {
            return sharedOss;
        }
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setPathStyleAccessEnable(true);
        configuration.setCustomPathPrefixEnable(true);
        configuration.setHttpDnsEnable(false);
        OSSCredentialProvider signer = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.getSignedString(content, OSSUtils.curruntFileName);
            }
        };
        try {
            sharedOss = new OSSClient(context, endpoint, signer, configuration);
            sharedOssEndpoint = endpoint;
        } catch (Exception e) {
            e.printStackTrace();
            sharedOss = null;
            sharedOssEndpoint = null;
        }
        return sharedOss;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T genericFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * True for a second tap on the same view within one second of the last accepted tap.
     */
    public boolean isDoubleClick(int viewId) {
        return isDoubleClick(viewId, 1000);
    }

    /**
     * True for a second tap on the same view within timeoutMillis of the last accepted tap.
     */
    public boolean isDoubleClick(int viewId, long timeoutMillis) {
        long now = System.currentTimeMillis();
        if (now - lastClickMillis < timeoutMillis && lastClickViewId == viewId) {
            return true;
        }
        lastClickViewId = viewId;
        lastClickMillis = now;
        return false;
    }

    /**
     * The back button of the title bars (android:onClick="btn_back") closes the screen.
     */
    public void btn_back(View view) {
        finish();
    }

    /**
     * The day of millseconds as "yyyy-MM-dd".
     */
    public String getTime(long millseconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millseconds));
    }

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public void showProgressViewDialog() {
        if (presenter != null) {
            presenter.showProgressViewDialog();
        }
    }

    public void dismissProgressViewDialog() {
        if (presenter != null) {
            presenter.dismissProgressViewDialog();
        }
    }

    protected void postEvent(String eventCode) {
        EventBus.getDefault().post(new EventCenter<Object>(eventCode));
    }

    protected void postEvent(String eventCode, Object data) {
        EventBus.getDefault().post(new EventCenter<Object>(eventCode, data));
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, (Bundle) null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens cls with one text extra.
     */
    public void startActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the result handed back to the caller, as an intent naming cls.
     */
    public void setResult(int resultCode, Class<?> cls) {
        setResult(resultCode, cls, null);
    }

    public void setResult(int resultCode, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        setResult(resultCode, intent);
    }

    /**
     * Opens cls and closes this screen.
     */
    public void startActivityThenKill(Class<?> cls) {
        startActivityThenKill(cls, null);
    }

    public void startActivityThenKill(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle);
        finish();
    }

    /**
     * Opens the route screen cls from the start point to the end point. Coordinates of the start
     * arrive as text (the cached fix), those of the end as numbers (the order's address).
     */
    public void startRouteActivity(Class<?> cls, String startCity, String endCity, String startLng, String startLat,
                                   double endLng, double endLat) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(ROUTE_START_CITY, startCity);
        intent.putExtra(ROUTE_END_CITY, endCity);
        intent.putExtra(ROUTE_START_LNG, startLng);
        intent.putExtra(ROUTE_START_LAT, startLat);
        intent.putExtra(ROUTE_END_LNG, endLng);
        intent.putExtra(ROUTE_END_LAT, endLat);
        startActivity(intent);
    }

    /**
     * Calls the number straight away when the call permission is granted, otherwise opens the
     * dialler with it.
     */
    public void phoneCall(String phone) {
        if (CheckUtil.isEmpty(phone)) {
            showToast("电话号码为空");
            return;
        }
        try {
            Intent intent;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            } else {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("电话：" + phone);
        }
    }

    /**
     * Asks whether to leave a screen whose changes were not submitted; "是" closes it.
     */
    public void doFinish() {
        DialogFactory.dismissDialog(finishDialog);
        finishDialog = DialogFactory.getNomalTowButtonDialog(this, "温馨提示", "修改的信息还未提交，确定要离开吗？",
                "否", "是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFactory.dismissDialog(finishDialog);
                        if (v.getId() == R.id.tv_left_twobtn_dialog) {
                            finish();
                        }
                    }
                });
        finishDialog.show();
    }

    /**
     * Asks every order list to reload.
     */
    public void postEventRefreshAllList() {
        postEvents(null, "AppoFragment", "ArriveFragment", "InstallFragment", "SubArriveFragment",
                "SubInstallFragment", "SubAppoFragment", "TodayFragment", "TomorrowFragment",
                "DayAfterTomFragment", "TaskSearchActivity", "TaskLessOneHourActivity",
                "SearchSubOrderActivity", "SubOrderActivity", "TaskListEarlyWarningActivity", "MineFragment");
    }

    /**
     * After an appointment: reloads the screen the appointment was made from and the lists an
     * order leaves or enters when it is appointed.
     */
    public void postEventRefreshAllAppoList(String srcActivity) {
        postEvents(srcActivity, "AppoFragment", "ArriveFragment", "SubAppoFragment", "SubArriveFragment",
                "TodayFragment", "TomorrowFragment", "DayAfterTomFragment", "TaskSearchActivity",
                "TaskLessOneHourActivity", "SearchSubOrderActivity", "SubOrderActivity",
                "TaskListEarlyWarningActivity", "MineFragment");
    }

    /**
     * After an installation step: reloads the screen it was done from and the installation lists.
     */
    public void postEventRefreshAllInstallList(String srcActivity) {
        postEvents(srcActivity, "InstallFragment", "SubInstallFragment", "TodayFragment", "TaskSearchActivity",
                "SearchSubOrderActivity", "SubOrderActivity", "TaskListEarlyWarningActivity", "MineFragment");
    }

    private void postEvents(String srcActivity, String... screens) {
        Set<String> targets = new LinkedHashSet<>();
        if (!CheckUtil.isEmpty(srcActivity)) {
            targets.add(srcActivity);
        }
        for (String screen : screens) {
            targets.add(screen);
        }
        for (String target : targets) {
            postEvent("actionRefresh" + target);
        }
    }

    /**
     * Closes every open screen of the app.
     */
    public void clossApp() {
        H8hApplication.getInstance().finishAllActivities();
    }

    /**
     * Closes every open screen and shows the login screen.
     */
    public void clossAppOpenLogin() {
        H8hApplication.getInstance().closeAllAndOpenLogin();
    }
}
