/*
 * Shows service categories in a tab layout with a view pager, plus a change button that opens
 * ServeCategoryActivity. initData reads the canModifyType, openArea and workerId extras, and shows
 * the button only when canModifyType is true. On every resume, setTabLine reaches TabLayout's
 * private mTabStrip field by reflection. It then gives each tab an equal share of the width, with
 * left and right margins converted from dip to pixels. Event-bus messages with code "Error" are
 * shown as toasts.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.subworkermodule.presenter.ServiceCapabilitiesPresenter;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryActivity;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;

public class ServiceCapabilitiesActivity extends BaseActivity<ServiceCapabilitiesActivity, ServiceCapabilitiesPresenter> implements View.OnClickListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * False unless the starting Intent passes canModifyType as true; it is read once in initData.
     */
    private boolean canModifyType;
    /**
     * openArea and workerId come from the starting Intent; workerId is null when that extra is
     * absent.
     */
    public boolean openArea;
    public String workerId;

    public TextView btnChange;
    public TextView tvTitle;

    @Override
    protected int setLayout() {
        return R.layout.activity_service_capabilities;
    }

    @Override
    protected void initView() {
        btnChange = genericFindViewById(R.id.btn_change);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tabLayout = genericFindViewById(R.id.tabLayout);
        viewPager = genericFindViewById(R.id.viewpager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) { // tab selected when turing to the tab
                tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initEvent() {
        btnChange.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("服务品类");
        // getBooleanExtra falls back to false when the extra is missing, which hides the change
        // button.
        canModifyType = getIntent().getBooleanExtra("canModifyType", false);
        openArea = getIntent().getBooleanExtra("openArea", false);
        workerId = getIntent().getStringExtra("workerId");
        if (canModifyType) {
            btnChange.setVisibility(View.VISIBLE);
        } else {
            btnChange.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with 18 dip on both sides; repeating it does no harm, because each
        // pass resets padding and replaces the layout params outright.
        setTabLine(tabLayout, 18, 18);
    }

    /**
     * Description: 利用导航栏的线属性，重新绘制一个滑块的宽度
     */
    public void setTabLine(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayout2 = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // mTabStrip is a private field of the support TabLayout that holds the LinearLayout of
            // tab views; if it is absent, NoSuchFieldException is caught below and the tabs keep
            // their default layout.
            tabStrip = tabLayout2.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(this.tabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                // Padding is cleared so that only the margins set below shape each tab's indicator
                // width.
                child.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 splits the strip evenly: with three tabs, each gets a
                // third of the width, less its own margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // dip2px converts the dip values to pixels, so the margins scale with screen
                // density.
                params.setMargins(CommonUtil.dip2px(getApplicationContext(), leftDip), 0,
                        CommonUtil.dip2px(getApplicationContext(), rightDip), 0);
                child.setLayoutParams(params);
                // Forces a redraw so the new margins show without waiting for another layout
                // change.
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }


    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected ServiceCapabilitiesPresenter createPresenter() {
        return new ServiceCapabilitiesPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "Error":
                // The event data is cast to String, so an "Error" event must carry a String
                // message.
                showToast((String) eventCenter.getData());
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the change button is handled; it opens ServeCategoryActivity with no extras.
            case R.id.btn_change:
                startActivity(ServeCategoryActivity.class);
                break;
        }
    }
}
