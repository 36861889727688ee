/*
 * Binds one task row into the item_task_arrive_confirm layout from a TArriveConfirmModel.
 * onCreateViewHolder inflates the row and stores the click listeners on inherited fields, which
 * the handlers set in onBindViewHolder later call, so creation must come first. Binding sets tag
 * visibility and texts and decides from the user type and cached user info whether income is
 * shown. It then routes clicks on the row, phone icon and confirm button to the shared listener
 * with the task info and position. The provider keeps no state of its own.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveConfirmModel;

/**
 * 待接单
 */

public class TArriveConfirmProvider extends ViewHolderProvider<TArriveConfirmModel, RecyclerViewHolder> {

    /**
     * Takes no context or order-state flag, unlike the other two providers; nothing in this bind
     * reads either.
     */
    public TArriveConfirmProvider() {
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parentView,
            @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The click handlers created in onBindViewHolder read mOnClickByViewIdListener, so binding
        // relies on this call having run first.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_arrive_confirm, parentView, false));
    }

    @Override
    public void onBindViewHolder(final TArriveConfirmModel model, RecyclerViewHolder viewHolder, final int position) {

        checkWorkerRemarkVisibitity((TextView) viewHolder.getViewById(R.id.tv_tmall),
                model.getTaskInfo().getIsNewService(),
                model.getTaskInfo().getWorkerRemark(),
                viewHolder.getViewById(R.id.ll_layout_remark),
                (TextView) viewHolder.getViewById(R.id.tv_remark));

        //预约催单
        if (model.isRemindTime()) {
            // Only iv_urge is toggled here; this bind does not touch rl_urge_time at all.
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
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

        // tv_package follows isPackage like the labelled tags; each branch sets visibility so a
        // reused holder does not keep the last row's state.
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

        // Concatenating with an empty string gives the String form of getAppoTime() whatever its
        // type.
        viewHolder.setTVText(R.id.tv_appo_time, "" + model.getAppoTime());
        //收益
        if (UserInfo.userType == 2 && GlobalCache.getInstance().getUserInfo().subWorkerCanViewMoney == 0) {
            // Income is cleared only when the static UserInfo.userType is 2 and the cached user
            // info has subWorkerCanViewMoney equal to 0; any other userType, or a non-zero flag,
            // shows the money. GlobalCache is read on every bind, so a change there takes effect
            // at the next bind.
            viewHolder.setTVText(R.id.tv_money, "");
        } else {
            viewHolder.setTVText(R.id.tv_money, model.getMoney());
        }

        // Empty leave time clears the text and keeps the previous color, which shows nothing; text
        // containing 超 turns #ff4444 and any other text #757a80.
        if (CheckUtil.isEmpty(model.getLeaveTime())) {
            viewHolder.setTVText(R.id.tv_leave_time, "");
        } else if (model.getLeaveTime().contains("超")) {
            viewHolder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView) viewHolder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
        } else {
            viewHolder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView) viewHolder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
        }

        // Row, phone icon and confirm button each hand the clicked view, the task info and the
        // position captured at this bind to the one shared listener.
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

        viewHolder.getViewById(R.id.btn_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickByViewIdListener.clickByViewId(v, model.getTaskInfo(), position);
                    }
                }
        );

    }
}
