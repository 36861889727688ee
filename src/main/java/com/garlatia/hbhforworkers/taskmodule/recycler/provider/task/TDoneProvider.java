/*
 * Binds one finished-task row, following the same steps as the closed-task provider: it inflates
 * item_task_done and fills the holder from a TDoneModel. It adds a finish-time line whose suffix
 * depends on whether the order is accounted, and the accounted flag can come from the provider,
 * fixed at construction, or from each model. Listeners given to onCreateViewHolder are stored on
 * inherited fields and read by the row's click handler when the row is tapped.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.content.Context;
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TDoneModel;

public class TDoneProvider extends ViewHolderProvider<TDoneModel, RecyclerViewHolder> {
    private Context mContext;
  /**
   * Provider-wide accounted flag. It stays false with the one-argument constructor, and then only
   * each model's own flag can switch a row's label to 出账.
   */
  private   boolean isAccountedOrder ;

    public TDoneProvider(Context context) {
        this.mContext = context;
    }
    public TDoneProvider(Context context,boolean isAccountedOrder) {
        this.mContext = context;
        this.isAccountedOrder = isAccountedOrder;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // These are stored, not captured, because the row click handler reads the field at tap
        // time; this must run before binding makes rows tappable.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_done, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TDoneModel model, RecyclerViewHolder holder, final int position) {
        checkLogisticsVisibitity(holder.getViewById(R.id.tv_logistics),holder.getViewById(R.id.tv_logistics_un),model.getTaskInfo().isTranceArrive());
        // tv_tmall is passed to the remark helper, but the isTmall branch below sets its
        // visibility afterwards and so has the final say.
        checkWorkerRemarkVisibitity((TextView) holder.getViewById(R.id.tv_tmall),model.getTaskInfo().getIsNewService(),model.getTaskInfo().getWorkerRemark(),holder.getViewById(R.id.ll_layout_remark), (TextView) holder.getViewById(R.id.tv_remark));
        checkVipOrDCVisibitity(holder.getViewById(R.id.ico_hbh_vip), holder.getViewById(R.id.ico_hbh_dc), model.getTaskInfo().getIsVip(), model.getTaskInfo().getIsBigPromotion());
        // Both branches set the dispatch-pay visibility, so a recycled row cannot keep a stale
        // state. A non-empty assign pay shows 派单:￥ plus the value run through
        // StringUtils.getDecimalNum.
        if (CheckUtil.isEmpty(model.getAssignPay())) {
            holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);

        } else {
            holder.getViewById(R.id.tv_trance_money).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_trance_money, "派单:￥" + StringUtils.getDecimalNum(model.getAssignPay()));

        }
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
        holder.setTVText(R.id.tv_distance, model.getDistance());
        holder.setTVText(R.id.tv_product, model.getProducts());
        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        holder.setTVText(R.id.tv_custAddr, model.getAddress());
        holder.setTVText(R.id.tv_money, model.getMoney());
        // The goods count fills a fixed template; for example, 2 gives 安装 2 件商品  合计.
        holder.setTVText(R.id.tv_goodsNum, "安装 " + model.getGoodsNum() + " 件商品  合计");
        TextView finishTimeView = (TextView) holder.getViewById(R.id.tv_finish_time);
        // Without a finish time, the label falls back to the task's creation date with no suffix
        // at all.
        if (CheckUtil.isEmpty(model.getFinishTime())) {
            finishTimeView.setText(model.getTaskInfo().getCreateDate());
        } else {
            // Either flag is enough. If the provider flag is true, every row with finish time T
            // reads T出账. If it is false, a row reads T出账 only when its model is accounted, and T完成
            // otherwise.
            if(isAccountedOrder||model.isAccountedOrder()){
                finishTimeView.setText(model.getFinishTime() + "出账");

            }else {
                finishTimeView.setText(model.getFinishTime() + "完成");

            }
        }
        // A fresh listener is installed on each bind, so the tap reports this call's model and
        // position rather than those of an earlier item in the same holder.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });

    }
}
