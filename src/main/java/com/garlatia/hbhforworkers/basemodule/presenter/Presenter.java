/*
 * Base presenter for Activity screens: attach keeps a weak reference to the view and asks the
 * subclass for its request model. It also offers click debouncing, a blocking progress dialog
 * closed by a 30-second timer, and a one-shot location lookup through the AMap client that writes
 * results into the static TaskCache and reports to a listener. It adds call and warning dialogs
 * and EventBus broadcasts. attach must run before getView, initialize or initAMapOption, since
 * each of these relies on the view or model it sets; deleteAttach clears the view and stops any
 * running location client.
 */
package com.garlatia.hbhforworkers.basemodule.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.PackageUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.ProgressDialog;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.amap.ToastUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * V is the screen Activity and M the request model; the presenter itself is registered as the
 * location listener, so fixes arrive in onLocationChanged.
 */
public abstract class Presenter<V extends Activity, M extends BaseRequest> implements AMapLocationListener {

    /**
     * Null before attach and after deleteAttach; the weak reference does not keep a finished
     * Activity alive.
     */
    protected WeakReference<V> mWeakReference;
    protected M model;
    protected ProgressDialog mProgressView;
    public MyLocationListener myLocationListener;

    protected static final int PAGE_SIZE = 10;
    /**
     * Time of the last tap seen by checkClick; starting at 0 lets the first tap through.
     */
    private Long lastViewClickTime = 0l;
    /**
     * lastViewId and lastClickMillis are shared by both isDoubleClick overloads, so a call to
     * either one affects the other.
     */
    private int lastViewId;
    private long lastClickMillis;
    private long currentMillis;
    /**
     * Shared by showWarnDialog and both showQGAppWarn methods; each replaces the reference, so
     * click handlers dismiss whichever dialog was stored last.
     */
    private Dialog warnDialog;

    /**
     * 防止短时间内重复点击
     */
    public boolean checkClick() {
        // The stored time is updated even when a tap is rejected, so taps under 1000 ms apart keep
        // being rejected until a 1-second gap: taps at 0, 800, 1600 give true, false, false, and a
        // tap at 2700 gives true.
        Long currT = System.currentTimeMillis();
        if ((currT - lastViewClickTime) < 1000) {
            lastViewClickTime = currT;
            return false;
        }
        lastViewClickTime = currT;
        return true;
    }

    public void attach(V view) {
        mWeakReference = new WeakReference(view);
        // The model is built here, so it exists before the subclass's initialize runs.
        model = createPresenter();
    }

    /**
     * Despite its name, this returns the request model M, not a presenter.
     */
    protected abstract M createPresenter();

    public abstract void initialize();

    public void deleteAttach() {
        if (mWeakReference != null) {
            mWeakReference.clear();
            mWeakReference = null;
        }
        // Stops location updates so no fix reaches a detached presenter.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    public boolean isViewAttached() {
        return mWeakReference != null && mWeakReference.get() != null;
    }

    public V getView() {
        if (mWeakReference != null) {
            return mWeakReference.get();
        }
        return null;
    }

    protected void postEvent(String tag, Object data) {
        // Subscribers receive an EventCenter and tell events apart by the tag string.
        EventBus.getDefault().post(new EventCenter<Object>(tag, data));
    }

    protected void postEvent(String tag) {
        EventBus.getDefault().post(new EventCenter<Object>(tag));
    }


    /**
     * 快速点击查看
     *
     * @param viewId       控件id
     * @param clickTimeout 快速点击超时的时间 毫秒
     */
    public boolean isDoubleClick(final int viewId, final long clickTimeout) {
        // A detected double click does not refresh lastClickMillis, so the window is counted from
        // the last accepted click. With a 500 ms timeout, view A at 0 gives false, at 300 true, at
        // 600 false; tapping another view resets the check.
        currentMillis = System.currentTimeMillis();
        if (currentMillis - lastClickMillis < clickTimeout && lastViewId == viewId) {
            return true;
        }
        lastViewId = viewId;
        lastClickMillis = System.currentTimeMillis();
        return false;
    }

    /**
     * Same check as the overload above, with a fixed 1000 ms window.
     */
    public boolean isDoubleClick(final int viewId) {
        currentMillis = System.currentTimeMillis();
        if (currentMillis - lastClickMillis < 1000 && lastViewId == viewId) {
            return true;
        }
        lastViewId = viewId;
        lastClickMillis = System.currentTimeMillis();
        return false;
    }


