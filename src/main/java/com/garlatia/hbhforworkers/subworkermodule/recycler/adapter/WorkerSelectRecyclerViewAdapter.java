/*
 * Shows a list of SubWorker names and tracks the highlighted row by position in selectedItems.
 * Taps and long presses are passed with the holder's adapter position to ClickListener.
 * switchSelectedState clears the old selection, marks the new one and redraws both rows, and
 * paddingData picks each row's background from isSelected.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.usermodule.recycler.adapter.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkerSelectRecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {
    private List<SubWorker> subWorkerItemBeans = new ArrayList<>();
    protected SparseBooleanArray selectedItems;
    protected Activity mActivity;
    private ClickListener clickListener;

    public WorkerSelectRecyclerViewAdapter(Activity activity, ClickListener clickListener) {
        this.mActivity = activity;
        this.clickListener = clickListener;
        selectedItems = new SparseBooleanArray();
    }

    public void setSubWorkerItemBeans(List<SubWorker> subWorkerItemBeans) {
        // Stores the caller's list without notifying, so the caller must refresh the adapter
        // afterwards.
        this.subWorkerItemBeans = subWorkerItemBeans;
    }

    public boolean isSelected(int pos) {
        return getSelectedItems().contains(pos);
    }

    public void switchSelectedState(int pos) {
        // Acts only when pos is not yet selected, so repeated taps keep it selected. Otherwise it
        // clears the old selection, marks pos and redraws it.
        if (!selectedItems.get(pos, false)) {
            clearSelectedState();
            selectedItems.put(pos, true);
            notifyItemChanged(pos);
        }
    }

    public void clearSelectedState() {
        // Keys are captured before clearing so the previously selected rows can be redrawn.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public List<Integer> getSelectedItems() {
        // Returns keys only; values need no check because put is only called with true.
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1002 is passed to BaseHolder unchanged.
        return new SubWorkerViewHolder(mActivity, R.layout.item_sub_worker_paidan_select, parent, 1002, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
//        刷新界面
        if (subWorkerItemBeans != null && subWorkerItemBeans.size() > 0) {
            holder.paddingData(subWorkerItemBeans, position);
        }
    }

    @Override
    public int getItemCount() {
        return subWorkerItemBeans.size();
    }

    public interface ClickListener {
        void onItemClicked(int position);

        boolean onItemLongClicked(int position);
    }

    public class SubWorkerViewHolder extends BaseHolder<ArrayList<SubWorker>> implements View.OnClickListener, View.OnLongClickListener {
        public TextView tv_worker_name;
        public View layout;
        private ClickListener listener;

        public SubWorkerViewHolder(Activity activity, int itemViewLayoutId, ViewGroup parent, int childViewLayoutResId, ClickListener clickListener) {
            super(activity, itemViewLayoutId, parent, childViewLayoutResId);
            this.listener = clickListener;
            tv_worker_name = (TextView) itemView.findViewById(R.id.tv_worker_name);
            layout = itemView.findViewById(R.id.layout);
            layout.setOnClickListener(this);
            layout.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false without a listener, so the long press is not consumed.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClicked(getAdapterPosition());
            }
        }


        @Override
        public void paddingData(ArrayList<SubWorker> list, int position) {
            SubWorker bean = list.get(position);
            tv_worker_name.setText(bean.getWorkerName());
            try {
                // Selected rows get bg_light_blue_corner and others bg_null. Setting it on every
                // bind resets recycled holders, and any exception here is caught and ignored.
                layout.setBackgroundResource(WorkerSelectRecyclerViewAdapter.this.isSelected(position) ? R.drawable.bg_light_blue_corner : R.drawable.bg_null);
            } catch (Exception e) {

            }
        }
    }
}
