/*
 * Builds a horizontal row of boxes of a fixed size and lays a transparent, cursorless EditText
 * over the whole row to take the keystrokes. Each change to the field's text is copied character
 * by character into the boxes, then reported to the listener. The field's length filter keeps the
 * text no longer than the box count, so the field's text and the boxes always match.
 */
package com.garlatia.hbhforworkers.widget.verificationCodeView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;

/**
 * A row of boxes for typing a picture code, one character a box (4 unless the layout sets
 * verification_code_view_number). An invisible field on top of the boxes takes the typing. The
 * listener hears when the last box is filled and when a character is deleted.
 */
public class VerificationCodeView extends FrameLayout {

    private final TextView[] boxes;
    private final EditText input;
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView);
        // Math.max keeps at least one box, so the arrays and the length filter never get a size of
        // zero; a layout value of 0 or -2 gives one box.
        int number = Math.max(1, a.getInt(R.styleable.VerificationCodeView_verification_code_view_number, 4));
        a.recycle();

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        boxes = new TextView[number];
        // At a density of 2.0, 44dp becomes 88 pixels; dp() truncates any fraction.
        int size = dp(44);
        int gap = dp(8);
        for (int i = 0; i < number; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.parseColor("#333333"));
            box.setBackgroundResource(R.drawable.verification_code_view_box);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Only the boxes after the first get a left gap, so four boxes span 4 × 44 + 3 × 8 =
            // 200dp.
            if (i > 0) {
                lp.leftMargin = gap;
            }
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        input = new EditText(context);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setSingleLine(true);
        // A text class rather than a number class, so letters can be typed as well as digits.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Capping the text at the box count means showInput never gets more characters than boxes,
        // and boxes.length is the longest the text can be.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        input.addTextChangedListener(new TextWatcher() {
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length before each change, so afterTextChanged can tell whether the
                // text shrank or grew.
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are refreshed before the listener check, so they update even when no
                // listener is set.
                showInput(s.toString());
                if (inputCompleteListener == null) {
                    return;
                }
                // Shrinking is checked first. With 4 boxes, going from "abcd" to "abc" fires
                // deleteContent, and typing from "abc" to "abcd" fires inputComplete. Replacing
                // one character while the text stays at 4 fires inputComplete again.
                if (s.length() < before) {
                    inputCompleteListener.deleteContent();
                } else if (s.length() == boxes.length) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
        // The field lies over the whole view, so a tap anywhere on the boxes brings up the keyboard.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    /** What has been typed so far. */
    public String getInputContent() {
        return input.getText().toString();
    }

    /** Empties every box, ready for a new code. */
    public void clearInputContent() {
        // This goes through the watcher, so every box empties. The listener hears deleteContent
        // when there was text, and nothing when the field was already empty.
        input.setText("");
    }

    private void showInput(String text) {
        for (int i = 0; i < boxes.length; i++) {
            // Box i shows character i or nothing, so after a deletion the trailing boxes are
            // cleared too.
            boxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
