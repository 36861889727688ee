/*
 * Binds one order-detail row of a task detail list into a RecyclerView item, in one of two modes
 * chosen per model: an announcement banner, or a product line with name, price and an optional
 * assign fee. Item views are recycled, so each branch resets state the other branch may have left
 * behind. The clearest case is the name text colour, which is saved in a view tag the first time
 * it is overridden and restored later. The click listener handed to onCreateViewHolder is kept in
 * an inherited field and used by the assign-fee view, so creation must come before binding.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderDetailModel;

public class TDetailOrderDetailProvider extends ViewHolderProvider<TDetailOrderDetailModel, RecyclerViewHolder> {

    private Context context;
    /**
     * Defaults to true. Only the two-argument constructor can switch it off, and then tv_price is
     * blanked rather than hidden.
     */
    private boolean isPriceVisible = true;

    public TDetailOrderDetailProvider(Context context) {
        this.context = context;
    }

    public TDetailOrderDetailProvider(Context context, boolean isPriceVisible) {
        this.context = context;
        this.isPriceVisible = isPriceVisible;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent
            , @NonNull OnClickByViewIdListener mOnClickByViewIdListener
            , @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // Stored in inherited fields so that the click handler attached in onBindViewHolder can
        // reach the caller's listener.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;

        View itemView = inflater.inflate(R.layout.layout_task_detail_order_detail, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TDetailOrderDetailModel model, RecyclerViewHolder holder, final int position) {

        /**
         * 是否展示公告，如果为true展示公告
         */
        if (model.isShowAnnouncements()) {

            if (!CheckUtil.isEmpty(model.getAnnouncements())) {//如果公告信息不为空，则展示
                TextView tv_name = (TextView) holder.getViewById(R.id.tv_name);
                // The original colour list is captured only once per view, before the orange
                // override. A recycled view that later shows a product can then get its first
                // colour back instead of keeping the orange one.
                if (tv_name.getTag(R.id.tv_name) == null) {
                    tv_name.setTag(R.id.tv_name, tv_name.getTextColors());
                }
                tv_name.setTextColor(context.getResources().getColor(R.color.main_color_f67d38));
                holder.getViewById(R.id.rl_order_background).setVisibility(View.VISIBLE);
                holder.setTVText(R.id.tv_name, model.getAnnouncements());
            } else {//如果公告信息为空，则隐藏公告展示区域
                holder.getViewById(R.id.rl_order_background).setVisibility(View.GONE);
            }
        } else {

            View rlOrderBackground = holder.getViewById(R.id.rl_order_background);
            rlOrderBackground.setVisibility(View.VISIBLE);
            TextView tvName = (TextView) holder.getViewById(R.id.tv_name);
            // No tag means this view has never shown an announcement, so its layout colour is
            // still in place and nothing needs restoring.
            if (tvName.getTag(R.id.tv_name) != null) {
                tvName.setTextColor((ColorStateList) tvName.getTag(R.id.tv_name));
            }
            // Closed sub-orders get a grey rounded background. Resource 0 removes any background,
            // so a recycled view that last showed a closed order does not stay grey.
            if (model.getSubOrder().getIsCloseOrder()) {
                rlOrderBackground.setBackgroundResource(R.drawable.bg_gray_corner_solid);

            } else {
                rlOrderBackground.setBackgroundResource(0);
            }
            if (!CheckUtil.isEmpty(model.getMealProduct().getProductName())) {
                holder.setTVText(R.id.tv_name, model.getMealProduct().getProductName());
            } else {
                holder.setTVText(R.id.tv_name, "");
            }

            /**
             *是否展示价格
             */
            if (!isPriceVisible) {
                holder.setTVText(R.id.tv_price, "");
            } else {
                // Example: a price of "99" shows as "¥99", while a null or empty price leaves the
                // field blank.
                if (!CheckUtil.isEmpty(model.getMealProduct().getPrice())) {
                    holder.setTVText(R.id.tv_price, "¥" + model.getMealProduct().getPrice());
                } else {
                    holder.setTVText(R.id.tv_price, "");
                }

            }
            /**
             * 派单相关
             */
            //处理派单相关的
            if (GlobalCache.getInstance().getUserInfo() != null) {
                // The assign fee shows only when user info is cached, the static
                // curruntIsFacilitator flag is set, and the assign price parses above zero. For
                // example, "15" gives "派¥15", and "0" or an empty string hides the view. A
                // non-numeric string would make Double.parseDouble throw NumberFormatException.
                if (UserInfo.curruntIsFacilitator) {//服务商身份才显示
                    //是否有派单费(assign>0)
                    if (!CheckUtil.isEmpty(model.getMealProduct().getPriceAssign()) && Double.parseDouble(model.getMealProduct().getPriceAssign()) > 0) {
                        holder.getViewById(R.id.tv_price_assign).setVisibility(View.VISIBLE);
                        holder.setTVText(R.id.tv_price_assign, "派¥" + model.getMealProduct().getPriceAssign());
                    } else {
                        holder.getViewById(R.id.tv_price_assign).setVisibility(View.GONE);
                        holder.setTVText(R.id.tv_price_assign, "");
                    }
                } else {//不是服务商身份
                    holder.getViewById(R.id.tv_price_assign).setVisibility(View.GONE);
                    holder.setTVText(R.id.tv_price_assign, "");
                }
            } else {//无用户信息时不显示
                holder.getViewById(R.id.tv_price_assign).setVisibility(View.GONE);
                holder.setTVText(R.id.tv_price_assign, "");
            }
            //派单按钮点击
            holder.getViewById(R.id.tv_price_assign).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This runs only in product mode, but the listener is attached even while the
                    // assign-fee view is gone. It forwards the whole model and its adapter
                    // position to the caller.
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
        }

    }
}
