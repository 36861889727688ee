package com.garlatia.hbhforworkers.subworkermodule.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.subworkermodule.presenter.fragment.FSubArrivePresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 派单记录 待上门: the foreman's handed-on orders waiting for the visit.
 * The host AssignOrderActivity holds the worker or day filter the list is asked for with, and
 * keeps the customer last called.
 */
public class SubArriveFragment extends BaseSubTaskFragment<SubArriveFragment, FSubArrivePresenter> {

    public static final String VIEW_TAG = "SubArriveFragment";

    @Override
    protected FSubArrivePresenter createPresenter() {
        return new FSubArrivePresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_sub_arrive, null);
    }

    @Override
    protected String getViewTag() {
        return VIEW_TAG;
    }

    @Override
    protected void loadTaskList() {
        presenter.getTaskList();
    }

    @Override
    protected void updateTaskInList(String leaveTime) {
        presenter.updateTask(leaveTime);
    }

    /**
     * Opens an order's detail; every other event goes to the shared cases.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "gotoTaskDetailSubArriveFragment":
                TaskInfo detail = (TaskInfo) eventCenter.getData();
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", VIEW_TAG);
                intent.putExtra("isDelete", String.valueOf(detail.getIsClosed()));
                intent.putExtra("taskId", detail.getTaskId());
                intent.putExtra("taskStep", detail.getStep());
                startActivity(intent);
                break;
            default:
                super.onEventMainThread(eventCenter);
                break;
        }
    }
}
