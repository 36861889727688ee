package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.basemodule.bean.VerticalAutoWheelViewBean;

/**
 * A one-line notice ticker: the notices sit in a vertical wheel and the screen moves it on with
 * setSelection, which rolls the next title into view. The user does not drag it; a tap goes to
 * the click listener, and each change of the row on show goes to the wheel listener.
 */
public class VerticalAutoWheelView extends ObjectWheelView<VerticalAutoWheelViewBean> {

    private OnWheelViewListener onWheelViewListener;

    public VerticalAutoWheelView(Context context) {
        super(context);
    }

    public VerticalAutoWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told of each notice that comes into view. Override onSelected for the events wanted.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, VerticalAutoWheelViewBean item) {
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener listener, View.OnClickListener clickListener) {
        this.onWheelViewListener = listener;
        setOnClickListener(clickListener);
    }

    /** Rolls the notice at position into view. */
    public void setSelection(int position) {
        setSeletion(position);
    }

    @Override
    protected String getItemText(VerticalAutoWheelViewBean item) {
        return item.getTitle();
    }

    @Override
    protected void onSelectionChanged(int index, VerticalAutoWheelViewBean item) {
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(index, item);
        }
    }

    @Override
    protected int defaultItemHeight() {
        return dp(24);
    }

    @Override
    protected int normalColor() {
        return SELECTED_COLOR;
    }

    @Override
    protected void styleRow(TextView row) {
        row.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
