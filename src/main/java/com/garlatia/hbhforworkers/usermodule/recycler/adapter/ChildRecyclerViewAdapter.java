/*
 * Shows one group's children as grid cells and keeps an optional multi-select state as a sparse
 * set of positions. A caller hands in the list with setChildren. The first bind after that seeds
 * the selection from each child's checked flag. Taps on a cell's icon area go to the ClickListener
 * with the adapter position. switchSelectedState, clearSelectedState and selectAllItems edit the
 * set and ask for the touched rows to be redrawn. A row shows the selection tick only while
 * openSelect is on.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ChildRecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Starts empty so that getItemCount works before setChildren is called; setChildren replaces
     * this reference and does not copy the list.
     */
    private ArrayList<Child> children = new ArrayList<>();
    protected Activity mActivity;

    private ClickListener clickListener;

    private boolean openSelect = false;// 是否启用多选功能

    public boolean isOpenSelect() {
        return openSelect;
    }

    public void setOpenSelect(boolean openSelect) {
        this.openSelect = openSelect;
    }

    public ChildRecyclerViewAdapter(Activity mActivity,ClickListener clickListener) {
        this.mActivity = mActivity;
        this.clickListener = clickListener;
        selectedItems = new SparseBooleanArray();
    }

    public ArrayList<Child> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Child> children) {
        this.children = children;
        // Makes the next bind seed marks from the checked flags again; selectedItems is not
        // cleared here, so marks from the previous list stay in place.
        selectionLoaded = false;
    }

    /**
     * Set to true by the first paddingData call after setChildren, so the seeding runs once per
     * list.
     */
    private boolean selectionLoaded = false;

    /**
     * positions of selected items
     */
    protected SparseBooleanArray selectedItems;

    /**
     * Проверяет, выбран ли этот товар
     */
    public boolean isSelected(int position) {
        // Builds a fresh key list on every call and scans it, so each check is linear in the
        // number of selected positions.
        return getSelectedItems().contains(position);
    }

    // Переключает состояние элемента: выбранный элемент снимается с выбора, иначе отмечается как выбранный;
    // после этого элемент перерисовывается.
    public void switchSelectedState(int position) {
        // With multi-select off, a tap changes no state and triggers no redraw.
        if (openSelect) {
            if (selectedItems.get(position, false)) {
                selectedItems.delete(position);
            } else {
                selectedItems.put(position, true);
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Only adds marks for checked children and never removes any; for example, flags of false,
     * true and true put positions 1 and 2.
     */
    public void initSelectedState() {
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                if (children.get(i).isChecked()) {
                    selectedItems.put(i, true);
                }
            }
        }
    }

    public void clearSelectedState() {
        // Takes the positions before clearing so those rows can be redrawn; if this ran after
        // clear(), the list would be empty and the old ticks would stay on screen.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();

        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    // Возвращает число выбранных items
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    // Возвращает список выбранных позиций
    public List<Integer> getSelectedItems() {
        // Keys come back in ascending order, so after put(3) and then put(0) this returns [0, 3];
        // values are ignored because entries are deleted rather than set to false.
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void selectAllItems() {
        // Clearing first redraws the rows that were already selected; the loop then marks every
        // position from 0 to getItemCount() - 1, whether or not openSelect is on.
        clearSelectedState();

        for (int i = 0; i < getItemCount(); i++) {
            selectedItems.put(i, true);
            notifyItemChanged(i);
        }
    }


    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always passes 1002 as the holder's view type, so the fixed cell size in the holder
        // constructor always applies; the viewType argument is ignored.
        return new ChildViewHolder(mActivity, R.layout.item_serve_categroy_child, parent, 1002, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (children != null && children.size() > 0) {
            holder.paddingData(children, position);
        }
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    public class ChildViewHolder extends BaseHolder<ArrayList<Child>> implements View.OnClickListener, View.OnLongClickListener {

        public TextView productName;
        public ImageView productIcon, iv_product_icon_sel;
        public LinearLayout llProduct;
        public RelativeLayout llProductIcon;

        private ClickListener listener;

        public ChildViewHolder(Activity mActivity, int layoutId, ViewGroup parent, int viewType,ClickListener listener) {
            super(mActivity, layoutId, parent, viewType);
            this.listener = listener;

            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            productIcon = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            iv_product_icon_sel = (ImageView) itemView.findViewById(R.id.iv_product_icon_sel);
            llProduct = (LinearLayout) itemView.findViewById(R.id.layout_product);
            llProductIcon = (RelativeLayout) itemView.findViewById(R.id.ll_product_icon);
            // Only the icon area takes taps and long presses, not the whole cell.
            llProductIcon.setOnClickListener(this);
            llProductIcon.setOnLongClickListener(this);
            if (viewType == 1002) {
                // Four cells fill the screen width; for example, a 1080-pixel-wide screen gives
                // 270-pixel cells. The height is 115 passed through CommonUtil.dip2px, which the
                // parent adapter also uses per grid row.
                int itemWidth = CommonUtil.getScreenSize(mActivity)[0] / 4;
                int itemHeight = CommonUtil.dip2px(mActivity, 115);

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                llProduct.setLayoutParams(linearParams);
            }
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter
                // data is changing; the value is passed on as it is.
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The long press is consumed only when a listener exists and it returns true.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        @Override
        public void paddingData(ArrayList<Child> childData, int position) {
            // Checked children are marked as selected on the first bind after the children are
            // set. Marks are only added here, never removed.
            if (!selectionLoaded) {
                // initSelectedState works on the adapter's own children, which is the same list
                // that onBindViewHolder passes in as childData.
                initSelectedState();
                selectionLoaded = true;
            }
            productName.setText(childData.get(position).getproductClassName());
            GlideUtil.loadImage(childData.get(position).getImg(), productIcon);

            // The tick is visible only when multi-select is on and this position is marked.
            if (openSelect) {
                if (isSelected(position)) {
                    iv_product_icon_sel.setVisibility(View.VISIBLE);
                    iv_product_icon_sel.setBackgroundResource(R.drawable.ico_selected_product_auth_new);
                } else {
                    iv_product_icon_sel.setVisibility(View.GONE);
                }
            } else {
                iv_product_icon_sel.setVisibility(View.GONE);
            }
        }
    }

    public interface ClickListener {
        void onItemClicked(int position);

        boolean onItemLongClicked(int position);
    }
}
