package com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment;

import android.view.LayoutInflater;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FDayAfterTomPresenter;

/**
 * The day after tomorrow's orders of the home tab: the day's counts above the list of its orders to book, to visit
 * and installing. The list loads when the page is shown and on every refresh event.
 */
public class DayAfterTomFragment extends BaseDayTaskFragment<DayAfterTomFragment, FDayAfterTomPresenter> {
    public static final String VIEW_TAG = "DayAfterTomFragment";

    @Override
    protected FDayAfterTomPresenter createPresenter() {
        return new FDayAfterTomPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_day_after_tom, null);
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
