/*
 * Fills the time section of a task detail list item, working from the bound model. On each bind it
 * shows or hides the promotion-code entry, the electronic-signature entry with its warning, and
 * the assign, appointment, arrival, finish and goods-arrival rows. It also rebuilds a nested list
 * of the task's time entries, each with a compliance badge. Taps on the two entry rows go to the
 * click listener captured in onCreateViewHolder, along with the model and position. The signature
 * warning depends on a count that GlobalCache keeps across binds and items.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoDate;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailTimeModel;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.viewholder.SmarViewHolder;

public class TDetailTimeProvider extends ViewHolderProvider<TDetailTimeModel,RecyclerViewHolder>{
    /**
     * Needed by initRecylerView for the nested list's layout manager, adapter inflation and badge
     * colors.
     */
    private Context context;
    public TDetailTimeProvider(Context context) {
        this.context = context;

    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners are stored on the provider, not on the holder, so every click handler set
        // during binding uses the ones from the most recent creation.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // Passing false lets the RecyclerView attach the inflated view itself.
        View view = inflater.inflate(R.layout.layout_task_detail_time,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TDetailTimeModel model, final RecyclerViewHolder viewHolder, final int position) {
        LogUtil.e("TDetailTimeProvider","onBindViewHolder");
        RelativeLayout promotionCode = (RelativeLayout) viewHolder.getViewById(R.id.rl_onsite_promotion_code);
        View promotionCodeTimeline = viewHolder.getViewById(R.id.time_divider_onsite_promotion_code);
        // 如果CODE链接不为空
        if (!CheckUtil.isEmpty(model.getTaskDetail().getOnsitePromotionCodeUrl())) {
            promotionCode.setVisibility(View.VISIBLE);
            promotionCodeTimeline.setVisibility(View.VISIBLE);
            // The listener receives the tapped view, so the receiver can tell this row from the
            // signature row by its id.
            promotionCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
        } else {
            // The row and its timeline divider always change visibility together, in both
            // branches.
            promotionCode.setVisibility(View.GONE);
            promotionCodeTimeline.setVisibility(View.GONE);
        }

        // Runs between the two entry sections, and installs a fresh layout manager and adapter on
        // every bind.
        initRecylerView(viewHolder,model);

        RelativeLayout faceSignRl = (RelativeLayout) viewHolder.getViewById(R.id.rl_signature_order);
        View faceSignDivider = viewHolder.getViewById(R.id.time_divider_signature_order);
        LogUtil.e("TDetailTimeProvider",model==null?"model_null":"model");
        // 处理电子签入口
        if (model.isShowFaceSign()) {
            faceSignRl.setVisibility(View.VISIBLE);
            faceSignDivider.setVisibility(View.VISIBLE);
            faceSignRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });

            // Below 5 recorded times, the warning is shown, and a tap hides it
            // and calls setSignatureOrderTimes. From 5 on, it is hidden straight away.
            if (GlobalCache.getInstance().getSignatureOrderTimes() < 5) {
                viewHolder.getViewById(R.id.ll_signature_order_warn).setVisibility(View.VISIBLE);
                viewHolder.getViewById(R.id.ll_signature_order_warn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.getViewById(R.id.ll_signature_order_warn).setVisibility(View.GONE);
                        GlobalCache.getInstance().setSignatureOrderTimes();
                    }
                });
            } else {
                viewHolder.getViewById(R.id.ll_signature_order_warn).setVisibility(View.GONE);
            }
        } else {
            faceSignRl.setVisibility(View.GONE);
            faceSignDivider.setVisibility(View.GONE);
            // The warning is hidden here as well, because a recycled holder may still show it from
            // an earlier bind.
            viewHolder.getViewById(R.id.ll_signature_order_warn).setVisibility(View.GONE);
        }


        // Every row below is updated only when an assign date exists. If it is empty, these rows
        // keep whatever visibility the layout or a prior bind gave them.
        if (!CheckUtil.isEmpty(model.getTaskDetail().getData().getAssignDate())) {
            viewHolder.setTVText(R.id.tv_assignTime_content, model.getAssignTime());
            // The raw AppoDate decides visibility, while the shown text comes from the model's
            // formatted getAppoTime.
            if (CheckUtil.isEmpty(model.getTaskDetail().getAppoDate())) {
                viewHolder.getViewById(R.id.ll_reserveTime).setVisibility(View.GONE);
            } else {
                viewHolder.getViewById(R.id.ll_reserveTime).setVisibility(View.VISIBLE);
                viewHolder.setTVText(R.id.tv_reserveTime_content, model.getAppoTime());
                // The tip needs all three conditions. For example, at the arrive step with status
                // 2, the tip is hidden.
                if (model.getTaskStep()==TaskCode.TASK_STEP_ARRIVE&&model.getTaskStatus()==1&&model.isCanChangeAppo()){
                    viewHolder.getViewById(R.id.tv_appo_tip).setVisibility(View.VISIBLE);
                    viewHolder.setTVText(R.id.tv_appo_tip,model.getAppoTip());
                }else{
                    viewHolder.getViewById(R.id.tv_appo_tip).setVisibility(View.GONE);
                }
            }
            if (CheckUtil.isEmpty(model.getTaskDetail().getData().getArriveDate())) {
                viewHolder.getViewById(R.id.ll_arriveTime).setVisibility(View.GONE);
            } else {
                viewHolder.getViewById(R.id.ll_arriveTime).setVisibility(View.VISIBLE);
                viewHolder.setTVText(R.id.tv_arriveTime_content, model.getArriveTime());
            }
            // The finish and goods rows test the model's display strings themselves, whereas the
            // arrive row tests the raw ArriveDate field.
            if (CheckUtil.isEmpty(model.getFinishTime())) {
                viewHolder.getViewById(R.id.ll_finishTime).setVisibility(View.GONE);
            } else {
                viewHolder.getViewById(R.id.ll_finishTime).setVisibility(View.VISIBLE);
                viewHolder.setTVText(R.id.tv_finishTime_content, model.getFinishTime());
            }
            if(CheckUtil.isEmpty(model.getArrivalOfGoodsDate())){
                viewHolder.getViewById(R.id.ll_arrival_of_goods).setVisibility(View.GONE);
            }else{
                viewHolder.getViewById(R.id.ll_arrival_of_goods).setVisibility(View.VISIBLE);
                viewHolder.setTVText(R.id.tv_arrival_of_goods_content, model.getArrivalOfGoodsDate());
            }
        }
    }

    /**
     * Any exception is caught and printed, so a failure here leaves the nested list as it stood at
     * that step and the rest of the bind still runs.
     */
    private void initRecylerView(RecyclerViewHolder holder, final TDetailTimeModel model){
        try {
            RecyclerView recyclerView = (RecyclerView) holder.getViewById(R.id.recycler_view);
            // A span count of 1 lays the entries out as a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
            recyclerView.setAdapter(new BaseSmartAdapter<AppoDate>(context, R.layout.item_task_time, model.getTaskDetail().getTimeList()) {
                @Override
                public void bindData(SmarViewHolder holder, AppoDate task, int position) {
                    TextView tv_complianceStatus = (TextView) holder.getTheViewById(R.id.tv_complianceStatus);
                    tv_complianceStatus.setVisibility(View.GONE);
                    // The name and content are joined with no separator.
                    holder.setText(R.id.tv_title, task.getTimeName() + task.getTimeContent());
                    // If the detail or its list is null, the bottom view stays hidden.
                    if (model.getTaskDetail() != null && model.getTaskDetail().getTimeList() != null) {
                        // The bottom view shows only under the last entry. For a list of 3,
                        // positions 0 and 1 hide it and position 2 shows it.
                        if (position == model.getTaskDetail().getTimeList().size() - 1) {
                            holder.getTheViewById(R.id.view_buttom).setVisibility(View.VISIBLE);
                        } else {
                            holder.getTheViewById(R.id.view_buttom).setVisibility(View.GONE);
                        }
                    } else {
                        holder.getTheViewById(R.id.view_buttom).setVisibility(View.GONE);
                    }
                    // True gives the compliant label in gray. False gives the violation label with
                    // red text and a red-cornered background.
                    if (task.getComplianceStatus()) {
                        tv_complianceStatus.setText("合规");
                        tv_complianceStatus.setTextColor(TDetailTimeProvider.this.context.getResources().getColor(R.color.main_color_font_757a80));
                        tv_complianceStatus.setBackgroundResource(R.drawable.bg_gray_corner);
                    } else {
                        tv_complianceStatus.setText("违规");
                        tv_complianceStatus.setTextColor(TDetailTimeProvider.this.context.getResources().getColor(R.color.main_color_ff4444));
                        tv_complianceStatus.setBackgroundResource(R.drawable.bg_gray_corner_ff4444);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
