/*
 * Renders the top card of a reward or punishment detail screen from an
 * ItemRewardPunishDetailTopModel. onBindViewHolder fills the text fields and hands the complaint
 * pictures to RewardPunishImgRow, which hides the row when there are none. It shows the view-order
 * link only when the model has a task id. Picture taps and link taps both reach the click listener
 * that onCreateViewHolder stored, so the receiver tells them apart by the view and the object
 * passed.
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailTopModel;

/**
 * Draws the summary card of a reward or punishment record: its title, reason, description, the
 * record numbers and times, the complaint pictures, and a link to the order when there is one.
 */
public class ItemRewardPunishDetailTopProvider extends ViewHolderProvider<ItemRewardPunishDetailTopModel, RecyclerViewHolder> {

    private Context context;

    public ItemRewardPunishDetailTopProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_reward_punish_detail_top, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemRewardPunishDetailTopModel model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_behavior_title, StringUtils.getStringWithWord(model.getBehaviorTitle(), ""));
        holder.setTVText(R.id.tv_behavior, StringUtils.getStringWithWord(model.getBehavior(), ""));
        holder.setTVText(R.id.tv_desc, StringUtils.getStringWithWord(model.getDesc(), ""));
        // The record info is written as the model returns it, without the fallback wrapping used
        // for the fields above.
        holder.setTVText(R.id.tv_times, model.getRecordInfo());

        RecyclerView rvImg = holder.getViewById(R.id.recyclerView_img);
        // Picture taps report the whole ImgBean list and an index, while the link below reports
        // the model, so a shared listener can switch on the object's type.
        RewardPunishImgRow.bind(context, rvImg, model.getImgBeanList(), mOnClickByViewIdListener);

        // The order link shows only when the record belongs to an order.
        View tvViewTask = holder.getViewById(R.id.tv_viewTask);
        if (CheckUtil.isEmpty(model.getTaskId())) {
            // Hiding the link is enough on a reused holder, because a handler left on a GONE view
            // cannot be tapped.
            tvViewTask.setVisibility(View.GONE);
        } else {
            tvViewTask.setVisibility(View.VISIBLE);
            tvViewTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickByViewIdListener != null) {
                        // The model itself is passed so the receiver can read its task id.
                        mOnClickByViewIdListener.clickByViewId(v, model, position);
                    }
                }
            });
        }
    }
}
