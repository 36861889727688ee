/*
 * Binds one assigned task row awaiting appointment from a TAssignAppoModel and its task info. It
 * fills in service badges, reminder and delay icons, an optional expected arrival date, product,
 * distance, customer, address, money, item count and remaining time. Every visibility is set in
 * both branches, so a recycled row never keeps a flag from its previous item. Three views (the
 * whole row, the phone icon and the submit button) report to the same click listener with the task
 * info and position, and the listener tells them apart by the view it receives.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignAppoModel;

public class TAssignAppoProvider extends ViewHolderProvider<TAssignAppoModel, RecyclerViewHolder> {

    private Context mContext;

    public TAssignAppoProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_assign_task_appo, parent, false));
    }

    @Override
    public void onBindViewHolder(final TAssignAppoModel model, RecyclerViewHolder holder, final int position) {
        //1.物流标识
        checkLogisticsVisibitity(holder.getViewById(R.id.tv_logistics), holder.getViewById(R.id.tv_logistics_un), model.getTaskInfo().isTranceArrive());
        //2.天猫标识与备注标识
        checkWorkerRemarkVisibitity((TextView) holder.getViewById(R.id.tv_tmall), model.getTaskInfo().getIsNewService(), model.getTaskInfo().getWorkerRemark(), holder.getViewById(R.id.ll_layout_remark), (TextView) holder.getViewById(R.id.tv_remark));
        //3.VIP与大促标识
        checkVipOrDCVisibitity(holder.getViewById(R.id.ico_hbh_vip), holder.getViewById(R.id.ico_hbh_dc), model.getTaskInfo().getIsVip(), model.getTaskInfo().getIsBigPromotion());

        //1.催单
        if (model.isRemindTime()) {
            holder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
        }
        //2.预约延迟
        if (model.isAppoLate()) {
            holder.getViewById(R.id.iv_delay).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_delay).setVisibility(View.GONE);
        }
        //3.预计到货日期
        if (model.isTranceArrive() && !CheckUtil.isEmpty(model.getArrivalDate())) {
            holder.getViewById(R.id.line_trance_time).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.tv_trance_time).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.iv_trance).setVisibility(View.VISIBLE);
            // Appending "" turns the date into a String whatever its type.
            holder.setTVText(R.id.tv_trance_time, model.getArrivalDate() + "");
            checkWorkerRemarkLineVisibitity(holder.getViewById(R.id.line_trance_remark), false);
        } else {
            holder.getViewById(R.id.line_trance_time).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_trance_time).setVisibility(View.GONE);
            holder.getViewById(R.id.iv_trance).setVisibility(View.GONE);
            checkWorkerRemarkLineVisibitity(holder.getViewById(R.id.line_trance_remark), true);
        }


        // This setting of tv_tmall's visibility is the one that takes effect, because it runs
        // after checkWorkerRemarkVisibitity was given the same view.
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
        holder.setTVText(R.id.tv_money, model.getMoney());
        // For a count of 3 this reads "安装 3 件商品  合计".
        holder.setTVText(R.id.tv_goodsNum, "安装 " + model.getGoodsNum() + " 件商品  合计");
        // An empty leave time blanks the text but keeps the previous color. Text containing "超" is
        // shown in red #ff4444, and any other text in gray #757a80.
        if (CheckUtil.isEmpty(model.getLeaveTime())) {
            holder.setTVText(R.id.tv_leave_time, "");
        } else if (model.getLeaveTime().contains("超")) {
            holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
        } else {
            holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
        }
        // The three listeners are identical. The receiving side must use the view id of v to know
        // whether the row, the phone icon or the submit button was tapped.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });
        holder.getViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });
        holder.getViewById(R.id.btn_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });
    }
}
