/*
 * Collects every finger stroke into one Path and draws it with a round-capped black stroke 6
 * pixels wide. It also tracks whether anything has been drawn; only clear resets that.
 */
package com.garlatia.hbhforworkers.taskmodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad the customer signs on with a finger: every stroke is kept and drawn in black.
 */
public class SignatureView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Turns false on the first MOVE or UP; a bare tap (DOWN then UP at one point) also counts,
     * drawing a single round dot.
     */
    private boolean empty = true;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is in pixels, not dp, so the line looks thinner on denser screens.
        paint.setStrokeWidth(6f);
    }

    /**
     * True until the first stroke, and again after clear.
     */
    public boolean isEmpty() {
        return empty;
    }

    public void clear() {
        // Drops all strokes at once; invalidate then redraws a blank pad.
        path.reset();
        empty = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole path is redrawn on each frame, so the cost grows with the length of the
        // signature.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                // moveTo starts a new subpath, so a new stroke is not joined to the end of the
                // last one. Returning true is what makes the later MOVE and UP events arrive here.
                path.moveTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                empty = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                empty = false;
                invalidate();
                return true;
            default:
                // Other actions, such as CANCEL, are not consumed, and the part of the stroke
                // drawn so far stays on the path.
                return false;
        }
    }
}
