/*
 * Binds the header of a task detail page: the service number with a copy action, badges, and a
 * status area made of three frames. It also keeps a countdown in that area current from EventBus
 * events. The constructor registers the instance with the default EventBus, and it stays
 * registered until an event with code STOP_LEAVE_TIME_COUNT arrives. onBindViewHolder stores the
 * frames and the leave-time TextView in fields, and each LEAVE_TIME event rewrites those stored
 * views, so the handler only affects the views from the latest bind.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailLeaveTimeModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TDetailLeaveTimeProvider extends ViewHolderProvider<TDetailLeaveTimeModel, RecyclerViewHolder> {

    private Context context;

    /**
     * Event codes that posters must use. The data of a LEAVE_TIME event is cast to Long, so any
     * other type throws ClassCastException.
     */
    public static final String LEAVE_TIME = "leaveTime";
    public static final String STOP_LEAVE_TIME_COUNT = "stopLEaveTimeCount";

    /**
     * These are null until the first bind. The frames are refreshed on every bind, but tvLeaveTime
     * only when the order is not closed, in error or at step 2.
     */
    private TextView tvLeaveTime;
    private FrameLayout flClose, flNoTime, flLeaveTime;

    public TDetailLeaveTimeProvider(Context context) {
        this.context = context;
        // Registering here means every constructed instance receives events until a
        // STOP_LEAVE_TIME_COUNT event unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * With the default thread mode this runs on the posting thread, so LEAVE_TIME events must be
     * posted from the UI thread because the handler changes views.
     */
    @Subscribe
    public void busEvent(EventCenter event) {
        if (STOP_LEAVE_TIME_COUNT.equals(event.getEventCode())) {
            EventBus.getDefault().unregister(this);
        } else if (LEAVE_TIME.equals(event.getEventCode())) {
            // A positive value shows the countdown frame, and zero or a negative value shows the
            // no-time frame; flClose is hidden either way. The text is still set in both cases,
            // e.g. 0 leaves the countdown frame hidden but updates its text.
            if ((Long)event.getData() > 0L) {
                flLeaveTime.setVisibility(View.VISIBLE);
                flNoTime.setVisibility(View.GONE);
                flClose.setVisibility(View.GONE);
            } else {
                flLeaveTime.setVisibility(View.GONE);
                flNoTime.setVisibility(View.VISIBLE);
                flClose.setVisibility(View.GONE);
            }
            tvLeaveTime.setText("  " + TimeUtils.getLeaveTime(((Long)event.getData()).longValue()));
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup viewGroup,
            @NonNull OnClickByViewIdListener onClickByViewIdListener,
            @NonNull OnLongClickByViewIdListener onLongClickByViewListener) {
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewListener;

        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_task_detail_leave_time, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TDetailLeaveTimeModel model, final RecyclerViewHolder holder, int position) {
        // The same service number is shown with a prefix here and copied raw on tap.
        holder.setTVText(R.id.tv_mainOrderNo, "服务单号：" + model.getTaskDetail().getData().getServiceNo());

        holder.getViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.copyToClipboard(context, model.getTaskDetail().getData().getServiceNo());
            }
        });


        if (model.getTaskDetail().getIsVip()) {
            holder.getViewById(R.id.ico_hbh_vip).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.ico_hbh_vip).setVisibility(View.GONE);
        }

        if (model.getTaskDetail().getIsBigPromotion()) {
            holder.getViewById(R.id.ico_hbh_dc).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.ico_hbh_dc).setVisibility(View.GONE);
        }

        // The tmall badge's background depends on getIsNewService, and it is hidden entirely when
        // isTmall is false.
        if (model.isTmall()) {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
            if (model.getTaskDetail().getIsNewService()) {
                holder.getViewById(R.id.tv_tmall).setBackgroundResource(R.drawable.ico_tmall_qinge1);
            } else {
                holder.getViewById(R.id.tv_tmall).setBackgroundResource(R.drawable.ico_tmall);
            }
        } else {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }

        // Fetched on every bind so busEvent acts on the views of the most recently bound holder.
        flClose = (FrameLayout)holder.getViewById(R.id.fl_close);
        flLeaveTime = (FrameLayout)holder.getViewById(R.id.fl_leave_time);
        flNoTime = (FrameLayout)holder.getViewById(R.id.fl_no_time);
        // Closed is tested before error, so an order that is both closed and in error shows 订单已关闭.
        // A step-2 order that is neither shows 预派订单，不需处理.
        if (model.isError() || model.isClosed() || model.getTaskDetail().getStep() == 2) {
            flClose.setVisibility(View.VISIBLE);
            flLeaveTime.setVisibility(View.GONE);
            flNoTime.setVisibility(View.GONE);

            holder.getViewById(R.id.tv_leaveTime).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_step).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_error).setVisibility(View.VISIBLE);
            if (model.isClosed()) {
                holder.setTVText(R.id.tv_error, "订单已关闭");
            } else if (model.isError()) {
                holder.setTVText(R.id.tv_error, "订单已置异常");
            } else if (model.getTaskDetail().getStep() == 2) {
                holder.setTVText(R.id.tv_error, "预派订单，不需处理");
            } else {
                holder.setTVText(R.id.tv_error, "非可处理订单");
            }
        } else {
            holder.getViewById(R.id.tv_error).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_leaveTime).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.tv_step).setVisibility(View.VISIBLE);
            // Kept for busEvent; in the branch above it is not reassigned.
            tvLeaveTime = (TextView)holder.getViewById(R.id.tv_leaveTime);
            if (model.isScored()) {
                // setCompoundDrawables draws nothing without bounds, so each drawable is sized to
                // its minimum size first.
                Drawable drawable = context.getResources().getDrawable(R.drawable.ico_star);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvLeaveTime.setCompoundDrawables(drawable, null, null, null);//只放左边
                tvLeaveTime.setText("  客户已评价");
                flLeaveTime.setVisibility(View.VISIBLE);
                flNoTime.setVisibility(View.GONE);
                flClose.setVisibility(View.GONE);
            } else {
                // Unless the step is 6 or 7, the text and frames are left unchanged here, and
                // LEAVE_TIME events are what fill them.
                Drawable drawable = context.getResources().getDrawable(R.drawable.ico_clock);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvLeaveTime.setCompoundDrawables(drawable, null, null, null);//只放左边
                // On steps 6 and 7 the text asks for a rating in the leave-time frame, and the
                // no-time and close frames are hidden.
                if (model.getTaskDetail().getStep() == 6 || model.getTaskDetail().getStep() == 7) {
                    tvLeaveTime.setText("  请尽快让客户评价！");
                    flLeaveTime.setVisibility(View.VISIBLE);
                    flNoTime.setVisibility(View.GONE);
                    flClose.setVisibility(View.GONE);
                }
            }

            // The step icon is set only for orders that are not closed, in error or at step 2,
            // whose tv_step is hidden.
            holder.getViewById(R.id.iv_step_state).setBackgroundResource(model.getStepDrawable());
        }
    }
}
