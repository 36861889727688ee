/*
 * Binds reason rows in a RecyclerView in one of two modes, fixed when the provider is built.
 * Single-select mode inflates its own layout and marks the chosen row by showing or hiding the
 * select icon. The other mode keeps the icon visible and swaps between the selected and unselected
 * radio drawables. Row clicks go to the listener captured in onCreateViewHolder, which is left to
 * change the selection.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;

public class ItemReasonProvider extends ViewHolderProvider<ItemReasonModel, RecyclerViewHolder> {

    /**
     * Stays false unless the one-argument constructor sets it, so the no-argument constructor
     * gives the swapping-drawable mode.
     */
    private boolean isSingleSelect;

    public ItemReasonProvider(boolean isSingleSelect) {
        this.isSingleSelect = isSingleSelect;
    }

    public ItemReasonProvider() {
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners are stored on the provider, not on the holder, so every row bound later
        // uses the pair from the most recent onCreateViewHolder call.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        if (isSingleSelect) {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_reason_single, parent, false));
        }else {
            return new RecyclerViewHolder(inflater.inflate(R.layout.item_reason, parent, false));
        }


    }

    @Override
    public void onBindViewHolder(final ItemReasonModel model, RecyclerViewHolder holder, final int position) {
        RelativeLayout mRltLayout = (RelativeLayout) holder.getViewById(R.id.layout);

        // The first row hides its divider view and every other row shows it. Both cases must be
        // set because holders are recycled.
        if (position == 0) {
            holder.getViewById(R.id.line).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.line).setVisibility(View.VISIBLE);
        }
        ImageView mImgSelect = (ImageView) holder.getViewById(R.id.select);
        // The layout's selected state is set in both branches, so a recycled holder never keeps
        // the previous row's state.
        if (model.isSelected()) {
            holder.getViewById(R.id.layout).setSelected(true);
            if (isSingleSelect) {
                mImgSelect.setVisibility(View.VISIBLE);
            }else {
                mImgSelect.setImageResource(R.drawable.ico_selected_normal_radio);
            }
        } else {
            holder.getViewById(R.id.layout).setSelected(false);
            if (isSingleSelect) {
                mImgSelect.setVisibility(View.GONE);
            }else {
                mImgSelect.setImageResource(R.drawable.ico_selected_normal_radio_un);
            }

        }


        holder.setTVText(R.id.reason, model.getReason());
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });
    }
}
