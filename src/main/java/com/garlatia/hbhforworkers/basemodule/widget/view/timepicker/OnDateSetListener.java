package com.garlatia.hbhforworkers.basemodule.widget.view.timepicker;

/**
 * Told the date picked in a TimePickerDialog, as milliseconds of that day's start (the first of
 * the month when no day is picked).
 */
public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
