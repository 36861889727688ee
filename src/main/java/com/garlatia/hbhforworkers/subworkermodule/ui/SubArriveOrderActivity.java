/*
 * Shows one day's task list with a calendar that can be shown or hidden. The screen's title, its
 * date and the calendar data all come from intent extras. Tapping a day in the current month
 * starts this same activity again with that day's extras and finishes the current one. Event bus
 * events ask the presenter to reload the list or update one entry, show error toasts, or dial a
 * customer. Dialing also stores the customer in a ContactBean, which is posted later as
 * "SubmitCallLog" when a "transmitContactBean" event arrives.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.darwindeveloper.onecalendar.clases.CalendarShowBean;
import com.darwindeveloper.onecalendar.clases.Day;
import com.darwindeveloper.onecalendar.views.OneCalendarView;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.SubOrderArrivePresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：待上门界面
 */
public class SubArriveOrderActivity extends BaseActivity<SubArriveOrderActivity, SubOrderArrivePresenter> implements View.OnClickListener {

    public static final String VIEW_TAG = "SubArriveOrderActivity";

    public TextView tvTitle;
    public RecyclerView rvRecyclerView;
    public TextView tvNum;
    public SwipeRefreshLayout srlRefresh;
    /**
     * Created with the activity on the main thread, and used only to set the calendar data one
     * second after initData runs.
     */
    private Handler mHandler = new Handler();

    /**
     * Filled by the "gotoCall" event and posted by "transmitContactBean"; "cleanContactBean"
     * clears only its phone. It is created in initData, so it must exist before any of these
     * events is handled.
     */
    private ContactBean contactBean;//联系人

    public ImageView iv_calendar;
    public OneCalendarView calendarView;

    /**
     * Built by dateOnClickDo as year-month-day with no zero padding plus " 00:00:00"; for the 5th
     * of March of year Y it is "Y-3-5 00:00:00".
     */
    public String date_title_content; //选中的日期
    /**
     * Calendar data received through the intent and passed on unchanged when another day is
     * picked, so the new screen shows the same calendar.
     */
    private ArrayList<CalendarShowBean.Data> data;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_order_arrive;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        calendarView = genericFindViewById(R.id.oneCalendar);
        // Hidden at start; the iv_calendar click toggles it.
        calendarView.setVisibility(View.GONE);
        tvNum = genericFindViewById(R.id.tv_num);
        iv_calendar = genericFindViewById(R.id.iv_calendar);
        iv_calendar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        iv_calendar.setOnClickListener(this);
        calendarView.setOneCalendarClickListener(new OneCalendarView.OneCalendarClickListener() {
            @Override
            public void dateOnClick(Day day, int position) {
                dateOnClickDo(day, position);
            }

            @Override
            public void dateOnLongClick(Day day, int position) {

            }
        });

    }

    /**
     * Turns a tapped day into title and date extras, then starts this screen again and finishes
     * the current one, so only one copy of it stays open.
     */
    private void dateOnClickDo(Day day, int position) {
        Date date = day.getDate();
        // Date.getMonth() counts from 0, so adding 1 gives 1 to 12; a day in March gives 3.
        int month = date.getMonth() + 1;
        Bundle bundle = new Bundle();
        Calendar calendar_day = Calendar.getInstance();
        // Compared with today's month and year. A click on a day of any other month returns with
        // nothing started.
        if (calendar_day.get(Calendar.MONTH) + 1 != month
                || calendar_day.get(Calendar.YEAR) != date.getYear() + 1900) {
            return;
        }

        // From here on the Calendar holds the tapped date instead of now, so DAY_OF_MONTH gives
        // the tapped day.
        calendar_day.setTime(date);
        int currentDay = calendar_day.get(Calendar.DAY_OF_MONTH);
        // The year comes from the current clock in GMT+08:00, not from the tapped date; the check
        // above has already required the tapped date to fall in the current year of the default
        // zone.
        int currentYear = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")).get(Calendar.YEAR);

        // The 5th of March gives "3月5日"; initData later adds the title suffix to this.
        bundle.putString("date_title", month + "月" + currentDay + "日");
        bundle.putString("date_title_content", currentYear + "-" + month + "-" + currentDay + " 00:00:00");
        bundle.putParcelableArrayList("mCalendarShowBean", data);
        startActivity(SubArriveOrderActivity.class, bundle);
        finish();
    }

    @Override
    protected void initData() {
        String date_title = getIntent().getStringExtra("date_title");
        date_title_content = getIntent().getStringExtra("date_title_content");
        tvTitle.setText(date_title + "待上门");
        contactBean = new ContactBean();
        data = getIntent().getParcelableArrayListExtra("mCalendarShowBean");
        // The calendar receives its data one second later through the main-thread handler; data is
        // null if the extra was absent.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                calendarView.setData(data);
            }
        }, 1000);
    }

    @Override
    protected SubOrderArrivePresenter createPresenter() {
        return new SubOrderArrivePresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            //刷新数据
            case "actionRefreshSubArriveOrderActivity":
                presenter.getTaskList();
                break;

            //刷新单条数据
            case "updateTaskInListSubArriveOrderActivity":
                // The payload must be a boxed Long, because any other type throws
                // ClassCastException here. TimeUtils.getLeaveTimeM converts it before it reaches
                // the presenter.
                long time = (long) eventCenter.getData();
                presenter.updateTask(TimeUtils.getLeaveTimeM(time));
                break;

            case "ErrorSubArriveOrderActivity":
                showToast((String) eventCenter.getData());
                break;

            //跳转拨号页面
            case "gotoCallSubArriveOrderActivity":
                // Posts "MainAppoContact" with the task id, dials the customer's phone, then
                // copies name, phone, task id and step into contactBean. Each string goes through
                // StringUtils.getStringWithWord with an empty fallback.
                TaskInfo taskInfo = (TaskInfo) eventCenter.getData();
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", ((TaskInfo) eventCenter.getData()).getTaskId()));
                phoneCall(((TaskInfo) eventCenter.getData()).getCustPhone());
                contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(), ""));
                contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(), ""));
                contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(), ""));
                contactBean.setStep(taskInfo.getStep());
                break;

            //传递联系人信息
            case "transmitContactBean":
                // Posts whatever contact the last dial event stored, or an empty bean if no dial
                // event has arrived yet.
                EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", contactBean));
                break;

            //清除联系人信息
            case "cleanContactBean":
                // Only the phone is cleared; name, task id and step keep their last values.
                contactBean.setCustomerPhone("");
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // An analytics event is logged for each click before it is handled.
        UmengUtil.onEvent(this, "SubArriveOrderActivity", v);
        switch (v.getId()) {
            case R.id.iv_calendar:
                if (calendarView.getVisibility() == View.VISIBLE) {
                    calendarView.setVisibility(View.GONE);
                } else {
                    calendarView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
