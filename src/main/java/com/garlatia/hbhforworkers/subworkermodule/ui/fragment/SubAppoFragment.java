package com.garlatia.hbhforworkers.subworkermodule.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.fragment.FSubAppoPresenter;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 派单记录 待预约: the foreman's handed-on orders still to be appointed.
 * The host AssignOrderActivity holds the worker or day filter the list is asked for with, and
 * keeps the customer last called.
 */
public class SubAppoFragment extends BaseFragment<SubAppoFragment, FSubAppoPresenter> {

    public static final String VIEW_TAG = "SubAppoFragment";

    public SwipeRefreshLayout srlRefresh;

    public RecyclerView rvRecyclerView;

    public AssignOrderActivity mainActivity;

    /**
     * Loads the list when the tab is selected while the fragment is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible() && presenter != null) {
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FSubAppoPresenter createPresenter() {
        return new FSubAppoPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_sub_appo, null);
    }

    @Override
    protected void initViewsAndEvents() {
        try {
            mainActivity = (AssignOrderActivity) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        srlRefresh = (SwipeRefreshLayout) genericFindViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setUserVisibleHint(true);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "actionRefreshSubAppoFragment":
                presenter.getTaskList();
                break;
            case "gotoCallSubAppoFragment":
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
                break;
            case "ErrorSubAppoFragment":
                showToast((String) eventCenter.getData());
                break;
            case "updateTaskInListSubAppoFragment":
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) eventCenter.getData()));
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
