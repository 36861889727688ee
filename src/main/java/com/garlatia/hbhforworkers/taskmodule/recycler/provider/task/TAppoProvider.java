/*
 * Binds one task row into the item_task_appo layout from a TAppoModel and its task info.
 * onCreateViewHolder inflates the row and stores the click and long-click listeners on inherited
 * fields. Every click handler created in onBindViewHolder reads those fields, so creation must
 * come before any bind. Each bind sets tag visibility, texts and colors, then wires the row, phone
 * icon, appointment button and cancel button to one shared click listener. The isShowOrderState
 * flag is fixed at construction and is the only per-provider setting read while binding.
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

/**
 * 待预约
 */

public class TAppoProvider extends ViewHolderProvider<TAppoModel, RecyclerViewHolder> {

    private Context mContext;
    private boolean isShowOrderState; //是否展示订单标签

    /**
     * With this constructor isShowOrderState keeps its default of false, so every bind passes
     * false to the order-state helper.
     */
    public TAppoProvider(Context context) {
        this.mContext = context;
    }

    /**
     * Lets the caller choose the flag that every bind hands to isShowOrderState together with the
     * tv_state view.
     */
    public TAppoProvider(Context context, boolean isShowOrderState) {
        this.mContext = context;
        this.isShowOrderState = isShowOrderState;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parentView,
            @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners live on fields inherited from ViewHolderProvider, not on the holder, and
        // the handlers set in onBindViewHolder call mOnClickByViewIdListener, so this assignment
        // has to run first.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // Inflated with attachToRoot false, so the parent supplies layout params but does not
        // receive the row here; the returned holder owns it.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_appo, parentView, false));
    }

    @Override
    public void onBindViewHolder(final TAppoModel model, RecyclerViewHolder viewHolder, final int position) {

        // tv_tmall is passed to the inherited remark helper along with the new-service flag and
        // worker remark; the tmall block further down sets tv_tmall's visibility again, so any
        // visibility the helper leaves on it is overwritten there.
        checkWorkerRemarkVisibitity((TextView) viewHolder.getViewById(R.id.tv_tmall),
                model.getTaskInfo().getIsNewService(),
                model.getTaskInfo().getWorkerRemark(),
                viewHolder.getViewById(R.id.ll_layout_remark),
                (TextView) viewHolder.getViewById(R.id.tv_remark));

        isShowOrderState(viewHolder.getViewById(R.id.tv_state), isShowOrderState);

        // The cancel button is hidden when getTradeType() is true and shown otherwise; both
        // branches set it because a reused holder keeps whatever visibility its previous bind
        // left.
        if (model.getTaskInfo().getTradeType()) {
            viewHolder.getViewById(R.id.btn_cancel_order).setVisibility(View.GONE);
        } else {
            viewHolder.getViewById(R.id.btn_cancel_order).setVisibility(View.VISIBLE);
        }

        // The logistics flag here comes from the model itself, while TArriveProvider reads it from
        // the task info.
        checkLogisticsVisibitity(viewHolder.getViewById(R.id.tv_logistics),viewHolder.getViewById(R.id.tv_logistics_un),model.isTranceArrive());

        checkVipOrDCVisibitity(
                viewHolder.getViewById(R.id.ico_hbh_vip),
                viewHolder.getViewById(R.id.ico_hbh_dc),
                model.getTaskInfo().getIsVip(),
                model.getTaskInfo().getIsBigPromotion()
        );

        //预约催单
        if (model.isRemindTime()) {
            // rl_urge_time is hidden in both branches, so only the urge icon actually follows
            // isRemindTime.
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        } else {
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        }

        //预约超时
        if (model.isAppoLate()) {
            viewHolder.getViewById(R.id.iv_delay).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.iv_delay).setVisibility(View.GONE);

        }

        //配送到货时间
        if (model.isTranceArrive() && !CheckUtil.isEmpty(model.getArrivalDate())) {
            // Shown only when the arrive flag is set and the arrival date is non-empty by
            // CheckUtil; if either fails, the divider, time text and icon are all hidden and the
            // old text stays behind them unseen.
            viewHolder.getViewById(R.id.line_trance_time).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.tv_trance_time).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.iv_trance).setVisibility(View.VISIBLE);
            // Prefixing with an empty string turns the arrival date into a String for setTVText
            // whatever its type.
            viewHolder.setTVText(R.id.tv_trance_time,"" + model.getArrivalDate());
        } else {
            viewHolder.getViewById(R.id.line_trance_time).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_trance_time).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.iv_trance).setVisibility(View.GONE);
        }

        //天猫标签
        if (model.isTmall()) {
            viewHolder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }
        //经销商标签
        if (model.isJXS()) {
            viewHolder.getViewById(R.id.tv_jxs).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.tv_jxs).setVisibility(View.GONE);
        }
        //售后标签
        if (model.isService()) {
            viewHolder.getViewById(R.id.tv_service).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.tv_service).setVisibility(View.GONE);
        }

        // tv_package follows isPackage in the same show-or-hide way as the labelled tags above.
        if (model.isPackage()) {
            viewHolder.getViewById(R.id.tv_package).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.tv_package).setVisibility(View.GONE);
        }

        //产品
        viewHolder.setTVText(R.id.tv_product, model.getProducts());
        //距离
        viewHolder.setTVText(R.id.tv_distance, model.getDistance());
        //客户姓名电话
        viewHolder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        //客户地址
        viewHolder.setTVText(R.id.tv_custAddr, model.getAddress());

        // When isShowPay() is false the money view stays visible with empty text rather than being
        // hidden.
        if (!model.isShowPay()) {
            viewHolder.setTVText(R.id.tv_money, "");
        } else {
            viewHolder.setTVText(R.id.tv_money, model.getMoney());
        }
        // For a getGoodsNum() of 3 the line reads "安装 3 件商品  合计".
        viewHolder.setTVText(R.id.tv_goodsNum, "安装 " + model.getGoodsNum() + " 件商品  合计");

        // An empty leave time clears the text but leaves the color from the previous bind; a value
        // containing 超 is drawn in #ff4444 and any other value in #757a80.
        if (CheckUtil.isEmpty(model.getLeaveTime())) {
            viewHolder.setTVText(R.id.tv_leave_time, "");
        } else if (model.getLeaveTime().contains("超")) {
            viewHolder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView) viewHolder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
        } else {
            viewHolder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView) viewHolder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
        }

        // The handlers below each pass the clicked view, the task info and the position captured
        // at this bind to the same listener, so the receiver tells the controls apart only by the
        // view it gets.
        viewHolder.getViewById(R.id.layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
                    }
                }
        );

        viewHolder.getViewById(R.id.iv_phone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
                    }
                }
        );

        viewHolder.getViewById(R.id.btn_appo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
                    }
                }
        );

        // This handler is attached even when the trade-type check hid the button; a hidden view
        // receives no clicks, so it only fires while the button is visible.
        viewHolder.getViewById(R.id.btn_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
    }
}
