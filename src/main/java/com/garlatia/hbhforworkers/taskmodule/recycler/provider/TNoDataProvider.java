/*
 * Renders the full empty-state row of an order list. The model's own message is used when it has
 * one. Otherwise the isSearch flag, fixed at construction, and the model's closed-list state pick
 * one of three default texts. The icon falls back to the default picture the same way as in the
 * shorter variant.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;

/**
 * Draws the placeholder of an empty order list. A search screen builds it with isSearch true, so
 * the default text speaks of a search that found nothing.
 */
public class TNoDataProvider extends ViewHolderProvider<TNoDataModel, RecyclerViewHolder> {

    /**
     * Stays false unless the one-argument constructor sets it, so the no-argument constructor
     * always gives the non-search wording.
     */
    private boolean isSearch;

    public TNoDataProvider() {
    }

    public TNoDataProvider(boolean isSearch) {
        this.isSearch = isSearch;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_no_data, parent, false));
    }

    @Override
    public void onBindViewHolder(TNoDataModel model, RecyclerViewHolder holder, int position) {
        ImageView ivIcon = holder.getViewById(R.id.iv_no_data);
        ivIcon.setImageResource(model.getIconSrc() != 0 ? model.getIconSrc() : R.drawable.pic_no_task);
        // The text is chosen in order: the model's own message wins; otherwise a search of a
        // closed-order list gets its own text, any other search a general not-found text, and a
        // non-search list the plain empty text. For example, isSearch true with isClosedOrderList
        // false and an empty message gives the general not-found text.
        String message;
        if (!CheckUtil.isEmpty(model.getMessage())) {
            message = model.getMessage();
        } else if (isSearch && model.isClosedOrderList()) {
            message = "没有找到相关的关闭订单";
        } else if (isSearch) {
            message = "没有找到相关订单";
        } else {
            message = "暂无订单";
        }
        holder.setTVText(R.id.tv_no_data, message);
    }
}
