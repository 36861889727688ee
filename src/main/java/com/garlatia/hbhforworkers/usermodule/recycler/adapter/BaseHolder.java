package com.garlatia.hbhforworkers.usermodule.recycler.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A row holder that inflates its own layout into the list and fills it from the whole data list
 * and the row's position. Subclasses find their views in the constructor and override
 * paddingData. The view type is handled by the subclasses that size their rows by it.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(Activity activity, int layoutId, ViewGroup parent, int viewType) {
        super(LayoutInflater.from(activity).inflate(layoutId, parent, false));
    }

    /**
     * Fills the row at position from data. The base holder shows nothing of its own.
     */
    public void paddingData(T data, int position) {
    }
}
