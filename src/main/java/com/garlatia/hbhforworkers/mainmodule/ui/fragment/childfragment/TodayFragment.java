/*
 * Drives a worker's home "today" screen: it binds the layout's counters, banner pager, warning row
 * and scrolling notice strip, and asks FTodayPresenter to load tasks and early warnings whenever
 * the page becomes visible. Most later work arrives as EventBus EventCenter events whose string
 * codes select a refresh, a toast, or a jump to the map, dialer, hang-up or task-detail screen.
 * The presenter's mIndexShowBean feeds showAppBar, which fills the monthly figures and starts the
 * banner pager. Reward and punishment notices arrive as JSON and feed the vertical wheel view. One
 * Handler runs two self-rescheduling 3000 ms timers, one per carousel, each guarded by a boolean
 * flag so only one chain runs, and onDestroyView cancels both and resets the flags.
 */
package com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.RewardPunishNoticBean;
import com.garlatia.hbhforworkers.basemodule.bean.RewardPunishNoticItem;
import com.garlatia.hbhforworkers.basemodule.bean.VerticalAutoWheelViewBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.BannerList;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.indicator.BannerIndicator;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FTodayPresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallHangUpActivity;
import com.garlatia.hbhforworkers.usermodule.adapter.BannerClickListener;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.VerticalAutoWheelView;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The generic parameters tie the base fragment to FTodayPresenter, which createPresenter supplies
 * and every presenter call here relies on.
 */
