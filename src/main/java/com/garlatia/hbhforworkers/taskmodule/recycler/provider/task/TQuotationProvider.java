/*
 * Binds one task-list row of the quotation layout from a TAppoModel. onCreateViewHolder inflates
 * item_task_quotation and stores the click listeners. onBindViewHolder then sets every badge, text
 * and button from the model's flags. Whether the order state shows is fixed per instance by the
 * constructor and passed to the inherited isShowOrderState helper on every bind. All four click
 * targets forward the clicked view, the model's task info and the bound position to the one stored
 * listener, which receives the view so its id can tell the targets apart.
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;

public class TQuotationProvider extends ViewHolderProvider<TAppoModel, RecyclerViewHolder> {

    private Context mContext;
    /**
     * 订单状态是否显示
     */
    private boolean isShowOrderState;

    /**
     * With this constructor isShowOrderState keeps its default false, so the order state is not
     * shown.
     */
    public TQuotationProvider(Context context) {
        this.mContext = context;
    }

    /**
     * @param isShowOrderState true 订单状态要显示在页面上
     */
    public TQuotationProvider(Context context, boolean isShowOrderState) {
        this.mContext = context;
        this.isShowOrderState = isShowOrderState;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup viewGroup,
            @NonNull OnClickByViewIdListener onClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener onLongClickByViewListener) {
        // The listeners go into inherited fields shared by every holder this provider creates. The
        // click handlers set in onBindViewHolder read mOnClickByViewIdListener only when tapped,
        // so a later call here redirects clicks for rows that are already bound.
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewListener;

        // attachToRoot is false: the parent only supplies layout params, and the list attaches the
        // row itself.
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.item_task_quotation, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TAppoModel model, final RecyclerViewHolder holder, final int position) {


        checkWorkerRemarkVisibitity((TextView)holder.getViewById(R.id.tv_tmall),
                model.getTaskInfo().getIsNewService(),
                model.getTaskInfo().getWorkerRemark(),
                holder.getViewById(R.id.ll_layout_remark),
                (TextView)holder.getViewById(R.id.tv_remark));


        isShowOrderState(holder.getViewById(R.id.tv_state), isShowOrderState);
        // getIsOffer picks which of the two buttons shows. An offered task shows cancel and hides
        // appo, and any other task gets the reverse. The same flag later decides the price text.
        if (model.getTaskInfo().getIsOffer()) {
            holder.getViewById(R.id.btn_cancel_order).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.btn_appo).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.btn_cancel_order).setVisibility(View.GONE);
            holder.getViewById(R.id.btn_appo).setVisibility(View.VISIBLE);
        }
        // Each flag below sets both VISIBLE and GONE, because a holder keeps whatever visibility
        // an earlier bind gave it. rl_urge_time ends GONE in both branches; only iv_urge follows
        // isRemindTime.
        if (model.isRemindTime()) {
            holder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
            holder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        }
        if (model.isAppoLate()) {
            holder.getViewById(R.id.iv_delay).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_delay).setVisibility(View.GONE);
        }
        // The divider, time and icon of the arrival row appear together only when the flag is set
        // and the arrival date is non-empty. Prefixing "" turns the date into a String for
        // setTVText.
        if (model.isTranceArrive() && !CheckUtil.isEmpty(model.getArrivalDate())) {
            holder.getViewById(R.id.line_trance_time).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.tv_trance_time).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.iv_trance).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_trance_time, "" + model.getArrivalDate());
        } else {
            holder.getViewById(R.id.line_trance_time).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_trance_time).setVisibility(View.GONE);
            holder.getViewById(R.id.iv_trance).setVisibility(View.GONE);
        }
        // This runs after the remark helper, which was also handed tv_tmall, so isTmall has the
        // final say over that view's visibility.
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

        // Without an offer the price text is blanked rather than hidden; only its hint label is
        // removed.
        if (model.getTaskInfo().getIsOffer()) {
            holder.setTVText(R.id.tv_quotation_price, model.getMoney());
            holder.getViewById(R.id.tv_quotation_price_hint).setVisibility(View.VISIBLE);
        } else {
            holder.setTVText(R.id.tv_quotation_price, "");
            holder.getViewById(R.id.tv_quotation_price_hint).setVisibility(View.GONE);
        }

        // The count is wrapped in fixed text, e.g. getGoodsNum() of 3 gives "安装 3 件商品".
        holder.setTVText(R.id.tv_quotation_num, "安装 " + model.getGoodsNum() + " 件商品");

        // An empty leave time blanks the text and leaves the color from the previous bind. A value
        // containing 超 is drawn in #ff4444, and any other value in #757a80.
        if (CheckUtil.isEmpty(model.getLeaveTime())) {
            holder.setTVText(R.id.tv_leave_time, "");
        } else if (model.getLeaveTime().contains("超")) {
            holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView)holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
        } else {
            holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView)holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));

        }

        // Position and model are captured at bind time, so a tap reports the row as it was when
        // last bound.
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

        holder.getViewById(R.id.btn_appo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
        holder.getViewById(R.id.btn_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
            }
        });
    }

}
