/*
 * Renders the appeal card of a reward or punishment detail screen in one of two modes. When the
 * model's flag is 1, the card shows the cancellation reason, with the status, time, remark and
 * pictures blanked or hidden. Otherwise it shows the appeal fields, a remark only when there is
 * one, and the picture row. Pictures go through RewardPunishImgRow, which builds a nested list
 * from the context given at construction and the click listener stored by onCreateViewHolder.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailAppealModel;

/**
 * Draws the appeal card of a record: its status, time, reason, remark and pictures. A record with
 * flag 1 (cancelled) shows why it was cancelled instead of an appeal.
 */
public class ItemRewardPunishDetailAppealProvider extends ViewHolderProvider<ItemRewardPunishDetailAppealModel, RecyclerViewHolder> {

    /**
     * Used only to build the nested picture list; it is held for the provider's whole life.
     */
    private Context context;

    public ItemRewardPunishDetailAppealProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_reward_punish_detail_appeal, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemRewardPunishDetailAppealModel model, RecyclerViewHolder holder, final int position) {
        // Each mode sets every view it touches, because a holder bound in one mode may next be
        // bound in the other; a cancelled card, for example, must hide the remark and pictures an
        // appeal card had shown.
        if (model.getRewardPunishFlag() == 1) {
            holder.setTVText(R.id.tv_appeal_title, "奖惩已撤销");
            holder.setTVText(R.id.tv_appeal_status, "");
            holder.setTVText(R.id.tv_appeal_time, "");
            holder.setTVText(R.id.tv_appeal_reason, "撤销原因：" + StringUtils.getStringWithWord(model.getRewardCancelReason(), ""));
            holder.getViewById(R.id.tv_appeal_remark).setVisibility(View.GONE);
            holder.getViewById(R.id.recyclerView_img).setVisibility(View.GONE);
            // Returns early so that none of the appeal fields below overwrite the cancelled
            // layout.
            return;
        }
        holder.setTVText(R.id.tv_appeal_title, "申诉信息");
        holder.setTVText(R.id.tv_appeal_status, StringUtils.getStringWithWord(model.getAppealStatus(), ""));
        holder.setTVText(R.id.tv_appeal_time, "申诉时间：" + StringUtils.getStringWithWord(model.getAppealTime(), ""));
        holder.setTVText(R.id.tv_appeal_reason, "申诉原因：" + StringUtils.getStringWithWord(model.getAppealReason(), ""));
        View tvRemark = holder.getViewById(R.id.tv_appeal_remark);
        // Visibility is set in both branches because the holder may come from a row that had a
        // remark or from one that lacked it.
        if (CheckUtil.isEmpty(model.getRemark())) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_appeal_remark, "备注：" + model.getRemark());
        }
        RecyclerView rvImg = holder.getViewById(R.id.recyclerView_img);
        // The helper hides the picture row itself when the list is null or empty, so no check is
        // needed here.
        RewardPunishImgRow.bind(context, rvImg, model.getImgBeanList(), mOnClickByViewIdListener);
    }
}
