package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the row in the middle is the selected one, with offset rows shown
 * above and below it. A fling or drag snaps to the nearest row. Subclasses say how an item is
 * written; the bank, receipt-type, sub-worker and notice wheels are built on it.
 */
public abstract class ObjectWheelView<T> extends ScrollView {

    protected static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");
    private static final int LINE_COLOR = Color.parseColor("#E0E0E0");

    private final LinearLayout container;
    private final List<T> items = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int offset = 1;
    /** Index into items; applied again whenever the items change. */
    private int selection;
    private int itemHeight;
    /** Row to scroll to after the next layout, -1 for none. */
    private int pendingScrollIndex = -1;
    /** The index last reported to onSelectionChanged, -1 after the rows are rebuilt. */
    private int reportedIndex = -1;
    private int lastScrollY = -1;
    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            lastScrollY = -1;
            snapToNearest();
        }
    };

    public ObjectWheelView(Context context) {
        this(context, null);
    }

    public ObjectWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(dp(1));
        itemHeight = defaultItemHeight();
    }

    /** The text a row shows for item. */
    protected abstract String getItemText(T item);

    /** Called when the selected row changes, by a scroll or by a selection call. */
    protected void onSelectionChanged(int index, T item) {
    }

    /** Row height when the layout does not fix the view's height. */
    protected int defaultItemHeight() {
        return dp(40);
    }

    /** Lines are drawn around the selected row when more than one row shows. */
    protected boolean drawsSelectionLines() {
        return offset > 0;
    }

    /** Text colour of the rows other than the selected one. */
    protected int normalColor() {
        return NORMAL_COLOR;
    }

    protected void styleRow(TextView row) {
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /** Rows shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
    }

    /** The selected item, or null while the wheel is empty. */
    public T getSeletedItem() {
        if (items.isEmpty()) {
            return null;
        }
        return items.get(clamp(selection));
    }

    /** Selects the item at position, scrolling it to the middle row. */
    public void setSeletion(int position) {
        selection = position;
        if (items.isEmpty()) {
            return;
        }
        int index = clamp(position);
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested()) {
            smoothScrollTo(0, index * itemHeight);
        } else {
            pendingScrollIndex = index;
        }
        changeSelected(index);
    }

    private void rebuild() {
        reportedIndex = -1;
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        for (T item : items) {
            container.addView(createRow(getItemText(item)));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        requestLayout();
        if (!items.isEmpty()) {
            int index = clamp(selection);
            // Scrolled to once the new rows are laid out.
            pendingScrollIndex = index;
            changeSelected(index);
        }
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setSingleLine(true);
        row.setEllipsize(TextUtils.TruncateAt.END);
        row.setPadding(dp(12), 0, dp(12), 0);
        row.setText(text == null ? "" : text);
        row.setTextColor(normalColor());
        styleRow(row);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return row;
    }

    private void changeSelected(int index) {
        selection = index;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == index + offset ? SELECTED_COLOR : normalColor());
            }
        }
        if (index != reportedIndex) {
            reportedIndex = index;
            onSelectionChanged(index, items.get(index));
        }
    }

    private void snapToNearest() {
        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        int index = clamp(Math.round(getScrollY() / (float) itemHeight));
        smoothScrollTo(0, index * itemHeight);
        changeSelected(index);
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = offset * 2 + 1;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int height = mode == MeasureSpec.EXACTLY && size > 0 ? size / rows : defaultItemHeight();
        if (height != itemHeight) {
            itemHeight = height;
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).getLayoutParams().height = itemHeight;
            }
            if (!items.isEmpty()) {
                pendingScrollIndex = clamp(selection);
            }
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * rows, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingScrollIndex >= 0) {
            scrollTo(0, pendingScrollIndex * itemHeight);
            pendingScrollIndex = -1;
        }
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(settleCheck);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(settleCheck);
            lastScrollY = getScrollY();
            postDelayed(settleCheck, 50);
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawsSelectionLines()) {
            float top = getScrollY() + offset * itemHeight;
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settleCheck);
        super.onDetachedFromWindow();
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
