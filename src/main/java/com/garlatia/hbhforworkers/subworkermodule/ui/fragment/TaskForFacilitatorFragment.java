/*
 * Hosts a tabbed pager of facilitator tasks with a back button, a search field and count labels,
 * and hands status loading to a FacilitatorTaskPresenter. EventBus events reach it only when their
 * code ends in VIEW_TAG, which lets other screens address this fragment among several listeners.
 * It can open the task search screen, ask the presenter for task status, and post a "readMsg"
 * event every time it resumes. setTabLine uses reflection on the TabLayout's private tab strip to
 * give each tab an equal width with dp margins.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.subworkermodule.presenter.fragment.FacilitatorTaskPresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskForFacilitatorFragment extends BaseFragment<TaskForFacilitatorFragment, FacilitatorTaskPresenter> {

    /**
     * Appended to event codes so that only events meant for this fragment match the cases in
     * onEventMainThread.
     */
    public static final String VIEW_TAG = "TaskForFacilitatorFragment";

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView ivNews;
    public ImageView ivSearch;
    public EditText et_search;
    public ImageView btn_back;

    public TextView tvNum1,tvNum2,tvNum3,tvNum4;


    @Override
    protected FacilitatorTaskPresenter createPresenter() {
        return new FacilitatorTaskPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_task_facilitator, null);
    }

    @Override
    protected void initViewsAndEvents() {
        tabLayout = genericFindViewById(R.id.tabLayout);
        viewPager = genericFindViewById(R.id.viewpager);
        ivNews = genericFindViewById(R.id.iv_news);
        btn_back = genericFindViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        ivSearch = genericFindViewById(R.id.iv_search);
         et_search = genericFindViewById(R.id.et_search);

        tvNum1 = genericFindViewById(R.id.tv_num_1);
        tvNum2 = genericFindViewById(R.id.tv_num_2);
        tvNum3 = genericFindViewById(R.id.tv_num_3);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        String eventCode = eventCenter.getEventCode();
        switch (eventCode) {
            // The case label here is "Error" followed by VIEW_TAG, so a bare "Error" event is
            // ignored by this fragment.
            case "Error" + VIEW_TAG:
                showToast((String) eventCenter.getData());
                break;
            case "gotoTaskSearch" + VIEW_TAG:
                startActivity(new Intent(getActivity(), TaskSearchActivity.class));
                break;
            case "taskStatus" + VIEW_TAG:
                // Only starts the request; what it returns is handled inside the presenter.
                presenter.getTaskStatus();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including when returning from TaskSearchActivity.
        EventBus.getDefault().post(new EventCenter("readMsg"));
    }


    /**
     * left and right are in dp and are converted to pixels for each tab's margins.
     */
    public void setTabLine(TabLayout tabLayout, int left, int right) {
        try {
            //拿到tabLayout的mTabStrip属性
            Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
            mTabStripField.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                tabView.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 makes every tab take an equal share of the strip;
                // with three tabs and left = right = 10, each gets a third of the width minus 20
                // dp of margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                params.setMargins(CommonUtil.dip2px(context, left), 0, CommonUtil.dip2px(context, right), 0);
                params.gravity = Gravity.CENTER;
                tabView.setLayoutParams(params);
                tabView.setLayoutParams(params);
                // Forces a redraw so the new padding and margins appear.
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }


}
