/*
 * Draws the action button row for one sub-order in a nested order list. Every bind first hides all
 * five button states and the warning, then shows exactly one state: closed, already arrived,
 * sign-in, already verified or verify, picked in that priority from the sub-order's flags and the
 * model's sign flag. Only the sign-in and verify buttons get tap handlers, which forward this
 * row's model and position to the listener stored in onCreateViewHolder.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMainOrderModel;

public class TDetailOrderButtonProvider extends ViewHolderProvider<TDetailMainOrderModel, RecyclerViewHolder> {

    private Context context;

    public TDetailOrderButtonProvider(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewIdListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_task_detail_order_detail_button, parent, false));
    }

    @Override
    public void onBindViewHolder(TDetailMainOrderModel model, RecyclerViewHolder holder, int position) {
        Button btnArriveGoto = holder.getViewById(R.id.btn_arrive_goto);
        Button btnVerifyGoto = holder.getViewById(R.id.btn_verify_goto);
        Button btnArrived = holder.getViewById(R.id.btn_arrived);
        Button btnVerified = holder.getViewById(R.id.btn_verified);
        Button btnHasClosed = holder.getViewById(R.id.btn_has_closed);
        // Everything starts hidden because a recycled holder may still show the state of a row
        // bound earlier.
        btnHasClosed.setVisibility(View.GONE);
        btnArrived.setVisibility(View.GONE);
        btnVerified.setVisibility(View.GONE);
        holder.getViewById(R.id.ll_arrive).setVisibility(View.GONE);
        holder.getViewById(R.id.ll_verify).setVisibility(View.GONE);
        holder.getViewById(R.id.tv_msf_warn).setVisibility(View.GONE);
        // A closed sub-order shows only the closed label and returns before any sign or verify
        // check.
        if (model.getSubOrder().getIsCloseOrder()) {
            btnHasClosed.setVisibility(View.VISIBLE);
            return;
        } else {
            // isSign true selects the sign-in path and false the verify path; the multi-order
            // provider sets it from the task step.
            if (model.isSign()) {
                // An arrived sub-order shows a static label and gets no click handler.
                if (model.getSubOrder().getIsArrive()) {
                    btnArrived.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // Sub-orders flagged by getIsTmallOrder get the warning and the "跳转签到" label;
                    // all others get the plain "签到" label with the warning hidden.
                    if (model.getSubOrder().getIsTmallOrder()) {  //天猫订单没有签到功能,给提示
                        holder.getViewById(R.id.tv_msf_warn).setVisibility(View.VISIBLE);
                        btnArriveGoto.setText("跳转签到");
                    } else {
                        holder.getViewById(R.id.tv_msf_warn).setVisibility(View.GONE);
                        btnArriveGoto.setText("签到");
                    }
                    holder.getViewById(R.id.ll_arrive).setVisibility(View.VISIBLE);
                    // The handler is set on each bind, so it always carries the latest model and
                    // position.
                    holder.getViewById(R.id.btn_arrive_goto).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnClickByViewIdListener.clickByViewId(view, model, position);
                        }
                    });
                }
            } else {
                // A verified sub-order likewise shows only a static label.
                if (model.getSubOrder().getIsVerif()) {
                    btnVerified.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // Sub-orders flagged by getIsTmallOrder get the "跳转核销" label and all others
                    // "核销"; this path never shows the warning.
                    if (model.getSubOrder().getIsTmallOrder()) {  //天猫订单跳转核销
                        btnVerifyGoto.setText("跳转核销");
                    } else {
                        btnVerifyGoto.setText("核销");
                    }
                    holder.getViewById(R.id.ll_verify).setVisibility(View.VISIBLE);
                    holder.getViewById(R.id.btn_verify_goto).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mOnClickByViewIdListener.clickByViewId(view, model, position);
                        }
                    });
                }
            }
        }
    }
}
