package com.garlatia.hbhforworkers.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.StreetBean;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.OnCloseAppListener;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.OnUpdateListener;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.PackageUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the state shared across screens (request id, selected streets, the
 * version on offer, links opened from outside), keeps the list of open screens so the app can be
 * closed or sent back to login, and offers app updates.
 */
public class H8hApplication extends Application {

    /**
     * Posted as a plain String when the server no longer accepts the login.
     */
    public static final String EVENT_CLOSE_APP_OPEN_LOGIN = "clossApp_openLogin";

    private static H8hApplication instance;

    /**
     * Where a link from outside the app came from, and the page it asks for.
     */
    public static String fromThirdId = "";
    public static String url = "";
    public static String tmallWorkwearUrl = "";
    /**
     * Open order detail screens; a screen leaves the list when it is destroyed.
     */
    public static List<Activity> taskDetailInstances = new ArrayList<>();

    /**
     * Id that a submit request must carry; emptied once it was sent.
     */
    public final StringBuffer requestID = new StringBuffer();
    public ArrayList<String> selectedStreetNos = new ArrayList<>();
    public ArrayList<StreetBean> selectedStreetNosStreetBean = new ArrayList<>();
    /**
     * The version last offered by checkUpdate; the download service fetches it.
     */
    public Version version;

    private boolean isDownload;
    private OnUpdateListener onUpdateListener;
    private OnCloseAppListener onCloseAppListener;
    private final List<Activity> activities = new ArrayList<>();
    private Dialog updateDialog;

    public static H8hApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (instance != null && EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().unregister(instance);
        }
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        EventBus.getDefault().register(this);
    }

    public String getVersionName() {
        return PackageUtils.getVersion(this);
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    public void setOnCloseAppListener(OnCloseAppListener onCloseAppListener) {
        this.onCloseAppListener = onCloseAppListener;
    }

    /**
     * Offers the version v when its IsNeedUpdate is 1: "更新" marks the download as wanted and tells
     * the update listener, which starts the download; "取消" closes the app when the update is
     * forced (UpdateType 2). Without an update a manual check says so.
     *
     * @param isManual true when the user asked for the check
     */
    public void checkUpdate(Activity activity, final boolean isManual, final Version v) {
        version = v;
        if (v == null || v.IsNeedUpdate != 1) {
            if (isManual) {
                ToastUtils.showShort("当前已是最新版本");
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final boolean force = v.UpdateType == 2;
        DialogFactory.dismissDialog(updateDialog);
        updateDialog = DialogFactory.getUpdateDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFactory.dismissDialog(updateDialog);
                if (view.getId() == R.id.dialog_confirm) {
                    isDownload = true;
                    if (onUpdateListener != null) {
                        onUpdateListener.isUpdate(force, v.VersionCode, v.UpdateType);
                    }
                } else if (force) {
                    if (onCloseAppListener != null) {
                        onCloseAppListener.close();
                    } else {
                        finishAllActivities();
                    }
                } else if (!isManual) {
                    EventBus.getDefault().post(new EventCenter<>("checkUpdateFinished"));
                }
            }
        });
        TextView title = (TextView) updateDialog.findViewById(R.id.dialog_title);
        if (title != null) {
            title.setText("发现新版本 V" + (v.VersionCode == null ? "" : v.VersionCode));
        }
        TextView content = (TextView) updateDialog.findViewById(R.id.tv_content);
        if (content != null && !CheckUtil.isEmpty(v.UpdateContent)) {
            content.setText(v.UpdateContent);
        }
        TextView cancel = (TextView) updateDialog.findViewById(R.id.dialog_cancel);
        if (cancel != null) {
            cancel.setText(force ? "退出" : "取消");
        }
        TextView confirm = (TextView) updateDialog.findViewById(R.id.dialog_confirm);
        if (confirm != null) {
            confirm.setText("更新");
        }
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    /**
     * Finishes every open screen.
     */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Opens the login screen in a new task and finishes every screen open before it.
     */
    public void closeAllAndOpenLogin() {
        List<Activity> open = new ArrayList<>(activities);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Plain String events: the login was refused, so the app goes back to the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (EVENT_CLOSE_APP_OPEN_LOGIN.equals(event)) {
            closeAllAndOpenLogin();
        }
    }

    /**
     * Keeps the list of open screens.
     */
    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            taskDetailInstances.remove(activity);
        }
    }
}
