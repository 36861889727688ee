/*
 * Binds one task row into the item_task_arrive layout from a TArriveModel and its task info.
 * onCreateViewHolder inflates the row and stores the click listeners on inherited fields that
 * every handler set in onBindViewHolder calls, so creation must come first. Each bind runs the
 * inherited remark, logistics, VIP and order-state helpers, toggles the tags and fills texts and
 * colors. It then wires the row, phone icon, change-appointment button, arrive button and, when a
 * tip exists, the feedback text to the shared click listener. The isShowOrderState flag is fixed
 * at construction.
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;

/**
 * 待到货
 */

public class TArriveProvider extends ViewHolderProvider<TArriveModel, RecyclerViewHolder> {
    private Context mContext;
    private boolean isShowOrderState; //是否展示订单标签

    /**
     * With this constructor isShowOrderState keeps its default of false for every bind.
     */
    public TArriveProvider(Context context) {
        this.mContext = context;
    }

    /**
     * The chosen flag is handed to isShowOrderState together with tv_state on each bind.
     */
    public TArriveProvider(Context context, boolean isShowOrderState) {
        this.mContext = context;
        this.isShowOrderState = isShowOrderState;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parentView,
            @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // Stored on inherited fields because the click handlers made in onBindViewHolder call
        // mOnClickByViewIdListener; binding depends on this running first.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // attachToRoot is false, so the parent only supplies layout params and the returned holder
        // owns the row.
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_arrive, parentView, false));
    }

    @Override
    public void onBindViewHolder(final TArriveModel model, RecyclerViewHolder viewHolder, final int position) {

        checkWorkerRemarkVisibitity((TextView) viewHolder.getViewById(R.id.tv_tmall),
                model.getTaskInfo().getIsNewService(),
                model.getTaskInfo().getWorkerRemark(),
                viewHolder.getViewById(R.id.ll_layout_remark),
                (TextView) viewHolder.getViewById(R.id.tv_remark));

        // Unlike TAppoProvider, the logistics flag is read from the task info rather than from the
        // model.
        checkLogisticsVisibitity(viewHolder.getViewById(R.id.tv_logistics),viewHolder.getViewById(R.id.tv_logistics_un),model.getTaskInfo().isTranceArrive());

        checkVipOrDCVisibitity(
                viewHolder.getViewById(R.id.ico_hbh_vip),
                viewHolder.getViewById(R.id.ico_hbh_dc),
                model.getTaskInfo().getIsVip(),
                model.getTaskInfo().getIsBigPromotion()
        );

        isShowOrderState(viewHolder.getViewById(R.id.tv_state), isShowOrderState);

        //预约催单
        if (model.isRemindTime()) {
            // rl_urge_time is hidden in both branches, so only the urge icon follows isRemindTime.
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        } else {
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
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

        // tv_package follows isPackage; both branches are set because a reused holder keeps its
        // previous visibility.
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

        // The empty-string prefix gives the String form of getAppoTime() whatever its type.
        viewHolder.setTVText(R.id.tv_appo_time, "" + model.getAppoTime());

        // Money shows only when isShowPay() is true and is otherwise cleared, leaving the view
        // visible with empty text; the branches are the reverse of TAppoProvider's but give the
        // same result.
        if (model.isShowPay()) {
            viewHolder.setTVText(R.id.tv_money, model.getMoney());
        } else {
            viewHolder.setTVText(R.id.tv_money, "");
        }
        // For a getGoodsNum() of 3 the line reads "安装 3 件商品  合计"; a count of 0 still shows the
        // line.
        viewHolder.setTVText(R.id.tv_goodsNum, "安装 " + model.getGoodsNum() + " 件商品  合计");

        // An empty leave time clears the text and keeps the old color; text containing 超 is drawn
        // in #ff4444, any other text in #757a80.
        if (CheckUtil.isEmpty(model.getLeaveTime())) {
            viewHolder.setTVText(R.id.tv_leave_time, "");
        } else if (model.getLeaveTime().contains("超")) {
            viewHolder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView) viewHolder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
        } else {
            viewHolder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView) viewHolder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
        }

        // With no tip the view is hidden and no new listener is set, so a handler from an earlier
        // bind can stay on a reused view; it is unreachable while the view is hidden.
        if (CheckUtil.isEmpty(model.getFeedBackTip())) {
            viewHolder.getViewById(R.id.tv_feedBack).setVisibility(View.GONE);
        } else {
            // With a tip the view is shown, filled and made clickable, and clicks on it go to the
            // shared listener like the buttons below.
            viewHolder.getViewById(R.id.tv_feedBack).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_feedBack,model.getFeedBackTip());
            viewHolder.getViewById(R.id.tv_feedBack).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
                        }
                    }
            );
        }

        // Row, phone icon, change-appointment and arrive buttons all pass the clicked view, the
        // task info and the position captured at this bind to one listener, which tells them apart
        // only by the view.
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

        viewHolder.getViewById(R.id.btn_changeAppo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
                    }
                }
        );

        viewHolder.getViewById(R.id.btn_arrive).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
                    }
                }
        );

    }
}
