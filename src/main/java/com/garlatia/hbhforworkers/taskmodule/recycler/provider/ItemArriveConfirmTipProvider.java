/*
 * Binds the ItemArriveConfirmTipModel marker to an item_arrive_confirm_tip row and writes a fixed
 * tip asking whether today's appointed visits can be kept. The model carries nothing, so every
 * bind writes the same text.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemArriveConfirmTipModel;

/**
 * Draws the tip row that heads the orders waiting for today's arrival confirmation.
 */
public class ItemArriveConfirmTipProvider extends ViewHolderProvider<ItemArriveConfirmTipModel, RecyclerViewHolder> {

    private Context context;

    public ItemArriveConfirmTipProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners are stored as in the other providers, even though this row sets no click
        // handler.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_arrive_confirm_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemArriveConfirmTipModel model, RecyclerViewHolder holder, int position) {
        // The text is written at bind time, so every holder bound to the marker shows it.
        holder.setTVText(R.id.tv_tip, "以下订单请确认今日能否按约上门");
    }
}
