/*
 * Shows the pending-arrival task list inside MainActivity and acts on EventBus events whose codes
 * end in "ArriveFragment". The layout and lifecycle match the other list fragments: the views are
 * looked up once, and FArrivePresenter reloads the list whenever the fragment becomes visible. A
 * call event records the customer in MainActivity's contactBean, a map event opens a route, and a
 * detail event opens TaskDetailActivity marked as coming from this fragment.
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
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FArrivePresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 待到店
 *
 */
public class ArriveFragment extends BaseFragment<ArriveFragment, FArrivePresenter> {

    /**
     * This equals the simple class name, which is also the suffix of every event code handled
     * below.
     */
    public static final String VIEW_TAG = "ArriveFragment";

    public SwipeRefreshLayout srlRefresh;

    public RecyclerView rvRecyclerView;

    /**
     * This is left null if the cast in initViewsAndEvents fails.
     */
    public MainActivity mainActivity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            // 只有在fragment可见时才会执行
            // 在这里就不会产生空指针
            presenter.getTaskList();
        }
        // Super runs after the fetch, so getUserVisibleHint still reports the previous value while
        // getTaskList runs.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FArrivePresenter createPresenter() {
        return new FArrivePresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // With a null root, the layout parameters declared on the layout's root element are not
        // applied against a parent.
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
        // A null event code makes the String switch throw NullPointerException.
        switch (eventCenter.getEventCode()) {
            case "actionRefreshArriveFragment":
                presenter.getTaskList();
                break;
            case "gotoCallArriveFragment":
                String phoneNumber = ((TaskInfo) eventCenter.getData()).getCustPhone();
                TaskInfo taskInfo = (TaskInfo) eventCenter.getData();
                // This posts the same MainAppoContact code as the other list fragments, so the
                // receiver cannot tell from the code which tab made the call.
                EventBus.getDefault().post(new EventCenter("MainAppoContact", ((TaskInfo) eventCenter.getData()).getTaskId()));
                phoneCall(phoneNumber);
                // 记录当前联系的客户信息
                MainActivity act = (MainActivity)ArriveFragment.this.activity;
                act.contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(),""));
                act.contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(),""));
                act.contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(),""));
                act.contactBean.setStep(taskInfo.getStep());
                break;
            case "gotoMapArriveFragment":
                TaskInfo tb = (TaskInfo) eventCenter.getData();
                // Longitude is passed before latitude, first for the device position cached in
                // TaskCache and then for the task.
                startRouteActivity(RouteActivity.class, TaskCache.currentCity, tb.getCity(), TaskCache.LNG, TaskCache.LAT,
                        tb.getLng(), tb.getLat());
                break;
            case "ErrorArriveFragment":
                showToast((String) eventCenter.getData());
                break;
            case "gotoTaskDetailArriveFragment":
                intent = new Intent(getActivity(), TaskDetailActivity.class);
                // The srcActivity value is the only extra that differs from the other list
                // fragments' detail intents.
                intent.putExtra("srcActivity", "ArriveFragment");
                intent.putExtra("isDelete", String.valueOf(((TaskInfo) eventCenter.getData()).getIsClosed()));
                intent.putExtra("taskId", ((TaskInfo) eventCenter.getData()).getTaskId());
                intent.putExtra("taskStep", ((TaskInfo) eventCenter.getData()).getStep());
                startActivity(intent);
                break;
            case "updateTaskInListArriveFragment":
                // The payload must be a Long. It is converted by TimeUtils.getLeaveTimeM before
                // the presenter receives it.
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
        // Keep this true: the handler above depends on the EventBus binding described in the
        // comment.
        return true;
    }

}
