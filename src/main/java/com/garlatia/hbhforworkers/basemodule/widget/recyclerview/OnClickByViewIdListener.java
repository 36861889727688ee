package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.view.View;

/**
 * Told which view of a list row was tapped, with the data the row hands on and the row's adapter
 * position.
 */
public interface OnClickByViewIdListener {

    void clickByViewId(View view, Object data, int position);
}
