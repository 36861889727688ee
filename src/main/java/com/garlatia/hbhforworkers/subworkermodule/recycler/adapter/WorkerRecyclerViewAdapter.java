/*
 * Lists sub-workers for selection, tracking highlighted rows by position in selectedItems. The
 * data list is kept by reference. Its first entry is drawn as a column header row with plain
 * values, and later entries get suffixed counts, badge icons and selection colors. Taps and long
 * presses on a row go to the ClickListener with the holder's adapter position, and the caller
 * decides whether to call switchSelectedState. That method keeps a single selection and redraws
 * the old and new rows, while initSelectedState can mark several rows from the beans' checked
 * flags.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.usermodule.recycler.adapter.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class WorkerRecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {
    private List<SubAssignInfo.SubWorkerListBean> subWorkerItemBeans = new ArrayList<>();
    /**
     * Keys are selected positions. Every value stored here is true, so the presence of a key alone
     * means the row is selected.
     */
    protected SparseBooleanArray selectedItems;
    protected Activity mActivity;
    private ClickListener clickListener;

    public WorkerRecyclerViewAdapter(Activity activity, ClickListener clickListener) {
        this.mActivity = activity;
        this.clickListener = clickListener;
        selectedItems = new SparseBooleanArray();
    }

    public void setSubWorkerItemBeans(List<SubAssignInfo.SubWorkerListBean> subWorkerItemBeans) {
        // Keeps the caller's list itself and sends no change notification, so the caller must
        // refresh the adapter after swapping lists.
        this.subWorkerItemBeans = subWorkerItemBeans;
    }

    public boolean isSelected(int pos) {
        // Builds the full key list on every call, and paddingData calls it five times per data
        // row.
        return getSelectedItems().contains(pos);
    }

    /**
     * Selects pos and clears all others. Called on a position that is already selected it does
     * nothing, so a tap cannot deselect a row.
     */
    public void switchSelectedState(int pos) {
        if (!selectedItems.get(pos, false)) {
            clearSelectedState();
            selectedItems.put(pos, true);
            notifyItemChanged(pos);
        }
    }

    /**
     * Marks every bean whose isChecked is true. It adds to any existing selection and sends no
     * notification, so rows already drawn stay as they were until they are bound again.
     */
    public void initSelectedState() {
        if (null != subWorkerItemBeans && subWorkerItemBeans.size() > 0) {
            for (int i = 0; i < subWorkerItemBeans.size(); i++) {
                if (subWorkerItemBeans.get(i).isChecked()) {
                    selectedItems.put(i, true);
                }
            }
        }
    }

    public void clearSelectedState() {
        // Keys are captured before clearing so that each previously selected row can be redrawn
        // without its highlight.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder and layout, and 1002 is passed to BaseHolder unchanged.
        return new SubWorkerViewHolder(mActivity, R.layout.item_sub_worker_paidan_new, parent, 1002, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
//        刷新界面
        if (subWorkerItemBeans != null && subWorkerItemBeans.size() > 0) {
            // Binding is skipped when the list is null or empty.
            holder.paddingData(subWorkerItemBeans, position);
        }
    }

    @Override
    public int getItemCount() {
        return subWorkerItemBeans.size();
    }

    /**
     * Positions come from getAdapterPosition, which can be RecyclerView.NO_POSITION while the
     * adapter has pending updates.
     */
    public interface ClickListener {
        void onItemClicked(int position);

        boolean onItemLongClicked(int position);
    }

    public class SubWorkerViewHolder extends BaseHolder<ArrayList<SubAssignInfo.SubWorkerListBean>> implements View.OnClickListener, View.OnLongClickListener {
        public TextView workerName1;
        public TextView workerName2;
        public TextView workerName3;
        public TextView workerName4;
        private ImageView iv_old;
        public ImageView ico_hbh_vip;
        public ImageView ico_hbh_dc;
        public ImageView ico_hbh_has;
        public View layout;
        private ClickListener listener;

        public SubWorkerViewHolder(Activity activity, int itemViewLayoutId, ViewGroup parent, int childViewLayoutResId, ClickListener clickListener) {
            super(activity, itemViewLayoutId, parent, childViewLayoutResId);
            this.listener = clickListener;
            workerName1 = (TextView) itemView.findViewById(R.id.tv_worker_name1);
            workerName2 = (TextView) itemView.findViewById(R.id.tv_worker_name2);
            workerName3 = (TextView) itemView.findViewById(R.id.tv_worker_name3);
            workerName4 = (TextView) itemView.findViewById(R.id.tv_worker_name4);
            ico_hbh_vip = (ImageView) itemView.findViewById(R.id.ico_hbh_vip);
            ico_hbh_dc = (ImageView) itemView.findViewById(R.id.ico_hbh_dc);
            ico_hbh_has = (ImageView) itemView.findViewById(R.id.ico_hbh_has);
            iv_old = (ImageView) itemView.findViewById(R.id.iv_old);
            layout = itemView.findViewById(R.id.layout);
            layout.setOnClickListener(this);
            layout.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns false when there is no listener, leaving the long press unconsumed.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClicked(getAdapterPosition());
            }
        }


        @Override
        public void paddingData(ArrayList<SubAssignInfo.SubWorkerListBean> list, int position) {
            SubAssignInfo.SubWorkerListBean bean = list.get(position);
//            第一个item作为表头，不加后缀和图标
            if (position == 0) {
                // Header colors and icon visibility are all set here because a recycled holder may
                // come from a selected or badged row.
                layout.setBackgroundColor(mActivity.getResources().getColor(R.color.main_color_bg_fbfcff));
                workerName1.setTextColor(mActivity.getResources().getColor(R.color.text_color_gray));
                workerName2.setTextColor(mActivity.getResources().getColor(R.color.text_color_gray));
                workerName3.setTextColor(mActivity.getResources().getColor(R.color.text_color_gray));
                workerName4.setTextColor(mActivity.getResources().getColor(R.color.text_color_gray));
                workerName1.setText(bean.getWorkerName());
                workerName2.setText(bean.getDistance());
                workerName3.setText(bean.getTodayHasSub());
                workerName4.setText(bean.getUnfinished());
                ico_hbh_has.setVisibility(View.GONE);
                ico_hbh_vip.setVisibility(View.GONE);
                ico_hbh_dc.setVisibility(View.GONE);
            } else {
                // Data rows append level info to the name and the suffix 单 to both counts.
                workerName1.setText(bean.getWorkerName() + bean.getLevelInfo());
                workerName2.setText(bean.getDistance());
                workerName3.setText(bean.getTodayHasSub() + "单");
                workerName4.setText(bean.getUnfinished() + "单");
                // The image for ico_hbh_has depends on custWorkerServiceMark: "1" picks ico_hbh_zz
                // and any other value picks ico_hbh_zg.
                if (bean.getShowHas()) {
                    ico_hbh_has.setVisibility(View.VISIBLE);
                    if (bean.getCustWorkerServiceMark().equals("1")) {
                        ico_hbh_has.setImageResource(R.drawable.ico_hbh_zz);
                    } else {
                        ico_hbh_has.setImageResource(R.drawable.ico_hbh_zg);
                    }
                } else {
                    ico_hbh_has.setVisibility(View.GONE);
                }
                // Each badge's visibility is set in both directions so a recycled holder drops
                // badges from its previous row.
                if (bean.getIsVip()) {
                    ico_hbh_vip.setVisibility(View.VISIBLE);
                } else {
                    ico_hbh_vip.setVisibility(View.GONE);
                }
                if (bean.getIsBigPromotion()) {
                    ico_hbh_dc.setVisibility(View.VISIBLE);
                } else {
                    ico_hbh_dc.setVisibility(View.GONE);
                }

                try {
                    // Selected rows get main_color_f67d38 text and the
                    // bg_light_fef8ee_corner_no_stroke background; other rows get gray text and
                    // bg_null. Any exception while styling is caught and ignored, leaving the row
                    // as it was drawn before.
                    workerName1.setTextColor(WorkerRecyclerViewAdapter.this.isSelected(position) ? mActivity.getResources().getColor(R.color.main_color_f67d38) : mActivity.getResources().getColor(R.color.text_color_gray));
                    workerName2.setTextColor(WorkerRecyclerViewAdapter.this.isSelected(position) ? mActivity.getResources().getColor(R.color.main_color_f67d38) : mActivity.getResources().getColor(R.color.text_color_gray));
                    workerName3.setTextColor(WorkerRecyclerViewAdapter.this.isSelected(position) ? mActivity.getResources().getColor(R.color.main_color_f67d38) : mActivity.getResources().getColor(R.color.text_color_gray));
                    workerName4.setTextColor(WorkerRecyclerViewAdapter.this.isSelected(position) ? mActivity.getResources().getColor(R.color.main_color_f67d38) : mActivity.getResources().getColor(R.color.text_color_gray));
                    layout.setBackgroundResource(WorkerRecyclerViewAdapter.this.isSelected(position) ? R.drawable.bg_light_fef8ee_corner_no_stroke : R.drawable.bg_null);
                } catch (Exception e) {

                }

            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            public TextView workerName1;
            public TextView workerName2;
            public TextView workerName3;
            public TextView workerName4;
            public ImageView ico_hbh_vip;
            public ImageView ico_hbh_dc;
            public ImageView ico_hbh_has;
            public View layout;

            public ItemHolder(View itemView) {
                super(itemView);
                workerName1 = (TextView) itemView.findViewById(R.id.tv_worker_name1);
                workerName2 = (TextView) itemView.findViewById(R.id.tv_worker_name2);
                workerName3 = (TextView) itemView.findViewById(R.id.tv_worker_name3);
                workerName4 = (TextView) itemView.findViewById(R.id.tv_worker_name4);
                ico_hbh_vip = (ImageView) itemView.findViewById(R.id.ico_hbh_vip);
                ico_hbh_dc = (ImageView) itemView.findViewById(R.id.ico_hbh_dc);
                ico_hbh_has = (ImageView) itemView.findViewById(R.id.ico_hbh_has);
            }
        }
    }
}
