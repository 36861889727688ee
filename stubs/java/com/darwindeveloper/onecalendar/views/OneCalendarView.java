/*
 * Stand-in for the OneCalendar library, which no package registry serves: a month calendar view
 * with day marks, month paging and day click listeners.
 */
package com.darwindeveloper.onecalendar.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.darwindeveloper.onecalendar.clases.CalendarShowBean;
import com.darwindeveloper.onecalendar.clases.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows one month: a title row with the previous and next arrows, the week days from Sunday, and
 * six rows of seven days, the first and last of them taken from the neighbouring months (in grey).
 * A day with marks from setData shows its waiting ("待") and finished ("完") counts under its
 * number. Months are numbered 1 to 12 everywhere in this class and its listeners.
 */
public class OneCalendarView extends LinearLayout {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_OTHER_MONTH = Color.parseColor("#BBBBBB");
    private static final int COLOR_ACCENT = Color.parseColor("#F67D38");
    private static final int COLOR_FINISHED = Color.parseColor("#4CAF50");
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private final TextView titleView;
    private final TextView[] cells = new TextView[ROWS * COLUMNS];
    private final Day[] days = new Day[ROWS * COLUMNS];
    private final Map<String, CalendarShowBean.Data> marks = new HashMap<>();
    private int currentYear;
    private int currentMonth;
    private boolean highlightToday;
    private OneCalendarClickListener clickListener;
    private OnCalendarChangeListener changeListener;

    public OneCalendarView(Context context) {
        this(context, null);
    }

