package com.garlatia.hbhforworkers.basemodule.widget.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts. It shows the selected text between two lines with offset texts above
 * and below it, scrolls by dragging and always comes to rest on a whole row. The selection is the
 * row between the lines; with no texts nothing is selected.
 */
public class StringWheelView extends ScrollView {

    /**
     * Told the selection once the wheel has come to rest after the user turned it.
     */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int SETTLE_CHECK_MS = 50;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final Paint dividerPaint = new Paint();
    private final int itemPadding;
    private int offset = 1;
    private int selectedIndex = -1;
    private int itemHeight;
    private int naturalItemHeight;
    private float textSizeSp = 18;
    private int normalColor;
    private int selectedColor;
    private int lastScrollY;
    private boolean pendingScroll;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            if (itemHeight <= 0 || items.isEmpty()) {
                return;
            }
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                // Still moving: look again shortly.
                lastScrollY = scrollY;
                postDelayed(this, SETTLE_CHECK_MS);
                return;
            }
            int index = clamp(Math.round(scrollY / (float) itemHeight));
            if (index * itemHeight != scrollY) {
                smoothScrollTo(0, index * itemHeight);
            }
            selectedIndex = index;
            refreshColors();
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public StringWheelView(Context context) {
        this(context, null);
    }

    public StringWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setWillNotDraw(false);
        itemPadding = getResources().getDimensionPixelSize(R.dimen.string_wheel_view_item_padding);
        normalColor = ContextCompat.getColor(context, R.color.string_wheel_view_normal);
        selectedColor = ContextCompat.getColor(context, R.color.string_wheel_view_selected);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.string_wheel_view_divider));
        dividerPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rebuild();
    }

    /**
     * How many rows show above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        rebuild();
    }

    /**
     * Shows these texts and selects the first.
     */
    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = items.isEmpty() ? -1 : 0;
        rebuild();
    }

    /**
     * Turns the wheel to the row at position (kept inside the list).
     */
    public void setSelection(int position) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = clamp(position);
        refreshColors();
        scrollToSelected();
    }

    /**
     * The selected row's index, -1 when the wheel holds no texts.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The selected text, null when the wheel holds no texts.
     */
    public String getSelectedItem() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    /**
     * Text size of the rows, in sp.
     */
    public void setTextSize(float sp) {
        this.textSizeSp = sp;
        rebuild();
    }

    /**
     * Colour of the selected row's text.
     */
    public void setSelectedTextColor(int color) {
        this.selectedColor = color;
        refreshColors();
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight > 0 ? itemHeight : LinearLayout.LayoutParams.WRAP_CONTENT));
        row.setSingleLine(true);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        row.setGravity(Gravity.CENTER);
        row.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        row.setText(text);
        return row;
    }

    private void rebuild() {
        View probe = createRow("字");
        probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        naturalItemHeight = probe.getMeasuredHeight();
        if (itemHeight <= 0) {
            itemHeight = naturalItemHeight;
        }
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        for (String item : items) {
            container.addView(createRow(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createRow(""));
        }
        refreshColors();
        scrollToSelected();
    }

    private void applyRowHeights() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            ViewGroup.LayoutParams params = row.getLayoutParams();
            params.height = itemHeight;
            row.setLayoutParams(params);
        }
    }

    /**
     * Brings the selected row between the lines at the next layout, when the rows have their
     * size.
     */
    private void scrollToSelected() {
        pendingScroll = true;
        requestLayout();
    }

    private void refreshColors() {
        for (int i = 0; i < items.size(); i++) {
            View child = container.getChildAt(i + offset);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectedIndex ? selectedColor : normalColor);
            }
        }
    }

    /**
     * 2 * offset + 1 rows tall. Given an exact height, the rows share it; otherwise each row has
     * the height its text needs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = offset * 2 + 1;
        int height;
        int rowHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            rowHeight = Math.max(1, height / rows);
        } else {
            rowHeight = naturalItemHeight;
            height = rowHeight * rows;
        }
        if (rowHeight != itemHeight) {
            itemHeight = rowHeight;
            applyRowHeights();
            pendingScroll = true;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingScroll) {
            pendingScroll = false;
            scrollTo(0, Math.max(0, selectedIndex) * itemHeight);
            lastScrollY = getScrollY();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolls made while a selection waits for the layout do not change it.
        if (!pendingScroll && itemHeight > 0 && !items.isEmpty()) {
            int index = clamp(Math.round(t / (float) itemHeight));
            if (index != selectedIndex) {
                selectedIndex = index;
                refreshColors();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(settleTask);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(settleTask);
            postDelayed(settleTask, SETTLE_CHECK_MS);
        }
        return handled;
    }

    @Override
    public void fling(int velocityY) {
        // A slower fling keeps the wheel from racing past many rows.
        super.fling(velocityY / 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight <= 0) {
            return;
        }
        float top = getScrollY() + offset * itemHeight;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settleTask);
        super.onDetachedFromWindow();
    }
}
