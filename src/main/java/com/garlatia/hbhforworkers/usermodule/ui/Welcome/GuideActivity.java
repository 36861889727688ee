/*
 * Shows the onboarding pages in a ViewPager with a circle indicator, taking the page list and the
 * calling screen from intent extras. When the list has pages the adapter is built from it;
 * otherwise the default adapter is used. The entry button leads to login when opened from the
 * welcome screen and simply closes when opened from settings.
 */
package com.garlatia.hbhforworkers.usermodule.ui.Welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.GuideList;
import com.garlatia.hbhforworkers.basemodule.widget.view.indicator.CirclePageIndicator;
import com.garlatia.hbhforworkers.usermodule.adapter.GuidePageChangeLisener;
import com.garlatia.hbhforworkers.usermodule.adapter.GuidePagerAdapter;
import com.garlatia.hbhforworkers.usermodule.presenter.Welcome.GuidePresenter;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity<GuideActivity, GuidePresenter> {
    private ViewPager viewPager;
    private int position;
    private String fromActivity;
    private CirclePageIndicator indicator_guide;
    private Button mEntry;
    private GuideList mGuideList;

    @Override
    protected int setLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        // typeActivity decides what the entry button does; mGuideList may be absent, in which case
        // the default pages are shown.
        fromActivity = this.getIntent().getStringExtra("typeActivity");
        mGuideList = (GuideList) getIntent().getSerializableExtra("mGuideList");
        position = 0;
        InitViewPager();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    protected GuidePresenter createPresenter() {
        return new GuidePresenter();
    }

    /**
     * 初始化引导页ViewPager及指示器
     */
    private void InitViewPager() {
        viewPager = genericFindViewById(R.id.viewpager);
        mEntry = genericFindViewById(R.id.guide_btn_entry);
        indicator_guide = genericFindViewById(R.id.indicator_guide);
        viewPager.setCurrentItem(position);
        // The listener receives the entry button and the last page index, count - 1, e.g. 3 guide
        // items give 2; without data the index passed is fixed at 2.
        if (mGuideList != null && mGuideList.getData() != null
                && mGuideList.getData().getGuide() != null && mGuideList.getData().getGuide().size() > 0) {
            viewPager.setAdapter(new GuidePagerAdapter(mGuideList.getData().getGuide()));
            indicator_guide.setOnPageChangeListener(new GuidePageChangeLisener(mEntry, viewPager.getAdapter().getCount() - 1));
        } else {
            viewPager.setAdapter(new GuidePagerAdapter());
            indicator_guide.setOnPageChangeListener(new GuidePageChangeLisener(mEntry, 2));
        }

        // The indicator is bound only after the adapter is set, and it moves between pages without
        // snapping.
        indicator_guide.setViewPager(viewPager);
        indicator_guide.setSnap(false);

        mEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any other or missing typeActivity leaves the button with no effect.
                if ("fromWelcomeActivity".equals(fromActivity)) {//如果是做引导页的话跳转到登陆页面
                    startActivityThenKill(LoginActivity.class);
                } else if ("fromAppSettingActivity".equals(fromActivity)) {
                    finish();
                }

            }
        });
    }

}
