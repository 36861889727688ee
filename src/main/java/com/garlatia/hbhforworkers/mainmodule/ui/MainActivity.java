/*
 * Runs the home screen shown after login. The screen has two faces, worker and facilitator, held
 * in container1 and container2 and flipped by a Rotate3D animation. The facilitator face has a
 * header banner, order counts and a three-column menu grid built from presenter.mIndexShowBean.
 * initData starts the GPS submission service, registers network and phone-state receivers, starts
 * the version check and sets up push and chat after short delays, then opens any deep-link URL.
 * Results and requests come back as EventBus string codes in onEventMainThread. Shared state lives
 * in static fields (H8hApplication.fromThirdId/url, UserInfo.curruntIsFacilitator) and
 * GlobalCache, so navigation and role choice outlast this instance.
 */
package com.garlatia.hbhforworkers.mainmodule.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;

import com.android.tony.defenselib.DefenseCrash;
import com.android.tony.defenselib.handler.IExceptionHandler;
import com.bumptech.glide.Glide;
import com.darwindeveloper.onecalendar.clases.Day;
import com.darwindeveloper.onecalendar.views.OneCalendarView;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.ConnectInternetReceiver;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.app.PhoneReceiver;
import com.garlatia.hbhforworkers.app.SubmitGpsService;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.app.UPushUtil;
import com.garlatia.hbhforworkers.basemodule.app.mi.MiUtil;
import com.garlatia.hbhforworkers.basemodule.bean.CategoryBean;
import com.garlatia.hbhforworkers.basemodule.bean.Cookie;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.CallLogBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.IndexShowBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.BannerList;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.ICallbackResult;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.OnCloseAppListener;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.OnUpdateListener;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GPS_Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.RotateAnimationUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SystemUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.indicator.CirclePageIndicator;
import com.garlatia.hbhforworkers.mainmodule.presenter.MainPresenter;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubArriveOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubWorkerBaseInfoActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskLessOneHourActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;
import com.garlatia.hbhforworkers.usermodule.adapter.BannerAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.BannerClickListener;
import com.garlatia.hbhforworkers.usermodule.service.DownloadService;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.jzp.rotate3d.Rotate3D;
import com.umeng.analytics.MobclickAgent;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.view.SmartRecyclerview;
import com.whatjay.recyclerview.viewholder.SmarViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being the activity, it serves as the GPS state listener, the click handler for header
 * and banner views, the app-close hook for updates, the phone-state callback that starts call-log
 * upload, the DefenseCrash exception handler, and the pull-to-refresh and grid-item listener for
 * the menu recycler.
 */
