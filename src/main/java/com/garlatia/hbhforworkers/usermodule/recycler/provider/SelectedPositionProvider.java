/*
 * Binds places of the resident-address list into the row layout the constructor was given, so one
 * class can serve both the current-location head and the search results. Creation inflates that
 * layout and keeps the listeners; binding writes the title and address and sends a tap on the row
 * to the kept click listener.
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
import com.garlatia.hbhforworkers.usermodule.recycler.model.SelectedPositionModel;

/**
 * Draws one place of the resident-address screen in the row layout given: the current location on
 * top, or a place found by the search; a tap on the row reports its model.
 */
public class SelectedPositionProvider extends ViewHolderProvider<SelectedPositionModel, RecyclerViewHolder> {

    /**
     * Any layout passed here must contain tv_position_title, tv_position_address and
     * ll_position_item, because binding looks up all three.
     */
    private final int layoutId;

    public SelectedPositionProvider(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectedPositionModel model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_position_title, model.titleName);
        holder.setTVText(R.id.tv_position_address, model.address);
        holder.getViewById(R.id.ll_position_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model passed on may be a HeadSelectedPositionModel, since that type extends
                // SelectedPositionModel; the listener can read its point through getPoint, and the
                // position is the one fixed at bind time.
                mOnClickByViewIdListener.clickByViewId(view, model, position);
            }
        });
    }
}
