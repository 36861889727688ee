/*
 * Shows the add-picture slot of a picture list. onCreateViewHolder keeps the click listener on the
 * provider, and onBindViewHolder wires the add icon so that a tap passes the slot's model and
 * position to that listener.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgAddModel;

/**
 * Draws an empty "add a picture" slot; a tap on it is reported with the slot's model.
 */
public class ImgAddProvider extends ViewHolderProvider<ImgAddModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_img_add, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImgAddModel model, RecyclerViewHolder holder, final int position) {
        // Only the add icon reacts to taps, not the whole row; the handler is set again on each
        // bind so a reused holder reports its current position.
        holder.getViewById(R.id.iv_img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the icon is tapped, not when the row is bound, so a tap
                // made while no listener is stored is simply ignored.
                if (mOnClickByViewIdListener != null) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            }
        });
    }
}
