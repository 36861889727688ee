/*
 * Read-only screen that shows a worker's certified service categories, built from intent extras.
 * initData turns the "server_show" product list into groups with child categories. It hands them
 * to ParentRecycleViewAdapter with selection turned off and shows how many children there are. The
 * change button opens ServeCategoryActivity and forwards the "three_data_serve" list when edits
 * are allowed; otherwise it shows a toast. A "submit_serve_category_success" event from the event
 * bus closes the screen so the caller can reload.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Group;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ChildProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductThreeResponse;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.ServeCategoryShowPresenter;
import com.garlatia.hbhforworkers.usermodule.recycler.adapter.ParentRecycleViewAdapter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ServeCategoryShowActivity extends BaseActivity<ServeCategoryShowActivity,ServeCategoryShowPresenter> implements View.OnClickListener {
    public RelativeLayout rl;
    public TextView num;
    public TextView title;
    public RecyclerView mRecyclerView;
    public ImageView mBtnBack;
    public TextView btnChange;
    /**
     * Set from the "three_data_serve" extra and only passed on to the editor; it is not displayed
     * here.
     */
    public ArrayList<ProductThreeResponse> list;
    private ParentRecycleViewAdapter mAdapter;
    private ArrayList<Group> groups = new ArrayList<>();
    private ArrayList<Child> childs = new ArrayList<>();
    /**
     * Replaced in initData by the "server_show" extra, which is null when absent; the check before
     * the loop covers that case.
     */
    public ArrayList<ProductResponse> secondList = new ArrayList<>();
    /**
     * Defaults to true when the launching intent lacks the extra.
     */
    private boolean canModifyType;
    @Override
    protected int setLayout() {
        return R.layout.activity_serve_category_show;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected ServeCategoryShowPresenter createPresenter() {
        return new ServeCategoryShowPresenter();
    }

    @Override
    protected void initView() {
        rl = genericFindViewById(R.id.activity_serve_category_show);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        title = genericFindViewById(R.id.tv_titlename);
        num = genericFindViewById(R.id.serve_category_show_text);
        mRecyclerView = genericFindViewById(R.id.serve_category_show_list);
        btnChange = genericFindViewById(R.id.btn_change);
        // The button always shows; whether a tap opens the editor is decided by canModifyType at
        // click time.
        btnChange.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        btnChange.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        secondList = getIntent().getParcelableArrayListExtra("server_show");
        list = getIntent().getParcelableArrayListExtra("three_data_serve");
        canModifyType=getIntent().getBooleanExtra("canModifyType",true);

        if (secondList != null && secondList.size() > 0) {
            // Cleared before the rebuild so the lists hold only this intent's data.
            groups.clear();
            childs.clear();
            for (int i = 0; i < secondList.size(); i++) {
                ProductResponse s = secondList.get(i);
                // Each top-level product becomes a group keyed by its class number as a string.
                Group group = new Group(s.productClassNo + "", s.productClassName);
                if (s.childProductClassList != null && s.childProductClassList.size() > 0) {
                    for (int j = 0; j < s.childProductClassList.size(); j++) {
                        ChildProductResponse b = s.childProductClassList.get(j);
                        // Each child copies its checked state from the response and is stored both
                        // in its group and in the flat childs list used for the count.
                        Child child = new Child(b.productClassNo + "", b.productClassName, b.classImg,b.isChecked());
                        group.addChildrenItem(child);
                        childs.add(child);
                    }
                }
                groups.add(group);
            }
        }
        title.setText("服务品类");
        mAdapter = new ParentRecycleViewAdapter(this);
        // Selection off keeps the list display-only; changes happen in ServeCategoryActivity.
        mAdapter.setOpenSelect(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter.setGroups(groups);
        mRecyclerView.setAdapter(mAdapter);
        // The count is the total number of children across all groups: groups with 2, 0 and 5
        // children give "已认证7个服务品类".
        if (childs != null)
            num.setText("已认证" + childs.size() + "个服务品类");
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "submit_serve_category_success":
                //修改成功，关闭本页面
                this.finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id are dropped before the analytics call and the handling
        // below.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this,ServeCategoryShowActivity.class.getSimpleName(),view);
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_change:
                if (canModifyType) {
                    Intent intent = new Intent(getApplicationContext(), ServeCategoryActivity.class);
                    // The list is attached only when non-empty, so the editor sees no extra for a
                    // null or empty list.
                    if (list != null && list.size() > 0) {
                        intent.putParcelableArrayListExtra("three_data_serve", list);
                    }
                    startActivity(intent);
                }else{
                    ToastUtils.showShort("您无法修改服务品类，如需修改请联系区管");
                }

                break;
        }
    }
}
