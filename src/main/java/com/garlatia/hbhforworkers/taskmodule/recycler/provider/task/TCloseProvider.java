/*
 * Binds one closed-task row in a RecyclerView list. onCreateViewHolder inflates item_task_close
 * and keeps the click listeners the adapter hands over, and onBindViewHolder fills the reused
 * holder from a TCloseModel and its task info. Every flag-driven view is set in both branches, so
 * a recycled row never keeps visibility from the item it showed before. A tap anywhere on the row
 * goes back to the stored click listener with the task info and the bound position.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TCloseModel;

public class TCloseProvider extends ViewHolderProvider<TCloseModel, RecyclerViewHolder> {
    private Context mContext;

    public TCloseProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners go into inherited fields rather than being captured, so the click handler
        // set during binding reads them when the row is tapped; this method therefore has to run
        // before any bound row can be clicked.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // attachToRoot is false because the RecyclerView adds the view itself; passing viewGroup
        // still lets the inflater apply the parent's layout params.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_close, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TCloseModel model, RecyclerViewHolder holder, final int position) {
        // tv_tmall is handed to the remark helper here, but isTmall sets its visibility again
        // further down, so that later call decides whether it shows.
        checkLogisticsVisibitity(holder.getViewById(R.id.tv_logistics),holder.getViewById(R.id.tv_logistics_un),model.getTaskInfo().isTranceArrive());
        checkWorkerRemarkVisibitity((TextView) holder.getViewById(R.id.tv_tmall),model.getTaskInfo().getIsNewService(),model.getTaskInfo().getWorkerRemark(),holder.getViewById(R.id.ll_layout_remark), (TextView) holder.getViewById(R.id.tv_remark));
        checkVipOrDCVisibitity(holder.getViewById(R.id.ico_hbh_vip), holder.getViewById(R.id.ico_hbh_dc), model.getTaskInfo().getIsVip(), model.getTaskInfo().getIsBigPromotion());
        // The dispatch-pay label is hidden when CheckUtil reports the assign pay empty; otherwise
        // it shows 派单:￥ followed by the value run through StringUtils.getDecimalNum.
        if (CheckUtil.isEmpty(model.getAssignPay())) {
            holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_trance_money).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_trance_money, "派单:￥" + StringUtils.getDecimalNum(model.getAssignPay()));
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
        holder.setTVText(R.id.tv_distance, model.getDistance());
        holder.setTVText(R.id.tv_product, model.getProducts());
        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        holder.setTVText(R.id.tv_custAddr, model.getAddress());
        holder.setTVText(R.id.tv_money, model.getMoney());
        // The goods count is placed inside a fixed template; a count of 3 gives 安装 3 件商品  合计.
        holder.setTVText(R.id.tv_goodsNum, "安装 " + model.getGoodsNum() + " 件商品  合计");

        TextView expTimeView = (TextView) holder.getViewById(R.id.tv_reason);
        // An empty close date clears the text so a recycled holder does not keep the previous
        // row's date; otherwise the date is followed by 关闭.
        if (CheckUtil.isEmpty(model.getCloseDate())) {
            expTimeView.setText("");

        } else {
            expTimeView.setText(model.getCloseDate() + "关闭");
        }
        // A new listener replaces the one from the holder's previous item on every bind. Model and
        // position are final captures, so the tap reports the item bound in this call.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });

    }
}
