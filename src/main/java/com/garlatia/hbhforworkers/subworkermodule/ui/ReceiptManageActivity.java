package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.subworkermodule.presenter.ReceiptManagePresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 发票管理: the user's receipts, page by page, with the ways to hand one in above the list. The
 * presenter fills the list and answers the taps; a receipt handed in or changed elsewhere reloads
 * it ("refreshReceiptList").
 */
public class ReceiptManageActivity extends BaseActivity<ReceiptManageActivity, ReceiptManagePresenter> implements View.OnClickListener {

    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;

    private TextView tvTitle;

    @Override
    protected int setLayout() {
        return R.layout.activity_receipt_manage;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        mSwipeRefreshLayout = genericFindViewById(R.id.refresh);
        mRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ll_mySelf_write_receipt).setOnClickListener(this);
        findViewById(R.id.ll_other_write_receipt).setOnClickListener(this);
        findViewById(R.id.ll_look_receipt_example).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.ReceiptManageActivity_title);
    }

    @Override
    protected ReceiptManagePresenter createPresenter() {
        return new ReceiptManagePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        if ("refreshReceiptList".equals(eventCenter.getEventCode())) {
            presenter.getReceiptList(0);
        }
    }

    /**
     * The three entries above the list are answered by the presenter, as its list rows are.
     */
    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        presenter.clickByViewId(v, null, -1);
    }
}
