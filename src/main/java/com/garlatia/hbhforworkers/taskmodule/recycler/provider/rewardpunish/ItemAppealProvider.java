/*
 * Renders one appeal row from an ItemAppealModel. onBindViewHolder writes the reason, the labelled
 * time and the status text, and colours the status by the model's state. A tap on the row goes to
 * the provider's stored click listener. The tap passes the model's appeal record, not the model
 * itself, so the receiver gets the record type directly.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemAppealModel;

/**
 * Draws one appeal of the appeal list: its reason, time and status. A tap on the row is reported
 * with the appeal record.
 */
public class ItemAppealProvider extends ViewHolderProvider<ItemAppealModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_appeal, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemAppealModel model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_appeal_reason, StringUtils.getStringWithWord(model.getAppealReason(), ""));
        // The label is always written; with no time the row shows the bare label followed by the
        // empty fallback.
        holder.setTVText(R.id.tv_appeal_time, "申诉时间：" + StringUtils.getStringWithWord(model.getAppealTime(), ""));
        TextView tvStatus = holder.getViewById(R.id.tv_appeal_status);
        tvStatus.setText(StringUtils.getStringWithWord(model.getAppealStatus(), ""));
        // Rejected appeals are red, pending ones blue, the rest green; set in every branch
        // because holders are reused.
        if (model.isRefused()) {
            tvStatus.setTextColor(Color.parseColor("#ff4444"));
        } else if (model.getAppealStatus() != null && model.isAppealing()) {
            tvStatus.setTextColor(Color.parseColor("#1e88e5"));
        } else {
            tvStatus.setTextColor(Color.parseColor("#1bc298"));
        }
        holder.getViewById(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickByViewIdListener != null) {
                    // getAppealRecord is called when the row is tapped, not when it is bound, so
                    // the receiver gets whatever the model holds at that moment.
                    mOnClickByViewIdListener.clickByViewId(v, model.getAppealRecord(), position);
                }
            }
        });
    }
}
