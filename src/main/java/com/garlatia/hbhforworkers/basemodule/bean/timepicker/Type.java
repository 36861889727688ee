package com.garlatia.hbhforworkers.basemodule.bean.timepicker;

/**
 * Which wheels the time picker dialog shows.
 */
public enum Type {
    /**
     * Year and month.
     */
    YEAR_MONTH,
    /**
     * Year, month and day.
     */
    YEAR_MONTH_DAY
}
