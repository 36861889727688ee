/*
 * Fills the placeholder row of an empty list: creation inflates item_no_data and keeps the
 * listeners, and binding reads the model's two fields, falling back to a default for each one on
 * its own.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.model.NoDataModel;

/**
 * Draws the placeholder of an empty list with the model's picture and text.
 */
public class NoDataProvider extends ViewHolderProvider<NoDataModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // No tap is wired to this row, so its own binding never uses the kept listeners.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_no_data, parent, false));
    }

    @Override
    public void onBindViewHolder(NoDataModel model, RecyclerViewHolder holder, int position) {
        ImageView ivIcon = holder.getViewById(R.id.iv_no_data);
        // Each field falls back separately: iconSrc 0 with message null gives pic_no_msg and 暂无数据
        // ("no data yet"), while a set icon with an empty message keeps that icon and still shows
        // the default text.
        ivIcon.setImageResource(model.getIconSrc() != 0 ? model.getIconSrc() : R.drawable.pic_no_msg);
        holder.setTVText(R.id.tv_no_data, CheckUtil.isEmpty(model.getMessage()) ? "暂无数据" : model.getMessage());
    }
}
