/*
 * Renders the shorter empty-state row. onCreateViewHolder inflates its layout, and
 * onBindViewHolder takes the icon and text from the TNoDataHalfModel, falling back to defaults
 * when the model leaves them unset. No click handler is bound.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataHalfModel;

/**
 * Draws the placeholder of an empty list under a header; it is shorter than the full-screen one.
 */
public class TNoDataHalfProvider extends ViewHolderProvider<TNoDataHalfModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_no_data_half, parent, false));
    }

    @Override
    public void onBindViewHolder(TNoDataHalfModel model, RecyclerViewHolder holder, int position) {
        ImageView ivIcon = holder.getViewById(R.id.iv_no_data);
        // An icon id of 0 means none was set, since 0 is never a valid Android resource id; in
        // that case the default no-task picture is shown.
        ivIcon.setImageResource(model.getIconSrc() != 0 ? model.getIconSrc() : R.drawable.pic_no_task);
        // When the model has no message, the fixed default text passed here is shown instead.
        holder.setTVText(R.id.tv_no_data, StringUtils.getStringWithWord(model.getMessage(), "暂无数据"));
    }
}
