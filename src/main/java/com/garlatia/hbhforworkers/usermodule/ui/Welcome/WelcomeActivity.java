/*
 * Launch screen that shows the app version, configures the analytics agent and asks the presenter
 * whether this is a first launch. The presenter answers through event-bus events handled in
 * onEventMainThread. These open the guide or login screen, store the guide list and repeat the
 * first-launch check, or load the welcome logo and then move on to the main screen. With no
 * network the main screen opens at once; otherwise it opens after two chained 250 ms timers,
 * unless the skip view was clicked first.
 */
package com.garlatia.hbhforworkers.usermodule.ui.Welcome;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.AppCode;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.GuideList;
import com.garlatia.hbhforworkers.basemodule.utils.CountDownTimerUtils;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.presenter.Welcome.WelcomePresenter;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 程序欢迎页面
 */
public class WelcomeActivity extends BaseActivity<WelcomeActivity, WelcomePresenter> implements View.OnClickListener {

    public static final String FROM_THIRD_ID = "fromThirdId";
    public static final String FROM_THIRD_URL = "url";
    public static final String FROM_THIRD_ID_VALUE = "toHouse";
    public ImageView iv_welcome_logo;
    public ImageView iv_welcome_backpic;
    public TextView tv_skip_over;
    public TextView tv_version;
    public String currentVersionNumber;
    /**
     * Set by a skip click so the timer path does not open the main screen a second time.
     */
    public boolean clicked = false;
    public Handler handler = null;
    public H8hApplication app;
    public View rl_welcome_logo;
    /**
     * Filled from the getWelcomelist event and passed to GuideActivity; if that event never
     * arrived it stays null, and the guide then shows its default pages.
     */
    private GuideList mGuideList;

    @Override
    protected int setLayout() {

        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        iv_welcome_logo = genericFindViewById(R.id.iv_welcome_logo);
        iv_welcome_backpic = genericFindViewById(R.id.iv_welcome_backpic);
        tv_skip_over = genericFindViewById(R.id.tv_skip_over);
        tv_version = genericFindViewById(R.id.tv_version);
    }

    @Override
    protected void initData() {
        app = H8hApplication.getInstance();
        currentVersionNumber = app.getVersionName();
        tv_version.setText(currentVersionNumber);
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setSessionContinueMillis(1000);// 会话间隔时间，毫秒为单位
        // 判断是否是第一次启动app
        presenter.checkFirstOpenApp();
        AppCode.CHECK_PERMISSION_CHANGE = "2";
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            // Passes the guide list and a typeActivity of fromWelcomeActivity, which makes the
            // guide's entry button open login; this activity then finishes.
            case "openGuideActivity": // 开启引导页
                Bundle bundle = new Bundle();
                bundle.putSerializable("typeActivity", "fromWelcomeActivity");
                bundle.putSerializable("mGuideList", mGuideList);
                startActivityThenKill(GuideActivity.class, bundle);
                break;
            case "openLoginActivity": //打开登陆页面
                startActivityThenKill(LoginActivity.class);
                break;
            case "getWelcomelist": // 获取欢迎页列表
                String welcomeList = (String) eventCenter.getData();
                // Re-running the check after parsing means a guide opened on this path receives
                // the parsed list.
                mGuideList = GsonUtils.fromJson(welcomeList, GuideList.class);
                //判断是否是第一次启动
                presenter.checkFirstOpenApp();
                break;
            case "getWelcomeIcon": // 获取欢迎页图片
                String result = (String) eventCenter.getData();
                CodeParams codeParams = GsonUtils.fromJson(result, CodeParams.class);
                // The paraValue field of the parsed parameters is passed to the loader as the
                // image for the logo view.
                GlideUtil.loadWelcomeIcon(codeParams.paraValue, iv_welcome_logo);

                // 无网络跳转首页
                boolean available = NetworkUtil.isNetworkAvaliable(this);
                // Two 250 ms countdowns run one after the other, about 500 ms in all. The inner
                // one disables the skip view and opens the main screen only if the view still
                // exists and has not been clicked in the meantime.
                if (!available) {
                    startActivityThenKill(MainActivity.class);
                } else {
                    // 倒计时结束后跳转
                    CountDownTimerUtils.getCountDownTimer()
                            .setMillisInFuture(250)
                            .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                                @Override
                                public void onFinish() {
                                    CountDownTimerUtils.getCountDownTimer()
                                            .setMillisInFuture(250)
                                            .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                                                @Override
                                                public void onFinish() {
                                                    if (tv_skip_over != null) {
                                                        tv_skip_over.setClickable(false);
                                                        if (!clicked) {
                                                            gotoMainActivity();
                                                        }
                                                    }
                                                }
                                            }).start();
                                }
                            }).start();
                }
                break;
        }
    }

    @Override
    protected WelcomePresenter createPresenter() {
        return new WelcomePresenter();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onClick(View v) {
        // Disables the skip view first so a second tap cannot start the main screen again.
        if (v.getId() == R.id.tv_skip_over) {
            tv_skip_over.setClickable(false);
            clicked = true;
            gotoMainActivity();

        }
    }

    /**
     * Opens the main screen through LaunchUtil and finishes, so going back does not return to the
     * welcome screen.
     */
    public void gotoMainActivity() {
        LaunchUtil.getInstance(this).startActivity(MainActivity.class);
        finish();
    }
}
