/*
 * Stand-in for the OneCalendar library, which no package registry serves: one day cell of the
 * month calendar.
 */
package com.darwindeveloper.onecalendar.clases;

import java.util.Date;

/**
 * The date a calendar cell stands for (its time of day is midnight).
 */
public class Day {

    private final Date date;

    public Day(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
