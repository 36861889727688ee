package com.garlatia.hbhforworkers.taskmodule.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskLessOneHourPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 一小时内待预约: orders whose appointment must be made within the hour.
 */
public class TaskLessOneHourActivity extends BaseActivity<TaskLessOneHourActivity, TaskLessOneHourPresenter> {

    public static final String VIEW_TAG = "TaskLessOneHourActivity";

    public TextView tvTitle;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    @Override
    protected int setLayout() {
        return R.layout.activity_task_less_one_hour;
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
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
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
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorTaskLessOneHourActivity":
                showToast((String) eventCenter.getData());
                break;
            case "actionRefreshTaskLessOneHourActivity":
                presenter.getTaskList();
                break;
            case "gotoTaskDetailTaskLessOneHourActivity":
                TaskInfo detailInfo = (TaskInfo) eventCenter.getData();
                Intent intent = new Intent(this, TaskDetailActivity.class);
                intent.putExtra("srcActivity", VIEW_TAG);
                intent.putExtra("isDelete", String.valueOf(detailInfo.getIsClosed()));
                intent.putExtra("taskId", detailInfo.getTaskId());
                intent.putExtra("taskStep", detailInfo.getStep());
                startActivity(intent);
                break;
            case "gotoCallTaskLessOneHourActivity":
                TaskInfo callInfo = (TaskInfo) eventCenter.getData();
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", callInfo.getTaskId()));
                phoneCall(callInfo.getCustPhone());
                break;
            default:
                break;
        }
    }
}
