/*
 * Draws one rounded mark for each page of the followed ViewPager's adapter, centred in the view,
 * with the current page's mark wider and in the selected colour. setUpWidthViewPager registers two
 * listeners, and both write the shared selected index and redraw. An adapter swap also remeasures,
 * because the number of marks can change. The page count is read from the adapter on every measure
 * and draw, so no total is cached between them.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.garlatia.hbhforworkers.R;

/**
 * Page marks for a banner ViewPager: a small dot per banner, the shown banner's mark drawn wider
 * and brighter. It follows the selected page and the number of banners the adapter holds.
 */
public class BannerIndicator extends View {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mark = new RectF();
    /**
     * This is the height of every mark and also the width of each unselected mark, read in pixels
     * from dimension resources.
     */
    private final float dot;
    private final float selectedWidth;
    private final float gap;

    /**
     * This stays null until setUpWidthViewPager gets a pager; while it is null the count is 0,
     * nothing is drawn and only padding is measured.
     */
    private ViewPager viewPager;
    private int selected;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selected = position;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            // A new adapter can hold a different number of pages. So selected is re-read from the
            // pager rather than kept from the old adapter, and the width is measured again.
            selected = pager.getCurrentItem();
            requestLayout();
            invalidate();
        }
    };

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dot = getResources().getDimension(R.dimen.banner_indicator_dot);
        selectedWidth = getResources().getDimension(R.dimen.banner_indicator_selected_width);
        gap = getResources().getDimension(R.dimen.banner_indicator_gap);
        normalPaint.setColor(ContextCompat.getColor(context, R.color.banner_indicator_normal));
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.banner_indicator_selected));
    }

    /**
     * Follows viewPager from now on, starting at its current page.
     */
    public void setUpWidthViewPager(ViewPager viewPager) {
        // Listeners are removed from the previous pager first, so that pager no longer drives this
        // indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
            this.viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            viewPager.addOnAdapterChangeListener(adapterListener);
            selected = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private float rowWidth(int count) {
        // The row is one selected mark plus count-1 dots, with count-1 gaps between marks. For
        // example, 4 pages with selectedWidth 16, dot 6 and gap 4 give 16 + 3*6 + 3*4 = 46 pixels,
        // and 0 pages give 0.
        return count == 0 ? 0 : selectedWidth + (count - 1) * dot + (count - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + rowWidth(getCount()));
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + dot);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // selected comes from the pager and may lie outside the adapter's current count, so it is
        // clamped. For example, selected 5 with 3 pages draws the last mark as current.
        int current = Math.max(0, Math.min(selected, count - 1));
        // This is the left edge of the first mark, chosen so the whole row is centred in the
        // padded width; top centres the dot-high marks in the padded height in the same way.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth(count)) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - dot) / 2f;
        // A corner radius of half the height turns each square dot into a circle and the selected
        // mark into a pill.
        float corner = dot / 2f;
        for (int i = 0; i < count; i++) {
            float width = i == current ? selectedWidth : dot;
            mark.set(x, top, x + width, top + dot);
            canvas.drawRoundRect(mark, corner, corner, i == current ? selectedPaint : normalPaint);
            x += width + gap;
        }
    }
}
