/*
 * Renders the task memo row, labelled "添加备注" with the content hidden when the memo is empty and
 * "修改备注" with the memo text shown otherwise, and forwards taps on the row to the outer click
 * listener together with the memo model.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMemoModel;

public class TDetailMemoProvider extends ViewHolderProvider<TDetailMemoModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        // Stored so the tap handler set during binding can forward to the list's listener.
        this.mOnClickByViewIdListener = onClickByViewIdListener;
        this.mOnLongClickByViewListener = onLongClickByViewIdListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_task_detail_memo, parent, false));
    }

    @Override
    public void onBindViewHolder(TDetailMemoModel model, RecyclerViewHolder holder, int position) {
        TextView tv_memo_content = holder.getViewById(R.id.tv_memo_content);
        // The same emptiness check drives both the label and the content view, so an empty memo
        // never shows a blank content line under "修改备注".
        if (CheckUtil.isEmpty(model.getMemo())) {
            holder.setTVText(R.id.tv_memo, "添加备注");
            tv_memo_content.setVisibility(View.GONE);
        } else {
            holder.setTVText(R.id.tv_memo, "修改备注");
            tv_memo_content.setVisibility(View.VISIBLE);
            tv_memo_content.setText(model.getMemo());
        }

        // The handler is attached only when a listener was stored; each bind replaces the previous
        // one so it captures the current model and position.
        if (mOnClickByViewIdListener != null) {
            holder.getViewById(R.id.rl_memo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickByViewIdListener.clickByViewId(view, model, position);
                }
            });
        }
    }

}
