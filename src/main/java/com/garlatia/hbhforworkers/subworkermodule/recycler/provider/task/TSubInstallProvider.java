/*
 * Binds one row of the in-progress installation task list for branch staff and administrators from
 * a TSubInstallModel, using layout item_sub_task_install. Binding mirrors the other task rows for
 * badges, customer, pay and leave time. It adds a verification-code marker driven by isCanFinish()
 * and wires a finish button. Unlike the other two providers, it reads no user role and shows no
 * btn_sub. Taps on the row, the phone icon and the finish button all reach the listener saved in
 * onCreateViewHolder.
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
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubInstallModel;

/**
 * 分公司员工，管理员订单  正在安装
 */
public class TSubInstallProvider extends ViewHolderProvider<TSubInstallModel, RecyclerViewHolder> {

    private Context mContext;

    /**
     * Only the context is kept here; the listeners come through onCreateViewHolder.
     */
    public TSubInstallProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup viewGroup,
            @NonNull OnClickByViewIdListener onClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener onLongClickByViewListener) {

        // These are saved into inherited fields because the handlers built in onBindViewHolder
        // look up mOnClickByViewIdListener only when a tap happens.
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_sub_task_install, viewGroup, false));
    }

    /**
     * holder is not final here because no handler captures it; data and position are captured, so
     * they stay final.
     */
    @Override
    public void onBindViewHolder(final TSubInstallModel data, RecyclerViewHolder holder, final int position) {

        // Shared helpers set the logistics labels, the worker remark area and the VIP or promotion
        // icons from the model's task info.
        checkLogisticsVisibitity(
                holder.getViewById(R.id.tv_logistics),
                holder.getViewById(R.id.tv_logistics_un),
                data.isTranceArrive()
        );
        checkWorkerRemarkVisibitity(
                ((TextView) holder.getViewById(R.id.tv_tmall)),
                data.getTaskInfo().getIsNewService(),
                data.getTaskInfo().getWorkerRemark(),
                holder.getViewById(R.id.ll_layout_remark),
                (TextView) holder.getViewById(R.id.tv_remark)
        );
        checkVipOrDCVisibitity(
                holder.getViewById(R.id.ico_hbh_vip),
                holder.getViewById(R.id.ico_hbh_dc),
                data.getTaskInfo().getIsVip(),
                data.getTaskInfo().getIsBigPromotion()
        );

        // The label is hidden for an empty assign pay; otherwise it shows "/派:￥" plus the
        // getDecimalNum-formatted value.
        if (CheckUtil.isEmpty(data.getAssignPay())) {
            holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_trance_money).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_trance_money, "/派:￥" + StringUtils.getDecimalNum(data.getAssignPay()));
        }

        //预约加急标志
        if (data.isRemindTime()) {
            holder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
        }

        //天猫
        if (data.isTmall()) {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }

        //本地商品
        if (data.isJXS()) {
            holder.getViewById(R.id.tv_jxs).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_jxs).setVisibility(View.GONE);
        }
        //商城服务
        if (data.isService()) {
            holder.getViewById(R.id.tv_service).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_service).setVisibility(View.GONE);
        }
        //组合商品
        if (data.isPackage()) {
            holder.getViewById(R.id.tv_package).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_package).setVisibility(View.GONE);
        }

        //任务商品
        holder.setTVText(R.id.tv_product, data.getProducts());
        //显示方圆多少公里
        holder.setTVText(R.id.tv_distance, data.getDistance());
        // The text goes in first, and the view is hidden when the distance is empty, so a reused
        // row never shows an old distance.
        if (CheckUtil.isEmpty(data.getDistance())) {
            holder.getViewById(R.id.tv_distance).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_distance).setVisibility(View.VISIBLE);
        }
        //顾客姓名
        holder.setTVText(R.id.tv_custName, data.getCustomerNameAndPhone());
        //顾客地址
        holder.setTVText(R.id.tv_custAddr, data.getAddress());
        //订单金额
        if (!data.isShowPay()) {
            // The amount is blanked, keeping its slot, when isShowPay() is false.
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, data.getMoney());
        }

        //订单商品数
        holder.setTVText(R.id.tv_goodsNum, "安装 " + data.getGoodsNum() + " 件商品  合计");
        //离抢单最晚时间
        if (CheckUtil.isEmpty(data.getLeaveTime())) {
            // Non-empty leave times that contain "超" are drawn in #ff4444, others in #757a80;
            // empty ones are just cleared.
            holder.setTVText(R.id.tv_leave_time, "");
        } else if (data.getLeaveTime().contains("超")) {
            holder.setTVText(R.id.tv_leave_time, data.getLeaveTime());
            ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
        } else {
            holder.setTVText(R.id.tv_leave_time, data.getLeaveTime());
            ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
        }
        //是否有验证码
        if (!data.isCanFinish()) {
            // The tv_ver marker is tied to isCanFinish(): shown when it is true and hidden
            // otherwise.
            holder.getViewById(R.id.tv_ver).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_ver).setVisibility(View.VISIBLE);
        }

        //任务执行人
        if (CheckUtil.isEmpty(data.getTaskInfo().getRunWorkerId())) {
            // The worker row depends on the task's run-worker id but displays the model's
            // getRunWorkerName().
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_sub_worker_name, data.getRunWorkerName());
        }
        //任务分派时间
        if (CheckUtil.isEmpty(data.getTaskInfo().getAssignTime())) {
            // The assignment time comes straight from the task info and is hidden when empty.
            holder.getViewById(R.id.tv_assign_time).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_assign_time).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_assign_time, data.getTaskInfo().getAssignTime());
        }

        // Each of the three handlers sends the tapped view, the task info and the bind-time
        // position to the same listener, which tells them apart by the view.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, data.getTaskInfo(), position);
            }
        });

        holder.getViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, data.getTaskInfo(), position);
            }
        });

        // Tapping btn_finish reports the same three values; what finishing does is left to the
        // listener.
        holder.getViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, data.getTaskInfo(), position);
            }
        });
    }
}
