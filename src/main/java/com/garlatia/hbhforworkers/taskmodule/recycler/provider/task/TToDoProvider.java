/*
 * Builds and binds the to-do order rows. onCreateViewHolder inflates the row and stores the click
 * and long-click listeners it is handed in the base provider's fields. onBindViewHolder fills the
 * product, customer, address and step texts, then wires the row body and the phone icon to the
 * stored click listener with the row's TaskInfo and position. The listeners must be stored at
 * creation because binding reads them.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TToDoModel;

/**
 * 待办订单: product, customer, address and step. Taps on the row and on the phone are reported
 * with the order.
 */
public class TToDoProvider extends ViewHolderProvider<TToDoModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // These fields are shared by every row this provider binds, and a later onCreateViewHolder
        // call replaces them for all rows.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_to_do, parent, false));
    }

    @Override
    public void onBindViewHolder(final TToDoModel model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_product, model.getProducts());
        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        holder.setTVText(R.id.tv_custAddr, model.getAddress());
        holder.setTVText(R.id.tv_step, model.getStepInfo());
        // One listener serves both views. The two reports carry the same order and position and
        // differ only in the clicked view passed.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        };
        // The listener is set again on each bind, so a recycled holder reports the order bound
        // last.
        holder.getViewById(R.id.layout).setOnClickListener(listener);
        holder.getViewById(R.id.iv_phone).setOnClickListener(listener);
    }
}
