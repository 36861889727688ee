package com.garlatia.hbhforworkers.basemodule.widget.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Builds and fills the rows of one model class for RecyclerAdapter. The adapter hands its click
 * listeners to onCreateViewHolder; a provider keeps them in the fields below to report taps from
 * the rows it binds.
 *
 * @param <M>  the model class the provider is registered for
 * @param <VH> the holder it creates
 */
public abstract class ViewHolderProvider<M, VH extends RecyclerViewHolder> {

    protected OnClickByViewIdListener mOnClickByViewIdListener;
    protected OnLongClickByViewIdListener mOnLongClickByViewListener;

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                          OnClickByViewIdListener onClickByViewIdListener,
                                          OnLongClickByViewIdListener onLongClickByViewIdListener);

    public abstract void onBindViewHolder(M model, VH holder, int position);

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the tag of a new-service order, and the worker's remark block (with the remark) only
     * when there is a remark.
     */
    protected void checkWorkerRemarkVisibitity(TextView tvTag, boolean isNewService, String workerRemark,
                                               View remarkLayout, TextView tvRemark) {
        show(tvTag, isNewService);
        boolean hasRemark = !CheckUtil.isEmpty(workerRemark);
        show(remarkLayout, hasRemark);
        if (tvRemark != null) {
            tvRemark.setText(hasRemark ? workerRemark : "");
        }
    }

    /**
     * Shows the "goods arrived" mark when they arrived, the "not arrived" mark otherwise.
     */
    protected void checkLogisticsVisibitity(View arrivedView, View notArrivedView, boolean isArrived) {
        show(arrivedView, isArrived);
        show(notArrivedView, !isArrived);
    }

    /**
     * Shows the VIP mark for a VIP order and the promotion mark for a big-promotion order.
     */
    protected void checkVipOrDCVisibitity(View vipView, View promotionView, boolean isVip, boolean isBigPromotion) {
        show(vipView, isVip);
        show(promotionView, isBigPromotion);
    }

    /**
     * Shows the order-state label only in lists that show it.
     */
    protected void isShowOrderState(View stateView, boolean isShowOrderState) {
        show(stateView, isShowOrderState);
    }

    /**
     * Shows or hides the line above the remark.
     */
    protected void checkWorkerRemarkLineVisibitity(View line, boolean visible) {
        show(line, visible);
    }
}
