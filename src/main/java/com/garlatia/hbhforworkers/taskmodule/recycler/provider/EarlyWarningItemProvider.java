/*
 * Binds EarlyWarningItemModel items to item_early_warning rows. Each row shows the level name
 * coloured by its alarm rule id and the order count. A tap on the row layout is forwarded with the
 * row's model and position to the listener stored in onCreateViewHolder. The listener is read only
 * at tap time, and a null listener drops the tap.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.EarlyWarningItemModel;

/**
 * Draws one early-warning level with its order count; the serious level is red, the warning
 * level orange, the early warning level blue. A tap is reported with the level's model.
 */
public class EarlyWarningItemProvider extends ViewHolderProvider<EarlyWarningItemModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // Stored on the provider so the click handlers created during binding can reach them.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_early_warning, parent, false));
    }

    @Override
    public void onBindViewHolder(final EarlyWarningItemModel model, RecyclerViewHolder holder, final int position) {
        TextView tvName = holder.getViewById(R.id.tv_name);
        tvName.setText(model.getName());
        // Only ids 3 and 2 have their own colours; every other id, including 1 and any unknown
        // value, takes the blue default.
        switch (model.getAlarmRuleId()) {
            case 3:
                tvName.setTextColor(Color.parseColor("#ff4444"));
                break;
            case 2:
                tvName.setTextColor(Color.parseColor("#f67d38"));
                break;
            default:
                tvName.setTextColor(Color.parseColor("#1e88e5"));
                break;
        }
        // A count of 5, for example, shows as "5单".
        holder.setTVText(R.id.tv_count, model.getCount() + "单");
        // A new listener is set on each bind and replaces the old one, so a recycled holder
        // reports the model it now shows. The model and the position are final so the anonymous
        // class can capture them at bind time.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a provider without a listener ignores taps.
                if (mOnClickByViewIdListener != null) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            }
        });
    }
}