    /**
     * Created on the first show with a 30-second span and 1-second tick, then reused.
     */
    protected TimeCount timeCountProgress;

    /**
     * 显示提示外部dialog
     */
    public void showProgressViewDialog() {
        // Closes any dialog that is already showing, so repeated calls never stack dialogs.
        dismissProgressViewDialog();
        if (!isViewAttached())
            return;
        if (mProgressView == null)
            mProgressView = ProgressDialog.createProgressDialog(getView());
        if (mProgressView != null) {
            mProgressView.show();
            // Not cancelable, so the back key cannot close it; only dismissProgressViewDialog or
            // the timer's finish callback does.
            mProgressView.setCancelable(false);
        }
        if (timeCountProgress == null) {
            timeCountProgress = new TimeCount(30 * 1000, 1000);
        }
        if (timeCountProgress != null) {
            // The timer is started only when isStart() reports false; the finish listener is set
            // again on every call.
            if (!timeCountProgress.isStart())
                timeCountProgress.startTime();
            timeCountProgress.setOnFinishListener(new TimeCount.OnFinishListener() {
                @Override
                public void finish() {
                    dismissProgressViewDialog();
                }
            });
        }
    }

    /**
     * 隐藏提示外部dialog
     */
    public void dismissProgressViewDialog() {
        // Returns early once the view is gone, so in that case a showing dialog is left as it is.
        if (!isViewAttached())
            return;
        try {
            if (mProgressView != null && mProgressView.isShowing()) {
                mProgressView.dismiss();
                // Cleared so the next show builds a new dialog.
                mProgressView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption;

    //初始化地图定位
    protected void initAMapOption(MyLocationListener myLocationListener) {
        this.myLocationListener = myLocationListener;
        // The client is built with getView(), so this needs a prior attach.
        mlocationClient = new AMapLocationClient(getView());
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // setInterval applies the options and starts locating, so this call begins locating at
        // once with a 2000 ms interval.
        setInterval(2000);
    }

    //刷新定位轨迹
    protected void setInterval(int interval) {
        //设置定位间隔
        mLocationOption.setInterval(interval);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location is ignored and the client keeps running.
        if (null != location) {
            // An error code of 0 is treated as success; any other code goes to the failure branch.
            if (location.getErrorCode() == 0) {
                //解析定位结果
                int locType = location.getLocationType();
                // Coordinates are stored as strings in static TaskCache fields so other screens
                // can read the latest fix.
                TaskCache.LNG = String.valueOf(location.getLongitude());
                TaskCache.LAT = String.valueOf(location.getLatitude());
                TaskCache.currentCity = location.getCity();

                // Maps the SDK's type code to a text label; a code without a case, such as 3,
                // leaves the previous label in place.
                switch (locType) {
                    case 0:
                        TaskCache.locationType = "定位失败";
                        break;
                    case 1:
                        TaskCache.locationType = "GPS定位结果";
                        break;
                    case 2:
                        TaskCache.locationType = "前次定位结果";
                        break;
                    case 4:
                        TaskCache.locationType = "缓存定位结果";
                        break;
                    case 5:
                        TaskCache.locationType = "Wifi定位结果";
                        break;
                    case 6:
                        TaskCache.locationType = "基站定位结果";
                        break;
                    case 8:
                        TaskCache.locationType = "离线定位结果";
                        break;
                }
                // myLocationListener is set only by initAMapOption; it is called before the client
                // is destroyed.
                myLocationListener.getLocationSuccess(location);
                Log.i("location", "定位方式：" + TaskCache.locationType + "，LNG:" + TaskCache.LNG + ",LAT:" + TaskCache.LAT + ",CITY:" + TaskCache.currentCity);
                // The client is stopped and destroyed after the first result, success or failure,
                // so each initAMapOption call yields one fix.
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
            } else {
                myLocationListener.getLocationFail();
                Log.e("AmapErr", "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo());
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
            }
        }
    }

    // 拨号一
    public void showWarnDialog(final Context context, final String phone, String content) {
        warnDialog = null;
        // Left button only closes the dialog; right button closes it and then dials the given
        // number.
        warnDialog = DialogFactory.getNomalTowButtonDialog(context, "温馨提示", content
                , "确认", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(warnDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(warnDialog);
                                phoneCall2(phone, context);
                                break;
                        }

                    }
                });
        warnDialog.show();
    }

    // 拨号二
    public void phoneCall2(String phone, Context context) {
        // Permission is checked twice, by CheckUtil and by ActivityCompat; if either check fails,
        // a toast asks the user to enable it.
        if (CheckUtil.hasPermission(context, Manifest.permission.CALL_PHONE)) {

            try {
                // ACTION_CALL places the call directly, without the dialer confirmation step.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort("请开启拨打电话权限");
                    return;
                }

                context.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
                ToastUtils.showShort("phone:" + phone);
            }
        } else {
            ToastUtils.showShort("请开启拨打电话权限");
        }
    }

    public String getOuterIds(TaskInfo taskInfo) {
        // Returns an empty string when taskInfo is null.
        return taskInfo != null ? taskInfo.getOrderIdmainOrderId() : "";
    }

    public boolean checkOrders(TaskInfo taskInfo, final Context mContext) {
        // Returns true for multi-order tasks after showing a toast, so the caller should stop
        // there.
        if (taskInfo != null && taskInfo.getIsOrders_()) {
            ToastUtil.show(mContext, "该订单为多订单，请到详情操作");
            return true;
        }
        return false;
    }

    public boolean isTmallOder(TaskInfo taskInfo) {
        // Only the exact string "1" counts; null or empty values give false.
        return taskInfo != null && !CheckUtil.isEmpty(taskInfo.getIsTmallOrder()) && taskInfo.getIsTmallOrder().equals("1");
    }


    /**
     * Posts fifteen tag-only events, one for each list screen, so each subscribed screen can
     * reload its data.
     */
    protected void postEventRefreshAllList() {
        postEvent("actionRefreshAppoFragment");
        postEvent("actionRefreshArriveFragment");
        postEvent("actionRefreshInstallFragment");
        postEvent("actionRefreshSubArriveFragment");
        postEvent("actionRefreshSubInstallFragment");
        postEvent("actionRefreshSubAppoFragment");
        postEvent("actionRefreshTodayFragment");
        postEvent("actionRefreshTomorrowFragment");
        postEvent("actionRefreshDayAfterTomFragment");
        postEvent("actionRefreshTaskSearchActivity");
        postEvent("actionRefreshTaskLessOneHourActivity");
        postEvent("actionRefreshSearchSubOrderActivity");
        postEvent("actionRefreshSubOrderActivity");
        postEvent("actionRefreshTaskListEarlyWarningActivity");
        postEvent("actionRefreshMineFragment");
    }


    public void gotoVerify(Context context, String taskId) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        // The detail screen receives the task id and a boolean flag under the key
        // "isValiditfAuto".
        intent.putExtra("isValiditfAuto", true);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    public boolean showQGAppWarn(final Context mContext, TaskInfo taskInfo) {

        // taskInfo must be non-null, since getIsNewService is called on it directly. The confirm
        // label depends on whether the target package is installed, queried with false; the click
        // passes true.
        if (taskInfo.getIsNewService()) {
            // Any earlier warning dialog is closed before the field is replaced.
            DialogFactory.dismissDialog(warnDialog);
            warnDialog = DialogFactory.getCustomDialog(mContext, "提示", "取消", PackageUtils.checkInstall("com.tmall.mmaster2", false, mContext) ? "去跳转" : "去下载", "该订单需要跳转到“勤鸽管家APP”进行操作", new View.OnClickListener() {
                @Override
                    public void onClick(View v) {
                        DialogFactory.dismissDialog(warnDialog);
                        PackageUtils.checkInstall("com.tmall.mmaster2", true, mContext);
                    }
                });
                warnDialog.show();
                return true;
            }
            return false;
        }

    /**
     * Same dialog as the TaskInfo overload, driven by a plain flag, so a null task cannot occur
     * here.
     */
    public boolean showQGAppWarn(final Context mContext, boolean isNewService) {
        if (isNewService) {
            DialogFactory.dismissDialog(warnDialog);
            warnDialog = DialogFactory.getCustomDialog(mContext, "提示", "取消", PackageUtils.checkInstall("com.tmall.mmaster2", false, mContext) ? "去跳转" : "去下载", "该订单需要跳转到“勤鸽管家APP”进行操作", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFactory.dismissDialog(warnDialog);
                    PackageUtils.checkInstall("com.tmall.mmaster2", true, mContext);
                }
            });
            warnDialog.show();
            return true;
        }
        return false;
    }
}
