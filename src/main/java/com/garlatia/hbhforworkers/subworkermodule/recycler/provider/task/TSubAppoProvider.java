/*
 * Binds one row of the pending-appointment task list for branch staff and administrators.
 * onCreateViewHolder inflates item_sub_task_appo and stores the click listeners. onBindViewHolder
 * then copies a TSubAppoModel onto that row, setting text, colors and visibility from the model
 * and its getTaskInfo() record, and hands part of the work to inherited check helpers. Every
 * tappable view reports back through the one stored click listener with the tapped view, the task
 * info and the row position, so onCreateViewHolder must have run before any bind.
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
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubAppoModel;

/**
 * 分公司员工，管理员订单  待预约
 */
public class TSubAppoProvider extends ViewHolderProvider<TSubAppoModel, RecyclerViewHolder> {

    private Context mContext;

    /**
     * Keeps the context only; the click listeners arrive later, in onCreateViewHolder.
     */
    public TSubAppoProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent,
            @NonNull OnClickByViewIdListener onClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener onLongClickByViewListener) {
        // The click handlers built in onBindViewHolder read these inherited fields only when
        // tapped, so they use whichever listeners the latest onCreateViewHolder call supplied.
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewListener;

        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the layout's root parameters are resolved against it.
        return new RecyclerViewHolder(
                inflater.inflate(
                        R.layout.item_sub_task_appo, parent, false));
    }

    /**
     * Views are reused across rows, so most optional elements here are set both ways (VISIBLE or
     * GONE, real text or an empty string). A branch that only showed a view would leave it showing
     * for the next row bound to this holder.
     */
    @Override
    public void onBindViewHolder(final TSubAppoModel data, final RecyclerViewHolder holder, final int position) {

        checkLogisticsVisibitity(
                holder.getViewById(R.id.tv_logistics),
                holder.getViewById(R.id.tv_logistics_un),
                data.isTranceArrive()
        );
        // tv_tmall is handed to this helper, and its visibility is set again further down from
        // isTmall(), so that later block has the final say on whether it shows.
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

        // The dispatch-pay label is hidden when getAssignPay() is empty; otherwise it reads "/派:￥"
        // followed by the amount as StringUtils.getDecimalNum formats it.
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

        //预约延误标志
        if (data.isAppoLate()) {
            holder.getViewById(R.id.iv_delay).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_delay).setVisibility(View.GONE);
        }
        //物流到货时间
        if (data.isTranceArrive() && !CheckUtil.isEmpty(data.getArrivalDate())) {
            holder.getViewById(R.id.line_trance_time).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.tv_trance_time).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.iv_trance).setVisibility(View.VISIBLE);
            // Appending "" passes setTVText a String built from getArrivalDate().
            holder.setTVText(R.id.tv_trance_time, data.getArrivalDate()+"");
            checkWorkerRemarkLineVisibitity(
                    holder.getViewById(R.id.line_trance_remark),
                    false
            );

        } else {
            holder.getViewById(R.id.line_trance_time).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_trance_time).setVisibility(View.GONE);
            holder.getViewById(R.id.iv_trance).setVisibility(View.GONE);
            checkWorkerRemarkLineVisibitity(
                    holder.getViewById(R.id.line_trance_remark),
                    true
            );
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
        // The distance text is written first, even when empty, and the view is then hidden for
        // empty values so no blank gap is left.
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
            // When pay is not to be shown, the amount is blanked rather than hidden, so the field
            // keeps its place in the row.
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, data.getMoney());
        }

        //订单商品数
        holder.setTVText(R.id.tv_goodsNum, "安装 " + data.getGoodsNum() + " 件商品  合计");
        //离抢单最晚时间
        if (CheckUtil.isEmpty(data.getLeaveTime())) {
            // An empty leave time only clears the text. Otherwise the text is shown as is, with
            // any value containing "超" colored #ff4444 and all others #757a80.
            holder.setTVText(R.id.tv_leave_time, "");
        } else if (data.getLeaveTime().contains("超")) {
            holder.setTVText(R.id.tv_leave_time, data.getLeaveTime());
            ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
        } else {
            holder.setTVText(R.id.tv_leave_time, data.getLeaveTime());
            ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
        }

        //任务执行人
        if (CheckUtil.isEmpty(data.getTaskInfo().getRunWorkerId())) {
            // The worker row is shown only when the task has a run-worker id, but its text comes
            // from the model's getRunWorkerName().
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_sub_worker_name, data.getRunWorkerName());
        }
        //任务分派时间
        if (CheckUtil.isEmpty(data.getTaskInfo().getAssignTime())) {
            // The assignment time is read from the task info and shown as given, or the view is
            // hidden when it is empty.
            holder.getViewById(R.id.tv_assign_time).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_assign_time).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_assign_time, data.getTaskInfo().getAssignTime());
        }
        //判断用户类型
        GlobalCache.getInstance().getUserInfo();
        // btn_sub is made visible only when the static UserInfo.isWorkerLeader flag is true; this
        // method never sets it GONE.
        if (UserInfo.isWorkerLeader) {
            holder.getViewById(R.id.btn_sub).setVisibility(View.VISIBLE);
        }

        // All four handlers below pass the same view, task info and position to the one listener,
        // so the receiver tells layout, iv_phone, btn_appo and btn_sub apart by the view it gets.
        // Position is the value captured at this bind.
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

        holder.getViewById(R.id.btn_appo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, data.getTaskInfo(), position);
            }
        });

        holder.getViewById(R.id.btn_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, data.getTaskInfo(), position);
            }
        });

    }

}
