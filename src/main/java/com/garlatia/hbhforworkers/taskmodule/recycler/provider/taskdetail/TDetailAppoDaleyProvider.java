/*
 * Inflates the postponed-appointment row of the order detail and writes one line into it: a fixed
 * label followed by the model's last appointment date. The listeners handed to onCreateViewHolder
 * are stored for the base provider, but this row's bind sets no click handler.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailAppoDaleyModel;

/**
 * Binds the postponed-appointment row of the order detail: the date the visit was postponed to.
 */
public class TDetailAppoDaleyProvider extends ViewHolderProvider<TDetailAppoDaleyModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        // Nothing in this row reads the stored listeners.
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewIdListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_task_detail_appo_daley, parent, false));
    }

    @Override
    public void onBindViewHolder(TDetailAppoDaleyModel model, RecyclerViewHolder holder, int position) {
        // The label is always written. The date part is whatever getStringWithWord returns for the
        // model's date with an empty fallback word.
        holder.setTVText(R.id.tv_appo_daley, "预约已延期至：" + StringUtils.getStringWithWord(model.getLastAppoDate(), ""));
    }
}
