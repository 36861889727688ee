/*
 * Serves as the base presenter for a fragment and a BaseRequest model. attach must come first: it
 * keeps the fragment weakly and builds the model through createPresenter, and the view-dependent
 * methods return early or fail without it. It offers two independent click throttles, a progress
 * dialog that a countdown closes, and warning and phone-call dialogs that share one dialog field.
 * The class also acts as its own AMap location listener. A fix writes coordinates into TaskCache,
 * tells the given MyLocationListener, and then stops the client. deleteAttach releases the
 * fragment and the location client.
 */
package com.garlatia.hbhforworkers.basemodule.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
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

public abstract class FPresenter<F extends Fragment,M extends BaseRequest> implements AMapLocationListener {
    /**
     * Stays null until attach calls createPresenter, and each attach replaces it with a new
     * instance.
     */
    protected M model;
    protected ProgressDialog mProgressView;
    protected WeakReference<F> mWeakReference;
    /**
     * Used only by checkClick, and kept apart from lastClickMillis and lastViewId, which the
     * isDoubleClick overloads share.
     */
    private Long lastViewClickTime=0L;
    protected final static int PAGE_SIZE=10;//请求多少条数据
    /**
     * Shared by showWarnDialog and showQGAppWarn, so a new dialog from either one overwrites the
     * reference to the previous dialog.
     */
    private Dialog warnDialog;
    protected TimeCount timeCountProgress;
    /**高德定位客户端，获得当前位置信息**/
    public AMapLocationClient mlocationClient;

    public AMapLocationClientOption mLocationOption;

    public MyLocationListener myLocationListener;

    /**
     * 工单外部id
     * @param taskInfo
     * @return
     */
    public String getOuterIds(TaskInfo taskInfo)
    {
        // A null task gives an empty string, not null.
        return taskInfo!=null?taskInfo.getOrderIdmainOrderId():"";
    }

    /**
     * 判断是否在限定时间内点击（默认1S内防止快速多次点击）
     * @return
     */
    public boolean checkClick(){
        Long clickTime=System.currentTimeMillis();
        // The timestamp is updated even when a click is rejected, so steady tapping keeps being
        // blocked. For taps at 0, 800 and 1600 ms, the first passes because the start value 0 is
        // far in the past, and the next two are each under 1000 ms from the tap before.
        if((clickTime-lastViewClickTime)<1000){
            lastViewClickTime=clickTime;
            return false;
        }
        lastViewClickTime=clickTime;
        return true;
    }

