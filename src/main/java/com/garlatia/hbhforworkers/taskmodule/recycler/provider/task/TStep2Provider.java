/*
 * Binds one row of the pre-dispatch task list from a TStep2Model. onCreateViewHolder inflates
 * item_task_step2 and stores the listeners, and onBindViewHolder fills the badges, texts and pay
 * amount. Taps on the row body or the phone icon both go to the stored click listener with the
 * task info and position.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.content.Context;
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TStep2Model;

public class TStep2Provider extends ViewHolderProvider<TStep2Model, RecyclerViewHolder> {

    private Context mContext;

    public TStep2Provider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup viewGroup,
            @NonNull OnClickByViewIdListener onClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener onLongClickByViewListener) {
        // These inherited fields are shared by every holder from this provider, and click handlers
        // read them at tap time, so the latest call here wins for all rows.
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewListener;

        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.item_task_step2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TStep2Model model, final RecyclerViewHolder holder, final int position) {

        // The logistics helper reads isTranceArrive from the task info rather than from the model.
        checkLogisticsVisibitity(holder.getViewById(R.id.tv_logistics), holder.getViewById(R.id.tv_logistics_un), model.getTaskInfo().isTranceArrive());
        // The remark helper is given tv_tmall, but the isTmall check further down runs later and
        // decides that view's final visibility.
        checkWorkerRemarkVisibitity((TextView)holder.getViewById(R.id.tv_tmall),
                model.getTaskInfo().getIsNewService(),
                model.getTaskInfo().getWorkerRemark(),
                holder.getViewById(R.id.ll_layout_remark),
                (TextView)holder.getViewById(R.id.tv_remark));

        // Every flag sets both states, so a reused holder drops badges from its previous bind.
        if (model.isAppoLate()) {
            holder.getViewById(R.id.iv_delay).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_delay).setVisibility(View.GONE);
        }

        if (model.isTmall()) {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }

        if (model.isJXS()) {
            holder.getViewById(R.id.tv_jxs).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_jxs).setVisibility(View.GONE);
        }

        if (model.isService()) {
            holder.getViewById(R.id.tv_service).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_service).setVisibility(View.GONE);
        }

        if (model.isPackage()) {
            holder.getViewById(R.id.tv_package).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_package).setVisibility(View.GONE);
        }

        holder.setTVText(R.id.tv_product, model.getProducts());
        holder.setTVText(R.id.tv_distance, model.getDistance());
        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        holder.setTVText(R.id.tv_custAddr, model.getAddress());

        // The amount shows only when isShowPay is true; otherwise the text is blanked and the view
        // stays in place.
        if(!model.isShowPay()) {
            holder.setTVText(R.id.tv_money, "");
        }else{
            holder.setTVText(R.id.tv_money, model.getMoney());
        }
        // The label is the same fixed text for every row of this type.
        holder.setTVText(R.id.tv_step2, "预派订单");

        // Only the row body and the phone icon get handlers here; this layout binds no buttons.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
        holder.getViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
    }

}
