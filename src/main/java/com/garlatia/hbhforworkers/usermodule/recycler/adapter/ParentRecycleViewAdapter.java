/*
 * Shows a list of groups, and each row holds a nested grid of that group's children built with
 * ChildRecyclerViewAdapter. Two lists track the selection: one of product class numbers and one of
 * Child objects. setGroups seeds them from the children that are already checked. A tap on a child
 * toggles both lists, and the group checkbox adds or removes every child in the group; either
 * action then calls OnChildChangeListener. The checked flag on each Child is the lasting state.
 * Each bind works out the group's checkbox from those flags, and the fresh nested adapter seeds
 * its marks from them. The listener must be set before any tap while select mode is on, because it
 * is called without a check.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Group;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeAreaShowActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParentRecycleViewAdapter extends RecyclerView.Adapter<BaseHolder> {

    private Activity mActivity;
    private ArrayList<Group> groups = new ArrayList<>();
    private OnChildChangeListener mOnChildChangeListener;

    private List<String> mIdLists = new ArrayList<String>();// 存放选中ID集合
    private List<Child> mIdListsChild = new ArrayList<Child>();// 存放选中子项集合

    private boolean openSelect = false;// 是否启用多选功能

    /**
     * Controls whether each row shows the area link that opens ServeAreaShowActivity.
     */
    private boolean openArea = false;

    public boolean isOpenArea() {
        return openArea;
    }

    public void setOpenArea(boolean openArea) {
        this.openArea = openArea;
    }

    public boolean isOpenSelect() {
        return openSelect;
    }

    public void setOpenSelect(boolean openSelect) {
        this.openSelect = openSelect;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<Group> groups) {
        // The groups and each group's children list are walked directly, so none of them may be
        // null.
        this.groups = groups;

        // Seeds both selection lists from children that are already checked. The current lists
        // are cleared first.
        mIdLists.clear();
        mIdListsChild.clear();
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<Child> children = groups.get(i).getChildren();
            for (int j = 0; j < children.size(); j++) {
                Child child = children.get(j);
                if (child.isChecked()) {
                    mIdLists.add(child.getProductClassNo());
                    mIdListsChild.add(child);
                }
            }
        }

        // Rebinds every row, so each nested grid is rebuilt from the new data.
        this.notifyDataSetChanged();
    }

    public ParentRecycleViewAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentViewHolder(mActivity, R.layout.item_serve_category_parent, parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (groups != null && groups.size() > 0) {
            holder.paddingData(groups, position);
        }
    }

    @Override
    public int getItemCount() {
        if (groups != null && groups.size() > 0) {
            return groups.size();
        } else {
            return 0;
        }
    }

    /**
     * Flips the checked flag of one child, only in select mode. The parent row is redrawn even
     * when childPosition is out of range, as long as parentPosition is valid.
     */
    public void refreshGroups(int parentPosition, int childPosition) {
        if (openSelect) {
            if (groups != null && groups.size() > parentPosition) {//当前二级的列表个数要大于一级被点击的位置
                ArrayList<Child> children = groups.get(parentPosition).getChildren();//只是为了判断二级中是否被选中
                if (children != null && children.size() > childPosition) {//当前二级中子项的个数要大于二级列表中被点击的位置
                    Child item = children.get(childPosition);//找出被点击的子项item
                    if (item.isChecked()) {
                        ((Child) (groups.get(parentPosition).getChildren().get(childPosition))).setChecked(false);
                    } else {
                        ((Child) (groups.get(parentPosition).getChildren().get(childPosition))).setChecked(true);
                    }
                }
                // Rebinding the row works out the group checkbox again and gives the row a new
                // child adapter that seeds its marks from the flipped flags.
                notifyItemChanged(parentPosition);
            }
        }
    }

    /**
     * 获取选中的ID集合
     */
    public List<String> getSelectedChildIdLists() {
        // Returns the live list, so later taps change what the caller holds.
        return mIdLists;
    }

    public List<Child> getIdListsChild() {
        return mIdListsChild;
    }

    public void setIdListsChild(List<Child> mIdListsChild) {
        // setGroups clears whatever list this field points to, including a list passed in here.
        this.mIdListsChild = mIdListsChild;
    }

    /**
     * 切换(不在列表中则添加，已在列表中则移除)
     */
    public void switchIdSelectedState(Child child) {
        if (openSelect) {
            // Together with the helper this works as a toggle: if a child with the same product
            // class number is found, the helper removes it as a side effect and returns true, so
            // nothing is added; otherwise the child is appended.
            if (!mIdListsChildContails(child)) {
                mIdListsChild.add(child);
            }
        }
    }

    /**
     * Matches on product class number rather than object identity and removes only the first
     * match.
     */
    private boolean mIdListsChildContails(Child child) {
        Iterator<Child> iterator = mIdListsChild.iterator();
        while (iterator.hasNext()) {
            Child next = iterator.next();
            if (next.getProductClassNo().equals(child.getProductClassNo())) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * 切换(不在列表中则添加，已在列表中则移除)
     */
    public void switchIdSelectedState(String id) {
        if (openSelect) {
            if (!mIdLists.contains(id)) {
                mIdLists.add(id);
            } else {
                // Uses the remove(Object) overload, so only the first equal string is removed.
                mIdLists.remove(id);
            }
        }
    }

    public class ParentViewHolder extends BaseHolder<ArrayList<Group>> {

        public ChildRecyclerViewAdapter childAdapter;
        /**
         * Field initializers run after the super constructor call, so itemView is already set when
         * these lookups run.
         */
        private RecyclerView rcyChild = (RecyclerView) itemView.findViewById(R.id.rcv_child);
        private TextView parentTittle = (TextView) itemView.findViewById(R.id.tv_parent_product_name);
        private TextView tv_parent_product_area = (TextView) itemView.findViewById(R.id.tv_parent_product_area);
        private CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.chbGroup);
        private int screenWidth;

        /**
         * The number of grid columns, which matches the quarter-screen cell width set in
         * ChildRecyclerViewAdapter.
         */
        public static final int ONE_LINE_SHOW_NUMBER = 4;

        public ParentViewHolder(Activity mActivity, int layoutId, ViewGroup parent, int viewType) {
            super(mActivity, layoutId, parent, viewType);
        }


        @Override
        public void paddingData(final ArrayList<Group> groups, final int parentPosition) {
            super.paddingData(groups, parentPosition);
            screenWidth = CommonUtil.getScreenSize(mActivity)[0];

            rcyChild.setLayoutManager(new GridLayoutManager(mActivity, ONE_LINE_SHOW_NUMBER, OrientationHelper.VERTICAL, false));
            // Rounds the child count up to whole rows; for example, 9 children give 9 / 4 + 1 = 3
            // rows, 8 give 2 rows and 0 give 0. The grid height is then 3 times the per-cell
            // height, so the nested list needs no scrolling.
            int childRows = (groups.get(parentPosition).getChildrenCount()) % ONE_LINE_SHOW_NUMBER == 0 ? (groups.get(parentPosition).getChildrenCount()) / ONE_LINE_SHOW_NUMBER : groups.get(parentPosition).getChildrenCount() / ONE_LINE_SHOW_NUMBER + 1;
            int childHeight = CommonUtil.dip2px(mActivity, 115) * childRows;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, childHeight);
            rcyChild.setLayoutParams(layoutParams);

            Group group = groups.get(parentPosition);
            // The group counts as checked only if every child is checked, so a group with no
            // children counts as checked.
            boolean groupSelected = true;
            for (int i = 0; i < group.getChildren().size(); i++) {
                Child childItem = group.getChildren().get(i);
                if (!childItem.isChecked()) {
                    groupSelected = false;
                    break;
                }
            }
            group.setChecked(groupSelected);

            final ArrayList<Child> children = group.getChildren();
            // A new child adapter is created on every bind. Its listener captures this bind's
            // parentPosition and children list.
            childAdapter = new ChildRecyclerViewAdapter(mActivity, new ChildRecyclerViewAdapter.ClickListener() {
                @Override
                public void onItemClicked(int position) {
                    if (openSelect) {
                        Child child = children.get(position);

                        // Order matters: the tick is toggled in place first. refreshGroups then
                        // flips the Child flag and queues a rebind of the row. Both id lists are
                        // toggled next, and the listener runs last so that it sees the updated
                        // lists.
                        childAdapter.switchSelectedState(position);
                        refreshGroups(parentPosition, position);

                        ParentRecycleViewAdapter.this.switchIdSelectedState(child.getProductClassNo());
                        ParentRecycleViewAdapter.this.switchIdSelectedState(child);
                        mOnChildChangeListener.OnChildIdsChange();
                    }
                }

                @Override
                public boolean onItemLongClicked(int position) {
                    return false;
                }
            });
            rcyChild.setAdapter(childAdapter);
            // Set after the adapter is attached; setChildren resets the seeding, so the first bind
            // marks the children that are already checked.
            childAdapter.setChildren(children);
            parentTittle.setText(groups.get(parentPosition).getTitle());
            if (openSelect) {
                childAdapter.setOpenSelect(true);

                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(group.isChecked());
                // Each bind installs a new handler tied to this bind's position, child adapter and
                // checkbox.
                checkBox.setOnClickListener(new Group_CheckBox_Click(parentPosition, childAdapter, checkBox));
            } else {
                childAdapter.setOpenSelect(false);
                checkBox.setVisibility(View.GONE);
            }
            if (openArea) {
                tv_parent_product_area.setVisibility(View.VISIBLE);
                tv_parent_product_area.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        Intent it = new Intent(mActivity, ServeAreaShowActivity.class);
                        //服务区域添加点击事件,直接进入查看界面
                        if (groups != null && groups.size() > 0) {
                            // The group id is added only when the list is not empty; the other
                            // three extras are always sent.
                            b.putString("ServeAreaShowId", groups.get(parentPosition).getId());
                        }
                        b.putBoolean("canShowProduct", true);
                        b.putBoolean("canModifyAddr", false);
                        b.putBoolean("openArea", true);
                        it.putExtras(b);
                        mActivity.startActivity(it);
                    }
                });
            } else {
                tv_parent_product_area.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 一级列表复选框点击事件：全选或取消全选该组子项，并同步选中ID集合
     */
    class Group_CheckBox_Click implements View.OnClickListener {

        /**
         * Captured at bind time; if the row is rebound, a new handler replaces this one.
         */
        private int groupPosition;
        private ChildRecyclerViewAdapter childRecyclerViewAdapter;
        private CheckBox checkBox;

        Group_CheckBox_Click(int groupPosition, ChildRecyclerViewAdapter childRecyclerViewAdapter, CheckBox checkBox) {
            this.groupPosition = groupPosition;
            this.childRecyclerViewAdapter = childRecyclerViewAdapter;
            this.checkBox = checkBox;
        }


        @Override
        public void onClick(View v) {
            // 如果父类项被选中
            if (checkBox.isChecked()) {
                childRecyclerViewAdapter.selectAllItems();
                groups.get(groupPosition).setChecked(true);
            } else {
                childRecyclerViewAdapter.clearSelectedState();
                groups.get(groupPosition).setChecked(false);
            }

            // When checking, children whose number is already listed are skipped, so the lists
            // gain no duplicates and only the newly added children have their flag set. When
            // unchecking, each child's number and Child entry are removed and its flag is cleared.
            int childCount = groups.get(groupPosition).getChildrenCount();// 得到子项的数目
            if (groups.get(groupPosition).isChecked()) {
                for (int i = 0; i < childCount; i++) {
                    if (!mIdLists.contains(groups.get(groupPosition).getChildItem(i).getProductClassNo())) {
                        mIdLists.add(groups.get(groupPosition).getChildItem(i).getProductClassNo());
                        mIdListsChild.add(groups.get(groupPosition).getChildItem(i));
                        groups.get(groupPosition).getChildItem(i).setChecked(true);// 将子项设置为选中状态
                    }
                }
            } else {
                for (int i = 0; i < childCount; i++) {
                    mIdLists.remove(groups.get(groupPosition).getChildItem(i).getProductClassNo());
                    mIdListsChild.remove(groups.get(groupPosition).getChildItem(i));
                    groups.get(groupPosition).getChildItem(i).setChecked(false);
                }
            }
            // Called without a null check, so a listener must be registered before the checkbox is
            // used.
            mOnChildChangeListener.OnChildIdsChange();
        }

    }

    public void setmOnChildChangeListener(OnChildChangeListener mOnChildChangeListener) {
        this.mOnChildChangeListener = mOnChildChangeListener;
    }

    /**
     * 子项值发生变化的监听器
     */
    public interface OnChildChangeListener {
        /**
         * Called after every change to the selection lists, either from a child tap or from the
         * group checkbox.
         */
        public void OnChildIdsChange();
    }

}
