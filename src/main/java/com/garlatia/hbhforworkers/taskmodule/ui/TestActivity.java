/*
 * Shows the udesk_activity_im layout with no presenter and no event bus. Its only behaviour hides
 * the soft keyboard when a touch-down lands outside the focused EditText. dispatchTouchEvent
 * checks each press with isShouldHideKeyboard, calls hideKeyboard when needed, and always passes
 * the event on to the normal dispatch.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;

public class TestActivity extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.udesk_activity_im;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Keeps this screen off the event bus, so onEventMainThread receives nothing.
        return false;
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside that view's
     * bounds in window coordinates. Touches inside it, or a non-EditText focus, keep the keyboard
     * open.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        try {
            if (v != null && (v instanceof EditText)) {
                int[] l = { 0, 0 };
                // Fills l with the view's top-left corner in window coordinates.
                v.getLocationInWindow(l);
                int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                        + v.getWidth();
                // The comparisons are strict, so a touch exactly on an edge counts as outside and
                // hides the keyboard.
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Checks only the initial press, so a move or release never hides the keyboard.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();

                if (isShouldHideKeyboard(v, ev)) {
                    // v cannot be null here, because the check returns true only for a non-null
                    // EditText.
                    hideKeyboard(v.getWindowToken());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The touch is always dispatched, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            try {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown explicitly.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
