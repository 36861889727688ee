package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;

/**
 * Wheel of a foreman's sub-workers, shown by worker name in the sub-worker name dialog.
 */
public class SubWorkerNameWheelView extends ObjectWheelView<SubWorker> {

    public SubWorkerNameWheelView(Context context) {
        super(context);
    }

    public SubWorkerNameWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(SubWorker item) {
        return item.getWorkerName();
    }
}
