/*
 * Binds a product row for the quotation form of a task's order details, writing the product name
 * and count into the quotation layout. The isQuotationOrderGoto flag, fixed at construction,
 * decides which name variant is requested and whether the left marker and count text are visible.
 * The count is written on every bind, even when its view is then hidden. No click handlers are
 * attached here, although the listeners are stored when the holder is created.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailOrderDetailModel;

public class TDetailOrderDetailProviderForQuotation extends ViewHolderProvider<TDetailOrderDetailModel, RecyclerViewHolder> {
    private Context context;
    /**
     * False when the one-argument constructor is used, which hides the count column and uses the
     * plain product name.
     */
    private boolean isQuotationOrderGoto;

    public TDetailOrderDetailProviderForQuotation(Context context) {
        this.context = context;
    }

    public TDetailOrderDetailProviderForQuotation(Context context, boolean isQuotationOrderGoto) {
        this.context = context;
        this.isQuotationOrderGoto = isQuotationOrderGoto;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent
            , @NonNull OnClickByViewIdListener mOnClickByViewIdListener
            , @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;

        View itemView = inflater.inflate(R.layout.layout_task_detail_order_detail_quotation, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TDetailOrderDetailModel model, RecyclerViewHolder holder, final int position) {

        if (!CheckUtil.isEmpty(model.getMealProduct().getProductName())) {
            // When the flag is set, the name comes from the getProductName(true) overload on the
            // product model. The emptiness check tests the plain name in both cases.
            holder.setTVText(R.id.tv_name,
                    isQuotationOrderGoto ? model.getMealProduct().getProductName(true) : model.getMealProduct().getProductName());
        } else {
            holder.setTVText(R.id.tv_name, "");
        }
        holder.setTVText(R.id.tv_right_txt, model.getMealProduct().getCount());
        // Visibility is set in both branches so a recycled view never keeps the previous mode's
        // marker or count.
        if (isQuotationOrderGoto) {
            holder.getViewById(R.id.view_left).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.tv_right_txt).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.view_left).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_right_txt).setVisibility(View.GONE);
        }
    }
}
