/*
 * Static helper that gives an EditText focus and then asks the system input method manager to show
 * the soft keyboard for it.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * Focuses the field and shows the soft keyboard for it.
     */
    public static void openKeyBord(EditText editText, Context context) {
        if (editText == null || context == null) {
            return;
        }
        // Focus comes first because the input method shows the keyboard for the focused view;
        // SHOW_IMPLICIT only requests it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
