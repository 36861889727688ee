/*
 * Runs the facilitator's task page: three child fragments in a ViewPager under fixed tabs, with
 * count badges above them. initialize binds the model callback, builds the tabs and pages, and
 * attaches click listeners for search and messages. getTaskStatus asks the model for per-status
 * order counts, and success writes them into the three badges in order. Selecting the second tab
 * shows a one-time guide image until the user taps it.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskStatNew;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.FTaskModel;
import com.garlatia.hbhforworkers.mainmodule.presenter.adapter.ViewPagerAdapter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.AppoFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.ArriveFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.InstallFragment;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.TaskForFacilitatorFragment;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class FacilitatorTaskPresenter extends FPresenter<TaskForFacilitatorFragment, FTaskModel> implements ModelCallBack, View.OnClickListener {
    /**
     * Tab titles in page order, matching fragmentList; the same array feeds both the tabs and the
     * pager adapter.
     */
    private String[] tabTitleArray;

    private List<Fragment> fragmentList = new ArrayList<>();
    private Fragment fragmentAppo;
    private Fragment fragmentArrive;
    private Fragment fragmentInstall;
    private Fragment fragmentError;
    /**
     * Guide dialog for the second tab, rebuilt on each selection of that tab while the first-visit
     * flag is still set.
     */
    private Dialog arriveNoviceGuideDialog;

    public FacilitatorTaskPresenter() {
        tabTitleArray = new String[]{"待预约", "待上门", "安装中"};
    }

    @Override
    protected FTaskModel createPresenter() {
        return new FTaskModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        //view setting
        initViews();
        initEvent();
    }


    private void initViews() {
        // With three pages, a limit of 2 keeps every child fragment alive whichever page is
        // showing.
        getView().viewPager.setOffscreenPageLimit(2);
        fragmentAppo = new AppoFragment();
        fragmentArrive = new ArriveFragment();
        fragmentInstall = new InstallFragment();
        fragmentList.add(fragmentAppo);
        fragmentList.add(fragmentArrive);
        fragmentList.add(fragmentInstall);

        for (int i = 0; i < tabTitleArray.length; i++) {
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }
        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getView().getChildFragmentManager(), tabTitleArray, fragmentList, getView().getActivity());
        getView().viewPager.setAdapter(viewPagerAdapter);
        getView().tabLayout.setupWithViewPager(getView().viewPager);
        getView().viewPager.setCurrentItem(0);
        getView().tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the second tab (position 1) has a selection action.
                switch (tab.getPosition()) {
                    case 1://待上门
                        arriveNoviceGuideDialog = null;
                        // The first-visit flag is cleared only inside the dialog's own click
                        // listener, so the guide keeps reappearing on later selections until the
                        // user taps it.
                        if (GlobalCache.getInstance().isFirstArrive()) {
                            arriveNoviceGuideDialog = DialogFactory.getNoviceGuideDialog(getView().getContext(), R.drawable.arrive_novice_guide, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    arriveNoviceGuideDialog.dismiss();
                                    GlobalCache.getInstance().setFirstArrive();
                                }
                            });
                            arriveNoviceGuideDialog.show();
                        }
                        break;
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

    private void initEvent() {
        getView().ivNews.setOnClickListener(this);
        getView().ivSearch.setOnClickListener(this);
        getView().et_search.setOnClickListener(this);
    }

    /**
     * 请求刷新任务状态数量
     */
    public void getTaskStatus() {
        LogUtil.e("FTaskPresenter", "getTaskStatus");
        // The counts come back in success under "BaseModeltaskStatus"; failures go through fail.
        model.getTaskStatus("1");
    }

    @Override
    public void success(String method, Object o) {
        if (getView() == null)
            return;
        switch (method) {
            case "BaseModeltaskStatus":
                TaskStatNew taskStatusBean = GsonUtils.fromJson((String) o, TaskStatNew.class);
                // An empty or unparsable reply leaves the badges as they were.
                if (taskStatusBean != null && taskStatusBean.getData() != null && taskStatusBean.getData().size() > 0) {
                    // Reply entries are matched to the badges by index, so entry 0 goes to the
                    // first tab's badge.
                    TextView[] tvList = new TextView[]{getView().tvNum1, getView().tvNum2, getView().tvNum3};
                    for (int i = 0; i < taskStatusBean.getData().size(); i++) {
                        // A zero count hides the badge entirely rather than showing "0".
                        if (taskStatusBean.getData().get(i).getOrderCount() == 0) {
                            tvList[i].setVisibility(View.GONE);
                        } else {
                            tvList[i].setVisibility(View.VISIBLE);
                            // Counts over 999 are capped in the text, e.g. 1500 shows "999+".
                            if (taskStatusBean.getData().get(i).getOrderCount() > 999) {
                                tvList[i].setText("999+");
                            } else {
                                tvList[i].setText(String.valueOf(taskStatusBean.getData().get(i).getOrderCount()));
                            }
                            // Single-digit counts get 5 dp side padding and longer texts 2 dp,
                            // e.g. 7 gets 5 dp while 42 or "999+" get 2 dp.
                            if (taskStatusBean.getData().get(i).getOrderCount() < 10 && taskStatusBean.getData().get(i).getOrderCount() != 0) {
                                tvList[i].setPadding(CommonUtil.convertDipToPx(getView().getContext(), 5), 0, CommonUtil.convertDipToPx(getView().getContext(), 5), 0);
                            } else {
                                tvList[i].setPadding(CommonUtil.convertDipToPx(getView().getContext(), 2), 0, CommonUtil.convertDipToPx(getView().getContext(), 2), 0);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void fail(String error) {
        postEvent("Error" + "TaskForFacilitatorFragment", error);
    }

    @Override
    public void onClick(View view) {
        // The calendar button skips the one-second double-tap guard so it can be toggled quickly;
        // every other view is throttled and reported through fail.
        if (view.getId() != R.id.btn_calendar) {
            if (isDoubleClick(view.getId(), 1000)) {
                fail("点击太过频繁，请稍等片刻！！");
                return;
            }
        }
        UmengUtil.onEvent(getView().getActivity(), "TaskFragment", view);
        switch (view.getId()) {
            case R.id.et_search:
            case R.id.iv_search:
                postEvent("gotoTaskSearch" + "TaskForFacilitatorFragment");
                break;
            case R.id.iv_news:
                Intent intent = new Intent();
                intent.setClass(getView().getActivity(), MsgCenterActivity.class);
                getView().getActivity().startActivity(intent);
                break;
            case R.id.btn_calendar:
                // The calendar lives on the host activity, so this cast needs the fragment to be
                // hosted by MainActivity; the tap simply flips its visibility.
                if (((MainActivity) getView().getActivity()).calendarView.getVisibility() == View.VISIBLE) {
                    ((MainActivity) getView().getActivity()).calendarView.setVisibility(View.GONE);
                } else {
                    ((MainActivity) getView().getActivity()).calendarView.setVisibility(View.VISIBLE);
                }
                break;
        }

    }
}