public class MainActivity extends BaseActivity<MainActivity, MainPresenter> implements GPS_Presenter.GPS_Interface,
        View.OnClickListener, OnCloseAppListener, PhoneReceiver.DoTelePhonyWorkListener, IExceptionHandler
        , SmartRecyclerview.LoadingListener, BaseSmartAdapter.OnRecyclerViewItemClickListener {
    /**
     * Passed as the tag for UmengUtil click events and as the "from" extra when DownloadService is
     * started.
     */
    public static final String VIEW_TAG = "MainActivity";

    /**
     * Kept as a field so the "stopSubmitGps" event can stop the same service that initData
     * started.
     */
    protected Intent submitGpsIntent;
    public boolean isCheckLessOne;
    private BannerList bannerList;
    private H8hApplication app;
    public OnCloseAppListener mOnCloseAppListener;

    /**
     * Set true in onResume and false in onStop. startService() starts a download only while it is
     * true, so downloads begin only while the activity is in the foreground. It starts true so an
     * update found during the first creation can start before onResume has run.
     */
    private boolean isDestroy = true;
    /**
     * Created during construction on the UI thread, so all delayed tasks, the banner timer and
     * progress updates posted here run on the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Assigned only in onServiceConnected, so it stays null until DownloadService has bound.
     */
    private DownloadService.DownloadBinder binder;
    protected Dialog mUpdateProgressDialog;
    private ProgressBar mProgressBar;
    /**
     * Tells stopService() whether unbindService is needed. It is set on connect and cleared on
     * unbind or disconnect.
     */
    private boolean isBinded;
    protected TextView mProgress, mPercent;
    /**
     * Last download percent from the service callback, read later by runnableUi when it runs on
     * the handler's thread.
     */
    private int progress;
    private boolean loginSuccess;
    private boolean canPermissionGoto;
    public ContactBean contactBean;
    private PhoneReceiver phoneReceiver;

    /**
     * Posted through handler by the download callback so the dialog's views are only touched on
     * the main thread.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            // 更新界面
            refreshUpdateProgressBar(progress);
        }
    };
    private ConnectInternetReceiver intentState;
    private GPS_Presenter gps_presenter;
    private String currentVersionNumber;
    /**
     * Copied from Version.UpdateType. The value 2 makes cancelling the update dialog, or losing
     * the download service, close the whole app.
     */
    private int updateType;

    public String numbers;
    public int msgNum;
    public RotateAnimationUtil rotateAnimationUtil;
    public RelativeLayout rlFragmentLayout;
    public RelativeLayout rlNonetAndNoGps, rl_adjust_open;
    public TextView tvHome, tvWorking, tvMine, tv_state_net_gps, tv_quotation;
    public View view_quotation;
    public ImageView iv_info, iv_news;
    public SwipeRefreshLayout srlRefresh;
    public SmartRecyclerview recyclerview;
    private TextView tv_order_today, tv_order_momth, tv_month_finish, tv_num_news;
    private LinearLayout ll_order_today, ll_order_momth, ll_month_finish;
    public EditText et_search;
    public boolean isMineFragment = false;
    public OneCalendarView calendarView;
    private ImageView ivClose, iv_close_adjust, ivUdeskReadStatus;
    private ViewPager viewpager, viewpagerHeader;
    private BaseSmartAdapter mainAdapter;
    private List<CategoryBean.Data> datasGoods = new ArrayList<>();
    /**
     * Parallel to resString: index i pairs icon resDs[i] with label resString[i] in initDatas.
     * Both arrays must keep the same length of seven.
     */
    private Integer[] resDs = new Integer[]{R.drawable.gz_daizhipai, R.drawable.gz_weiwangong,
            R.drawable.gz_wangongdan, R.drawable.gz_gongrenguanlo, R.drawable.gz_tuanduizhangdan,
            R.drawable.gz_setting, R.drawable.gz_kefu};
    private String[] resString = new String[]{"待指派", "未完工", "完工单", "工人管理", "我的钱包", "我的设置", "客服"};
    private View container1, container2;
    private CirclePageIndicator indicatorGuide;
    private FrameLayout framelayout;
    public Rotate3D anim;
    public LoginInfo loginInfo;
    public UserInfo userInfo;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Logs whether the cached login has the facilitator role, before any view setup.
        LogUtil.e(TAG, GlobalCache.getInstance().isFacilitator() + "");
        // Builds the recycler and its header first, because the header views are needed by later
        // code such as updateFacilitatorShow and setNewsNum.
        setRecylerView();
        framelayout = (FrameLayout) findViewById(R.id.framelayout);
        container1 = findViewById(R.id.container1);
        // For facilitator-only accounts the worker face is hidden from the start, so the
        // onStart/initData flip only reveals container2.
        if (GlobalCache.getInstance().getIsOnlyFacilitator()) {
            //如果只有的是服务商，初始就隐藏工人端
            container1.setVisibility(View.GONE);
        }
        container2 = findViewById(R.id.container2);
        rotateAnimationUtil = new RotateAnimationUtil(framelayout, container1, container2);
        framelayout.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        // Reads the launching intent's data early, so H8hApplication.url and fromThirdId are
        // already set when initData calls checkFromThirdIntent.
        checkIsLogin(null);
        calendarView = genericFindViewById(R.id.oneCalendar);
        // The calendar starts hidden; dateOnClickDo hides it again after opening a day.
        calendarView.setVisibility(View.GONE);
        viewpager = genericFindViewById(R.id.viewpager);
        rlFragmentLayout = genericFindViewById(R.id.rl_childFragments);
        tv_state_net_gps = genericFindViewById(R.id.tv_state_net_gps);
        tvHome = genericFindViewById(R.id.tv_bottom_home);
        tvWorking = genericFindViewById(R.id.tv_bottom_working);
        tv_quotation = genericFindViewById(R.id.tv_quotation);
        view_quotation = genericFindViewById(R.id.view_quotation);
        tvMine = genericFindViewById(R.id.tv_bottom_mine);
        rlNonetAndNoGps = genericFindViewById(R.id.noInternet);
        rl_adjust_open = genericFindViewById(R.id.rl_adjust_open);
        ivClose = genericFindViewById(R.id.iv_close);
        iv_close_adjust = genericFindViewById(R.id.iv_close_adjust);
        ivUdeskReadStatus = genericFindViewById(R.id.iv_udesk_read_status);
    }

    /**
     * The recycler must be found before initHeaderView runs, since the header is added to it.
     */
    private void setRecylerView() {
        recyclerview = (SmartRecyclerview) findViewById(R.id.recycler_view);
        initHeaderView();
        recyclerview.setRefreshProgressStyle(17);
        recyclerview.setLoadingMoreProgressStyle(2);
        recyclerview.addItemDecoration(new SmartRecyclerview.SpaceItemDecoration(5, 5));
        recyclerview.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);//设置顶部箭头图片
        // Three columns, so the seven menu entries fill rows of 3, 3 and 1.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(manager);
        /**
         * 刷新顶层
         */
        recyclerview.setLoadingListener(this);
    }

    private void initHeaderView() {
        // Inflated without a parent and then added as a recycler header. The views found below
        // live in this header, not in the activity layout.
        View view = getLayoutInflater().inflate(R.layout.header_worker_menu, null);
        viewpagerHeader = (ViewPager) view.findViewById(R.id.viewpager);
        indicatorGuide = (CirclePageIndicator) view.findViewById(R.id.indicator_guide);
        ll_order_today = (LinearLayout) view.findViewById(R.id.ll_order_today);
        ll_order_momth = (LinearLayout) view.findViewById(R.id.ll_order_momth);
        ll_month_finish = (LinearLayout) view.findViewById(R.id.ll_month_finish);
        tv_order_today = (TextView) view.findViewById(R.id.tv_order_today);
        tv_order_momth = (TextView) view.findViewById(R.id.tv_order_momth);
        tv_month_finish = (TextView) view.findViewById(R.id.tv_month_finish);
        tv_num_news = (TextView) view.findViewById(R.id.tv_num_news);

        iv_info = (ImageView) view.findViewById(R.id.iv_info);
        iv_news = (ImageView) view.findViewById(R.id.iv_news);
        et_search = (EditText) view.findViewById(R.id.et_search);
        recyclerview.addHeaderView(view);
    }

    /**
     * 登录后或拿到fromThirdId后，得到url进行跳转
     */
    private void checkFromThirdIntent(Intent intent) {
        try {
            checkCanGotoNext();
            checkIsLogin(intent);
            if ("toHouse".equals(H8hApplication.fromThirdId)) {
                checkCanGotoNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取intent 的  url 和 fromThirdId参数
     */
    private void checkIsLogin(Intent intent) {
        Uri uri = null;
        if (intent == null) {
            uri = getIntent().getData();
        } else {
            uri = intent.getData();
        }
        if (uri != null) {
            // Stored in static fields so they outlive this activity and can be used after a later
            // login.
            H8hApplication.fromThirdId = uri.getQueryParameter("fromThirdId");
            H8hApplication.url = uri.getQueryParameter("url");
            // When logged in, the URL is normalised through UrlUtils.getUrl2 and gets "&"-joined
            // user id, token and device fields from Cookie. Without login it is kept raw, and
            // checkCanGotoNext adds these fields later.
            if (GlobalCache.getInstance().getLoginInfo() != null) {
                Cookie mCookie = Cookie.getCookie();
                H8hApplication.url = UrlUtils.getUrl2(H8hApplication.url).replace("/study", "study")+"&userid=" + GlobalCache.getInstance().getLoginInfo().userid
                        + "&token=" + GlobalCache.getInstance().getLoginInfo().token
                        + "&appVersion=" + mCookie.getAppVersion()
                        + "&model=" + mCookie.getModel()
                        + "&release=" + mCookie.getRelease()
                        + "&SDK=" + mCookie.getSDK()
                ;
            }
            LogUtil.e(TAG, "H8hApplication.url" + "=" + H8hApplication.url);
        }
    }

    /**
     * 如果登录之后 则条转页面  并且 重置 H8hApplication.fromThirdId 和 url
     */
    private void checkCanGotoNext() {
        if (!CheckUtil.isEmpty(H8hApplication.url)) {
            //自动补全登录信息
            if (GlobalCache.getInstance().getLoginInfo() != null&&!H8hApplication.url.contains("appVersion")) {
                Cookie cookie = Cookie.getCookie();
                H8hApplication.url = UrlUtils.getUrl2(H8hApplication.url.replace("/study", "study"))+"&userid=" + GlobalCache.getInstance().getLoginInfo().userid
                        + "&token=" + GlobalCache.getInstance().getLoginInfo().token
                        + "&appVersion=" + cookie.getAppVersion()
                        + "&model=" + cookie.getModel()
                        + "&release=" + cookie.getRelease()
                        + "&SDK=" + cookie.getSDK()
                ;
            }

            Intent intent = new Intent(getApplicationContext(), H5ForHBHActivity02.class);
            intent.putExtra("goToWhere", H8hApplication.url);
            intent.putExtra("isThirdIntent", true);
            // NEW_TASK is required because the intent is started from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            LogUtil.e(TAG, "checkCanGotoNext" + "_" + "H8hApplication.url" + "=" + H8hApplication.url);
            // Marks that a deep link was opened, so the "odm/appoTaskLessOneHourListMainActivity"
            // event no longer opens TaskLessOneHourActivity on top of it.
            stopNextRun = true;
            H8hApplication.fromThirdId = "";
            H8hApplication.url = "";
        } else {
            LogUtil.e(TAG, "url is null");
        }
    }


    @Override
    protected void initEvent() {
        ivClose.setOnClickListener(this);
        iv_close_adjust.setOnClickListener(this);
        iv_news.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        et_search.setOnClickListener(this);
        // Only a tap on a day does anything. Long-press and month changes are empty callbacks.
        calendarView.setOneCalendarClickListener(new OneCalendarView.OneCalendarClickListener() {
            @Override
            public void dateOnClick(Day day, int i) {
                dateOnClickDo(day, i);
            }

            @Override
            public void dateOnLongClick(Day day, int i) {
            }
        });
        calendarView.setOnCalendarChangeListener(new OneCalendarView.OnCalendarChangeListener() {
            @Override
            public void nextMonth(int i, int i1) {
            }

            @Override
            public void prevMonth(int i, int i1) {
            }
        });

    }

    /**
     * Opens the arrivals list for a tapped day of the current month. Date.getMonth is zero-based
     * and getYear counts from 1900, hence the +1 and +1900. Example: tapping day 5 of month 3
     * while today is also in month 3 of that year gives "3月5日" and "Y-3-5 00:00:00", with no zero
     * padding. Days in other months or years return without action.
     */
    private void dateOnClickDo(Day day, int i) {
        Date date = day.getDate();
        int mouth = date.getMonth() + 1;
        Bundle bundle = new Bundle();
        Calendar calendar_mouth = Calendar.getInstance();
        if (calendar_mouth.get(Calendar.MONTH) + 1 != mouth
                || calendar_mouth.get(Calendar.YEAR) != date.getYear() + 1900) {
            return;
        }
        calendar_mouth.setTime(date);
        int day1 = calendar_mouth.get(Calendar.DAY_OF_MONTH);
        // The year in the content string comes from a GMT+08:00 calendar, while the month check
        // above uses the device's default zone.
        int year = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")).get(Calendar.YEAR);
        bundle.putString("date_title", mouth + "月" + day1 + "日");
        bundle.putString("date_title_content", year + "-" + mouth + "-" + day1 + " 00:00:00");
        // Calendar data is passed along only after getcalendarShow has loaded it.
        if (presenter.mCalendarShowBean != null) {
            bundle.putParcelableArrayList("mCalendarShowBean", presenter.mCalendarShowBean.getData());
        }
        startActivity(SubArriveOrderActivity.class, bundle);
        calendarView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Creates anim before the facilitator branch calls anim.transform().
        initAnim();
        // For facilitator logins it loads the index data once, flips to the facilitator face, and
        // records the role both in the static UserInfo flag and in GlobalCache as "1".
        if (GlobalCache.getInstance().isFacilitator()) {
            getFacilitatorShow("app.facilitator.index.show");
            anim.transform();
            GlobalCache.getInstance().getUserInfo();
            UserInfo.curruntIsFacilitator = true;
            GlobalCache.getInstance().setCurruntIsFacilitator("1");
        }
        // The rl_change switch is shown only to accounts that hold both roles.
        if (GlobalCache.getInstance().getIsAll()) {
            findViewById(R.id.rl_change).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_change).setVisibility(View.GONE);
        }
        // The GPS submission service runs from here until the "stopSubmitGps" event or app exit.
        submitGpsIntent = new Intent(this, SubmitGpsService.class);
        startService(submitGpsIntent);
        contactBean = new ContactBean();

        // Posts the "closeLoginActivity" event code for any subscriber that is still open.
        postEvent("closeLoginActivity");
        gps_presenter = new GPS_Presenter(this, this);
        isCheckLessOne = true;
        loginInfo = GlobalCache.getInstance().getLoginInfo();
        userInfo = GlobalCache.getInstance().getUserInfo();
        // Only direct facilitators see the quotation tab and its divider.
        if (userInfo.getIsDirectFacilitator()) {
            tv_quotation.setVisibility(View.VISIBLE);
            view_quotation.setVisibility(View.VISIBLE);
        }else{
            tv_quotation.setVisibility(View.GONE);
            view_quotation.setVisibility(View.GONE);
        }
        app = H8hApplication.getInstance();
        // Defaults to false, so push registration below is skipped unless the launcher passed
        // loginSuccess.
        loginSuccess = getIntent().getBooleanExtra("loginSuccess", false);
        currentVersionNumber = app.getVersionName();
        // The answer comes back as the "app.worker.auxiliary.chkverMainActivity" event handled in
        // onEventMainThread.
        presenter.chkVer("app.worker.auxiliary.chkverMainActivity", currentVersionNumber);
        // Whatever the update parameters, this calls startService(), which itself checks isDestroy
        // and app.isDownload before downloading.
        app.setOnUpdateListener(new OnUpdateListener() {
            @Override
            public void isUpdate(boolean isUpdate, String versionNumber, int updateType) {
                startService();
            }
        });
        mOnCloseAppListener = this;
        // Lets the application close the app through this activity, which forced updates use.
        app.setOnCloseAppListener(mOnCloseAppListener);
        intentStat();

        // Sets the starting GPS flag; later changes arrive through gpsSwitchState and onRestart.
        initGpsState(gps_presenter.gpsIsOpen(this));
        // After 3 seconds, sets the MiUtil push account if none is set yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!MiUtil.getInstance(getApplicationContext()).hasSetUserAccount()) {
                    MiUtil.getInstance(getApplicationContext()).setPushAccount();
                }
            }
        }, 3000);

        // On the SysType.XiaoMi system the same MiUtil check is scheduled again. On other systems,
        // UPush is started only after a fresh login.
        if (SystemUtil.getSystem() == SystemUtil.SysType.XiaoMi) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!MiUtil.getInstance(getApplicationContext()).hasSetUserAccount()) {
                        MiUtil.getInstance(getApplicationContext()).setPushAccount();
                    }
                }
            }, 3000);
        } else {
            if (loginSuccess) {
                // Accounts with both roles register two ids after 3 seconds. Example: user id list
                // [a, b] registers a with true and b with false. Facilitator-only accounts
                // register id 0 with false, worker-only accounts id 0 with true.
                if (GlobalCache.getInstance().getIsAll()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UPushUtil.getInstance(getApplicationContext()).startPush(GlobalCache.getInstance().getUserIdList().get(0), true);
                            UPushUtil.getInstance(getApplicationContext()).startPush(GlobalCache.getInstance().getUserIdList().get(1), false);
                        }
                    }, 3000);
                }

                if (GlobalCache.getInstance().getIsOnlyFacilitator()) {
                    UPushUtil.getInstance(getApplicationContext()).startPush(GlobalCache.getInstance().getUserIdList().get(0), false);
                }
                if (GlobalCache.getInstance().getIsOnlyWorker()) {
                    UPushUtil.getInstance(getApplicationContext()).startPush(GlobalCache.getInstance().getUserIdList().get(0), true);
                }
            }
        }

        // Three seconds after start, the chat SDK is set up with the first user id. An empty
        // userid shows a toast asking to reopen the app instead.
        handler.postDelayed(new Runnable() {

            @Override

            public void run() {
                if (!CheckUtil.isEmpty(loginInfo.userid)) {
                    UdeskUtil.initUdesk(MainActivity.this, GlobalCache.getInstance().getUserIdList().get(0));
                } else {
                    ToastUtils.showShort("获取用户信息失败,请重新打开APP");
                }
            }

        }, 3000);
        initPhoneReceiver();
        initUdeskReadStatus();
        // Runs last, after receivers and services are set up, so a deep link opens over a fully
        // set-up home screen.
        checkFromThirdIntent(null);


    }

    /**
     * On every start, facilitator-only accounts are forced onto the facilitator face. Because
     * curruntIsFacilitator is static, the flip happens once and later starts return early.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (GlobalCache.getInstance().getIsOnlyFacilitator()) {
            //如果只有的是服务商，初始就隐藏工人端
            GlobalCache.getInstance().getUserInfo();
            if (UserInfo.curruntIsFacilitator) {
                return;
            } else {
                anim.transform();
                GlobalCache.getInstance().getUserInfo();
                UserInfo.curruntIsFacilitator = true;
            }
        }

    }

    /**
     * Facilitator-only accounts get a duration of 1 instead of 100, so their forced first flip is
     * nearly instant.
     */
    private void initAnim() {
        int time = GlobalCache.getInstance().getIsOnlyFacilitator() ? 1 : 100;
        anim = new Rotate3D.Builder(this)
                .bindParentView(framelayout)
                .bindPositiveView(container1)
                .bindNegativeView(container2)
                .setDuration(time)
                .create();
        // The rl_change tap only flips from the facilitator face back to the worker face and
        // clears the role to "0". When the flag is already false the tap does nothing here.
        findViewById(R.id.rl_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalCache.getInstance().getUserInfo();
                if (UserInfo.curruntIsFacilitator) {
                    anim.transform();
                    GlobalCache.getInstance().getUserInfo();
                    UserInfo.curruntIsFacilitator = false;
                    GlobalCache.getInstance().setCurruntIsFacilitator("0");
                }
            }
        });

    }

    /**
     * Resets to the first page, installs a new BannerAdapter for the current banner list, links
     * the indicator, and restarts the auto-scroll timer.
     */
    private void initViewPager(IndexShowBean mIndexShowBean) {
        viewpagerHeader.setCurrentItem(0);
        BannerAdapter mBannerActivityAdapter = new BannerAdapter(mIndexShowBean.getData().getBanner());
        mBannerActivityAdapter.setOnBannerClickListener(new BannerClickListener() {
            @Override
            public void bannerClick(String action) {
                MobclickAgent.onEvent(getApplicationContext(), "TodayFragmentBanner");
                // The banner's action string becomes the "goToWhere" page opened in
                // H5ForHBHActivity02.
                LaunchUtil.getInstance(getApplicationContext()).putExtra("goToWhere",
                        action).
                        startActivity(H5ForHBHActivity02.class);
            }
        });
        viewpagerHeader.setAdapter(mBannerActivityAdapter);
        indicatorGuide.setViewPager(viewpagerHeader);
        indicatorGuide.setSnap(false);
        bannerCount(mIndexShowBean);
    }


    /**
     * Refreshes the facilitator face from presenter.mIndexShowBean: banner, daily and monthly
     * counts, message badge and the menu grid. It does nothing until that bean has been loaded.
     */
    public void updateFacilitatorShow() {
        if (presenter.mIndexShowBean != null) {
            initViewPager(presenter.mIndexShowBean);
            tv_order_today.setText(presenter.mIndexShowBean.getData().getDayOrderNum() + "");
            tv_order_momth.setText(presenter.mIndexShowBean.getData().getMonthOrderNum() + "");
            tv_month_finish.setText(presenter.mIndexShowBean.getData().getMonthFinishNnum() + "");
            // The badge is hidden for a message count of zero or less.
            if (presenter.mIndexShowBean.getData().getMsgCount() > 0) {
                tv_num_news.setText(presenter.mIndexShowBean.getData().getMsgCount() + "");
                tv_num_news.setVisibility(View.VISIBLE);
            } else {
                tv_num_news.setVisibility(View.GONE);
            }
            // A new adapter over datasGoods is built on every refresh, and the list is refilled by
            // initDatas below.
            mainAdapter = new BaseSmartAdapter<CategoryBean.Data>(this,
                    R.layout.item_worker_menu, datasGoods) {

                @Override
                public void bindData(SmarViewHolder holder, CategoryBean.Data dataBean, int position) {
                    holder.setText(R.id.tv_title, dataBean.getTitle());
                    ImageView imageView = holder.getTheViewById(R.id.iv_image);
                    Glide.with(getApplicationContext()).load(dataBean.getResDrawble()).into(imageView);
                    // A badge shows only for a numeric count above zero. Counts come from
                    // initDatas as integers or "", so parseInt is only reached with digits.
                    if (!CheckUtil.isEmpty(dataBean.getNumCount()) && Integer.parseInt(dataBean.getNumCount()) > 0) {
                        holder.setText(R.id.tv_num, dataBean.getNumCount());
                    } else {
                        holder.getTheViewById(R.id.tv_num).setVisibility(View.GONE);
                    }

                }
            };
            recyclerview.setAdapter(mainAdapter);
            mainAdapter.setOnItemClickListener(this);
            // Clearing before initDatas stops each refresh from adding the seven menu items again.
            datasGoods.clear();
            initDatas();
        }
    }


    /**
     * 用于控制banner的倒计时
     */
    private Runnable bannerRunnable;

    /**
     * Every 3000 ms it moves the header pager one page forward, wrapping with modulo, and
     * schedules itself again. Example: with 3 banners on page 2, (2+1)%3 = 0 returns to the first
     * page. With an empty banner list the task stops rescheduling.
     */
    private void bannerCount(final IndexShowBean mIndexShowBean) {
        if (bannerRunnable != null) {
            handler.removeCallbacks(bannerRunnable);
        }
        bannerRunnable = new Runnable() {
            @Override
            public void run() {
                if (viewpagerHeader != null) {
                    if (mIndexShowBean != null && mIndexShowBean.getData().getBanner().size() > 0) {
                        if (viewpagerHeader != null) {
                            int current = (viewpagerHeader.getCurrentItem() + 1) % (mIndexShowBean.getData().getBanner().size());
                            viewpagerHeader.setCurrentItem(current);
                            bannerCount(mIndexShowBean);
                        }
                    }
                }
            }
        };
        handler.postDelayed(bannerRunnable, 3000);
    }

    /**
     * Shows the unread-chat dot when the SDK reports unread messages for the token stored under
     * the "init_base_name" preference key. On the mine view the dot is always hidden.
     */
    public void initUdeskReadStatus() {
        if (isMineFragment) {
            ivUdeskReadStatus.setVisibility(View.GONE);
        } else {
            int unReadCount = UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount(getApplicationContext(), PreferenceHelper.readString(getApplicationContext(), "init_base_name", "sdktoken"));
            if (unReadCount > 0) {
                ivUdeskReadStatus.setVisibility(View.VISIBLE);
            } else {
                ivUdeskReadStatus.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "readMsg":
                break;
            case "refreshUdeskReadStatus":
                initUdeskReadStatus();
                break;
            // Call-log upload chain: callStateIdle posts "transmitContactBean", which posts
            // "SubmitCallLog" with contactBean. After 3 seconds the matching call records are
            // read. When any exist, "cleanContactBean" clears the stored phone and the list is
            // submitted.
            case "SubmitCallLog":
                ContactBean bean = (ContactBean) event.getData();
                LogUtil.e("CALL_LOG---------第一步");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("CALL_LOG---------第二步");
                        List<CallLogBean> list = PhoneUtil.getCallLogList(MainActivity.this, bean);
                        if (list != null && list.size() > 0) {
                            EventBus.getDefault().post(new EventCenter<>("cleanContactBean"));
                            LogUtil.e("CALL_LOG---------第三步");
                            presenter.submitCallLog(list);
                        }

                    }
                }, 3 * 1000);
                break;
            case "cleanContactBean":
                contactBean.setCustomerPhone("");
                break;

            case "transmitContactBean":
                // Wraps the current contactBean in a new event, so its data reaches the
                // SubmitCallLog branch.
                EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", contactBean));
                break;
            case "MainAppoContact":
                String caller = (String) event.getData();
                presenter.appoContact(caller);
                break;
            case "odm/appoTaskLessOneHourListMainActivity":
                // Skipped once a deep link has been opened, so the reminder page does not cover
                // it.
                if (!stopNextRun) {
                    startActivity(TaskLessOneHourActivity.class);
                }
                break;
            case "checkUpdateFinished":
                // Posted when the update dialog is cancelled, so the message popup still follows
                // the update check.
                presenter.mainEvent("wpm/msgPopupMainActivity");
                break;

            // A null version goes straight to the message popup. An empty VersionCode, or a
            // current version equal to or newer than it, sets IsNeedUpdate 2 and shows the popup.
            // An older version sets 1. app.checkUpdate is called in both of the last two cases.
            case "app.worker.auxiliary.chkverMainActivity":
                version = (Version) event.getData();
                if (version == null) {
                    presenter.mainEvent("wpm/msgPopupMainActivity");
                    return;
                }
                updateType = version.UpdateType;
                if (CheckUtil.isEmpty(version.VersionCode) || compareTo(currentVersionNumber, version.VersionCode)) {
                    version.IsNeedUpdate = 2;//跳转主页面
                    presenter.mainEvent("wpm/msgPopupMainActivity");
                } else {
                    version.IsNeedUpdate = 1;//跳入版本更新页面
                }
                app.checkUpdate(this, false, version);
                break;
            case "ErrorMainActivity":
                dismissProgressViewDialog();
                String msg = (String) event.getData();
                showToast(msg);
                break;
            case "noticeGetRequestId":
                presenter.getRequestId();
                break;
            case "stopSubmitGps":
                stopService(submitGpsIntent);
                break;
            case "openAdjust":
                rl_adjust_open.setVisibility(View.VISIBLE);
                break;
        }
    }

    //版本比较
    private boolean compareTo(String currentVersionNumber, String compareVerCode) {
        try {
            String[] oldNumbers = currentVersionNumber.split("\\.");  //注意此处为正则匹配，不能用"."；
            String[] newNumbers = compareVerCode.split("\\.");
            for (int i = 0; i < newNumbers.length; i++) {
                int oldNumber = i < oldNumbers.length ? Integer.parseInt(oldNumbers[i]) : 0;
                if (oldNumber < Integer.parseInt(newNumbers[i])) {
                    return false;
                } else if (oldNumber > Integer.parseInt(newNumbers[i])) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    /*申请权限*/
    public void callphone(String disPhoneNum) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    presenter.appoContact(disPhoneNum);
                }
            } else {
                //Android6.0申请权限
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                1);
                    }
                } else {
                    presenter.appoContact(disPhoneNum);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the SIGN_MSF_REQUEST result in two modes chosen by GlobalCache.getOpen().
     * Exceptions, such as from a null data intent, are swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            LogUtil.e(TAG, requestCode + "-" + resultCode);
            if (GlobalCache.getInstance().getOpen()) {
                switch (requestCode) {
                    case TaskCode.SIGN_MSF_REQUEST:
                        if (presenter == null) return;
                        if (resultCode == RESULT_OK) {
                            // In open mode, success marks arrival now and reports a "true" sign
                            // result with the cached outId 3 seconds later. Any other result goes
                            // to verification instead.
                            presenter.modelArrive(TaskCache.taskInfoCache.getTradeDetId());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.signMsfResult(String.valueOf(true),
                                            TaskCache.taskInfoCache.getOutId());
                                }
                            }, 3000);
                        } else {
                            presenter.doVerify(TaskCache.taskInfoCache.getTradeDetId());
                        }
                        break;
                    default:
                        // Other request codes reach super only in open mode.
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
            } else {
                switch (requestCode) {
                    case TaskCode.SIGN_MSF_REQUEST:
                        if (resultCode == RESULT_OK) {
                            // In closed mode the partner's "ResultToPartner" JSON decides the
                            // result. Unparsable JSON falls back to verification, and a non-OK
                            // result does nothing.
                            MsfResult msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
                            if (msfResult == null) {
                                presenter.doVerify(TaskCache.taskInfoCache.getTradeDetId());
                                break;
                            }
                            presenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()),
                                    msfResult.getOuterId());
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back goes to the launcher instead of finishing, so this activity and its services stay
     * alive.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The dialog and its three progress views are created once and reused until
     * dismissUpdateDialog clears them.
     */
    public void showUpdateProgressDialog() {
        if (mUpdateProgressDialog == null) {
            mUpdateProgressDialog = DialogFactory.getUpdateProgressDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.onEvent(getApplicationContext(), VIEW_TAG, v);
                    switch (v.getId()) {
                        case R.id.dialog_cancel:
                            // Cancel stops the download and its notification and dismisses the
                            // dialog. A forced update (type 2) closes the app. Otherwise the
                            // "checkUpdateFinished" event lets the message popup run.
                            binder.cancel();
                            binder.cancelNotification();//cancel的时候触发
                            dismissUpdateDialog();
                            if (updateType == 2) {
                                mOnCloseAppListener.close();
                            }
                            EventBus.getDefault().post(new EventCenter<>("checkUpdateFinished"));
                            break;
                    }
                }
            });
            mProgressBar = (ProgressBar) mUpdateProgressDialog.findViewById(R.id.update_pb_progress);
            mPercent = (TextView) mUpdateProgressDialog.findViewById(R.id.update_tv_percent);
            mProgress = (TextView) mUpdateProgressDialog.findViewById(R.id.update_tv_progress);
        }
        mUpdateProgressDialog.show();
        // The key listener is set again on every show.
        mUpdateProgressDialog.setOnKeyListener(keylistener);

    }

    /**
     * Does nothing after the dialog has been dismissed, because mProgressBar is then null.
     * Example: 42 shows "42%" and "42/100".
     */
    public void refreshUpdateProgressBar(int progress) {
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(progress);
        mPercent.setText(progress + "%");
        mProgress.setText(progress + "/100");

    }

    /**
     * Only acts while the dialog is showing. It releases the service and nulls the dialog so the
     * next show builds a fresh one.
     */
    public void dismissUpdateDialog() {
        if (mUpdateProgressDialog != null && mUpdateProgressDialog.isShowing()) {
            stopService();
            mProgressBar.setProgress(0);
            mUpdateProgressDialog.dismiss();
            mProgressBar = null;
            mUpdateProgressDialog = null;
        }
    }

    /************************************* 更新 ******************************/


    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            if (((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))) {
                binder.cancel();
                binder.cancelNotification();
                dismissUpdateDialog();
                if (updateType == 2) {
                    mOnCloseAppListener.close();
                }
                EventBus.getDefault().post(new EventCenter<>("checkUpdateFinished"));
                return true;
            }
            return false;
        }
    };

    /**
     * The service is started and then bound, so it keeps running apart from this binding.
     * onServiceConnected then starts the download and shows the progress dialog.
     */
    public void startService() {
        if (isDestroy) {
            if (app.isDownload()) {
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("from", VIEW_TAG);
                startService(intent);
                bindService(intent, conn, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Unbinds if bound, but stops the service only when the binder reports the download was
     * cancelled. Otherwise the started service keeps running after the unbind.
     */
    public void stopService() {

        if (isBinded) {
            isBinded = false;
            LogUtil.i("download", " onDestroy   unbindservice");
            unbindService(conn);
        }
        if (binder != null && binder.isCanceled()) {
            LogUtil.i("download", " onDestroy  stopservice");
            stopService(new Intent(this, DownloadService.class));
        }

    }

    /**
     * Losing the service clears the bound flag and, for a forced update, closes the app.
     */
    public ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i("download", "服务断开连接!!!");
            isBinded = false;
            if (updateType == 2) {
                mOnCloseAppListener.close();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
            LogUtil.i("download", "服务启动!!!");
            isBinded = true;
            binder.addCallback(callback);
            binder.start();
            showUpdateProgressDialog();
        }
    };
    /**
     * Receives "finish" to close the dialog. Any other content is taken as an Integer percent and
     * shown through runnableUi.
     */
    private ICallbackResult callback = new ICallbackResult() {

        @Override
        public void OnBackResult(Object content) {

            if ("finish".equals(content)) {
                dismissUpdateDialog();
            } else {
                progress = (Integer) content;
                handler.post(runnableUi);
            }

        }

    };

    /**************************** 更新 ***********************/

    private void initPhoneReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        phoneReceiver = new PhoneReceiver();
        phoneReceiver.setTelePhonyWorkListener(this);
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneReceiver, intentFilter);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Once stopped, startService() no longer starts downloads until onResume sets the flag
        // again.
        isDestroy = false;
        LogUtil.i("download", "notification  onStop");
    }

    /**
     * Cancels the banner timer, releases the download service, unregisters both receivers and
     * stops GPS tracking. An exception in any step skips the steps after it.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (bannerRunnable != null) {
                handler.removeCallbacks(bannerRunnable);
            }
            stopService();
            unregisterReceiver(intentState);
            if (gps_presenter != null) gps_presenter.onDestroy();
            unregisterReceiver(phoneReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i("MainActivity", "onRestart");
        // Reads GPS again on return, since it may have been switched in settings while the
        // activity was stopped.
        initGpsState(gps_presenter.gpsIsOpen(this));
    }

    @Override
    protected void onResume() {
        try {

            // Set before super.onResume so the flag is on even if the base call throws.
            isDestroy = true;

            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e(TAG, "onNewIntent");
        // A new launch intent is parsed and opened like at startup, and a pending download is
        // tried again.
        checkFromThirdIntent(intent);
        startService();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Tracks connectivity through the CONNECTIVITY_CHANGE broadcast and redraws the warning bar on
     * each report.
     */
    private void intentStat() {
        intentState = new ConnectInternetReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(intentState, filter);

        intentState.setOnNetWorkInfo(new ConnectInternetReceiver.OnNetWorkInfo() {
            @Override
            public void netWorker(boolean isHaveNet) {
                internetState = isHaveNet;
                refreshNonetAndNoGpsView();
            }
        });
    }

    /**
     * Both start true, so the warning bar stays hidden until a receiver or GPS check reports a
     * problem.
     */
    boolean internetState = true;
    boolean gpsState = true;

    /**
     * 刷新网络 gps的状态
     */
    public void initGpsState(boolean gpsState) {
        this.gpsState = gpsState;
        refreshNonetAndNoGpsView();
    }

    /**
     * The network message wins when both network and GPS are down. The GPS message shows only when
     * the network is up. The mine view always hides the bar.
     */
    public void refreshNonetAndNoGpsView() {

        if (isMineFragment) {
            rlNonetAndNoGps.setVisibility(View.GONE);
        } else {
            if (!internetState && !gpsState) {
                rlNonetAndNoGps.setVisibility(View.VISIBLE);
                tv_state_net_gps.setText("网络连接失败，请检查您的网络设置！");
            } else if (!internetState) {
                rlNonetAndNoGps.setVisibility(View.VISIBLE);
                tv_state_net_gps.setText("网络连接失败，请检查您的网络设置！");
            } else if (!gpsState) {
                rlNonetAndNoGps.setVisibility(View.VISIBLE);
                tv_state_net_gps.setText("开启GPS定位才能正常显示和操作订单哦！");
            } else {
                rlNonetAndNoGps.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Forwards the count to presenter.fHome and shows the header badge only for a number above
     * zero. A non-numeric string makes parseInt throw.
     */
    public void setNewsNum(String numbers) {
        presenter.fHome.setNewsNum(numbers);
        this.numbers = numbers;
        if (!CheckUtil.isEmpty(numbers) && Integer.parseInt(numbers) > 0) {
            tv_num_news.setText(numbers);
            tv_num_news.setVisibility(View.VISIBLE);
        } else {
            tv_num_news.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view are dropped; other taps are logged to analytics before
        // they are routed.
        if (isDoubleClick(v.getId())) {
            return;
        } else {
            UmengUtil.onEvent(this, VIEW_TAG, v);
        }
        if (v.getId() == R.id.iv_close) {
            rlNonetAndNoGps.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.iv_close_adjust) {
            rl_adjust_open.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.iv_news) {
            //消息中心页面
            startActivity(MsgCenterActivity.class);
        }
        if (v.getId() == R.id.iv_info) {
            //个人信息
            startActivity(SubWorkerBaseInfoActivity.class);
        }

        if (v.getId() == R.id.et_search) {
            //搜索
            startActivity(TaskSearchActivity.class);
        }
    }


    /**
     * GPS_Presenter reports switch changes here; they use the same redraw as network changes.
     */
    @Override
    public void gpsSwitchState(boolean gpsState) {
        this.gpsState = gpsState;
        refreshNonetAndNoGpsView();
    }

    @Override
    public void close() {
        clossApp();
    }

    @Override
    public void callStateOffHook() {
    }

    @Override
    public void callStateIdle() {
        // The end of a call starts the call-log chain handled in onEventMainThread.
        EventBus.getDefault().post(new EventCenter<>("transmitContactBean"));
    }

    @Override
    public void callStateRinging() {

    }

    @Override
    public void onEnterSafeMode() {

    }

    /**
     * Installs DefenseCrash with this activity as handler as soon as the context is attached.
     * Caught exceptions are only printed.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        DefenseCrash.initialize();
        DefenseCrash.install(this);
    }

    @Override
    public void onCaughtException(Thread paramThread, Throwable paramThrowable, boolean paramBoolean) {
        paramThrowable.printStackTrace();
    }

    @Override
    public void onMayBeBlackScreen(Throwable paramThrowable) {
    }

    /**
     * The switch uses position - 1. Example: position 3 gives case 2 and opens
     * AssignOrderActivity. Case 0 does nothing. Case 7 opens the chat group only while the
     * facilitator flag is set.
     */
    @Override
    public void onItemClick(View view, int position) {
        Log.e(TAG, position + "");
        switch (position - 1) {
            case 0:
                break;
            case 1:
                startActivity(SubOrderActivity.class);
                break;
            case 2:
                startActivity(AssignOrderActivity.class);
                break;
            case 3:
                startActivity(TaskListActivity.class);
                break;
            case 4:
                startActivity(WorkerManageActivity.class);
                break;
            case 5:
                startActivity(MyWalletActivity.class);
                break;
            case 6:
                startActivity(AppSettingActivity.class);
                break;
            case 7:
                GlobalCache.getInstance().getUserInfo();
                if (UserInfo.curruntIsFacilitator) {
                    UdeskUtil.lanuchChatByGroupId(getApplicationContext(), "82123");
                }
                break;
        }
    }

    /**
     * After 300 ms it reloads the index data even if it is already loaded, unlike
     * getFacilitatorShow.
     */
    @Override
    public void onRefresh() {
        LogUtil.e(TAG, "onRefresh");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFacilitatorShowUpdate("app.facilitator.index.show");
            }
        }, 300);

    }

    /**
     * Builds the seven menu entries. Only the first three get counts (to assign, unfinished,
     * finished); the rest get "" and so show no badge. Example: counts 4, 0, 12 become "4", "0",
     * "12", and "0" is hidden in bindData. An exception leaves the list partly filled with no
     * message.
     */
    private void initDatas() {
        try {
            int[] counts = new int[3];
            counts[0] = presenter.mIndexShowBean.getData().getAllocateNum();//待指派
            counts[1] = presenter.mIndexShowBean.getData().getUnFinishNnum();//未完工
            counts[2] = presenter.mIndexShowBean.getData().getFinishNnum();//完工单
            for (int i = 0; i < resDs.length; i++) {
                String count = (i < counts.length) ? "" + counts[i] : "";
                datasGoods.add(new CategoryBean.Data(resString[i], resDs[i], count));
            }
            mainAdapter.setLists(datasGoods);
            mainAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Loads the index data only if the presenter has none yet; onRefresh uses
     * getFacilitatorShowUpdate to force a reload.
     */
    public void getFacilitatorShow(String url) {
        if (presenter.getIndexShowBean() == null) {
            presenter.getFacilitatorShow(url);
        }
    }

    public void getFacilitatorShowUpdate(String url) {
        presenter.getFacilitatorShow(url);
    }

    public void getcalendarShow(String url) {
        presenter.getcalendarShow(url);
    }


}
