/*
 * A fragment that lists a worker's certified service categories as read-only groups. The host
 * fills the public secondList and then calls initServeCategoryData. That method rebuilds groups
 * and childs from it, sets up ParentRecycleViewAdapter with selection off and the area flag copied
 * from the host, and shows how many child categories there are. initViewsAndEvents must have run
 * before that call, since it looks up the list and label views the method uses. The host activity
 * must be a ServiceCapabilitiesActivity because of a cast.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Group;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ChildProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductThreeResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ServeCategoryAuthInfoNew;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.ServeCategoryPresenter;
import com.garlatia.hbhforworkers.subworkermodule.ui.ServiceCapabilitiesActivity;
import com.garlatia.hbhforworkers.usermodule.recycler.adapter.ParentRecycleViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ServeCategoryFragment extends BaseFragment<ServeCategoryFragment,ServeCategoryPresenter> implements View.OnClickListener {
    public RelativeLayout rl;
    public TextView num;
    public TextView title;
    public RecyclerView mRecyclerView;
    public ImageView mBtnBack;
    /**
     * Recreated on each initServeCategoryData call and set on the list view at that time.
     */
    private ParentRecycleViewAdapter mAdapter;
    private ArrayList<Group> groups = new ArrayList<>();
    private ArrayList<Child> childs = new ArrayList<>();
    /**
     * Keeps the field default false until initServeCategoryData reads the intent, so a change tap
     * before that only shows the toast.
     */
    private boolean canModifyType;
    /**
     * Public and empty at first; initServeCategoryData shows no groups and a count of 0 while it
     * stays empty.
     */
    public ArrayList<ServeCategoryAuthInfoNew.FirstProducts> secondList = new ArrayList<>();
    /**
     * Only forwarded to ServeCategoryActivity on a change tap, and only when non-empty.
     */
    public ArrayList<ProductThreeResponse> list = new ArrayList<>();
    public String productType = "1";
    public ServeCategoryFragment() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected ServeCategoryPresenter createPresenter() {
        return new ServeCategoryPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_serve_category_show, null);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        rl = genericFindViewById(R.id.activity_serve_category_show);
        num = genericFindViewById(R.id.serve_category_show_text);
        mRecyclerView = genericFindViewById(R.id.serve_category_show_list);
    }

    public void initServeCategoryData() {
        // Read from the host activity's intent, so it defaults to true when the host was started
        // without the extra.
        canModifyType=getActivity().getIntent().getBooleanExtra("canModifyType",true);

        if (secondList != null && secondList.size() > 0) {
            // Cleared first so that calling this method again rebuilds the lists instead of
            // appending duplicates.
            groups.clear();
            childs.clear();
            for (int i = 0; i < secondList.size(); i++) {
                ServeCategoryAuthInfoNew.FirstProducts s = secondList.get(i);
                // The class number is turned into a string id for the group; the name is used as
                // is.
                Group group = new Group(s.getProductClassNo() + "", s.getProductClassName());
                if (s.getSecondProducts() != null && s.getSecondProducts().size() > 0) {
                    for (int j = 0; j < s.getSecondProducts().size(); j++) {
                        // Each element of the second-level list is cast to ChildProductResponse;
                        // any other element type throws ClassCastException here.
                        ChildProductResponse b = (ChildProductResponse) s.getSecondProducts().get(j);
                        // The checked state comes from the response, and each child goes both into
                        // its group and into the flat childs list used for the count.
                        Child child = new Child(b.productClassNo + "", b.productClassName, b.classImg,b.isChecked());
                        group.addChildrenItem(child);
                        childs.add(child);
                    }
                }
                // A group is added even when it has no children; it then adds 0 to the count.
                groups.add(group);
            }
        }

        mAdapter = new ParentRecycleViewAdapter(getActivity());
        mAdapter.setOpenSelect(false);
        // The cast ties this fragment to ServiceCapabilitiesActivity; any other host throws
        // ClassCastException at this point.
        if (((ServiceCapabilitiesActivity)getActivity()).openArea){
            mAdapter.setOpenArea(true);
        }else{
            mAdapter.setOpenArea(false);
        }


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter.setGroups(groups);
        mRecyclerView.setAdapter(mAdapter);
        // Counts children, not groups: two groups with 3 and 1 children give "已认证4个服务品类".
        if (childs != null)
            num.setText("已认证" + childs.size() + "个服务品类");
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "submit_serve_category_success":
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                break;
            case R.id.btn_change:
                if (canModifyType) {//可以修改服务品类才能跳转，否则提示用户不可以修改
                    Intent intent = new Intent(getActivity(), ServeCategoryActivity.class);
                    // The extra is left off entirely when the list is null or empty.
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
