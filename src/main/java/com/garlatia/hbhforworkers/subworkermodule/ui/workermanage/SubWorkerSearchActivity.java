/*
 * Sets up the sub worker search screen: the back button, a swipe refresh layout, a list, a search
 * box with its hint text, a cancel button and a search label. No listeners, adapters or data
 * loading are set up here, and initData and onEventCallBack are empty.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.SubWorkerSearchPresenter;

public class SubWorkerSearchActivity extends BaseSimpleActivity<SubWorkerSearchActivity, SubWorkerSearchPresenter> {

    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public RecyclerView rvRecyclerView;
    public EditText etSearch; //搜索框
    public ImageButton ibCancel; //取消按钮
    public TextView tvSearch; //搜索显示

    /**
     * The search keyword; nothing in this class assigns it.
     */
    public String key;//搜索关键字


    @Override
    protected int setLayout() {
        return R.layout.activity_sub_worker_search;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // These two views are cast from findViewById, while the rest use genericFindViewById.
        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        etSearch = genericFindViewById(R.id.et_search);
        ibCancel = genericFindViewById(R.id.ib_cancel);
        tvSearch = genericFindViewById(R.id.tv_search);
        etSearch.setHint("\u8f93\u5165\u5de5\u4eba\u59d3\u540d/\u624b\u673a\u53f7\u67e5\u627e");
    }

    @Override
    protected String setViewTag() {
        return "SubWorkerSearchActivity";
    }

    @Override
    protected SubWorkerSearchPresenter createPresenter() {
        return new SubWorkerSearchPresenter();
    }

    @Override
    protected void onEventCallBack(String eventCode, Object obj) {


    }

    @Override
    protected void initData() {

    }

}
