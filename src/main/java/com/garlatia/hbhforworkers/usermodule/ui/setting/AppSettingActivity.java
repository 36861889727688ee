/*
 * Settings screen that shows the masked phone number, app version, image cache size and an
 * order-taking switch, and sends each row tap to another screen or to an AppSettingPresenter
 * action. When the current user is a facilitator, the worker-only rows are hidden. It also drives
 * the app update download. The application's update listener calls startService, which starts and
 * binds DownloadService. On connection the binder gets the progress callback, starts, and the
 * progress dialog opens. Progress values come back through callback, are stored in progress and
 * posted to runnableUi. Cancelling from the dialog, or onDestroy, tears this down through
 * dismissUpdateDialog and stopService.
 */
package com.garlatia.hbhforworkers.usermodule.ui.setting;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerBaseInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.ICallbackResult;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.OnUpdateListener;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.setting.AppSettingPresenter;
import com.garlatia.hbhforworkers.usermodule.service.DownloadService;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.register.UserAgreementActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePhoneActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import org.greenrobot.eventbus.Subscribe;

public class AppSettingActivity extends BaseActivity<AppSettingActivity, AppSettingPresenter> implements View.OnClickListener {

    private TextView mTitleName;
    private ImageView mBtnBack;
    private RelativeLayout rlSettingPhone,rlSettingVoice,rlAboutHBH,rlSettingPass,rlNewFunction,rlUserAgreement,rlSettingSign;
    protected TextView mPercent;
    private TextView tvPhone,tvVersion,tvMemory;
    protected Dialog mUpdateProgressDialog;
    /**
     * Set only in onServiceConnected; the dialog's cancel button, the back key and onDestroy all
     * use it to cancel or detach the download.
     */
    private DownloadService.DownloadBinder binder;
    private Button btnLogout;
    private RelativeLayout rlClear;
    public int updateType;
    public String currentVersionNumber;
    public H8hApplication app;
    private RelativeLayout rl_select_take_order;
    public String isReceiveOrder;
    private TextView tvTakeOrder;
    private ImageView ivTakeOrder,ivNewFunctionReadStatus,ivNewFunctionRight;
    private ProgressBar mProgressBar;
    protected TextView mProgress;
    private UserInfo userInfo;
    public LoginInfo loginInfo;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_app_setting;
    }

    @Override
    protected void initView() {
        tvTakeOrder = genericFindViewById(R.id.tv_takeOrder);
        ivTakeOrder = genericFindViewById(R.id.iv_takeOrder);
        mTitleName = genericFindViewById(R.id.tv_titlename);
        tvPhone  = genericFindViewById(R.id.setting_tv_phone);
        ivNewFunctionReadStatus = genericFindViewById(R.id.iv_new_function_read_status);
        ivNewFunctionRight = genericFindViewById(R.id.iv_new_function_right);
        rlSettingPhone = genericFindViewById(R.id.setting_rl_phone);
        rlUserAgreement = genericFindViewById(R.id.setting_rl_user_agreement);
        rlNewFunction = genericFindViewById(R.id.setting_rl_new_function);
        mTitleName.setText("系统设置");
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        rlSettingPass = genericFindViewById(R.id.setting_rl_pass);
        rlSettingVoice = genericFindViewById(R.id.rl_select_problem_type);
        rl_select_take_order = genericFindViewById(R.id.rl_select_take_order);
        rlAboutHBH = genericFindViewById(R.id.setting_rl_aboutHBH);
        rlSettingSign = genericFindViewById(R.id.rl_setting_sign);
        tvVersion = genericFindViewById(R.id.setting_tv_version);
        btnLogout = genericFindViewById(R.id.logout_btn_commit);
        rlClear = genericFindViewById(R.id.setting_rl_clear);
        tvMemory = genericFindViewById(R.id.setting_tv_clear);

        if (GlobalCache.getInstance().isReadNewFunction()){
            ivNewFunctionReadStatus.setVisibility(View.GONE);
            ivNewFunctionRight.setVisibility(View.VISIBLE);
        }else {
            ivNewFunctionReadStatus.setVisibility(View.VISIBLE);
            ivNewFunctionRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        rlSettingPass.setOnClickListener(this);
        rlSettingPhone.setOnClickListener(this);
        rlSettingVoice.setOnClickListener(this);
        rlAboutHBH.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        rlUserAgreement.setOnClickListener(this);
        rlNewFunction.setOnClickListener(this);
        rlSettingSign.setOnClickListener(this);
        ivTakeOrder.setOnClickListener(this);
    }
    @Override
    protected void initData() {
        // userInfo must be read before initReceive and the no-argument setPhone, because both read
        // it.
        userInfo = GlobalCache.getInstance().getUserInfo();
        loginInfo = GlobalCache.getInstance().getLoginInfo();
        isReceiveOrder = userInfo.isReviceOrder;
        initReceive(isReceiveOrder);
        setPhone();
        // Created here, so it is bound to the looper of the thread running initData; callback
        // posts UI updates through it, so the download must not report progress before this line.
        handler = new Handler();
        app = H8hApplication.getInstance();
        currentVersionNumber = app.getVersionName();
        tvVersion.setText("V" + currentVersionNumber);
        tvMemory.setText(GlideUtil.getCacheSize(this));
        // Any update the application reports, forced or not, ends up in startService; the URL and
        // version arguments are not used here.
        app.setOnUpdateListener(new OnUpdateListener() {
            @Override
            public void isUpdate(boolean isForceUpdate, String downUrl, int serverVersion) {
                startService();
            }
        });
        GlobalCache.getInstance().getUserInfo();
        initData(UserInfo.curruntIsFacilitator);
    }

    /**
     * Masks the middle four characters, e.g. "12345678901" becomes "123****8901"; an empty value
     * clears the text, and a non-empty value needs at least 11 characters for substring(7,11).
     */
    public void setPhone(String phone){
        String phoneText = "";
        if(!CheckUtil.isEmpty(phone)){
            phoneText = phone.substring(0,3) + "****" + phone.substring(7,11);
        }
        tvPhone.setText(phoneText);
    }


    /**
     * Shows the facilitator's mobile number for a facilitator account, otherwise the user's own
     * phone. The facilitator branch returns without touching the text when no facilitator info is
     * cached. userInfo.phone is masked the same way and needs at least 11 characters.
     */
    public void setPhone(){
        userInfo = GlobalCache.getInstance().getUserInfo();
        GlobalCache.getInstance().getUserInfo();
        if (UserInfo.curruntIsFacilitator) {
            SubWorkerBaseInfoBean subWorkerBaseInfoBean= GlobalCache.getInstance().getFacilitatorInfo();
            if(subWorkerBaseInfoBean == null){
                return;
            }
            String phone = subWorkerBaseInfoBean.getFacilitatorInfo().getFacilitatorMobile();
            String phoneText = "";
            if(!CheckUtil.isEmpty(phone)){
                phoneText = phone.substring(0,3) + "****" + phone.substring(7,11);
            }
            tvPhone.setText(phoneText);
        }else{
            tvPhone.setText(userInfo.phone.substring(0,3)+ "****" + userInfo.phone.substring(7,11));
        }

    }

    /**
     * For facilitators, hides the order switch, voice, signature, new-function and agreement rows
     * plus the bottom divider; for other users nothing changes and the layout defaults stay.
     */
    private void initData(boolean isFacilitator){
        if(isFacilitator){
            rl_select_take_order.setVisibility(View.GONE);
            rlSettingVoice.setVisibility(View.GONE);
            rlSettingSign.setVisibility(View.GONE);
            rlNewFunction.setVisibility(View.GONE);
            rlUserAgreement.setVisibility(View.GONE);
            genericFindViewById(R.id.view_line_buttom).setVisibility(View.GONE);
        }
    }



    /**
     * Only the exact string "1" shows the open image; null or any other value shows the closed
     * one.
     */
    public void initReceive(String isReceiveOrder) {
        if ("1".equals(isReceiveOrder)) {
            ivTakeOrder.setImageResource(R.drawable.btn_open);
            tvTakeOrder.setText("是否开启接单");
        } else {
            ivTakeOrder.setImageResource(R.drawable.btn_close);
            tvTakeOrder.setText("是否关闭接单");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches from the application-wide listener first, so a later update notice does not
        // call startService on a finished activity.
        if (app != null) {
            app.setOnUpdateListener(null);
        }
        dismissUpdateDialog();
        if (binder != null) {
            // Removes the progress callback so the service stops posting into this activity before
            // it unbinds.
            binder.addCallback(null);
        }
        stopService();
        super.onDestroy();
    }

    @Override
    protected AppSettingPresenter createPresenter() {
        return new AppSettingPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter center) {
        switch (center.getEventCode()){
            // Uses the same event code that onClick passes to showTakeOrderDialog; the presenter
            // works out the flipped value and the switch is repainted from it.
            case "editUserReceive":
                isReceiveOrder = presenter.turnReceive(isReceiveOrder);
                initReceive(isReceiveOrder);
                break;
            case "refresh":
                presenter.getFacilitatorDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when isDoubleClick reports this view id, so none of the actions below run
        // for that tap.
        if(isDoubleClick(v.getId())) return;
        UmengUtil.onEvent(this, "AppSettingActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_takeOrder :
                presenter.showTakeOrderDialog("editUserReceive", isReceiveOrder);
                break;
            case R.id.rl_setting_sign :
                // With no cached signature URL, opens SettingSignActivity with fromWhere 0 to
                // create a signature; otherwise the presenter shows a dialog for the existing one.
                if (CheckUtil.isEmpty(GlobalCache.getInstance().getSignNameUrl())){
                    LaunchUtil.getInstance(this).putExtra("fromWhere",0).startActivity(SettingSignActivity.class);
                } else {
                    presenter.showSignNameDialog();
                }
                break;
            case R.id.setting_rl_pass:
                startActivity(ChangePassActivity.class);
                break;
            case R.id.setting_rl_phone:
                startActivity(ChangePhoneActivity.class);
                break;
            case R.id.rl_select_problem_type:
                startActivity(SettingVoiceActivity.class);
                break;
            case R.id.setting_rl_aboutHBH:
                String ip = GlobalCache.getInstance().getIp();
                // The cached base address is joined to the page path with no separator, so it has
                // to end with one for the path to be valid.
                startActivity(H5ForHBHActivity02.class,"goToWhere",ip + "base/aboutus");
                break;
            case R.id.logout_btn_commit:
                presenter.logOut();
                break;
            case R.id.setting_rl_new_function:
                ivNewFunctionReadStatus.setVisibility(View.GONE);
                ivNewFunctionRight.setVisibility(View.VISIBLE);
                GlobalCache.getInstance().setReadNewFunction(true);
                // ip is the local declared in the About case; it is in scope across the switch but
                // not assigned on this path, so it is assigned here. The read flag is saved before
                // the page opens so the red marker stays hidden the next time initView runs.
                ip = GlobalCache.getInstance().getIp();
                startActivity(H5ForHBHActivity02.class,"goToWhere",ip + "base/newVersionDesc");
                break;
            case R.id.setting_rl_user_agreement:
                startActivity(UserAgreementActivity.class);
                break;
            case R.id.setting_rl_clear:
                // An empty size text is taken as an already empty cache and only shows a toast;
                // otherwise the presenter deletes the images and gets tvMemory.
                if (CheckUtil.isEmpty(tvMemory.getText().toString().trim())){
                    ToastUtils.showShort("已经清空啦");
                }else{
                    presenter.deleteImages(tvMemory);
                }
                break;
        }
    }

    /**
     * Builds the dialog once and caches its progress bar and two text views. Later calls just show
     * it again until dismissUpdateDialog clears the reference. The key listener is set on every
     * show.
     */
    public  void showUpdateProgressDialog() {

        if (mUpdateProgressDialog == null) {
            mUpdateProgressDialog = DialogFactory.getUpdateProgressDialog(AppSettingActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_cancel:
                            // Stops the download and its notification before closing.
                            // dismissUpdateDialog then unbinds, and because the binder now reports
                            // cancelled, it also stops the service.
                            binder.cancel();
                            binder.cancelNotification();
                            dismissUpdateDialog();
                            break;
                    }
                }
            });
            mProgressBar = (ProgressBar) mUpdateProgressDialog.findViewById(R.id.update_pb_progress);
            mPercent = (TextView) mUpdateProgressDialog.findViewById(R.id.update_tv_percent);
            mProgress = (TextView) mUpdateProgressDialog.findViewById(R.id.update_tv_progress);
        }
        mUpdateProgressDialog.show();
        mUpdateProgressDialog.setOnKeyListener(keylistener);
    }

    /**
     * rates is a percentage, e.g. 42 shows "42%" and "42/100". The dialog views must exist, which
     * runnableUi checks through mProgressBar.
     */
    public void refreshUpdateProgressBar(int rates) {

        mProgressBar.setProgress(rates);
        mPercent.setText(rates + "%");
        mProgress.setText(rates + "/" + 100);
    }

    /**
     * Does nothing unless the dialog is showing. Nulling mProgressBar makes any runnableUi still
     * queued skip its update, and nulling the dialog makes the next show build a new one.
     */
    public  void dismissUpdateDialog() {
        if (mUpdateProgressDialog != null && mUpdateProgressDialog.isShowing()) {
            stopService();
            mProgressBar.setProgress(0);
            mUpdateProgressDialog.dismiss();
            mProgressBar = null;
            mUpdateProgressDialog = null;
        }
    }

    private boolean isDestroy = true;
    private boolean isBinded;
    private Handler handler=null;
    /**
     * Starts the service as well as binding it, so the download can go on after this activity
     * unbinds. It only proceeds when the application reports a download is wanted.
     */
    public void startService(){
        if(isDestroy){
            if(app.isDownload()){
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("from", "AppSettingActivity");
                startService(intent);
                // Binding leads to onServiceConnected, which starts the transfer and opens the
                // dialog.
                bindService(intent, conn, BIND_AUTO_CREATE);
            }
        }
    }

    public void stopService(){
        // The flag is cleared before unbinding, so a second call from onDestroy after
        // dismissUpdateDialog does not unbind twice.
        if (isBinded) {
            isBinded = false;
            LogUtil.i("download", " onDestroy   unbindservice");
            unbindService(conn);
        }
        // The service is stopped only after a cancel. An unfinished download that was not
        // cancelled keeps its started service running when the activity leaves.
        if (binder != null && binder.isCanceled()) {
            LogUtil.i("download", " onDestroy  stopservice");
            stopService(new Intent(AppSettingActivity.this, DownloadService.class));
        }
    }

    public ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i("download", "服务断开连接!!!");
            isBinded = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The callback is registered before start, so progress from the first report onward
            // reaches this activity.
            binder = (DownloadService.DownloadBinder) service;
            LogUtil.i("download", "服务启动!!!");
            isBinded = true;
            binder.addCallback(callback);
            binder.start();
            showUpdateProgressDialog();
        }
    };
    /**
     * Written by callback and read by runnableUi when the handler runs it, so the bar shows the
     * latest value when the post is handled.
     */
    private int progress;

    Runnable runnableUi=new Runnable() {
        @Override
        public void run() {
            if (mProgressBar != null) {
                refreshUpdateProgressBar(progress);
            }
        }
    };
    private DialogInterface.OnKeyListener keylistener  = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
            // Only the first back event counts; it cancels like the cancel button, and returning
            // true consumes the key so the dialog's own back handling does not also run.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                binder.cancel();
                binder.cancelNotification();
                dismissUpdateDialog();
                return true;
            }
            return false;
        }
    };

    private ICallbackResult callback = new ICallbackResult() {

        @Override
        public void OnBackResult(Object result) {
            // "finish" closes the dialog. Any other result is cast to int, so the service must
            // send an Integer, e.g. 57 draws 57%.
            if ("finish".equals(result)) {
                dismissUpdateDialog();
            } else {
                progress = (int) result;
                handler.post(runnableUi);
            }
        }
    };

}
