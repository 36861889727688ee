/*
 * Renders the header row of the reward and punishment list from an ItemRuleTopModel: the shown
 * month, the month's reward and punishment totals as currency, and the record count. One listener
 * is shared by four views: the previous and next arrows, the appeal link and the rules link. Each
 * passes the same model and position, so the receiver must switch on the tapped view's id.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRuleTopModel;

/**
 * Draws the header of the reward and punishment list: the month with its previous and next
 * arrows, the month's totals, and the links to the appeal list and the rules. Every tap is
 * reported by view id.
 */
public class ItemRuleTopProvider extends ViewHolderProvider<ItemRuleTopModel, RecyclerViewHolder> {

    private Context context;

    public ItemRuleTopProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_rule_top, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemRuleTopModel model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_date, StringUtils.getStringWithWord(model.getShowDate(), ""));
        // A missing total becomes the text 0 before formatting, so getDecimalNum gets a number
        // string rather than nothing.
        holder.setTVText(R.id.tv_month_reward, "￥" + StringUtils.getDecimalNum(StringUtils.getStringWithWord(model.getMonthReward(), "0")));
        holder.setTVText(R.id.tv_month_punish, "￥" + StringUtils.getDecimalNum(StringUtils.getStringWithWord(model.getMonthPunish(), "0")));
        // The count sits between a fixed prefix and suffix; a missing count shows as 0.
        holder.setTVText(R.id.tv_times, "共" + StringUtils.getStringWithWord(model.getRewardPunishTimes(), "0") + "条记录");

        // The listener is built once per bind and shared, because every tapped view reports the
        // same model and position; only the view passed in tells them apart.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a tap made while no listener is stored does
                // nothing.
                if (mOnClickByViewIdListener != null) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            }
        };
        holder.getViewById(R.id.iv_last).setOnClickListener(listener);
        holder.getViewById(R.id.iv_next).setOnClickListener(listener);
        holder.getViewById(R.id.tv_appeal).setOnClickListener(listener);
        holder.getViewById(R.id.tv_punishmentTip).setOnClickListener(listener);
    }
}