    public OneCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        int rowHeight = (int) (40 * density);
        int cellHeight = (int) (48 * density);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = makeText(context, "‹", 22);
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousMonth();
            }
        });
        titleView = makeText(context, "", 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = makeText(context, "›", 22);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextMonth();
            }
        });
        titleRow.addView(prev, new LayoutParams(rowHeight, rowHeight));
        titleRow.addView(titleView, new LayoutParams(0, rowHeight, 1f));
        titleRow.addView(next, new LayoutParams(rowHeight, rowHeight));
        addView(titleRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        LinearLayout weekRow = new LinearLayout(context);
        weekRow.setOrientation(HORIZONTAL);
        for (String weekDay : WEEK_DAYS) {
            TextView label = makeText(context, weekDay, 13);
            label.setTextColor(COLOR_OTHER_MONTH);
            weekRow.addView(label, new LayoutParams(0, rowHeight, 1f));
        }
        addView(weekRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        for (int row = 0; row < ROWS; row++) {
            LinearLayout dayRow = new LinearLayout(context);
            dayRow.setOrientation(HORIZONTAL);
            for (int column = 0; column < COLUMNS; column++) {
                final int position = row * COLUMNS + column;
                TextView cell = makeText(context, "", 15);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.dateOnClick(days[position], position);
                        }
                    }
                });
                cell.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (clickListener != null) {
                            clickListener.dateOnLongClick(days[position], position);
                            return true;
                        }
                        return false;
                    }
                });
                cells[position] = cell;
                dayRow.addView(cell, new LayoutParams(0, cellHeight, 1f));
            }
            addView(dayRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
        }

        Calendar today = Calendar.getInstance();
        currentYear = today.get(Calendar.YEAR);
        currentMonth = today.get(Calendar.MONTH) + 1;
        render();
    }

    private static TextView makeText(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(sizeSp);
        view.setTextColor(COLOR_TEXT);
        view.setText(text);
        return view;
    }

    public void setOneCalendarClickListener(OneCalendarClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Replaces the day marks. Entries whose date has no year, month and day are skipped; null
     * clears all marks.
     */
    public void setData(List<CalendarShowBean.Data> data) {
        marks.clear();
        if (data != null) {
            for (CalendarShowBean.Data item : data) {
                String key = item == null ? null : keyOf(item.getDate());
                if (key != null) {
                    marks.put(key, item);
                }
            }
        }
        render();
    }

    /**
     * With true, today's cell is drawn on an orange disc.
     */
    public void setLayout_currentday(boolean highlightToday) {
        this.highlightToday = highlightToday;
        render();
    }

    public int getCurrentYear() {
        return currentYear;
    }

    /**
     * The month shown, 1 to 12.
     */
    public int getCurrentMonth() {
        return currentMonth;
    }

    /**
     * The month's name as the title shows it: 5 gives "5月".
     */
    public String getStringMonth(int month) {
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException("month must be 1 to 12: " + month);
        }
        return month + "月";
    }

    private void showPreviousMonth() {
        moveMonth(-1);
        if (changeListener != null) {
            changeListener.prevMonth(currentMonth, currentYear);
        }
    }

    private void showNextMonth() {
        moveMonth(1);
        if (changeListener != null) {
            changeListener.nextMonth(currentMonth, currentYear);
        }
    }

    private void moveMonth(int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(currentYear, currentMonth - 1, 1);
        calendar.add(Calendar.MONTH, amount);
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        render();
    }

    private void render() {
        titleView.setText(currentYear + "年" + getStringMonth(currentMonth));
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(currentYear, currentMonth - 1, 1);
        // Back to the Sunday on or before the first of the month.
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int position = 0; position < cells.length; position++) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            days[position] = new Day(calendar.getTime());
            boolean inMonth = year == currentYear && month == currentMonth;
            boolean isToday = year == today.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
            fillCell(cells[position], dayOfMonth, inMonth, highlightToday && isToday,
                    marks.get(year + "-" + month + "-" + dayOfMonth));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void fillCell(TextView cell, int dayOfMonth, boolean inMonth, boolean highlighted,
                          CalendarShowBean.Data mark) {
        SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(dayOfMonth));
        if (mark != null && (mark.getWaitCount() > 0 || mark.getFinishCount() > 0)) {
            text.append('\n');
            if (mark.getWaitCount() > 0) {
                appendMark(text, "待" + mark.getWaitCount(), highlighted ? Color.WHITE : COLOR_ACCENT);
            }
            if (mark.getFinishCount() > 0) {
                if (mark.getWaitCount() > 0) {
                    text.append(' ');
                }
                appendMark(text, "完" + mark.getFinishCount(), highlighted ? Color.WHITE : COLOR_FINISHED);
            }
        }
        cell.setText(text);
        if (highlighted) {
            GradientDrawable disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(COLOR_ACCENT);
            cell.setBackground(disc);
            cell.setTextColor(Color.WHITE);
        } else {
            cell.setBackground(null);
            cell.setTextColor(inMonth ? COLOR_TEXT : COLOR_OTHER_MONTH);
        }
    }

    private static void appendMark(SpannableStringBuilder text, String mark, int color) {
        int start = text.length();
        text.append(mark);
        text.setSpan(new RelativeSizeSpan(0.7f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * "year-month-day" without padding, from the first three numbers of the text (or from one
     * eight-digit number such as "20190503"), or null.
     */
    private static String keyOf(String date) {
        if (date == null) {
            return null;
        }
        List<String> numbers = new ArrayList<>();
        Matcher matcher = NUMBER.matcher(date);
        while (matcher.find() && numbers.size() < 3) {
            numbers.add(matcher.group());
        }
        if (numbers.size() == 1 && numbers.get(0).length() == 8) {
            String compact = numbers.remove(0);
            numbers.add(compact.substring(0, 4));
            numbers.add(compact.substring(4, 6));
            numbers.add(compact.substring(6, 8));
        }
        if (numbers.size() < 3) {
            return null;
        }
        try {
            return Integer.parseInt(numbers.get(0)) + "-" + Integer.parseInt(numbers.get(1)) + "-"
                    + Integer.parseInt(numbers.get(2));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Told of a tap or a long press on a day; position is the cell's index, 0 to 41, row by row.
     */
    public interface OneCalendarClickListener {
        void dateOnClick(Day day, int position);

        void dateOnLongClick(Day day, int position);
    }

    /**
     * Told after the arrows moved the calendar, with the month (1 to 12) and year now shown.
     */
    public interface OnCalendarChangeListener {
        void prevMonth(int month, int year);

        void nextMonth(int month, int year);
    }
}
