package com.garlatia.hbhforworkers.subworkermodule.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.subworkermodule.presenter.fragment.FSubInstallPresenter;

/**
 * 派单记录 待完工: the foreman's handed-on orders being installed.
 * The host AssignOrderActivity holds the worker or day filter the list is asked for with, and
 * keeps the customer last called.
 */
public class SubInstallFragment extends BaseSubTaskFragment<SubInstallFragment, FSubInstallPresenter> {

    public static final String VIEW_TAG = "SubInstallFragment";

    @Override
    protected FSubInstallPresenter createPresenter() {
        return new FSubInstallPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_sub_install, null);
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
