/*
 * Presents year, month and optional day wheels bounded by a configured range, and reports the
 * chosen day's start in milliseconds. onCreateView wires the wheels. Then initRange sets min, max
 * and the starting year, month and day, and fillYears cascades into fillMonths and fillDays. Each
 * wheel's listener updates its field and refills the wheels below it. Each fill clamps the held
 * value into the new bounds, so the fields stay inside the range after every fill. The Builder
 * itself serves as config and is read when the view is built and on confirm.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.timepicker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.timepicker.Type;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.StringWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date picker shown at the bottom of the screen: wheels for year and month, and for day when
 * the type is YEAR_MONTH_DAY, limited to the range between the minimum and maximum times. It opens
 * on today (kept inside the range); "确定" hands the picked date to the callback as the
 * milliseconds of its start, with day 1 when no day is picked. Built with TimePickerDialog.Builder
 * and shown with show(fragmentManager, tag).
 */
public class TimePickerDialog extends DialogFragment {

    private static final int WHEEL_OFFSET = 2;

    /**
     * build() replaces this with the caller's Builder; a dialog made any other way runs with these
     * defaults.
     */
    private Builder config = new Builder();
    private StringWheelView yearWheel;
    private StringWheelView monthWheel;
    private StringWheelView dayWheel;
    private Calendar min;
    private Calendar max;
    /**
     * month is 1-based (1 to 12), unlike Calendar.MONTH, so every read from a Calendar adds 1 and
     * every set subtracts 1.
     */
    private int year;
    private int month;
    private int day;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_picker_dialog, container, false);
        // A colour of 0 counts as not set, and the layout's own bar colour stays.
        if (config.themeColor != 0) {
            view.findViewById(R.id.time_picker_dialog_bar).setBackgroundColor(config.themeColor);
        }
        ((TextView) view.findViewById(R.id.time_picker_dialog_title)).setText(config.title);
        view.findViewById(R.id.time_picker_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.time_picker_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is computed from the year, month and day fields as they stand at the
                // tap. The dialog closes whether or not a callback was set.
                if (config.callBack != null) {
                    config.callBack.onDateSet(TimePickerDialog.this, getPickedMillseconds());
                }
                dismiss();
            }
        });
        yearWheel = (StringWheelView) view.findViewById(R.id.time_picker_dialog_year);
        monthWheel = (StringWheelView) view.findViewById(R.id.time_picker_dialog_month);
        dayWheel = (StringWheelView) view.findViewById(R.id.time_picker_dialog_day);
        for (StringWheelView wheel : new StringWheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setTextSize(config.wheelItemTextSize);
            if (config.wheelItemTextSelectorColor != 0) {
                wheel.setSelectedTextColor(config.wheelItemTextSelectorColor);
            }
            wheel.setOffset(WHEEL_OFFSET);
        }
        // The day wheel is still filled when it is hidden; getPickedMillseconds ignores the day
        // for other types.
        dayWheel.setVisibility(config.type == Type.YEAR_MONTH_DAY ? View.VISIBLE : View.GONE);
        yearWheel.setOnWheelViewListener(new StringWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The year wheel lists each year from min's year upward, so index 3 means min's
                // year plus 3.
                year = min.get(Calendar.YEAR) + selectedIndex;
                fillMonths();
            }
        });
        monthWheel.setOnWheelViewListener(new StringWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The month list starts at firstMonth(), which depends on the year already held,
                // so the index is offset by it.
                month = firstMonth() + selectedIndex;
                fillDays();
            }
        });
        dayWheel.setOnWheelViewListener(new StringWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                day = firstDay() + selectedIndex;
            }
        });
        // initRange must run first, because fillYears reads min, max and the starting fields.
        initRange();
        fillYears();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // A plain background drops the inset of the dialog theme, so the picker spans the width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sets the range and starts on now, moved inside the range.
     */
    private void initRange() {
        // Bounds given in the wrong order are swapped, so min is never after max.
        long minMillis = Math.min(config.minMillseconds, config.maxMillseconds);
        long maxMillis = Math.max(config.minMillseconds, config.maxMillseconds);
        min = Calendar.getInstance();
        min.setTimeInMillis(minMillis);
        max = Calendar.getInstance();
        max.setTimeInMillis(maxMillis);
        Calendar start = Calendar.getInstance();
        // The current time is clamped into the range: a range wholly in the past opens on max, and
        // one wholly in the future opens on min.
        start.setTimeInMillis(Math.max(minMillis, Math.min(maxMillis, System.currentTimeMillis())));
        year = start.get(Calendar.YEAR);
        month = start.get(Calendar.MONTH) + 1;
        day = start.get(Calendar.DAY_OF_MONTH);
    }

    private void fillYears() {
        List<String> years = new ArrayList<>();
        for (int y = min.get(Calendar.YEAR); y <= max.get(Calendar.YEAR); y++) {
            years.add(getString(R.string.time_picker_dialog_year, y));
        }
        yearWheel.setItems(years);
        // The wheel selects the held year, and fillMonths then clamps the month to what that year
        // allows.
        yearWheel.setSelection(year - min.get(Calendar.YEAR));
        fillMonths();
    }

    private int firstMonth() {
        // The list is cut at its start only in min's year. For example, a min in month 10 gives
        // months 10 to 12 for that year and 1 to 12 for later years.
        return year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1;
    }

    private int lastMonth() {
        return year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12;
    }

    private void fillMonths() {
        int first = firstMonth();
        int last = lastMonth();
        // The held month is clamped rather than reset, so a year change keeps the same month when
        // it exists. For example, month 2 in a year whose list starts at 10 becomes 10.
        month = Math.max(first, Math.min(last, month));
        List<String> months = new ArrayList<>();
        for (int m = first; m <= last; m++) {
            months.add(getString(R.string.time_picker_dialog_month, m));
        }
        monthWheel.setItems(months);
        monthWheel.setSelection(month - first);
        fillDays();
    }

    private int firstDay() {
        // Days start at min's day only in min's own year and month, and at 1 in every other month.
        return year == min.get(Calendar.YEAR) && month == min.get(Calendar.MONTH) + 1 ? min.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private int lastDay() {
        if (year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH) + 1) {
            return max.get(Calendar.DAY_OF_MONTH);
        }
        // A cleared calendar is set to day 1 of the held month, so getActualMaximum counts leap
        // years: month 2 gives 29 in a leap year and 28 otherwise.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void fillDays() {
        int first = firstDay();
        int last = lastDay();
        // Clamping keeps the held day valid across months. For example, day 31 becomes 30 after
        // moving to a 30-day month.
        day = Math.max(first, Math.min(last, day));
        List<String> days = new ArrayList<>();
        for (int d = first; d <= last; d++) {
            days.add(getString(R.string.time_picker_dialog_day, d));
        }
        dayWheel.setItems(days);
        dayWheel.setSelection(day - first);
    }

    /**
     * Start of the picked day; the first of the month when the day wheel is not shown.
     */
    private long getPickedMillseconds() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Hour, minute and second are set to 0 and clear() zeroed the milliseconds, so the result
        // is midnight at the start of that day in the default time zone.
        c.set(year, month - 1, config.type == Type.YEAR_MONTH_DAY ? day : 1, 0, 0, 0);
        return c.getTimeInMillis();
    }

    /**
     * Collects the settings of a TimePickerDialog.
     */
    public static class Builder {
        /**
         * This counts ten years without leap days. The 10L makes the product a long, because in
         * int it would overflow.
         */
        private static final long TEN_YEARS = 10L * 365 * 24 * 60 * 60 * 1000;

        /**
         * The default range is centred on the moment the Builder is created, not when the dialog
         * opens.
         */
        private long minMillseconds = System.currentTimeMillis() - TEN_YEARS;
        private long maxMillseconds = System.currentTimeMillis() + TEN_YEARS;
        private String title = "";
        private Type type = Type.YEAR_MONTH_DAY;
        private int themeColor;
        private int wheelItemTextSize = 18;
        private int wheelItemTextSelectorColor;
        private OnDateSetListener callBack;

        public Builder setMinMillseconds(long minMillseconds) {
            this.minMillseconds = minMillseconds;
            return this;
        }

        public Builder setMaxMillseconds(long maxMillseconds) {
            this.maxMillseconds = maxMillseconds;
            return this;
        }

        /**
         * Text in the middle of the title bar.
         */
        public Builder setTitleStringId(String title) {
            this.title = title == null ? "" : title;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type == null ? Type.YEAR_MONTH_DAY : type;
            return this;
        }

        /**
         * Colour of the title bar.
         */
        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /**
         * Text size of the wheels, in sp.
         */
        public Builder setWheelItemTextSize(int wheelItemTextSize) {
            this.wheelItemTextSize = wheelItemTextSize;
            return this;
        }

        /**
         * Text colour of the selected row of each wheel.
         */
        public Builder setWheelItemTextSelectorColor(int wheelItemTextSelectorColor) {
            this.wheelItemTextSelectorColor = wheelItemTextSelectorColor;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            // The dialog keeps this Builder itself, not a copy. Changes made to the Builder before
            // the view is created still take effect.
            dialog.config = this;
            return dialog;
        }
    }
}
