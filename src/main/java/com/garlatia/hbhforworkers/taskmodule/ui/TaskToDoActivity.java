package com.garlatia.hbhforworkers.taskmodule.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskToDoPresenter;

/**
 * 待办: the worker's orders that need something done, by to-do type. The order detail opened
 * from here is told the type, so it points at what is to be done.
 */
public class TaskToDoActivity extends BaseTaskListActivity<TaskToDoActivity, TaskToDoPresenter> {

    public TabLayout tabLayout;
    /**
     * The selected to-do type, 1 to 3.
     */
    public int todoTaskType = 1;

    @Override
    protected int setLayout() {
        return R.layout.activity_task_to_do;
    }

    @Override
    protected void initView() {
        initListViews();
        tabLayout = genericFindViewById(R.id.tabLayout);
    }

    @Override
    protected void initData() {
        tvTitle.setText("待办事项");
    }

    @Override
    protected TaskToDoPresenter createPresenter() {
        return new TaskToDoPresenter();
    }

    @Override
    protected String viewTag() {
        return "TaskToDoActivity";
    }

    /**
     * The order detail posts actionRefresh after a change made from it.
     */
    @Override
    protected void refreshList() {
        presenter.getTaskList();
    }

    @Override
    protected Intent taskDetailIntent(TaskInfo detailInfo) {
        Intent intent = super.taskDetailIntent(detailInfo);
        intent.putExtra(TaskCode.TASK_TODO_TYPE, todoTaskType);
        return intent;
    }
}
