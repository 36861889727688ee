/*
 * Binds the head row of the serve-area list: creation inflates item_serve_area_recycler_head and
 * keeps the listeners, and binding writes the model's city into the row's text view.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerHeadModel;

/**
 * Draws the head row of the serve-area list: the worker's serving city.
 */
public class ServeAreaRecyclerHeadProvider extends ViewHolderProvider<ServeAreaRecyclerHeadModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners are stored, but this row wires no tap or long press, so the head row
        // reports nothing back to the screen.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_serve_area_recycler_head, parent, false));
    }

    @Override
    public void onBindViewHolder(ServeAreaRecyclerHeadModel model, RecyclerViewHolder holder, int position) {
        // The city is written as given on each bind, with no prefix and no fallback added here.
        holder.setTVText(R.id.tv_serve_area_head_city, model.city);
    }
}
