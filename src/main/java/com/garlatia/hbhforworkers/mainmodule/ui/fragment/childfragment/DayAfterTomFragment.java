package com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FDayAfterTomPresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskLessOneHourActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The day after tomorrow's orders of the home tab: the day's counts above the list of its orders to book, to visit
 * and installing. The list loads when the page is shown and on every refresh event.
 */
public class DayAfterTomFragment extends BaseFragment<DayAfterTomFragment, FDayAfterTomPresenter> {
    public static final String VIEW_TAG = "DayAfterTomFragment";
    public TextView tvTime, tvAppoNum, tvArriveNum, tvInstallNum, tvConfirmNum;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    public MainActivity mainActivity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the page is both visible to the user and shown.
        if (isVisibleToUser && isVisible()) {
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FDayAfterTomPresenter createPresenter() {
        return new FDayAfterTomPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_day_after_tom, null);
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
        switch (event.getEventCode()) {
            case "actionRefreshDayAfterTomFragment":
                presenter.getTaskList();
                break;
            case "updateTaskInListDayAfterTomFragment":
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) event.getData()));
                break;
            case "gotoTaskLessOneHourDayAfterTomFragment":
                startActivity(TaskLessOneHourActivity.class);
                break;
            case "gotoCallDayAfterTomFragment":
                TaskInfo callInfo = (TaskInfo) event.getData();
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", callInfo.getTaskId()));
                phoneCall(callInfo.getCustPhone());
                // The customer just called, so the call log can be sent once the call ends.
                mainActivity.contactBean.setCustomerName(StringUtils.getStringWithWord(callInfo.getCustName(), ""));
                mainActivity.contactBean.setCustomerPhone(StringUtils.getStringWithWord(callInfo.getCustPhone(), ""));
                mainActivity.contactBean.setTaskId(StringUtils.getStringWithWord(callInfo.getTaskId(), ""));
                mainActivity.contactBean.setStep(callInfo.getStep());
                break;
            case "gotoTaskDetailDayAfterTomFragment":
                TaskInfo detailInfo = (TaskInfo) event.getData();
                Intent detailIntent = new Intent(getActivity(), TaskDetailActivity.class);
                detailIntent.putExtra("srcActivity", VIEW_TAG);
                detailIntent.putExtra("isDelete", String.valueOf(detailInfo.getIsClosed()));
                detailIntent.putExtra("taskId", detailInfo.getTaskId());
                detailIntent.putExtra("taskStep", detailInfo.getStep());
                startActivity(detailIntent);
                break;
            default:
                break;
        }
    }
}
