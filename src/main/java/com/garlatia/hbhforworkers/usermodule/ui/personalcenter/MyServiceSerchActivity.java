/*
 * Help search screen: it looks up the back button, search field, cancel and search controls,
 * refresh layout and result list. It exposes them as public fields for MyServiceSerchPresenter.
 * The activity itself loads no data and sets no listeners.
 */
package com.garlatia.hbhforworkers.usermodule.ui.personalcenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.usermodule.presenter.personalcenter.MyServiceSerchPresenter;

/**
 * Search of the help pages by keyword; the presenter runs the search and lists the results.
 */
public class MyServiceSerchActivity extends BaseActivity<MyServiceSerchActivity, MyServiceSerchPresenter> {

    /**
     * These views are public so code outside the class can reach them; this class only finds them
     * in initView.
     */
    public ImageView mBack;
    public EditText etSearch;
    public ImageButton ibCancel;
    public TextView ibSearch;
    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public RecyclerView rvRecyclerView;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_service_serch;
    }

    @Override
    protected void initView() {
        mBack = genericFindViewById(R.id.btn_back);
        etSearch = genericFindViewById(R.id.et_my_service_serch);
        ibCancel = genericFindViewById(R.id.ib_cancel);
        ibSearch = genericFindViewById(R.id.tv_search);
        srlSwipeRefreshLayout = genericFindViewById(R.id.srl_my_service_serch);
        rvRecyclerView = genericFindViewById(R.id.rv_my_service_serch);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected MyServiceSerchPresenter createPresenter() {
        return new MyServiceSerchPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
