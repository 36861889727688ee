/*
 * Shows the closed-task tab inside TaskListActivity. The list is fetched through the presenter
 * whenever the tab becomes visible to the user or a refresh event arrives. A tapped task comes
 * back as an event carrying a TaskInfo, which is turned into an intent for TaskDetailActivity.
 * Failures arrive as an error event and are shown as a toast. Every handled event code ends in
 * this class's name.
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
import com.garlatia.hbhforworkers.taskmodule.presenter.fragment.FClosePresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * @类描述 关闭的任务
 */
public class CloseFragment extends BaseFragment<CloseFragment, FClosePresenter>{

    public final static String VIEW_TAG = "CloseFragment";

    public TaskListActivity mainActivity;
    public SwipeRefreshLayout srlRefresh;//下拉刷新
    public RecyclerView rvRecyclerView;//任务列表

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fetches only when the tab is both marked visible to the user and actually shown, so a
        // true hint on a fragment that is not displayed does not trigger a request.
        if (isVisibleToUser && this.isVisible()) {
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FClosePresenter createPresenter() {
        return new FClosePresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        mainActivity = (TaskListActivity) activity;
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Calls the visibility hook with true to attempt the first load. It still fetches only if
        // isVisible() is already true at this point.
        setUserVisibleHint(true);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {

        switch (eventCenter.getEventCode()) {
            /**
             * 请求失败
             */
            case "ErrorCloseFragment":
                this.showToast((String)eventCenter.getData());
                break;

            /**
             * 刷新
             */
            case "actionRefreshCloseFragment":
                presenter.getTaskList();
                break;

            case "gotoTaskDetailCloseFragment":
                Intent intent = new Intent(this.getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", "CloseFragment");
                // isDelete is sent as the string form of getIsClosed(), e.g. "true", not as its
                // own type, so the receiver has to parse it.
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
