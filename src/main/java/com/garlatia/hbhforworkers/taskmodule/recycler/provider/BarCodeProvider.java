/*
 * Binds BarCode items to item_bar_code rows and numbers each code by its list position. The
 * listeners handed to onCreateViewHolder are kept on the provider, and binding sets no click
 * handlers.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.BarCode;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;

/**
 * Draws one recorded bar code of a sub order and when it was recorded.
 */
public class BarCodeProvider extends ViewHolderProvider<BarCode, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners are stored in the provider's inherited fields each time a holder is
        // created.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_bar_code, parent, false));
    }

    @Override
    public void onBindViewHolder(BarCode model, RecyclerViewHolder holder, int position) {
        // Position is zero-based, so the first code reads "1. " followed by the code; a null code
        // or scan time shows as empty text.
        holder.setTVText(R.id.tv_bar_code, (position + 1) + ". " + StringUtils.getStringWithWord(model.getBarCode(), ""));
        holder.setTVText(R.id.tv_scan_time, StringUtils.getStringWithWord(model.getScanTime(), ""));
    }
}
