package com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment;

import android.view.LayoutInflater;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FTomorrowPresenter;

/**
 * Tomorrow's orders of the home tab: the day's counts above the list of its orders to book, to visit
 * and installing. The list loads when the page is shown and on every refresh event.
 */
public class TomorrowFragment extends BaseDayTaskFragment<TomorrowFragment, FTomorrowPresenter> {
    public static final String VIEW_TAG = "TomorrowFragment";

    @Override
    protected FTomorrowPresenter createPresenter() {
        return new FTomorrowPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tomorrow, null);
    }

    @Override
    protected String getViewTag() {
        return VIEW_TAG;
    }

    @Override
    protected void loadTaskList() {
        presenter.getTaskList();
    }

    @Override
    protected void updateTaskInList(String leaveTime) {
        presenter.updateTask(leaveTime);
    }
}
