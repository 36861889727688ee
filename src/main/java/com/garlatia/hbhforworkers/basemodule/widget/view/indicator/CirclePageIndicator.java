/*
 * Draws a dot for each page of a ViewPager and then a filled dot at the current position. The
 * indicator is itself the pager's OnPageChangeListener. onPageScrolled tracks the page and its
 * fractional offset during a drag, onPageSelected commits a page when snapping or idle, and
 * onPageScrollStateChanged records the state that onPageSelected checks. Each callback is passed
 * on to the optional extra listener after the indicator's own update.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.garlatia.hbhforworkers.R;

/**
 * A row of dots under a ViewPager, one per page, with the current page's dot filled. Unless snap
 * is set the filled dot slides along while the pages are dragged. A listener given with
 * setOnPageChangeListener hears the pager's page changes through the indicator.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private boolean snap;
    private int currentPage;
    private float pageOffset;
    /**
     * This holds the last state the pager reported. Without snap, onPageSelected moves the dot
     * only while this is idle and leaves movement during a scroll to onPageScrolled.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = getResources().getDimension(R.dimen.circle_page_indicator_radius);
        gap = getResources().getDimension(R.dimen.circle_page_indicator_gap);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(ContextCompat.getColor(context, R.color.circle_page_indicator_page));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.circle_page_indicator_fill));
    }

    /**
     * Follows viewPager, starting at its current page.
     */
    public void setViewPager(ViewPager viewPager) {
        // Passing the same pager again changes nothing: the listener is not removed and re-added,
        // and the current offset is kept.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        // An offset left over from the old pager means nothing for the new one, so the fill dot
        // starts exactly on a page.
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * With snap the filled dot jumps when a page is selected instead of following the drag.
     */
    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // For example, 3 pages with radius 4 and gap 6 want 3*8 + 2*6 = 36 pixels plus padding.
        // The max stops an empty pager from subtracting one gap.
        int wanted = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap);
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 2 * radius + gap;
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        // This is the centre x of the first dot: the row is centred in the padded width, then
        // moved right by one radius from its left edge.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, pagePaint);
        }
        // currentPage is clamped to the last dot. As an example, page 1 with offset 0.5 and a step
        // of 14 (radius 4, gap 6) puts the fill dot 1.5*14 = 21 pixels right of the first centre.
        float position = Math.min(currentPage, count - 1);
        if (!snap) {
            position += pageOffset;
        }
        canvas.drawCircle(startX + position * step, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With snap on, position is left to onPageSelected, so dragging does not move the fill
        // dot.
        if (!snap) {
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Without snap, while a drag or settle is under way, onPageScrolled already tracks the
        // position. Setting the target page here would place the dot on it before the scroll
        // arrives.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
