package com.garlatia.hbhforworkers.taskmodule.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskToDoPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 待办: the worker's orders that need something done, by to-do type. The order detail opened
 * from here is told the type, so it points at what is to be done.
 */
public class TaskToDoActivity extends BaseActivity<TaskToDoActivity, TaskToDoPresenter> {

    public static final String VIEW_TAG = "TaskToDoActivity";

    public TextView tvTitle;
    public TabLayout tabLayout;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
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
        genericFindViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tabLayout = genericFindViewById(R.id.tabLayout);
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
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
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorTaskToDoActivity":
                showToast((String) eventCenter.getData());
                break;
            // The order detail posts this after a change made from it.
            case "actionRefreshTaskToDoActivity":
                presenter.getTaskList();
                break;
            case "gotoTaskDetailTaskToDoActivity":
                TaskInfo detailInfo = (TaskInfo) eventCenter.getData();
                Intent intent = new Intent(this, TaskDetailActivity.class);
                intent.putExtra("srcActivity", VIEW_TAG);
                intent.putExtra(TaskCode.TASK_TODO_TYPE, todoTaskType);
                intent.putExtra("isDelete", String.valueOf(detailInfo.getIsClosed()));
                intent.putExtra("taskId", detailInfo.getTaskId());
                intent.putExtra("taskStep", detailInfo.getStep());
                startActivity(intent);
                break;
            case "gotoCallTaskToDoActivity":
                TaskInfo callInfo = (TaskInfo) eventCenter.getData();
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", callInfo.getTaskId()));
                phoneCall(callInfo.getCustPhone());
                break;
            default:
                break;
        }
    }
}
