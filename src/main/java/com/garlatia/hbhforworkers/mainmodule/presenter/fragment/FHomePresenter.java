/*
 * Drives the home screen fragment. On initialize it registers itself as the model's callback and
 * may show a first-time calendar guide. It then builds three child pages bound to a tab bar
 * through a view pager and attaches one click handler to the fragment's views. Task counts
 * requested by getTaskStatus and user info requested by getUserInfo come back asynchronously
 * through success, keyed by an event string, and update three count badges or the fragment's user
 * info. Errors and navigation requests leave as posted events suffixed with "HomeFragment".
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskStat;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.FHomeModel;
import com.garlatia.hbhforworkers.mainmodule.presenter.adapter.ViewPagerAdapter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.HomeFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.DayAfterTomFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.TodayFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.TomorrowFragment;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.IdCardAuthActivity;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the model callback and as the single click listener for the home views, telling
 * clicks apart by view id.
 */
public class FHomePresenter extends FPresenter<HomeFragment, FHomeModel> implements ModelCallBack, View.OnClickListener {

    private Fragment fragmentToday;
    private Fragment fragmentTomorrow;
    private Fragment fragmentTwoDayLate;
    /**
     * Index order must match fragmentList (today, tomorrow, day after), since both arrays go to
     * the same adapter and are paired by position.
     */
    private String[] tabTitleArray = {"今天", "明天", "后天"};

    private List<Fragment> fragmentList = new ArrayList<>();
    private Dialog cuiNoviceGuideDialog;
    /**
     * Referenced from inside its own click listener so the guide can dismiss itself.
     */
    private Dialog calendarNoviceGuideDialog;

    @Override
    protected FHomeModel createPresenter() {
        return new FHomeModel();
    }

    @Override
    public void initialize() {
        // Registered before anything else so that model results are routed to success and fail
        // below.
        model.setModelCallBack(this);
        initViews();
        initEvent();
    }

