package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.view.View;

/**
 * Told which view of a list row was long-pressed, with the data the row hands on and the row's
 * adapter position.
 */
public interface OnLongClickByViewIdListener {

    void longClickByViewId(View view, Object data, int position);
}
