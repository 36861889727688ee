package com.garlatia.hbhforworkers.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout: one view per item, and whether that tag starts out
 * selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** The view of the tag at position; parent only supplies layout params. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag at position is shown selected. No tag is, unless overridden. */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
