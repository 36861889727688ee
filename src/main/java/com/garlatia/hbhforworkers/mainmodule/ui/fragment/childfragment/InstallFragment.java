/*
 * Shows the pending-installation task list inside MainActivity and reacts to EventBus events whose
 * codes end in "InstallFragment". FInstallPresenter fetches the list when the fragment becomes
 * visible and whenever a refresh event arrives. Call, map and detail events all carry a TaskInfo.
 * Unlike the appointment and arrival tabs, a call here does not record the customer in
 * MainActivity's contactBean.
 */
package com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment;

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
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FInstallPresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 待安装
 */
public class InstallFragment extends BaseFragment<InstallFragment, FInstallPresenter> {

    /**
     * This matches the suffix of the event codes this fragment handles.
     */
    public static final String VIEW_TAG = "InstallFragment";

    public SwipeRefreshLayout srlRefresh;

    public RecyclerView rvRecyclerView;

    /**
     * This is assigned by a guarded cast and stays null when the host is not a MainActivity.
     */
    public MainActivity mainActivity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fetches only if the fragment is also added, not hidden and showing its view, because
        // presenter calls assume the views exist.
        if (isVisibleToUser && isVisible()) {
            // 只有在fragment可见时才会执行
            // 在这里就不会产生空指针
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FInstallPresenter createPresenter() {
        return new FInstallPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        try {
            mainActivity = (MainActivity) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        srlRefresh = genericFindViewById(R.id.refresh);
        // The ids must exist in fragment_task_list, or these fields stay null.
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setUserVisibleHint(true);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        Intent intent;
        switch (eventCenter.getEventCode()) {
            case "actionRefreshInstallFragment":
                presenter.getTaskList();
                break;
            case "gotoCallInstallFragment":
                // The task id goes out under MainAppoContact before the phone number is even read.
                // A payload that is not a TaskInfo fails here, before anything is dialed.
                EventBus.getDefault().post(new EventCenter("MainAppoContact", ((TaskInfo) eventCenter.getData()).getTaskId()));
                String phoneNumber = ((TaskInfo) eventCenter.getData()).getCustPhone();
                phoneCall(phoneNumber);
                break;
            case "gotoMapInstallFragment":
                TaskInfo tb = (TaskInfo) eventCenter.getData();
                // The route runs from TaskCache's current city and position to the task's city and
                // position.
                startRouteActivity(RouteActivity.class, TaskCache.currentCity, tb.getCity(), TaskCache.LNG, TaskCache.LAT,
                        tb.getLng(), tb.getLat());
                break;
            case "ErrorInstallFragment":
                showToast((String) eventCenter.getData());
                break;
            case "gotoTaskDetailInstallFragment":
                intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", "InstallFragment");
                // The closed flag is turned into a string, so TaskDetailActivity receives it as a
                // String extra.
                intent.putExtra("isDelete", String.valueOf(((TaskInfo) eventCenter.getData()).getIsClosed()));
                intent.putExtra("taskId", ((TaskInfo) eventCenter.getData()).getTaskId());
                intent.putExtra("taskStep", ((TaskInfo) eventCenter.getData()).getStep());
                startActivity(intent);
                break;
            case "updateTaskInListInstallFragment":
                // The Long payload goes through TimeUtils.getLeaveTimeM, and its result is what
                // updateTask receives.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long)eventCenter.getData()));
                break;
            default:
                break;
        }
    }

    /**
     * 是否注册事件分发
     *
     * @return true，绑定EventBus事件分发
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

}
