/*
 * Fills the header of a task detail list item. It shows customer text (masked for one to-do case),
 * the phone, SMS and location controls according to the task step, the appointment row with its
 * change-time button, the service and sub-worker rows, and a step-2 guide shown once per worker.
 * For to-do items it also anchors an urge-call popup under the phone button. The anchor view
 * (tempView) and the popup (urgeTipWindow) are shared between onBindViewHolder, the attach
 * listener and the show and dismiss methods. Each bind can move the anchor to the holder being
 * bound.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailTopModel;

public class TDetailTopProvider extends ViewHolderProvider<TDetailTopModel,RecyclerViewHolder>{

    private Context context;
    /**
     * Defaults to false with the one-argument constructor. When true, the phone button is hidden.
     */
    private boolean isQuotationOrder;
    public TDetailTopProvider(Context context) {
        this.context = context;
    }public TDetailTopProvider(Context context, boolean isQuotationOrder) {
        this.context = context;
        this.isQuotationOrder = isQuotationOrder;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The stored listeners are the ones that the null check further down and the click
        // handlers use.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        View view = inflater.inflate(R.layout.layout_task_detail_top,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TDetailTopModel model, final RecyclerViewHolder holder, final int position) {
        // The name is masked to its first character plus "**", so "ABC" becomes "A**". This
        // requires a non-empty customer name, or substring throws.
        if ("TaskToDoActivity".equals(model.getSrcActivity()) && model.getTodoTaskType() == 1) {
            String custName = model.getTaskDetail().getCustName().substring(0, 1) + "**";
            holder.setTVText(R.id.tv_cust, custName + "(" + PhoneUtil.getHidePhone(model.getTaskDetail().getCustPhone()) + ")" + "\n" + model.getTaskDetail().getTotalAddr(true));
        } else {
            holder.setTVText(R.id.tv_cust, model.getCust());
        }
        // Any one of these hides the whole contact row: a finished step, a delete flag of 1, or a
        // detail status of 2.
        if (TaskCode.isFinish(model.getTaskDetail().getData().getStep()) || model.getTaskDetail().getIsDelete() == 1 ||model.getTaskDetail().getStatus() == 2) {
            holder.getViewById(R.id.ll_phone_sms).setVisibility(View.GONE);
        }else{
            // At the arrive step, the location icon and SMS button show. At other steps, only the
            // text location button shows.
            if (TaskCode.TASK_STEP_ARRIVE == model.getTaskDetail().getData().getStep()){
                holder.getViewById(R.id.iv_location).setVisibility(View.VISIBLE);
                holder.getViewById(R.id.tv_sms).setVisibility(View.VISIBLE);
                holder.getViewById(R.id.tv_location).setVisibility(View.GONE);
                holder.getViewById(R.id.ll_phone_sms).setVisibility(View.VISIBLE);
            }else{
                holder.getViewById(R.id.iv_location).setVisibility(View.GONE);
                holder.getViewById(R.id.tv_sms).setVisibility(View.GONE);
                holder.getViewById(R.id.tv_location).setVisibility(View.VISIBLE);
                holder.getViewById(R.id.ll_phone_sms).setVisibility(View.VISIBLE);
            }
        }

        // The row requires both an appointment date and the arrive step. Inside, the repeated step
        // test means the tip depends only on status 1 and a re-appointment flag of 1.
        if (!CheckUtil.isEmpty(model.getTaskDetail().getAppoDate()) && TaskCode.TASK_STEP_ARRIVE == model.getTaskDetail().getData().getStep()) {
            holder.getViewById(R.id.ll_reserveTime).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_reserveTime_content, model.getTaskDetail().getData().getAppoDateQuantum());
            if (model.getTaskDetail().getData().getStep()==TaskCode.TASK_STEP_ARRIVE&&model.getTaskDetail().getStatus()==1&&model.getTaskDetail().getIsCanAgainAppo()==1){
                holder.getViewById(R.id.tv_appo_tip).setVisibility(View.VISIBLE);
                holder.setTVText(R.id.tv_appo_tip,model.getTaskDetail().getAppoDateTip());
            }else{
                holder.getViewById(R.id.tv_appo_tip).setVisibility(View.GONE);
            }
            holder.getViewById(R.id.btn_changeTime).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This click passes the task detail rather than the wrapping model, unlike the
                    // other handlers here.
                    mOnClickByViewIdListener.clickByViewId(v, model.getTaskDetail(), position);
                }
            });
        }
        else{
            holder.getViewById(R.id.ll_reserveTime).setVisibility(View.GONE);
        }
        if(model.isService()){
            holder.getViewById(R.id.rl_service).setVisibility(View.VISIBLE);
        }else{
            holder.getViewById(R.id.rl_service).setVisibility(View.GONE);
        }

        GlobalCache.getInstance().getUserInfo();
        // The sub-worker row shows only for facilitator accounts with a run worker id. A missing
        // name shows as an empty string.
        if (UserInfo.curruntIsFacilitator && !CheckUtil.isEmpty(model.getRunWorkerId())) {
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_sub_worker_name,CheckUtil.isEmpty(model.getRunWorkerName())?"":model.getRunWorkerName());
        } else {
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.GONE);
        }
        // The phone button is hidden for quotation orders or when the data status is 3.
        if (isQuotationOrder || model.getTaskDetail().getData().getStatus()==3) {
            holder.getViewById(R.id.tv_phone).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.tv_phone).setVisibility(View.VISIBLE);
        }

        if (mOnClickByViewIdListener != null) {
            holder.getViewById(R.id.iv_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
            holder.getViewById(R.id.tv_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
            holder.getViewById(R.id.tv_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
            holder.getViewById(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });

            // Close only hides the guide locally and makes no listener callback.
            holder.getViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.getViewById(R.id.rl_first_step2).setVisibility(View.GONE);
                }
            });
        }

        // The step-2 guide is recorded as seen as soon as it is displayed, not when it is closed,
        // and the record is kept per workerId.
        if (model.getTaskDetail().getData().getStep() == 2 && GlobalCache.getInstance().isFirstStep2(GlobalCache.getInstance().getUserInfo().workerId)) {
            holder.getViewById(R.id.rl_first_step2).setVisibility(View.VISIBLE);
            GlobalCache.getInstance().setFirstStep2(GlobalCache.getInstance().getUserInfo().workerId);
        }else{
            holder.getViewById(R.id.rl_first_step2).setVisibility(View.GONE);
        }

        // The urge tip applies only to to-do items of type 1 with status 1. The listener moves
        // from any previous anchor to this holder's phone button, so only one view carries it.
        if ("TaskToDoActivity".equals(model.getSrcActivity()) && model.getTodoTaskType()==1 && model.getTaskDetail().getStatus()==1) {
            if (tempView != null) {
                tempView.removeOnAttachStateChangeListener(urgeAttachListener);
            }
            tempView=null;
            tempView  = holder.getViewById(R.id.tv_phone);
            // Removing before adding keeps a single registration when the same view is bound
            // again.
            tempView.removeOnAttachStateChangeListener(urgeAttachListener);
            tempView.addOnAttachStateChangeListener(urgeAttachListener);
            // The popup is shown now, and the listener shows it again each time the anchor
            // reattaches.
            showUrgeTipWindow();

        }
    }
    /**
     * The current popup anchor. There is one per provider, and it is replaced on each qualifying
     * bind.
     */
    private View tempView;
    /**
     * Ties the popup to the anchor's window attachment, so it is dismissed when the anchor is
     * detached and re-created when the anchor is attached again.
     */
    private final View.OnAttachStateChangeListener urgeAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            showUrgeTipWindow();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            dismissurgeTipWindow();
        }
    };
    PopupWindow urgeTipWindow;

    public void showUrgeTipWindow() {
        if (tempView==null) {
            return;
        }
        // Any popup still showing is dismissed first, so the provider holds at most one.
        dismissurgeTipWindow();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_urge_call_tip, null);
        // Passing false for focusable, together with setTouchable(false), keeps the popup from
        // taking touches.
        urgeTipWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        urgeTipWindow.setTouchable(false);
        // The popup sits 60dp right of the anchor's bottom-left corner and is raised 10dp.
        urgeTipWindow.showAsDropDown(tempView, CommonUtil.convertDipToPx(context, 60), -CommonUtil.convertDipToPx(context, 10));

    }

    public void dismissurgeTipWindow() {
        // Does nothing until an anchor has been set.
        if (tempView==null) {
            return;
        }
        if (urgeTipWindow!=null && urgeTipWindow.isShowing()) {
            urgeTipWindow.dismiss();
            // The reference is cleared so that later dismiss calls skip this block.
            urgeTipWindow = null;
        }
    }

}
