/*
 * Tab listing the tasks marked as abnormal. FErrorPresenter is asked for the list when the tab
 * becomes visible or when an actionRefreshErrorFragment event arrives. A
 * gotoTaskDetailErrorFragment event carries a TaskInfo and opens TaskDetailActivity for that task.
 * The views are found in initViewsAndEvents. This class does not fill them itself.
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
import com.garlatia.hbhforworkers.taskmodule.presenter.fragment.FErrorPresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * @类描述 异常的任务
 */
public class ErrorFragment extends BaseFragment<ErrorFragment, FErrorPresenter> {

    /**
     * Sent as the srcActivity extra of the detail screen this tab opens.
     */
    public final static String VIEW_TAG = "ErrorFragment";

    public SwipeRefreshLayout srlRefresh;//下拉刷新
    public RecyclerView rvRecyclerView;//任务列表

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only once the view is attached and shown, as the other order tabs do.
        if (isVisibleToUser && this.isVisible()) {
            // The check needs both the hint and isVisible(), so a hint sent before the view is
            // shown triggers no load.
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FErrorPresenter createPresenter() {
        return new FErrorPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_error, null);
    }

    @Override
    protected void initViewsAndEvents() {
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs the visibility path once the data stage is reached. It still loads only if the
        // fragment is already visible at that moment.
        setUserVisibleHint(true);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorErrorFragment":
                this.showToast((String) eventCenter.getData());
                break;
            case "actionRefreshErrorFragment":
                presenter.getTaskList();
                break;
            case "gotoTaskDetailErrorFragment":
                // The payload must be a TaskInfo. The detail screen gets its closed flag as a
                // string, its task id and its step.
                TaskInfo taskInfo = (TaskInfo) eventCenter.getData();
                Intent intent = new Intent(this.getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", VIEW_TAG);
                intent.putExtra("isDelete", String.valueOf(taskInfo.getIsClosed()));
                intent.putExtra("taskId", taskInfo.getTaskId());
                intent.putExtra("taskStep", taskInfo.getStep());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
