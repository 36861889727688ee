/*
 * Renders one record row of the reward and punishment list. onBindViewHolder writes the behaviour,
 * time, status and appeal status. It shows the amount with a sign and colour chosen by the model's
 * flag and shows or hides the new-record mark. A tap on the row goes to the click listener stored
 * by onCreateViewHolder and carries the model's reward record rather than the model.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.content.Context;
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRuleModel;

/**
 * Draws one reward or punishment record. A reward shows its amount in green with a plus sign, a
 * punishment in red with a minus sign. A tap on the row is reported with the record.
 */
public class ItemRuleProvider extends ViewHolderProvider<ItemRuleModel, RecyclerViewHolder> {

    private Context context;

    public ItemRuleProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_rule, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemRuleModel model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_behavior, StringUtils.getStringWithWord(model.getBehavior(), ""));
        // Time and status are written as the model returns them, without the fallback wrapping
        // used for the other fields.
        holder.setTVText(R.id.tv_time, model.getTime());
        holder.setTVText(R.id.tv_status, model.getStatusName());
        holder.setTVText(R.id.tv_appeal_status, StringUtils.getStringWithWord(model.getAppealStatus(), ""));

        TextView tvMoney = holder.getViewById(R.id.tv_money);
        // A missing amount falls back to the text 0, so the row shows a signed zero rather than a
        // bare sign.
        String money = StringUtils.getStringWithWord(model.getMoney(), "0");
        // Only a flag of exactly 1 counts as a reward; every other value is drawn as a punishment.
        // For example, a money of 12.5 with flag 1 shows +12.5 in green, while flag 2 or 0 shows
        // -12.5 in red.
        if (model.getRewardPunishFlag() == 1) {
            tvMoney.setText("+" + money);
            tvMoney.setTextColor(Color.parseColor("#1bc298"));
        } else {
            tvMoney.setText("-" + money);
            tvMoney.setTextColor(Color.parseColor("#ff4444"));
        }
        // Visibility is set both ways so that a reused holder does not keep the mark from an
        // earlier record.
        holder.getViewById(R.id.iv_new).setVisibility(model.isNew() ? View.VISIBLE : View.GONE);

        holder.getViewById(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickByViewIdListener != null) {
                    mOnClickByViewIdListener.clickByViewId(v, model.getRewardRecord(), position);
                }
            }
        });
    }
}
