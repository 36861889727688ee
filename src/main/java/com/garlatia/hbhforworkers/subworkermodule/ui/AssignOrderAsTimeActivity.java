/*
 * Shows a month calendar for filtering orders by day. Changing month asks the presenter for that
 * month's order labels. Tapping a day posts that day back to the order screen as a "year-month-day
 * 00:00:00" string, then closes this screen. Error events from the bus are shown as toasts.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.darwindeveloper.onecalendar.clases.Day;
import com.darwindeveloper.onecalendar.views.OneCalendarView;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.subworkermodule.presenter.AssignOrderAsTimePresenter;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;

public class AssignOrderAsTimeActivity extends BaseActivity<AssignOrderAsTimeActivity, AssignOrderAsTimePresenter> implements View.OnClickListener {

    private ImageView mBtnBack;
    private TextView mTitleName;
    public OneCalendarView calendarView;

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        calendarView = genericFindViewById(R.id.oneCalendar);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mTitleName.setText("按时间查询");
        mBtnBack.setVisibility(View.VISIBLE);
        // Marks today on the calendar.
        calendarView.setLayout_currentday(true);//highlight today
        calendarView.setOneCalendarClickListener(new OneCalendarView.OneCalendarClickListener() {
            @Override
            public void dateOnClick(Day day, int color) {
                dateOnClickDo(day, color);
            }

            @Override
            public void dateOnLongClick(Day day, int color) {

            }

        });
        // Each month change asks the presenter for that month's labels. The key is "year-month"
        // with no padding, as the presenter builds it.
        calendarView.setOnCalendarChangeListener(new OneCalendarView.OnCalendarChangeListener() {
            @Override
            public void prevMonth(int month, int year) {
                LogUtil.e(TAG, month + "-" + year);
                presenter.getcalendarShow("app.facilitator.order.facilitatorCalendarOrderLabel", year + "-" + month);
            }

            @Override
            public void nextMonth(int month, int year) {
                LogUtil.e(TAG, month + "-" + year);
                presenter.getcalendarShow("app.facilitator.order.facilitatorCalendarOrderLabel", year + "-" + month);
            }

        });
    }

    /**
     * Builds the date key with unpadded numbers; the 3rd of month 5 becomes "year-5-3 00:00:00".
     * The receiver strips the time part for display.
     */
    private void dateOnClickDo(Day day, int color) {
        Date date = day.getDate();
        // Date.getMonth is zero-based, hence the +1; the day and year come from a Calendar set to
        // the same date in the default time zone.
        int month = date.getMonth() + 1;
        Bundle bundle = new Bundle();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int day1 = c.get(Calendar.DAY_OF_MONTH);
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int year = instance.get(Calendar.YEAR);
        bundle.putString("date_title", month + "月" + day1 + "日");
        bundle.putString("date_title_content", c.get(Calendar.YEAR) + "-" + month + "-" + day1 + " " + "00:00:00");

        // finish runs after the post, so the order screen gets the filter as this screen closes.
        postEvent("actionRefreshAssignOrderActivityasDate", c.get(Calendar.YEAR) + "-" + month + "-" + day1 + " " + "00:00:00");
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected AssignOrderAsTimePresenter createPresenter() {
        return new AssignOrderAsTimePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_as_time;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            // Only "Error" is handled; its payload must be a String.
            case "Error":
                showToast((String) event.getData());
                break;

        }
    }

}
