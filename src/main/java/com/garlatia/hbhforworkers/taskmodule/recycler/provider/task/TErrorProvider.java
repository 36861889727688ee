/*
 * Binds one error-state task row from a TErrorModel into item_task_error. Two amounts are gated.
 * The dispatch pay shows only when the assign pay is non-empty and the cached user's userType
 * equals 1, and the money text stays blank unless the model allows showing pay. The time line
 * shows the exception date followed by 置异常. Listeners from onCreateViewHolder are kept on
 * inherited fields and used by the row click handler.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TErrorModel;

public class TErrorProvider extends ViewHolderProvider<TErrorModel, RecyclerViewHolder> {
    private Context mContext;

    public TErrorProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // These are stored rather than captured because the row click handler reads the field when
        // tapped; this method must run before any bound row is clicked.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_error, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final TErrorModel model, RecyclerViewHolder holder, final int position) {
        checkLogisticsVisibitity(holder.getViewById(R.id.tv_logistics),holder.getViewById(R.id.tv_logistics_un),model.getTaskInfo().isTranceArrive());
        // The remark helper receives tv_tmall, and the isTmall branch below then sets tv_tmall's
        // visibility, which overrides anything the helper set there.
        checkWorkerRemarkVisibitity((TextView) holder.getViewById(R.id.tv_tmall),model.getTaskInfo().getIsNewService(),model.getTaskInfo().getWorkerRemark(),holder.getViewById(R.id.ll_layout_remark), (TextView) holder.getViewById(R.id.tv_remark));
        // The dispatch pay needs both a non-empty value and a userType equal to 1. With pay
        // present and userType 2, the label is still hidden.
        if (CheckUtil.isEmpty(model.getAssignPay())) {
            holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);
        } else {
            // GlobalCache's user info is read directly on every bind, so it has to be loaded
            // before this list binds any rows.
            if(1==GlobalCache.getInstance().getUserInfo().userType){
                holder.getViewById(R.id.tv_trance_money).setVisibility(View.VISIBLE);

                holder.setTVText(R.id.tv_trance_money, "派单:￥" + StringUtils.getDecimalNum(model.getAssignPay()));

            }else {
                holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);

            }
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
        holder.setTVText(R.id.tv_product, model.getProducts());
        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        holder.setTVText(R.id.tv_custAddr, model.getAddress());
        // When pay is not to be shown, the money text is set to empty rather than left alone, so a
        // recycled row never shows another task's amount.
        if(!model.isShowPay()){
            holder.setTVText(R.id.tv_money,"");
        }else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }

        TextView expTimeView = (TextView) holder.getViewById(R.id.tv_reason);
        // An empty exception date clears the text; otherwise date D shows as D置异常.
        if (CheckUtil.isEmpty(model.getExpDate())) {
            expTimeView.setText("");
        } else {
            expTimeView.setText(model.getExpDate() + "置异常");
        }
        // The listener is replaced on each bind. The captured model and position make the tap
        // report the task shown in this row.
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
    }
}
