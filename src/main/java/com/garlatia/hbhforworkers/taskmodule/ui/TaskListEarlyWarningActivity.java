package com.garlatia.hbhforworkers.taskmodule.ui;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskListEarlyWarningPresenter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.EarlyWarningItemModel;

/**
 * 预警订单列表: the orders under one early-warning level, chosen on the warning screen.
 */
public class TaskListEarlyWarningActivity extends BaseTaskListActivity<TaskListEarlyWarningActivity, TaskListEarlyWarningPresenter> {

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
        initListViews();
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
    protected String viewTag() {
        return "TaskListEarlyWarningActivity";
    }

    @Override
    protected void refreshList() {
        presenter.onRefresh();
    }
}
