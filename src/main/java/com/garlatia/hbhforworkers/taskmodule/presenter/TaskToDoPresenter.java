package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.TaskToDoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TToDoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TToDoProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskToDoActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办 Presenter: one tab per to-do type; the list shows the orders of the selected type.
 */
public class TaskToDoPresenter extends Presenter<TaskToDoActivity, TaskToDoModel> implements ModelCallBack, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tab titles in the order of their to-do types 1, 2 and 3.
     */
    private static final String[] TAB_TITLES = {"客户催单", "补传图片", "价格调整"};

    private RecyclerAdapter mAdapter;

    @Override
    protected TaskToDoModel createPresenter() {
        return new TaskToDoModel();
    }

    @Override
    public void initialize() {
        // The callback is set before getTaskList at the end of this method sends the first
        // request.
        model.setModelCallBack(this);
        mAdapter = new RecyclerAdapter(getView());
        getView().rvRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvRecyclerView.setAdapter(mAdapter);
        mAdapter.register(TToDoModel.class, new TToDoProvider());
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        getView().srlRefresh.setOnRefreshListener(this);

        // The tabs are added before the listener is attached, so the first tab becomes selected
        // without firing a load; the single initial load is the getTaskList call at the end.
        for (String title : TAB_TITLES) {
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(title));
        }
        getView().tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getView().todoTaskType = tab.getPosition() + 1;
                // Reselecting the current tab does nothing; only a change of tab or a
                // pull-to-refresh reloads.
                getTaskList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        getTaskList();
    }

    public void getTaskList() {
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        // The list is emptied before the request so the old type's rows are not shown under the
        // new tab while loading; success clears again before filling.
        mAdapter.clearData();
        model.getTodoOrderList(String.valueOf(getView().todoTaskType));
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        if (TaskToDoModel.TODO_ORDER_LIST.equals(tag)) {
            TaskInListNew taskInList = GsonUtils.fromJson((String) data, TaskInListNew.class);
            List rows = new ArrayList<>();
            if (taskInList != null) {
                for (TaskInfo taskInfo : taskInList.getTaskList()) {
                    TToDoModel toDoModel = new TToDoModel();
                    toDoModel.setTaskInfo(taskInfo);
                    rows.add(toDoModel);
                }
            }
            mAdapter.clearData();
            // An empty reply, or one that parses to null, ends with exactly one no-data row.
            if (rows.isEmpty()) {
                TNoDataModel noDataModel = new TNoDataModel();
                noDataModel.setMessage("暂无待办订单");
                mAdapter.addData(noDataModel);
            } else {
                mAdapter.addData(rows);
            }
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "TaskToDoActivity", message);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // Rapid repeat taps are turned away with a message through fail.
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "TaskToDoActivity", view);
        switch (view.getId()) {
            case R.id.layout:
                // Navigation and calling are left to the activity, which receives the row's object
                // unchanged with the event.
                postEvent("gotoTaskDetail" + "TaskToDoActivity", object);
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + "TaskToDoActivity", object);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        getTaskList();
    }
}
