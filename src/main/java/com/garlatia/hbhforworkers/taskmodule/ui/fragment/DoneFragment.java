/*
 * Shows the finished-task tab inside TaskListActivity. It fetches through the presenter when the
 * tab becomes visible or a refresh event arrives, and opens TaskDetailActivity for a tapped task.
 * Optional fragment arguments configure the query. An accounted-order flag goes to the presenter,
 * while the date range and worker id are written into fields of the host activity, so those values
 * live on the host rather than on this fragment.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.taskmodule.presenter.fragment.FDonePresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * @类描述 完成
 */
public class DoneFragment extends BaseFragment<DoneFragment, FDonePresenter>{

    public final static String VIEW_TAG = "DoneFragment";

    public TaskListActivity mainActivity;
    public SwipeRefreshLayout srlRefresh;//下拉刷新
    public RecyclerView rvRecyclerView;//任务列表

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fetches only when the tab is marked visible to the user and the fragment is currently
        // shown. Otherwise only the hint is passed on to the superclass.
        if (isVisibleToUser && this.isVisible()) {
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FDonePresenter createPresenter() {
        return new FDonePresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        // Requires the host to be TaskListActivity, because the date and worker fields below are
        // set on it.
        mainActivity = (TaskListActivity) activity;
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);

        // The first tab gets no arguments: it keeps the defaults. A missing flag defaults to false.
        if (this.getArguments() == null) {
            return;
        }
        presenter.isAccountedOrder = this.getArguments().getBoolean("isAccountedOrder", false);
        // getString returns null for a key absent from a non-null bundle, so arguments without
        // dates overwrite any dates already on the host with null.
        mainActivity.startDate = this.getArguments().getString("startDate");
        mainActivity.endDate = this.getArguments().getString("endDate");
        mainActivity.workId = this.getArguments().getString("workId");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reuses the visibility hook for the initial load. If isVisible() is false here, nothing
        // is fetched until the hint is set again.
        setUserVisibleHint(true);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {

        switch (eventCenter.getEventCode()) {
            /**
             * 请求失败
             */
            case "ErrorDoneFragment":
                this.showToast((String)eventCenter.getData());
                break;

            /**
             * 刷新
             */
            case "actionRefreshDoneFragment":
                presenter.getTaskList();
                break;

            case "gotoTaskDetailDoneFragment":
                Intent intent = new Intent(this.getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", "DoneFragment");
                // isDelete carries the closed flag as a string produced by String.valueOf, e.g.
                // "false".
                intent.putExtra("isDelete", String.valueOf(((TaskInfo) eventCenter.getData()).getIsClosed()));
                intent.putExtra("taskId", ((TaskInfo) eventCenter.getData()).getTaskId());
                intent.putExtra("taskStep", ((TaskInfo) eventCenter.getData()).getStep());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;

    }
}
