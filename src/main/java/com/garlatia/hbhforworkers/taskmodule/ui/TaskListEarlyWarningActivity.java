package com.garlatia.hbhforworkers.taskmodule.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskListEarlyWarningPresenter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.EarlyWarningItemModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预警订单列表: the orders under one early-warning level, chosen on the warning screen.
 */
public class TaskListEarlyWarningActivity extends BaseActivity<TaskListEarlyWarningActivity, TaskListEarlyWarningPresenter> {

    public static final String VIEW_TAG = "TaskListEarlyWarningActivity";

    public TextView tvTitle;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    /**
     * The level whose orders are listed; the presenter requests by its rule id.
     */
    public EarlyWarningItemModel earlyWarningItemModel;

    @Override
    protected int setLayout() {
        return R.layout.activity_task_list_early_warning;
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
        earlyWarningItemModel = (EarlyWarningItemModel) getIntent().getSerializableExtra(TaskCode.EARLY_WARNING_ITEM_MODEL);
        if (earlyWarningItemModel == null) {
            // Without a level every order would be asked for under rule 0; the screen shows why
            // it stays empty.
            showToast("获取预警信息失败");
            earlyWarningItemModel = new EarlyWarningItemModel(0, "预警订单", 0);
        }
        tvTitle.setText(earlyWarningItemModel.getName());
    }

    @Override
    protected TaskListEarlyWarningPresenter createPresenter() {
        return new TaskListEarlyWarningPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "actionRefreshTaskListEarlyWarningActivity":
                presenter.onRefresh();
                break;
            case "gotoTaskDetailTaskListEarlyWarningActivity":
                TaskInfo detailInfo = (TaskInfo) eventCenter.getData();
                Intent intent = new Intent(this, TaskDetailActivity.class);
                intent.putExtra("srcActivity", VIEW_TAG);
                intent.putExtra("isDelete", String.valueOf(detailInfo.getIsClosed()));
                intent.putExtra("taskId", detailInfo.getTaskId());
                intent.putExtra("taskStep", detailInfo.getStep());
                startActivity(intent);
                break;
            case "gotoCallTaskListEarlyWarningActivity":
                TaskInfo callInfo = (TaskInfo) eventCenter.getData();
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", callInfo.getTaskId()));
                phoneCall(callInfo.getCustPhone());
                break;
            default:
                break;
        }
    }

    /**
     * Result of the outside sign-in app opened for a Tmall order (request 10086), handled as the
     * main screen handles it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10086 || TaskCache.taskInfoCache == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        final TaskInfo taskInfo = TaskCache.taskInfoCache;
        if (GlobalCache.getInstance().getOpen()) {
            if (resultCode == RESULT_OK) {
                presenter.modelArrive(taskInfo.getTradeDetId());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            presenter.signMsfResult(String.valueOf(true), taskInfo.getOutId());
                        }
                    }
                }, 3000);
            } else {
                presenter.doVerify(taskInfo.getTradeDetId(), true);
            }
        } else if (resultCode == RESULT_OK && data != null) {
            MsfResult msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
            if (msfResult != null) {
                presenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()), msfResult.getOuterId());
            }
        }
    }
}
