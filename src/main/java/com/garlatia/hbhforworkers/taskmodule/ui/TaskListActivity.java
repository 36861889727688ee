/*
 * Shows the worker's orders as tabs (a TabLayout over a ViewPager) with a search box and a filter
 * icon. The BaseActivity overrides supply the layout, look up the views, attach listeners and set
 * the starting filter state. A tab listener records whether tab index 1 is selected. When a
 * "gotoTaskSearchTaskListActivity" event arrives, that flag is passed on to TaskSearchActivity.
 * The filter icon is shown only to facilitators, and tapping it asks TaskListPresenter for
 * sub-workers. Each onResume reapplies tab spacing by reading TabLayout's private strip through
 * reflection.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskListPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：订单Activity
 */

public class TaskListActivity extends BaseActivity<TaskListActivity, TaskListPresenter>  implements View.OnClickListener {

    public static final String WORK_ID = "workId";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String KEY_CURRUNT_ITEM = "curruntItem";
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView tvFiltrate;
    public RelativeLayout noInternet;
    public ImageView ivSearch, ivFiltrate;

    /**
     * Starting filter position, reset to 0 in initData.
     */
    public int selectedIndex;
    /**
     * True while tab position 1 is selected. Forwarded to the search screen on the search event.
     */
    private boolean isClosedOrderList;
    /**
     * 日志输出标志
     **/
    public static final String VIEW_TAG = "TaskListActivity";
    //当前物理工号
    public String workId;
    public String startDate;
    public String endDate;
    //经理子工人
    public SubWorker allWorkers;
    /**
     * Reset to an empty string in initData.
     */
    public String inflateKey;
    public LinearLayout llFiltrate;


    @Override
    protected int setLayout() {
        return R.layout.activity_task_list;
    }


    @Override
    protected void initView() {
        tabLayout = genericFindViewById(R.id.tabLayout);
        viewPager = genericFindViewById(R.id.viewpager);
        noInternet = genericFindViewById(R.id.noInternet);
        ivSearch = genericFindViewById(R.id.iv_search);
        ivFiltrate = genericFindViewById(R.id.iv_filtrate);
        llFiltrate = genericFindViewById(R.id.ll_filtrate);
        tvFiltrate = genericFindViewById(R.id.tv_filtrate);

        // Tapping the search field opens the search screen directly. This path does not pass the
        // closed-list flag that the event path sends.
        genericFindViewById(R.id.et_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TaskSearchActivity.class);
            }
        });
        genericFindViewById(R.id.tv_search).setVisibility(View.GONE);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only position 1 sets the flag. Any other position, such as 0 or 2, clears it.
                if (tab.getPosition() == 1) {
                    isClosedOrderList = true;
                } else {
                    isClosedOrderList = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void initEvent() {
        ivFiltrate.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        inflateKey = "";
        selectedIndex = 0;
        // A placeholder worker with an empty id, named "全部工人", that stands for the all-workers
        // choice.
        allWorkers = new SubWorker();
        allWorkers.setWorkerId("");
        allWorkers.setWorkerName("全部工人");
        llFiltrate.setVisibility(View.GONE);

        if (null != GlobalCache.getInstance().getUserInfo()) {
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            // Visibility depends on the static UserInfo.curruntIsFacilitator flag. When no user is
            // cached, the icon stays hidden.
            if ((UserInfo.curruntIsFacilitator)) {
                ivFiltrate.setVisibility(View.VISIBLE);
            } else {
                ivFiltrate.setVisibility(View.GONE);
            }
        } else {
            ivFiltrate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies 18 dip left and right margins to every tab each time the screen resumes.
        setTabLine(tabLayout,18,18);
    }

    @Override
    protected TaskListPresenter createPresenter() {
        return new TaskListPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            // The event data must be a String, since it is cast before being shown as a toast.
            case "ErrorTaskListActivity":
                String errorMsg = (String) eventCenter.getData();
                showToast(errorMsg);
                break;
            case "gotoTaskSearchTaskListActivity":
                Intent intent = new Intent(this, TaskSearchActivity.class);
                // Tells the search screen which list, closed orders or not, it was opened from.
                intent.putExtra("isClosedOrderList ", isClosedOrderList);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * 设置分页标题间距（通过反射实现，因此稳定性欠佳）
     */
    public void setTabLine(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Looks up "mTabStrip" only on the runtime class of tabs. If tabs is a subclass that
            // doesn't declare it, NoSuchFieldException is caught below.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");


        tabStrip.setAccessible(true);

        LinearLayout ll_tab = null;

            // The strip is the LinearLayout that holds one child view per tab.
            ll_tab = (LinearLayout) tabStrip.get(tabs);

        int LEFT_dip = leftDip;
        int RIGHT_dip = rightDip;
        // Converts both margins from dip to pixels for the current screen.
        int left = CommonUtil.dip2px(this.getApplicationContext(), LEFT_dip);
        int right = CommonUtil.dip2px(this.getApplicationContext(), RIGHT_dip);

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab take an equal share of the strip's width, less
            // its own margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMargins(left, 0, right, 0);
            child.setLayoutParams(params);
            child.invalidate();
        }
        }catch (NoSuchFieldException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        //快速点击验证
        if (isDoubleClick(v.getId())) {
            ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
            return;
        }
        //友盟统计
        UmengUtil.onEvent(this, VIEW_TAG, v);

        switch (v.getId()) {
            case R.id.iv_filtrate:
                // The filter icon is the only view registered with this listener, in initEvent.
                presenter.getSubWorker();
                break;
            default:
                break;
        }
    }

}