    private void initViews() {
        // Both guide dialogs are cleared first, so a guide from an earlier initialization is not
        // reused.
        calendarNoviceGuideDialog = null;
        cuiNoviceGuideDialog = null;

        // The guide appears only while the cache reports the first calendar use; the dismiss click
        // records it, so later initializations skip it.
        if (GlobalCache.getInstance().isFirstCalendar()) {
            //显示首次引导
            calendarNoviceGuideDialog = DialogFactory.getNoviceGuideDialog(getView().getContext(), R.drawable.calendar_novice_guide, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at click time, and it is already assigned because show()
                    // runs after the assignment.
                    calendarNoviceGuideDialog.dismiss();
                    GlobalCache.getInstance().setFirstCalendar();
                }
            });
            calendarNoviceGuideDialog.show();
        }

        // With three pages, a limit of 2 keeps every page alive whichever one is current, so
        // switching tabs does not recreate the child fragments.
        getView().viewPager.setOffscreenPageLimit(2);
        // Pages are added in the same order as the titles: index 0 today, 1 tomorrow, 2 day after.
        fragmentToday = new TodayFragment();
        fragmentList.add(fragmentToday);
        fragmentTomorrow = new TomorrowFragment();
        fragmentList.add(fragmentTomorrow);
        fragmentTwoDayLate = new DayAfterTomFragment();
        fragmentList.add(fragmentTwoDayLate);

        for (int i = 0; i < tabTitleArray.length; i++) {
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }
        // The three titles share the bar width instead of scrolling.
        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The child fragment manager is used because these pages are nested inside HomeFragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getView().getChildFragmentManager(), tabTitleArray, fragmentList, getView().getActivity());
        getView().viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tab list from the adapter's page titles, so from here on
        // the tabs follow the adapter.
        getView().tabLayout.setupWithViewPager(getView().viewPager);
        // Opens on the first page, today.
        getView().viewPager.setCurrentItem(0);
    }

    /**
     * Every view listed here shares onClick below, which dispatches by view id.
     */
    private void initEvent() {
        getView().ivNews.setOnClickListener(this);
        getView().btn_calendar.setOnClickListener(this);
        getView().ivSearch.setOnClickListener(this);
        getView().btn_confirm_auth_dialog.setOnClickListener(this);
        getView().iv_cancel.setOnClickListener(this);
        getView().tvEvil.setOnClickListener(this);
        getView().et_search.setOnClickListener(this);
    }


    public void showAuthDialog() {

    }

    //获取首页各种任务数量
    public void getTaskStatus() {
        // The reply arrives in success under the event "BaseModeltodoTaskStatus".
        model.getTodoTaskStatus();
    }


    @Override
    public void success(String event, Object o) {
        // Async results may arrive after the fragment is gone; returning early avoids touching a
        // null view.
        if (getView() == null) {
            return;
        }
        switch (event) {
            case "BaseModeltodoTaskStatus":
                // The payload is a JSON string; if parsing yields null, all three badges are left
                // unchanged.
                TaskStat taskStat = GsonUtils.fromJson((String) o, TaskStat.class);
                if (taskStat != null) {
                    // Badge rule, repeated for each count: 0 hides the badge, 1 to 999 shows the
                    // number, anything above shows "999+". For example, 1234 gives "999+" and 42
                    // gives "42".
                    if (taskStat.getNum1() == 0) {
                        getView().tvNum1.setVisibility(View.GONE);
                    } else {
                        getView().tvNum1.setVisibility(View.VISIBLE);
                        if (taskStat.getNum1() > 999) {
                            getView().tvNum1.setText("999+");
                        } else {
                            getView().tvNum1.setText(String.valueOf(taskStat.getNum1()));
                        }
                    }

                    if (taskStat.getNum2() == 0) {
                        getView().tvNum2.setVisibility(View.GONE);
                    } else {
                        getView().tvNum2.setVisibility(View.VISIBLE);
                        if (taskStat.getNum2() > 999) {
                            getView().tvNum2.setText("999+");
                        } else {
                            getView().tvNum2.setText(String.valueOf(taskStat.getNum2()));
                        }
                    }

                    if (taskStat.getNum3() == 0) {
                        getView().tvNum3.setVisibility(View.GONE);
                    } else {
                        getView().tvNum3.setVisibility(View.VISIBLE);
                        if (taskStat.getNum3() > 999) {
                            getView().tvNum3.setText("999+");
                        } else {
                            getView().tvNum3.setText(String.valueOf(taskStat.getNum3()));
                        }
                    }
                    // Nonzero counts below 10 get 5dp of horizontal padding, so a one-character
                    // badge stays wide; all others get 2dp. For example, 7 gives 5dp and 42 gives
                    // 2dp.
                    if (taskStat.getNum1() < 10 && taskStat.getNum1() != 0) {
                        getView().tvNum1.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 5), 0, CommonUtil.convertDipToPx(getView().getContext(), 5), 0);
                    } else {
                        getView().tvNum1.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 2), 0, CommonUtil.convertDipToPx(getView().getContext(), 2), 0);
                    }
                    if (taskStat.getNum2() < 10 && taskStat.getNum2() != 0) {
                        getView().tvNum2.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 5), 0, CommonUtil.convertDipToPx(getView().getContext(), 5), 0);
                    } else {
                        getView().tvNum2.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 2), 0, CommonUtil.convertDipToPx(getView().getContext(), 2), 0);
                    }
                    if (taskStat.getNum3() < 10 && taskStat.getNum3() != 0) {
                        getView().tvNum3.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 5), 0, CommonUtil.convertDipToPx(getView().getContext(), 5), 0);
                    } else {
                        getView().tvNum3.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 2), 0, CommonUtil.convertDipToPx(getView().getContext(), 2), 0);
                    }
                }
                break;
            // This payload is a UserInfo object, not JSON; it is stored on the fragment before
            // refreshNewReward runs.
            case "app.worker.my.showHomeFragment":
                getView().userInfo = (UserInfo) o;
                getView().refreshNewReward();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Errors are posted as "ErrorHomeFragment"; onClick also uses this path to report rejected
        // rapid clicks.
        postEvent("Error" + "HomeFragment", msg);
    }

    @Override
    public void onClick(View view) {
        // Every view except the calendar button goes through isDoubleClick with a 1000 window; a
        // repeat is reported and dropped. The calendar toggle is exempt.
        if (view.getId() != R.id.btn_calendar && isDoubleClick(view.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        // The analytics event is logged for each click that passes the check, before dispatch.
        UmengUtil.onEvent(getView().getActivity(), "HomeFragment", view);
        switch (view.getId()) {
            // The search field and the search icon post the same navigation event.
            case R.id.et_search://去任务搜索
                postEvent("gotoTaskSearch" + "HomeFragment");
                break;
            case R.id.btn_calendar:
                // The calendar view belongs to the host activity, so this cast requires
                // HomeFragment to sit in MainActivity. If the calendar is visible it is hidden;
                // otherwise calendar data is requested and then the view is shown.
                if (((MainActivity) getView().getActivity()).calendarView.getVisibility() == View.VISIBLE) {
                    ((MainActivity) getView().getActivity()).calendarView.setVisibility(View.GONE);
                } else {
                    ((MainActivity) getView().getActivity()).getcalendarShow("app.worker.order.calendarOrderLabel");
                    ((MainActivity) getView().getActivity()).calendarView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_news:
                Intent intent = new Intent();
                intent.setClass(getView().getActivity(), MsgCenterActivity.class);
                getView().getActivity().startActivity(intent);
                break;
            case R.id.iv_search:
                postEvent("gotoTaskSearch" + "HomeFragment");
                break;
            // Opens ID card authentication and also reveals tvEvil; cancelling reveals tvEvil
            // without navigating.
            case R.id.btn_confirm_auth_dialog:
                Intent intentAut = new Intent();
                intentAut.setClass(getView().getActivity(), IdCardAuthActivity.class);
                getView().getActivity().startActivity(intentAut);
                getView().tvEvil.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_cancel:
                getView().tvEvil.setVisibility(View.VISIBLE);
                break;
            // tvEvil leads to the reward and punishment screen.
            case R.id.tv_evil:
                Intent intentEvil = new Intent();
                intentEvil.setClass(getView().getActivity(), RewardPunishActivity.class);
                getView().getActivity().startActivity(intentEvil);
                break;
            default:
                break;
        }

    }

    /**
     * Delegates to the model; the user-info result handled in success arrives as a UserInfo object
     * rather than a JSON string.
     */
    public void getUserInfo(BaseActivity baseActivity, String UserInfo) {
        model.getUserInfo(baseActivity, UserInfo);
    }

}
