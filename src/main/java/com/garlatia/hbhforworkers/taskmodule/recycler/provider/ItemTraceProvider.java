/*
 * Turns an ItemTraceModel into one row of a trace list. onCreateViewHolder inflates the row layout
 * and keeps the click listeners on the provider. onBindViewHolder then fills in the description
 * and time and styles the row by its position. Only position 0 gets the distinct colour and a
 * hidden top line, so whatever entry sits first in the list is the one drawn that way.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemTraceModel;

/**
 * Draws one logistics trace entry: its description and time. The first row, the latest entry, is
 * drawn in the highlight colour and has no line above its dot.
 */
public class ItemTraceProvider extends ViewHolderProvider<ItemTraceModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners are kept on the provider itself, so one pair serves every row it binds;
        // this row's binding sets no click handler of its own.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemTraceModel model, RecyclerViewHolder holder, int position) {
        TextView tvDesc = holder.getViewById(R.id.tv_trace_desc);
        tvDesc.setText(StringUtils.getStringWithWord(model.getStatusDesc(), ""));
        holder.setTVText(R.id.tv_trace_time, StringUtils.getStringWithWord(model.getTime(), ""));
        // Colours are set in both branches because holders are reused.
        if (position == 0) {
            tvDesc.setTextColor(Color.parseColor("#1bc298"));
            // INVISIBLE hides the line but keeps its space in the layout, unlike GONE, so the
            // first row measures the same as the rows below it.
            holder.getViewById(R.id.line_top).setVisibility(View.INVISIBLE);
        } else {
            tvDesc.setTextColor(Color.parseColor("#757a80"));
            holder.getViewById(R.id.line_top).setVisibility(View.VISIBLE);
        }
    }
}
