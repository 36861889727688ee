/*
 * Loads per-day order labels for a calendar screen and pushes them into the activity's
 * calendarView. initialize registers this presenter as the model callback and then requests labels
 * for the month the calendar is showing. The request carries the activity's "taskStep" intent
 * extra. success parses the JSON reply into mCalendarShowBean and hands its data to the calendar.
 * fail only shows a toast.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.view.View;

import com.darwindeveloper.onecalendar.clases.CalendarShowBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.subworkermodule.model.AssignOrderAsTimeModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderAsTimeActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class AssignOrderAsTimePresenter extends Presenter<AssignOrderAsTimeActivity, AssignOrderAsTimeModel> implements ModelCallBack, OnClickByViewIdListener {

    /**
     * Holds the last parsed label response. It is replaced on each successful reply and can be
     * null if parsing fails.
     */
    public CalendarShowBean mCalendarShowBean;

    @Override
    protected AssignOrderAsTimeModel createPresenter() {

        return new AssignOrderAsTimeModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initView();
        initEvent();
        // This action string must stay identical to the one checked in success. Otherwise the
        // reply is ignored.
        getcalendarShow("app.facilitator.order.facilitatorCalendarOrderLabel");
    }

    public void getcalendarShow(String action) {
        // Builds a "year-month" key from the calendar's current position, removing the 月 character
        // that getStringMonth adds to the month text.
        String date = getView().calendarView.getCurrentYear() + "-" + getView().calendarView.getStringMonth(getView().calendarView.getCurrentMonth()).replace("月", "");
        // When the launching intent has no "taskStep" extra, TaskCode.TASK_STEP_APPO is used.
        model.getcalendarShow(action, getView().getIntent().getIntExtra("taskStep", TaskCode.TASK_STEP_APPO), date);
    }

    /**
     * Same request as the overload above, but the caller supplies the date string, for example
     * when the user pages the calendar.
     */
    public void getcalendarShow(String action, String date) {
        model.getcalendarShow(action, getView().getIntent().getIntExtra("taskStep", TaskCode.TASK_STEP_APPO), date);
    }


    @Override
    public void success(String action, Object data) {
        if (action.equals("app.facilitator.order.facilitatorCalendarOrderLabel")) {
            mCalendarShowBean = GsonUtils.fromJson((String) data, CalendarShowBean.class);
            // Guards against a null parse result and a missing calendar view before setting data.
            if (getView().calendarView != null && mCalendarShowBean != null) {
                getView().calendarView.setData(mCalendarShowBean.getData());
            }
        }
    }

    @Override
    public void fail(String err) {
        ToastUtils.showShort(err);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {

    }

    private void initEvent() {

    }

    private void initView() {
    }


}
