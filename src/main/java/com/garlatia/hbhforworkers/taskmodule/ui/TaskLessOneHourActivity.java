/*
 * Within-the-hour list screen. It plugs its layout, title and presenter into BaseTaskListActivity
 * and names itself TaskLessOneHourActivity. As a result, actionRefreshTaskLessOneHourActivity
 * makes it ask the presenter for the list again.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskLessOneHourPresenter;

/**
 * 一小时内待预约: orders whose appointment must be made within the hour.
 */
public class TaskLessOneHourActivity extends BaseTaskListActivity<TaskLessOneHourActivity, TaskLessOneHourPresenter> {

    @Override
    protected int setLayout() {
        return R.layout.activity_task_less_one_hour;
    }

    @Override
    protected void initView() {
        initListViews();
    }

    @Override
    protected void initData() {
        tvTitle.setText("即将超时预约");
    }

    @Override
    protected TaskLessOneHourPresenter createPresenter() {
        return new TaskLessOneHourPresenter();
    }

    @Override
    protected String viewTag() {
        return "TaskLessOneHourActivity";
    }

    @Override
    protected void refreshList() {
        presenter.getTaskList();
    }
}
