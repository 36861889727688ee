/*
 * Drives the service-category picker screen. initialize builds the adapter and list, reads the
 * categories chosen earlier from the intent, and requests the full category list. success turns
 * that response into groups of children, checks every child whose product class number matches an
 * earlier choice, and hands the groups to the adapter. The shared isTabFirst flag is set by the
 * tab listener and turned into "1" or "2" for fetching, submitting and each child. The adapter
 * reports check changes through OnChildIdsChange, which refreshes the view's id lists and the red
 * count label, and a successful submit posts events and closes the screen.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Group;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ChildProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ProductThreeResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ServerCategoryResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.authentication.ServeCategoryModel;
import com.garlatia.hbhforworkers.usermodule.recycler.adapter.ParentRecycleViewAdapter;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryActivity;

import java.util.ArrayList;

public class ServeCategoryPresenter extends Presenter<ServeCategoryActivity, ServeCategoryModel> implements ModelCallBack, ParentRecycleViewAdapter.OnChildChangeListener {

    /**
     * Rebuilt from each list response, but cleared only when the response holds at least one
     * class, so an empty or missing list keeps the previous groups and children.
     */
    private ArrayList<Group> groups = new ArrayList<Group>();
    /**
     * Flat list of every child, filled alongside the per-group children.
     */
    private ArrayList<Child> childs = new ArrayList<>();
    public ParentRecycleViewAdapter mParentAdapter;
    /**
     * Categories chosen earlier, read once from the intent in initData; may be null, in which case
     * no child is forced to checked.
     */
    private ArrayList<ProductThreeResponse> three_data_serve;
    private LinearLayoutManager llm;
    /**
     * Tab position 0 maps to isTabFirst true and type "1"; any other position maps to "2".
     */
    private String[] tabTitleArray = {"安装", "维修"};
    public boolean isTabFirst = true;

    @Override
    public void success(String tag, Object response) {
        // Returns before dismissing the progress dialog, since that needs a live view.
        if (getView() == null) return;
        dismissProgressViewDialog();
        switch (tag) {
            case "app.worker.productclass.alllist":
                ServerCategoryResponse categroy_resopns = GsonUtils.fromJson(response.toString(), ServerCategoryResponse.class);
                if (categroy_resopns.getProductClass() != null && categroy_resopns.getProductClass().size() > 0) {
                    groups.clear();
                    childs.clear();
                    for (int i = 0; i < categroy_resopns.getProductClass().size(); i++) {

                        ProductResponse bean = categroy_resopns.getProductClass().get(i);
                        // The class number is turned into a String by concatenating it with "", so
                        // later equals comparisons work on text.
                        Group placePublishAppraisedHorizontal = new Group("" + bean.productClassNo, bean.productClassName);
                        if (bean.childProductClassList != null) {
                            for (int j = 0; j < bean.childProductClassList.size(); j++) {
                                ChildProductResponse child1 = bean.childProductClassList.get(j);
                                // Each child records the type of the tab active when the response
                                // arrives, plus the checked state sent by the server.
                                Child child = new Child("" + child1.productClassNo, child1.productClassName, child1.classImg, child1.productClassId, isTabFirst ? "1" : "2", "安维", child1.isChecked());
                                placePublishAppraisedHorizontal.addChildrenItem(child);
                                childs.add(child);
                            }
                        }
                        groups.add(placePublishAppraisedHorizontal);
                    }
                }

                // Earlier choices converted to Child objects that are all marked checked, used
                // only for matching below.
                ArrayList<Child> list_c = new ArrayList<Child>();
                list_c.clear();
                if (three_data_serve != null && three_data_serve.size() > 0) {
                    for (int i = 0; i < three_data_serve.size(); i++) {
                        Child c = new Child();
                        c.setproductClassName(three_data_serve.get(i).productClassName);
                        c.setChecked(true);
                        c.setImg(three_data_serve.get(i).classImg);
                        c.setProductClassNo(three_data_serve.get(i).productClassNo);
                        list_c.add(c);
                    }
                }

                // For every child of every group, each earlier choice is compared by product class
                // number, and a match sets the child checked. For example, with earlier choices 12
                // and 40, the child numbered 40 becomes checked, while child 7 keeps the server's
                // flag. The cost grows as groups × children × choices.
                if (list_c.size() > 0) {
                    for (int i = 0; i < groups.size(); i++) {
                        Group g_i = groups.get(i);
                        ArrayList<Child> children = g_i.getChildren();
                        for (int j = 0; j < children.size(); j++) {
                            Child c_g_i = children.get(j);
                            for (int k = 0; k < list_c.size(); k++) {
                                if (c_g_i.getProductClassNo().equals(list_c.get(k).getProductClassNo())) {
                                    children.get(j).setChecked(list_c.get(k).isChecked());
                                }
                            }
                        }
                    }
                }
                // The label is refreshed right after the groups are set, so the count includes the
                // preselected children.
                mParentAdapter.setGroups(groups);
                getContent();
                break;
            // After a successful submit, listeners are told to refresh before the screen closes.
            case "app.worker.productclass.updateServeCategoryActivity":
                postEvent("submit_serve_category_success");
                postEvent("refreshUserInfo");
                getView().finish();
                break;
        }

    }

    @Override
    public void fail(String tag) {
        // Unlike success, this does not check for a detached view; the tag text is shown as the
        // toast and posted with an "Error" event.
        dismissProgressViewDialog();
        ToastUtils.showShort(tag);
        postEvent("Error", tag);
    }

    @Override
    protected ServeCategoryModel createPresenter() {
        return new ServeCategoryModel();
    }

    @Override
    public void initialize() {
        // The callback must be registered before initData starts the first request, or its result
        // would have no receiver.
        model.setModelCallBack(this);
        initData();
        InitTabLayout();
    }

    /**
     * 初始化安装维修TabLayout
     */
    private void InitTabLayout() {
        for (int i = 0; i < tabTitleArray.length; i++) {
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }
        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        getView().tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    isTabFirst = true;
                } else {
                    isTabFirst = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initData() {
        // The adapter is set to selectable and given this listener before it is attached. The
        // intent extra is read before the fetch so success can apply it.
        mParentAdapter = new ParentRecycleViewAdapter(getView());
        mParentAdapter.setOpenSelect(true);
        mParentAdapter.setmOnChildChangeListener(this);
        llm = new LinearLayoutManager(getView());
        getView().serveCategoryList.setLayoutManager(llm);
        getView().serveCategoryList.setAdapter(mParentAdapter);
        three_data_serve = getView().getIntent().getParcelableArrayListExtra("three_data_serve");
        getServeCategory("app.worker.productclass.alllist");
    }

    /**
     * 获取服务品类
     */
    public void getServeCategory(String tag) {
        showProgressViewDialog();
        // The tag is passed back unchanged to success or fail, where it picks the branch; the
        // second argument follows the current tab.
        model.getServeCategory(tag, isTabFirst ? "1" : "2");
    }

    /**
     * 上传品类ID到服务器
     */
    public void submitServeCategory(String categroyIDs, String categroyNames) {
        showProgressViewDialog();
        // Sends the view's work-auth status with the ids and names, along with the current tab's
        // type.
        model.submitServeCategory(categroyIDs, getView().mWorkAuthStatus, categroyNames, isTabFirst ? "1" : "2");
    }

    @Override
    public void OnChildIdsChange() {
        // Flags the view as edited before the label is recomputed.
        getView().isChange = true;
        getContent();
    }

    /**
     * Both id lists are cleared and refilled from the adapter. The label then colours the span
     * from index 3 up to the end of the number: for 12 selected, txt is "12" and startNum is
     * 2+1+3=6, so indices 3 to 5 (the space and the two digits) turn red.
     */
    public void getContent() {
        getView().idList.clear();
        getView().idListChild.clear();
        getView().idList.addAll(mParentAdapter.getSelectedChildIdLists());
        getView().idListChild.addAll(mParentAdapter.getIdListsChild());
        String txt = getView().idList.size() + "";
        int startNum = txt.length() + 1 + 3;
        SpannableString ss = new SpannableString("已选中 " + txt + " 个品类");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        ss.setSpan(colorSpan, 3, startNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getView().num.setText(ss);
    }
}
