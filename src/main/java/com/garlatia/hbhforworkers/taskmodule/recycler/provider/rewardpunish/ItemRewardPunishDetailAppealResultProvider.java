/*
 * Renders the rejection row of an appeal. onBindViewHolder writes the labelled rejection time and
 * reason from the model, each with an empty fallback after its label. No click handler is bound,
 * although onCreateViewHolder still stores the listeners on the provider as the other providers
 * do.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailAppealResultModel;

/**
 * Draws the rejection of an appeal: when it was rejected and why.
 */
public class ItemRewardPunishDetailAppealResultProvider extends ViewHolderProvider<ItemRewardPunishDetailAppealResultModel, RecyclerViewHolder> {

    private Context context;

    public ItemRewardPunishDetailAppealResultProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_reward_punish_detail_appeal_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemRewardPunishDetailAppealResultModel model, RecyclerViewHolder holder, int position) {
        // The labels are always written, so with no data the row shows the bare labels rather than
        // empty lines.
        holder.setTVText(R.id.tv_refuse_time, "驳回时间：" + StringUtils.getStringWithWord(model.getRefuseTime(), ""));
        holder.setTVText(R.id.tv_refuse_reason, "驳回原因：" + StringUtils.getStringWithWord(model.getRefuseReason(), ""));
    }
}
