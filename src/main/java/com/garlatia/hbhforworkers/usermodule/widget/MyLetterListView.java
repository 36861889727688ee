/*
 * The bar shows 27 labels, "#" followed by A to Z, and each label gets an equal share of the
 * view's height. onDraw and dispatchTouchEvent both divide the height by LETTERS.length, so the
 * drawn rows and the touch rows line up. The shared chosen index drives both the highlight colour
 * and the rule that a letter is reported only once. A down or move event updates chosen and
 * redraws, while an up or cancel event clears it. The view consumes every touch event itself
 * rather than handing it to the superclass.
 */
package com.garlatia.hbhforworkers.usermodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index down the side of the city list. Touching or sliding over it reports each letter
 * under the finger once; the bar darkens while it is touched.
 */
public class MyLetterListView extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is highlighted or reported yet.
     */
    private int chosen = -1;
    private boolean touching;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp is converted to pixels through the display metrics, so the text follows the user's
        // font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        // For example, a height of 540 gives rows 20 px tall.
        float rowHeight = getHeight() / (float) LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this centres the glyphs in a row. With row 20, ascent -11 and
        // descent 3, the baseline is (20 + 11 - 3) / 2 = 14.
        float baseline = (rowHeight - metrics.ascent - metrics.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == chosen);
            // Align.CENTER makes x the middle of the text, so the labels sit centred across the
            // bar.
            canvas.drawText(LETTERS[i], getWidth() / 2f, i * rowHeight + baseline, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // y = 100 on a height of 540 gives 100 / 540 * 27 = 5.0, which is index 5, "E". A finger
        // dragged below the view gives 27 or more, which the check below skips.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // Reporting only when the index differs means a slide calls the listener once per
                // letter, not once per move event.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Resetting chosen means the next touch on the same letter is reported again, and
                // the highlight is cleared.
                chosen = -1;
                invalidate();
                return true;
            default:
                // Returning true for every other action too keeps the whole gesture inside this
                // view.
                return true;
        }
    }
}
