package com.garlatia.hbhforworkers.subworkermodule.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.subworkermodule.presenter.fragment.FSubAppoPresenter;

/**
 * 派单记录 待预约: the foreman's handed-on orders still to be appointed.
 * The host AssignOrderActivity holds the worker or day filter the list is asked for with, and
 * keeps the customer last called.
 */
public class SubAppoFragment extends BaseSubTaskFragment<SubAppoFragment, FSubAppoPresenter> {

    public static final String VIEW_TAG = "SubAppoFragment";

    @Override
    protected FSubAppoPresenter createPresenter() {
        return new FSubAppoPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_sub_appo, null);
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
