/*
 * Binds one in-progress installation task row from a TInstallModel into item_task_install. This
 * row has more controls than the other task rows: an urge marker, a colored remaining-time line,
 * and a finish or feedback area chosen by whether the task can be finished. The row, phone icon,
 * finish button and feedback tip are all tappable. Each tap goes to the same stored click listener
 * with the task info and position, and only the view passed differs. Whether the order-state label
 * appears is fixed per provider at construction.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;

public class TInstallProvider extends ViewHolderProvider<TInstallModel, RecyclerViewHolder> {
    private Context mContext;
    /**
     * This defaults to false with the one-argument constructor. It is handed with tv_state to the
     * inherited isShowOrderState helper on every bind.
     */
    private boolean isShowOrderState;

    public TInstallProvider(Context context) {
        this.mContext = context;
    }
    public TInstallProvider(Context context,boolean isShowOrderState) {
        this.mContext = context;
        this.isShowOrderState = isShowOrderState;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // These are kept on inherited fields, not captured, because all four click handlers read
        // them at tap time; this method must run before any row is clicked.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_install, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TInstallModel model, RecyclerViewHolder holder, final int position) {
        // tv_tmall is passed to the remark helper first, and its visibility is then set again by
        // the isTmall branch, which therefore decides whether it shows.
        checkWorkerRemarkVisibitity((TextView) holder.getViewById(R.id.tv_tmall),model.getTaskInfo().getIsNewService(),model.getTaskInfo().getWorkerRemark(),holder.getViewById(R.id.ll_layout_remark), (TextView) holder.getViewById(R.id.tv_remark));
        checkLogisticsVisibitity(holder.getViewById(R.id.tv_logistics),holder.getViewById(R.id.tv_logistics_un),model.getTaskInfo().isTranceArrive());
        checkVipOrDCVisibitity(holder.getViewById(R.id.ico_hbh_vip), holder.getViewById(R.id.ico_hbh_dc), model.getTaskInfo().getIsVip(), model.getTaskInfo().getIsBigPromotion());
        // This call resolves to the inherited method, not the field of the same name, which is
        // passed as its second argument.
        isShowOrderState(holder.getViewById(R.id.tv_state),isShowOrderState);
        // rl_urge_time is hidden in both branches, so only iv_urge follows isRemindTime.
        if (model.isRemindTime()) {
            holder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
            holder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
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
        // When pay is not to be shown, the money text is blanked rather than skipped, so a
        // recycled holder cannot show another task's amount.
        if(!model.isShowPay()){
            holder.setTVText(R.id.tv_money,"");
        }else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }

        holder.setTVText(R.id.tv_goodsNum, "安装 " + model.getGoodsNum() + " 件商品  合计");

        // An empty leave time clears the text and leaves the text color as it was. Any non-empty
        // text gets its color set in one of the two branches below.
        if (CheckUtil.isEmpty(model.getLeaveTime())) {
            holder.setTVText(R.id.tv_leave_time, "");

        } else {
            // overdue times are highlighted in red
            if (model.getLeaveTime().contains("超")) {
                holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
                ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
            } else {
                // The grey #757a80 is set explicitly because a holder reused from an overdue row
                // would otherwise still be red.
                holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
                ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
            }
        }
        // A task that cannot be finished hides tv_ver and shows the feedback tip only when one
        // exists. A finishable task shows tv_ver and always hides the tip.
        if (!model.isCanFinish()) {
            holder.getViewById(R.id.tv_ver).setVisibility(View.GONE);
            if (CheckUtil.isEmpty(model.getFeedBackTip())) {
                holder.getViewById(R.id.tv_feedBack).setVisibility(View.GONE);
            } else {
                holder.getViewById(R.id.tv_feedBack).setVisibility(View.VISIBLE);
                holder.setTVText(R.id.tv_feedBack, model.getFeedBackTip());
                // The tip gets a listener only when it is visible. The listener forwards to the
                // same click listener and passes the tip view itself.
                holder.getViewById(R.id.tv_feedBack).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
                    }
                });
            }
        } else {
            holder.getViewById(R.id.tv_feedBack).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_ver).setVisibility(View.VISIBLE);
        }


        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
        // The phone icon and finish button forward to the same listener as the row, with the same
        // task info and position. The tapped view is the only argument that differs between these
        // calls.
        holder.getViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
        holder.getViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });

    }

}
