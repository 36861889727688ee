/*
 * Turns each help search result into a row: onCreateViewHolder inflates the row layout and keeps
 * the screen's listeners, and onBindViewHolder writes the title and wires a tap on the row to the
 * kept click listener. Creation has to run before binding, because the tap handler reads the field
 * that creation sets.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.model.MyServiceSerchListModel;

/**
 * Draws one help search result; a tap on the row reports the row's model.
 */
public class MyServiceSerchListProvider extends ViewHolderProvider<MyServiceSerchListModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners are kept on the provider, not on the holder, so every row this provider
        // binds reports to the listener from its latest creation call.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_my_service_serch_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyServiceSerchListModel model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_my_service_serch_title, model.title);
        // The tap reports the clicked view, the model and the position as they were at bind time;
        // only the title is shown, while contentId and url travel with the model.
        holder.getViewById(R.id.rl_my_service_serch_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model, position);
            }
        });
    }
}
