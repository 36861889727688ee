package com.garlatia.hbhforworkers.subworkermodule.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the 派单记录 pages (SubAppoFragment, SubArriveFragment, SubInstallFragment): the foreman's
 * handed-on orders of one step. The host AssignOrderActivity holds the worker or day filter the list
 * is asked for with, and keeps the customer last called; a page answers the events whose code ends
 * with its view tag.
 */
public abstract class BaseSubTaskFragment<V, P extends FPresenter> extends BaseFragment<V, P> {

    public SwipeRefreshLayout srlRefresh;

    public RecyclerView rvRecyclerView;

    public AssignOrderActivity mainActivity;

    /**
     * The page's VIEW_TAG, the end of its event codes.
     */
    protected abstract String getViewTag();

    /**
     * Has the presenter load the list.
     */
    protected abstract void loadTaskList();

    /**
     * Has the presenter update the listed order with the time left.
     */
    protected abstract void updateTaskInList(String leaveTime);

    /**
     * Loads the list when the tab is selected while the fragment is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible() && presenter != null) {
            loadTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViewsAndEvents() {
        try {
            mainActivity = (AssignOrderActivity) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setUserVisibleHint(true);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        String code = eventCenter.getEventCode();
        String tag = getViewTag();
        if (code.equals("actionRefresh" + tag)) {
            loadTaskList();
        } else if (code.equals("gotoCall" + tag)) {
            TaskInfo taskInfo = (TaskInfo) eventCenter.getData();
            EventBus.getDefault().post(new EventCenter<>("MainAppoContact", taskInfo.getTaskId()));
            phoneCall(taskInfo.getCustPhone());
            // 记录当前联系的客户信息
            if (mainActivity != null && mainActivity.contactBean != null) {
                mainActivity.contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(), ""));
                mainActivity.contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(), ""));
                mainActivity.contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(), ""));
                mainActivity.contactBean.setStep(taskInfo.getStep());
            }
        } else if (code.equals("Error" + tag)) {
            showToast((String) eventCenter.getData());
        } else if (code.equals("updateTaskInList" + tag)) {
            updateTaskInList(TimeUtils.getLeaveTimeM((Long) eventCenter.getData()));
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
