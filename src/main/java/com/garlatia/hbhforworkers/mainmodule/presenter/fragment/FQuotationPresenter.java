/*
 * Builds a four-page tab screen for the quotation fragment and keeps its three order-count badges
 * up to date. initialize() must run first: it makes this presenter the model's callback, fills the
 * ViewPager and TabLayout, and routes the header buttons to onClick. getTaskStatus() asks the
 * model for counts with argument "2". The model answers through success(), which turns the JSON
 * into badge text, or through fail(), which posts an error event named after QuotationFragment.
 * The click throttle reuses that same error path.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.QuotationFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.AppoFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.ArriveFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.InstallFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.QuotationChildFragment;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class FQuotationPresenter extends FPresenter<QuotationFragment, FTaskModel> implements ModelCallBack, View.OnClickListener {
    /**
     * Pages in tab order, so the page at index i appears under tabTitleArray[i]. The two must keep
     * the same length and order.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private Fragment fragmentQuotation, fragmentAppo, fragmentArrive, fragmentInstall;
    /**
     * Tab labels. Both the added tabs and ViewPagerAdapter index into this array by position, so
     * reordering it without reordering fragmentList mislabels the pages.
     */
    private String tabTitleArray[] = {"报价大厅", "待预约", "待上门", "安装中"};
    /**
     * Held in a field rather than a local because the dialog's own click listener must reach the
     * dialog, and a Java local cannot be referenced from an anonymous class inside its own
     * initializer.
     */
    private Dialog arriveNoviceGuideDialog;
    @Override
    protected FTaskModel createPresenter() {
        return new FTaskModel();
    }

    @Override
    public void initialize() {
        // Registering the callback before anything else makes later getTaskStatus() results land
        // in success() or fail() here, so getTaskStatus() only makes sense after initialize().
        model.setModelCallBack(this);
        initViews();
        initEvent();
    }

    private void initViews() {
        // One Bundle flagged isQuotationOrder goes to the appointment, arrival and installation
        // pages only. QuotationChildFragment gets no arguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isQuotationOrder", true);

        // ViewPager keeps up to two pages on each side of the current one alive. From page 0,
        // pages 1 and 2 stay created while page 3 may be destroyed.
        getView().viewPager.setOffscreenPageLimit(2);
        fragmentQuotation = new QuotationChildFragment();
        fragmentAppo = new AppoFragment();
        fragmentArrive = new ArriveFragment();
        fragmentInstall = new InstallFragment();
        fragmentAppo.setArguments(bundle);
        fragmentArrive.setArguments(bundle);
        fragmentInstall.setArguments(bundle);
        fragmentList.add(fragmentQuotation);
        fragmentList.add(fragmentAppo);
        fragmentList.add(fragmentArrive);
        fragmentList.add(fragmentInstall);
        for (int i = 0; i < tabTitleArray.length; i++) {
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }
        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The child fragment manager makes the pages live inside QuotationFragment rather than
        // directly in the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getView().getChildFragmentManager(), tabTitleArray, fragmentList, getView().getActivity());
        getView().viewPager.setAdapter(adapter);
        // Links tabs and pager so that selecting a tab changes the page and swiping changes the
        // selected tab.
        getView().tabLayout.setupWithViewPager(getView().viewPager);
        getView().viewPager.setCurrentItem(0);
        getView().tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Index 2 is the third tab; in this four-tab layout that page is fragmentArrive.
                if (tab.getPosition() == 2) {
                    // Cleared on every selection so an earlier guide is not reused. A new one is
                    // built only while GlobalCache still reports the first arrival.
                    arriveNoviceGuideDialog = null;
                    if (GlobalCache.getInstance().isFirstArrive()) {
                        arriveNoviceGuideDialog = DialogFactory.getNoviceGuideDialog(getView().getContext(), R.drawable.arrive_novice_guide, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the guide both closes it and records the first arrival
                                // in GlobalCache, so later selections skip it. Until it is tapped,
                                // every selection of this tab builds and shows a new guide.
                                arriveNoviceGuideDialog.dismiss();
                                GlobalCache.getInstance().setFirstArrive();
                            }
                        });
                        arriveNoviceGuideDialog.show();
                    }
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
        getView().btn_calendar.setOnClickListener(this);
        getView().ivSearch.setOnClickListener(this);
        getView().et_search.setOnClickListener(this);
    }

    /**
     * 获取状态统计
     */
    public void getTaskStatus() {
        LogUtil.e("FTaskPresenter", "getTaskStatus");
        // The reply is handled in success() under the key BaseModeltaskStatus.
        model.getTaskStatus("2");
    }

    @Override
    public void success(String modle, Object obj) {
        // Every branch below reads views through getView(), so a result arriving while getView()
        // is null is dropped.
        if (getView() == null) {
            return;
        }
        switch (modle) {
            case "BaseModeltaskStatus":
                // obj is cast to String and parsed as JSON. A null result, a null data list or an
                // empty list leaves the badges as they were.
                TaskStatNew taskStat = GsonUtils.fromJson((String) obj, TaskStatNew.class);
                if (taskStat != null && taskStat.getData() != null && taskStat.getData().size() > 0) {
                    // Entry i of the data list drives badge i, so the first three entries map to
                    // tvNum1, tvNum2 and tvNum3 in order.
                    TextView[] textViews = new TextView[] {getView().tvNum1, getView().tvNum2, getView().tvNum3};
                    for (int i = 0; i < taskStat.getData().size(); i++) {
                        // A count of 0 hides the badge rather than showing 0.
                        if (taskStat.getData().get(i).getOrderCount() == 0) {
                            textViews[i].setVisibility(View.GONE);
                        } else {
                            textViews[i].setVisibility(View.VISIBLE);
                            // Text is capped: 1500 shows as 999+, while 999 still shows as 999.
                            if (taskStat.getData().get(i).getOrderCount() > 999)
                                textViews[i].setText("999+");
                            else
                                textViews[i].setText(String.valueOf(taskStat.getData().get(i).getOrderCount()));
                            // Single-digit counts get 5dp side padding and everything else gets
                            // 2dp. For example, 7 gets 5dp, while 42 or 999+ gets 2dp.
                            if (taskStat.getData().get(i).getOrderCount() < 10 && taskStat.getData().get(i).getOrderCount() != 0)
                                textViews[i].setPadding(CommonUtil.convertDipToPx(getView().getContext(), 5), 0, CommonUtil.convertDipToPx(getView().getContext(), 5), 0);
                            else
                                textViews[i].setPadding(CommonUtil.convertDipToPx(getView().getContext(), 2), 0, CommonUtil.convertDipToPx(getView().getContext(), 2), 0);
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void fail(String failmsg) {
        // Posts the message as an event named Error plus QuotationFragment's simple name. onClick
        // also uses this to report throttled clicks.
        postEvent("Error" + QuotationFragment.class.getSimpleName(), failmsg);
    }

    @Override
    public void onClick(View v) {
        // The calendar button is exempt from the 1000 ms repeat-click check. Any other view
        // clicked again within that window only posts a wait message through fail().
        if (v.getId() != R.id.btn_calendar && isDoubleClick(v.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        // Every click that passes the check is reported through UmengUtil under the TaskFragment
        // label, including calendar toggles.
        UmengUtil.onEvent(getView().getActivity(), "TaskFragment", v);
        switch (v.getId()) {//ui事件
            case R.id.iv_news:
                Intent intent = new Intent();
                intent.setClass(getView().getActivity(), MsgCenterActivity.class);
                getView().getActivity().startActivity(intent);
                break;
            case R.id.btn_calendar:
                // Toggles MainActivity's calendarView between VISIBLE and GONE. The cast requires
                // the host activity to be MainActivity.
                if (((MainActivity) getView().getActivity()).calendarView.getVisibility() == View.VISIBLE)
                    ((MainActivity) getView().getActivity()).calendarView.setVisibility(View.GONE);
                else
                    ((MainActivity) getView().getActivity()).calendarView.setVisibility(View.VISIBLE);
                break;
            case R.id.et_search:
            case R.id.iv_search:
                // The search box and the search icon post the same event. The suffix addresses it
                // by QuotationFragment's class name.
                postEvent("gotoTaskSearch" + QuotationFragment.class.getSimpleName());
                break;
            default:
        }
    }
}
