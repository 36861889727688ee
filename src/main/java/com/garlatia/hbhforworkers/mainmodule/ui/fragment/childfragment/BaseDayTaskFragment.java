package com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskLessOneHourActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the home tab's later-day pages (TomorrowFragment, DayAfterTomFragment): the day's counts
 * above the list of its orders to book, to visit and installing. The list loads when the page is
 * shown and on every refresh event; a page answers the events whose code ends with its view tag.
 */
public abstract class BaseDayTaskFragment<V, P extends FPresenter> extends BaseFragment<V, P> {
    public TextView tvTime, tvAppoNum, tvArriveNum, tvInstallNum, tvConfirmNum;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    public MainActivity mainActivity;

    /**
     * The page's VIEW_TAG: the end of its event codes and the detail screen's srcActivity.
     */
    protected abstract String getViewTag();

    /**
     * Has the presenter load the day's list.
     */
    protected abstract void loadTaskList();

    /**
     * Has the presenter update the listed order with the time left.
     */
    protected abstract void updateTaskInList(String leaveTime);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the page is both visible to the user and shown.
        if (isVisibleToUser && isVisible()) {
            loadTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        mainActivity = (MainActivity) activity;
        srlRefresh = genericFindViewById(R.id.swipeLayout);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
        rvRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list folds the calendar away; the list still scrolls.
                mainActivity.calendarView.setVisibility(View.GONE);
                return false;
            }
        });
        tvTime = genericFindViewById(R.id.tv_time);
        tvAppoNum = genericFindViewById(R.id.tv_appoNum);
        tvArriveNum = genericFindViewById(R.id.tv_arriveNum);
        tvInstallNum = genericFindViewById(R.id.tv_installNum);
        tvConfirmNum = genericFindViewById(R.id.tv_confirmNum);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.setUserVisibleHint(true);
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        String code = event.getEventCode();
        String tag = getViewTag();
        if (code.equals("actionRefresh" + tag)) {
            loadTaskList();
        } else if (code.equals("updateTaskInList" + tag)) {
            updateTaskInList(TimeUtils.getLeaveTimeM((Long) event.getData()));
        } else if (code.equals("gotoTaskLessOneHour" + tag)) {
            startActivity(TaskLessOneHourActivity.class);
        } else if (code.equals("gotoCall" + tag)) {
            TaskInfo callInfo = (TaskInfo) event.getData();
            EventBus.getDefault().post(new EventCenter<>("MainAppoContact", callInfo.getTaskId()));
            phoneCall(callInfo.getCustPhone());
            // The customer just called, so the call log can be sent once the call ends.
            mainActivity.contactBean.setCustomerName(StringUtils.getStringWithWord(callInfo.getCustName(), ""));
            mainActivity.contactBean.setCustomerPhone(StringUtils.getStringWithWord(callInfo.getCustPhone(), ""));
            mainActivity.contactBean.setTaskId(StringUtils.getStringWithWord(callInfo.getTaskId(), ""));
            mainActivity.contactBean.setStep(callInfo.getStep());
        } else if (code.equals("gotoTaskDetail" + tag)) {
            TaskInfo detailInfo = (TaskInfo) event.getData();
            Intent detailIntent = new Intent(getActivity(), TaskDetailActivity.class);
            detailIntent.putExtra("srcActivity", tag);
            detailIntent.putExtra("isDelete", String.valueOf(detailInfo.getIsClosed()));
            detailIntent.putExtra("taskId", detailInfo.getTaskId());
            detailIntent.putExtra("taskStep", detailInfo.getStep());
            startActivity(detailIntent);
        }
    }
}