    public void attach(F activity) {
        mWeakReference = new WeakReference<F>(activity);
        this.model=createPresenter();
    }
    public void deleteAttach(){
        if (mWeakReference!=null){
            mWeakReference.clear();
            mWeakReference=null;
        }

        // The client is stopped and destroyed, but the field keeps the reference.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    /*
    * 在初始化时一定要调用attach(this)，否则初始化时出现空指针错误
    * */
    protected abstract M createPresenter();

    public abstract void initialize();

    public boolean isViewAttached() {
        // False once deleteAttach has run or the fragment has been garbage collected.
        return mWeakReference != null&&mWeakReference.get() != null;
    }

    public F getView() {
        if (mWeakReference != null) {
            return mWeakReference.get();
        }
        return null;
    }

    /**
     * 发送事件(发送事件之前，需要注册事件)
     *
     * @param type
     * @param content
     */
    protected void postEvent(String type, Object content) {
        // Posts on the default EventBus, so only subscribers registered there receive the
        // EventCenter.
        EventBus.getDefault().post(new EventCenter<Object>(type, content));
    }

    protected void postEvent(String type) {
        EventBus.getDefault().post(new EventCenter<String>(type));
    }

    protected UserInfo getUserInfo() {
        return GlobalCache.getInstance().getUserInfo();
    }

    /**
     * Both isDoubleClick overloads share these, so a click checked by one overload counts for the
     * other.
     */
    private long lastClickMillis;
    private long currentMillis;
    private int lastViewId;
    /**
     * 防止重复点击
     * @param viewId
     * @param time
     * @return
     */
    public boolean isDoubleClick(int viewId,long time){
        currentMillis=System.currentTimeMillis();
        // A click counts as a double only for the same view inside the window. A rejected click
        // does not refresh lastClickMillis, so the window runs from the last accepted click. For
        // view 5 with a 1000 ms window, clicks at 0, 500 and 1100 return false, true and false.
        if ((currentMillis-lastClickMillis)<time&&lastViewId==viewId){
            return true;
        }
        lastViewId=viewId;
        lastClickMillis=System.currentTimeMillis();
        return false;
    }
    public void showWarnDialog(Context mContext,String phone,String msg) {
        warnDialog = null;
        // The left button only closes the dialog, and the right button closes it and then dials
        // the phone number.
        warnDialog = DialogFactory.getNomalTowButtonDialog(mContext, "温馨提示",msg, "确认", "取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(warnDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(warnDialog);
                        phoneCall2(phone, mContext);
                        break;
                }
            }
        });
        warnDialog.show();
    }
    public void phoneCall2(String phones, Context mContext) {
        // The CheckUtil check and the ActivityCompat check must both pass before the call intent
        // is started.
        if (CheckUtil.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
            try {

                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phones));
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort("请开启拨打电话权限");
                } else {
                    mContext.startActivity(intent);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                ToastUtils.showShort("phone:" + phones);
            }
        } else {
            ToastUtils.showShort("请开启拨打电话权限");
        }
    }
    public boolean isDoubleClick(int viewId){
        currentMillis=System.currentTimeMillis();
        if ((currentMillis-lastClickMillis)<1000&&lastViewId==viewId){
            return true;
        }
        lastViewId=viewId;
        lastClickMillis=System.currentTimeMillis();
        return false;
    }
    public void showProgressViewDialog() {
        // Does nothing while detached, because the dialog is built from the fragment's activity.
        if(!isViewAttached()){
            return;
        }
        // The dialog is made once and reused for later shows.
        if (mProgressView == null) {
           mProgressView= ProgressDialog.createProgressDialog(getView().getActivity());

        }
        if (mProgressView != null) {
            mProgressView.show();
            // Not cancelable, so only dismissProgressViewDialog or the countdown finishing closes
            // it.
            mProgressView.setCancelable(false);
        }

        if(timeCountProgress==null){
            timeCountProgress=new TimeCount(30000,1000);
        }

        if(timeCountProgress!=null){
           // A countdown that is already running is not restarted, so showing the dialog again
           // does not extend it. The finish listener is replaced on every call.
           if (!timeCountProgress.isStart()){
               timeCountProgress.startTime();
           }
            timeCountProgress.setOnFinishListener(new TimeCount.OnFinishListener() {
                @Override
                public void finish() {
                    dismissProgressViewDialog();
                }
            });
        }
    }


    public void dismissProgressViewDialog() {
        // While detached, the call returns without touching the dialog.
        if(!isViewAttached()){
            return;
        }
        try{
            if (mProgressView != null && mProgressView.isShowing()) {
                mProgressView.dismiss();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 初始化高德定位设置
     */
    protected void initAMapOption(MyLocationListener myLocationListener) {
        this.myLocationListener=myLocationListener;
        // Needs an attached fragment, because getView() is dereferenced directly.
        mlocationClient = new AMapLocationClient(getView().getContext());

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();

        //设置定位监听
        mlocationClient.setLocationListener(this);

        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Also starts locating, since setInterval applies the option and calls startLocation.
        setInterval(2000);
    }

    /**
     * Needs initAMapOption to have run first, because it uses mLocationOption and mlocationClient
     * without a null check.
     */
    protected void setInterval(int interval) {
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(interval);

        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        //启动定位
        mlocationClient.startLocation();
    }
    /**
     * 高德定位回调，成功时记录位置信息，之后停止定位
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored, and the client keeps running.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                int locationType=amapLocation.getLocationType();
                // These static TaskCache values are the ones BaseModel.signResult sends with the
                // sign request.
                TaskCache.LNG=String.valueOf(amapLocation.getLongitude());//获取经度
                TaskCache.LAT=String.valueOf(amapLocation.getLatitude());//获取纬度
                TaskCache.currentCity=amapLocation.getCity();
                // A type code that no case covers, such as 3 or 7, leaves locationType at its
                // previous value.
                switch (locationType) {
                    case 0:
                        TaskCache.locationType="定位失败";
                        break;
                    case 1:
                        TaskCache.locationType="GPS定位结果";
                        break;
                    case 2:
                        TaskCache.locationType="前次定位结果";
                        break;
                    case 4:
                        TaskCache.locationType="缓存定位结果";
                        break;
                    case 5:
                        TaskCache.locationType="Wifi定位结果";
                        break;
                    case 6:
                        TaskCache.locationType="基站定位结果";
                        break;
                    case 8:
                        TaskCache.locationType="离线定位结果";
                        break;
                }
                // Requires myLocationListener, which is set in initAMapOption.
                myLocationListener.getLocationSuccess(amapLocation);

                Log.i("location","定位方式："+TaskCache.locationType+"，LNG:"+TaskCache.LNG+",LAT:"+TaskCache.LAT+",CITY:"+TaskCache.currentCity);
                // The client stops after the first result, whether it succeeded or failed, so each
                // initAMapOption gives one result despite the 2000 ms interval.
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }

            } else {
                //定位失败
                myLocationListener.getLocationFail();
                Log.e("AmapErr","定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
            }
        }

    }

    public boolean isTmallOder(TaskInfo taskInfo)
    {
        // True only when the flag is exactly "1", and false for a null task or an empty flag.
        return taskInfo!=null&&(!CheckUtil.isEmpty(taskInfo.getIsTmallOrder())&&taskInfo.getIsTmallOrder().equals("1"));
    }

    /**是否是多任务工单**/
    public boolean checkOrders(TaskInfo taskInfo,Context context){
        // A true result means a toast has already been shown and the caller should stop its
        // action.
        if (taskInfo!=null&&taskInfo.getIsOrders_()){
            ToastUtil.show(context,"该订单为多订单，请到详情操作");
            return true;
        }

        return false;
    }



    /**验证自动进入详情页**/
    public void gotoVerify(Context mContext,String taskId){
        Intent intent = new Intent(mContext, TaskDetailActivity.class);
        // Tells TaskDetailActivity to start validity checking automatically for the given taskId.
        intent.putExtra("isValiditfAuto",true);
        intent.putExtra("taskId",taskId);
        mContext.startActivity(intent);
    }

    public boolean showQGAppWarn(Context mContext,TaskInfo taskInfo){
        // taskInfo must not be null here, since it is dereferenced without a check.
        if(!taskInfo.getIsNewService()){
            return false;
        }
        // Closes any dialog still showing before the shared field is replaced.
        DialogFactory.dismissDialog(warnDialog);
        // The right button's label depends on whether the package is installed at the moment the
        // dialog is built.
        warnDialog = DialogFactory.getCustomDialog(mContext,"提示", "取消", PackageUtils.checkInstall("com.tmall.mmaster2", false, mContext) ? "去跳转" : "去下载", "该订单需要跳转到“勤鸽管家APP”进行操作", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.dismissDialog(warnDialog);
                // Installation is checked again when the button is tapped, with true as the second
                // argument, and the result used for the label is not reused.
                PackageUtils.checkInstall("com.tmall.mmaster2", true, mContext);
            }
        });
        warnDialog.show();
        return true;
    }

}
