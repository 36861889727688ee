/*
 * Binds one assigned task row for the arrival stage. It uses the same badge helpers, flag toggles,
 * leave time coloring and three click targets as the appointment row, but shows the appointment
 * time instead of the delay and expected arrival data. The money column depends on the signed-in
 * user: it reads the static UserInfo.userType and the cached user info from GlobalCache. So the
 * same model can show a blank amount for one user and the amount for another.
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
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignArriveModel;

public class TAssignArriveProvider extends ViewHolderProvider<TAssignArriveModel, RecyclerViewHolder> {

    private Context mContext;

    public TAssignArriveProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_assign_task_arrive, parent, false));
    }

    @Override
    public void onBindViewHolder(final TAssignArriveModel model, RecyclerViewHolder holder, final int position) {
        //1.物流标识
        checkLogisticsVisibitity(holder.getViewById(R.id.tv_logistics), holder.getViewById(R.id.tv_logistics_un), model.getTaskInfo().isTranceArrive());
        //2.天猫标识与备注标识
        checkWorkerRemarkVisibitity((TextView) holder.getViewById(R.id.tv_tmall), model.getTaskInfo().getIsNewService(), model.getTaskInfo().getWorkerRemark(), holder.getViewById(R.id.ll_layout_remark), (TextView) holder.getViewById(R.id.tv_remark));
        //3.VIP与大促标识
        checkVipOrDCVisibitity(holder.getViewById(R.id.ico_hbh_vip), holder.getViewById(R.id.ico_hbh_dc), model.getTaskInfo().getIsVip(), model.getTaskInfo().getIsBigPromotion());
        // This bind toggles only the reminder icon, with no delay or expected arrival date
        // handling.
        if (model.isRemindTime()) {
            holder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
        }

        // Each flag sets its badge to VISIBLE or GONE in both branches, so a recycled row takes
        // the current item's state.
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
        // Appending "" turns the appointment time into a String; Java string concatenation renders
        // a null reference as the text "null".
        holder.setTVText(R.id.tv_appo_time, model.getAppoTime() + "");
        GlobalCache.getInstance().getUserInfo();
        // user type 2 is a sub worker; hide the amount unless allowed to view it
        if (2 == UserInfo.userType && GlobalCache.getInstance().getUserInfo().subWorkerCanViewMoney == 0) {
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }
        // Same rule as the appointment row: an empty value gives blank text with the color
        // unchanged, text containing "超" is red #ff4444, and other text is gray #757a80.
        if (CheckUtil.isEmpty(model.getLeaveTime())) {
            holder.setTVText(R.id.tv_leave_time, "");
        } else if (model.getLeaveTime().contains("超")) {
            holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
        } else {
            holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            ((TextView) holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
        }

        // All three targets send the clicked view, the task info and the bind-time position, and
        // the listener tells them apart by view id.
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