public class TodayFragment extends BaseFragment<TodayFragment, FTodayPresenter> {
    public static final String VIEW_TAG = "TodayFragment";
    public TextView tvTime, tvAppoNum, tvToDoNum, tvArriveNum, tvInstallNum,
            tvConfirmNum;
    public RelativeLayout rlToDo;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    private ViewPager viewpager;
    private BannerIndicator indicatorGuide;
    public LinearLayout ll_reward_month;
    public TextView tv_reward_month;
    public TextView tv_completed_month;
    public VerticalAutoWheelView autoView;
    /**
     * Index of the notice currently shown; written by the wheel listener and the auto-scroll
     * timer, read by the click handler to pick the URL.
     */
    public int currentIndex;
    /**
     * Rebuilt from scratch on every notice event; its order matches the server's noticeList.
     */
    private List<VerticalAutoWheelViewBean> rewardPunishList = new ArrayList<>();
    private com.garlatia.hbhforworkers.usermodule.adapter.BannerAdapter bannerAdapter;
    private BannerList bannerList;
    public LinearLayout llRewardPunish;
    public RewardPunishNoticBean rewardPunishNoticBean;
    /**
     * Shared by the banner timer and the notice timer, so a single
     * removeCallbacksAndMessages(null) stops both.
     */
    private Handler handler = new Handler();
    /**
     * Number of notices, kept so the auto-scroll can wrap its index with a modulo.
     */
    public int length;
    private RelativeLayout rlBanner;
    public MainActivity mainActivity;
    public RelativeLayout rlTaskEarlyWarning;
    public TextView tvSeriousNum, tvWarningNum, tvEarlyWarningNum;
    public ImageView iv_early_warning_right;
    public View viewDividerToDo;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The load runs only when the page is both flagged visible to the user and actually shown
        // (isVisible), so a hint alone, such as during setup, does not trigger it.
        if (isVisibleToUser && isVisible()) {
            presenter.getTaskList();
            presenter.getEarlyWarning();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FTodayPresenter createPresenter() {
        return new FTodayPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params come from whatever container the
        // base class adds it to.
        return inflater.inflate(R.layout.fragment_today, null);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true registers this fragment for the @Subscribe handler below.
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        // Cast kept in a field because showAppBar later pushes the message count into the
        // activity.
        mainActivity = (MainActivity) activity;
        rlBanner = genericFindViewById(R.id.rl_banner);
        srlRefresh = genericFindViewById(R.id.swipeLayout);
        viewpager = genericFindViewById(R.id.viewpager);
        indicatorGuide = genericFindViewById(R.id.indicator_guide);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
        // Any touch on the task list hides the activity's calendar; returning false leaves the
        // event to the RecyclerView so scrolling still works.
        rvRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                Log.e(VIEW_TAG, "onTouch");
                ((MainActivity) getActivity()).calendarView.setVisibility(View.GONE);
                return false;
            }
        });
        tvTime = genericFindViewById(R.id.tv_time);
        tvAppoNum = genericFindViewById(R.id.tv_appoNum);
        tvToDoNum = genericFindViewById(R.id.tv_to_do_num);
        rlToDo = genericFindViewById(R.id.rl_to_do);
        tvArriveNum = genericFindViewById(R.id.tv_arriveNum);
        tvInstallNum = genericFindViewById(R.id.tv_installNum);
        tvConfirmNum = genericFindViewById(R.id.tv_confirmNum);
        autoView = genericFindViewById(R.id.mVerticalAutoWheelView);
        viewDividerToDo = genericFindViewById(R.id.view_divider_to_do);
        llRewardPunish = genericFindViewById(R.id.ll_rewardPunish);
        ll_reward_month = genericFindViewById(R.id.ll_reward_month);
        rlTaskEarlyWarning = genericFindViewById(R.id.rl_task_early_warning);
        tvSeriousNum = genericFindViewById(R.id.tv_serious_num);
        tvWarningNum = genericFindViewById(R.id.tv_warning_num);
        tvEarlyWarningNum = genericFindViewById(R.id.tv_early_warning_num);
        iv_early_warning_right = genericFindViewById(R.id.iv_early_warning_right);
        tv_completed_month = genericFindViewById(R.id.tv_completed_month);
        tv_reward_month = genericFindViewById(R.id.tv_reward_month);
        ll_reward_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //打开完成中的任务列表
        findViewById(R.id.ll_completed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity.class);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //调用接口(接口在首页请求)
        this.setUserVisibleHint(true);
        // The warning-row setup declares Exception; catching it here keeps a failure there from
        // stopping the fragment's startup.
        try {
            initTaskEarlyWarning();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 轮播图数据
     */
    private void initBannerData() {
        // Builds a BannerList with two fixed Banner entries in the bannerList field; the pager
        // itself reads its banners from the presenter's data.
        bannerList = new BannerList();
        bannerList.bannerList = new ArrayList<>();
        Banner b = new Banner("https://imgsa.baidu.com/news/q%3D100/sign=c062af85dc1373f0f33f6b9f940e4b8b/a8014c086e061d951b5a00c676f40ad162d9ca2b.jpg", "http://news.baidu.com/");
        bannerList.bannerList.add(b);
        bannerList.bannerList.add(new Banner("http://www.banner.example/upfiles/2017/03/30/32e6c38952fd5085.jpg", "http://www.banner.example/"));
    }

    /**
     * 按用户类型显示或隐藏任务预警栏
     *
     * @throws Exception
     */
    public void initTaskEarlyWarning() throws Exception {
        //隐藏或显示节点考核栏
        GlobalCache.getInstance().getUserInfo();
        // userType 1 hides both the divider view and the warning row; any other type shows only
        // the divider view and leaves rlTaskEarlyWarning's visibility as it is.
        if (1 == UserInfo.userType) {
            findViewById(R.id.view_task_early_warning).setVisibility(View.GONE);
            rlTaskEarlyWarning.setVisibility(View.GONE);
        } else {
            findViewById(R.id.view_task_early_warning).setVisibility(View.VISIBLE);
        }

    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Each case casts getData() to the type it expects (Long, String or TaskInfo), so a sender
        // posting another type for a code gets a ClassCastException here.
        switch (event.getEventCode()) {
            case "updateTaskInListTodayFragment":
                // The event carries a Long that TimeUtils.getLeaveTimeM converts before the
                // presenter updates the matching task.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) event.getData()));
                break;
            case "ErrorTodayFragment":
                showToast((String) event.getData());
                break;
            case "actionRefreshTodayFragment":
                // Same pair of requests as the visibility path, for refreshes requested from
                // elsewhere.
                presenter.getTaskList();
                presenter.getEarlyWarning();
                break;

            case "gotoMapTodayFragment":
                TaskInfo taskInfo = (TaskInfo) event.getData();
                // Route from the cached current position and city in TaskCache to the task's own
                // city and coordinates.
                startRouteActivity(RouteActivity.class, TaskCache.currentCity, taskInfo.getCity(), TaskCache.LNG, TaskCache.LAT, taskInfo.getLng(), taskInfo.getLat());
                break;

            case "gotoCallTodayFragment":
                TaskInfo taskInfo1 = (TaskInfo) event.getData();
                // The activity is told which task is being contacted before the dial, and its
                // contactBean then keeps the customer's name, phone, task id and step for later
                // use.
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", ((TaskInfo) event.getData()).getTaskId()));
                phoneCall(((TaskInfo) event.getData()).getCustPhone());
                MainActivity activity = (MainActivity) this.activity;
                activity.contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo1.getCustName(), ""));
                activity.contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo1.getCustPhone(), ""));
                activity.contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo1.getTaskId(), ""));
                activity.contactBean.setStep(taskInfo1.getStep());
                break;

            case "gotoHangUpTodayFragment":
                TaskInfo taskHangUpInfo = (TaskInfo) event.getData();
                Intent hangUpIntent = new Intent(getActivity(), InstallHangUpActivity.class);
                // srcActivity tells the opened screen it was launched from here.
                hangUpIntent.putExtra("srcActivity", TodayFragment.VIEW_TAG);
                hangUpIntent.putExtra("taskId", taskHangUpInfo.getTaskId());
                hangUpIntent.putExtra("taskCustomerPhone", taskHangUpInfo.getCustPhone());
                hangUpIntent.putExtra("taskStep", taskHangUpInfo.getStep());
                startActivity(hangUpIntent);
                break;

            case "gotoTaskDetailTodayFragment":
                TaskInfo taskDetailInfo = (TaskInfo) event.getData();
                Intent detailIntent = new Intent(getActivity(), TaskDetailActivity.class);
                detailIntent.putExtra("srcActivity", TodayFragment.VIEW_TAG);
                // The closed flag travels as a String under the key "isDelete", so the receiver
                // must parse a string.
                detailIntent.putExtra("isDelete", String.valueOf(taskDetailInfo.getIsClosed()));
                detailIntent.putExtra("taskId", taskDetailInfo.getTaskId());
                detailIntent.putExtra("taskStep", taskDetailInfo.getStep());
                startActivity(detailIntent);
                break;


            case "wkm/rewardPunishNoticeTodayFragment":
                String noticeInfo = (String) event.getData();
                // The payload is JSON text; parsing replaces the previous bean before the wheel is
                // rebuilt from it.
                rewardPunishNoticBean = GsonUtils.fromJson(noticeInfo, RewardPunishNoticBean.class);
                setAutoViewData();
                break;

            case "refreshToDoTaskNum":
                // Only the to-do counter is refreshed, not the whole task list.
                presenter.getToDoTaskNum();
                break;

            default:
                break;
        }
    }

    /**
     * apbbar加载信息
     */
    public void showAppBar() throws Exception {
        // Both the bean and its banner list must be present; getData() itself is dereferenced
        // without a check, so the bean must carry data. A non-null but empty banner list still
        // shows the banner area and starts the timer, whose first tick then stops the chain.
        if (presenter.mIndexShowBean != null && presenter.mIndexShowBean.getData().getBanner() != null) {
            // Concatenating with "" turns the numeric finish count into text for setText.
            tv_completed_month.setText("" + presenter.mIndexShowBean.getData().getFinishNumber());
            tv_reward_month.setText(presenter.mIndexShowBean.getData().getMonthReward());
            //消息信息
            mainActivity.setNewsNum("" + presenter.mIndexShowBean.getData().getMsgCount());
            rlBanner.setVisibility(View.VISIBLE);
            initViewPager();
        } else {
            rlBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 轮播图进行赋值
     */
    private void initViewPager() {
        // When an adapter already exists, only the data is swapped, so the pager and the
        // indicator are set up once.
        if (bannerAdapter != null) {
            bannerAdapter.setBannerList(presenter.mIndexShowBean.getData().getBanner());
            bannerAdapter.notifyDataSetChanged();
            if (!isBannerCounting) {
                bannerCount();
            }
        } else {
            // Reset to the first page before the adapter is attached, so the carousel and its
            // indicator start together at index 0.
            viewpager.setCurrentItem(0);
            bannerAdapter = new com.garlatia.hbhforworkers.usermodule.adapter.BannerAdapter(presenter.mIndexShowBean.getData().getBanner());
            bannerAdapter.setOnBannerClickListener(new BannerClickListener() {
                @Override
                public void bannerClick(String content) {
                    MobclickAgent.onEvent(getActivity(), "TodayFragmentBanner");
                    // Empty content still counts the click for analytics but opens no page.
                    if (CheckUtil.isEmpty(content)) {
                        return;
                    }
                    LaunchUtil.getInstance(getActivity()).putExtra("goToWhere", content).startActivity(H5ForHBHActivity02.class);
                }
            });
            viewpager.setAdapter(bannerAdapter);
            // Binds the indicator to the pager only once, since this branch runs only while no
            // adapter exists.
            indicatorGuide.setUpWidthViewPager(viewpager);
            // The auto scroll starts when the adapter is first built, and later refreshes restart
            // it only if it has stopped, so no second timer is stacked.
            bannerCount();
        }
    }

    /**
     * 初始化奖惩通告
     */
    private void setAutoViewData() {
        // Cleared first so a notice event with no items empties the strip and hides it below.
        rewardPunishList.clear();
        if (rewardPunishNoticBean != null && rewardPunishNoticBean.noticeList != null && rewardPunishNoticBean.noticeList.size() > 0) {
            int count = rewardPunishNoticBean.noticeList.size();
            //顺序通知
            for (int i = 0; i < count; i++) {
                RewardPunishNoticItem noticItem = rewardPunishNoticBean.noticeList.get(i);
                String nTitle = noticItem.getTitle();
                String nUrl = noticItem.getUrl();
                rewardPunishList.add(new VerticalAutoWheelViewBean(nTitle, nUrl));
            }
        }
        try {
            // length and currentIndex are reset together so the timer's modulo always matches the
            // newly loaded list.
            if (rewardPunishList != null && rewardPunishList.size() > 0) {
                llRewardPunish.setVisibility(View.VISIBLE);
                length = rewardPunishList.size();
                currentIndex = 0;
                autoView.setOnWheelViewListener(new VerticalAutoWheelView.OnWheelViewListener() {

                    @Override
                    public void onSelected(int selectedIndex, VerticalAutoWheelViewBean item) {
                        super.onSelected(selectedIndex, item);
                        currentIndex = selectedIndex;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the index kept by onSelected and the timer, so the click opens the
                        // notice on screen; items with an empty URL do nothing.
                        String url = rewardPunishList.get(currentIndex).getUrl();
                        if (!CheckUtil.isEmpty(url)) {
                            startActivity(com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02.class, "goToWhere", url);
                        }
                    }
                });

                // Offset 0 then selection 0 shows the first notice; selection must follow setItems
                // so the index exists.
                autoView.setOffset(0);
                autoView.setItems(rewardPunishList);
                autoView.setSelection(0);
                // The flag stops a second timer chain when notices arrive while one is already
                // running; the list and length are just swapped under it.
                if (!isShowingRewardPunish) {
                    isShowingRewardPunish = true;
                    autoShowRewardPunish();
                }

            } else {
                llRewardPunish.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bannerCount() {
        // This runnable schedules itself again every 3000 ms, so the banner keeps scrolling until
        // the fragment is detached, the view is destroyed, the data is null or the banner list is
        // missing or empty.
        isBannerCounting = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isBannerCounting = false;
                if (!TodayFragment.this.isDetached()) {
                    if (presenter.mIndexShowBean.getData() != null && presenter.mIndexShowBean.getData().getBanner() != null && presenter.mIndexShowBean.getData().getBanner().size() > 0) {
                        // Next page with wrap-around: with 3 banners and current item 2, (2 + 1) %
                        // 3 = 0 returns to the first.
                        int current = (viewpager.getCurrentItem() + 1) % presenter.mIndexShowBean.getData().getBanner().size();
                        viewpager.setCurrentItem(current);
                        // The next tick is scheduled only after a valid step, so a detached
                        // fragment or missing banners end the chain.
                        bannerCount();
                    }
                }
            }
        }, 3000);
    }

    /**
     * True while a notice timer chain is pending; cleared when the chain stops or the view is
     * destroyed.
     */
    boolean isShowingRewardPunish = false;

    private boolean isBannerCounting = false;

    @Override
    public void onDestroyView() {
        // A null token removes every pending runnable of both carousels, so no tick touches views
        // that are gone.
        handler.removeCallbacksAndMessages(null);
        isBannerCounting = false;
        isShowingRewardPunish = false;
        // Dropping the adapter makes the next initViewPager take the full setup path and bind the
        // recreated pager and indicator.
        bannerAdapter = null;
        super.onDestroyView();
    }

    /**
     * 自动展示滚动控件
     */
    private void autoShowRewardPunish() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //如果当前页面显示
                if (getUserVisibleHint()) {
                    // The next tick is scheduled before the index moves, so the 3000 ms rhythm
                    // holds even if the selection call is slow.
                    autoShowRewardPunish();
                    // With 4 notices and currentIndex 3, (3 + 1) % 4 = 0 goes back to the first
                    // notice.
                    currentIndex = (currentIndex + 1) % length;
                    autoView.setSelection(currentIndex);
                } else {
                    isShowingRewardPunish = false;
                }
            }
        }, 3000);
    }
}
