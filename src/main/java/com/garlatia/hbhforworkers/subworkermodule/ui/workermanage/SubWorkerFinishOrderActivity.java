/*
 * Needs a SubWorker in the "subWorker" extra. Without one it shows a toast and closes; with one it
 * puts the worker's name in the title. The refresh layout and list are public and found in
 * initView, and nothing here fills them.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.SubWorkerFinishOrderPresenter;

/**
 * 完工订单: the orders the worker in the "subWorker" extra has finished.
 */
public class SubWorkerFinishOrderActivity extends BaseActivity<SubWorkerFinishOrderActivity, SubWorkerFinishOrderPresenter> {

    /**
     * Stays null when the extra is missing, in which case the activity is already finishing.
     */
    public SubWorker subWorker;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    private TextView tvTitle;

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_worker_finish_order;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        // getSerializableExtra returns null when the extra is absent; a value of another type
        // would make this cast throw ClassCastException.
        subWorker = (SubWorker) getIntent().getSerializableExtra("subWorker");
        if (subWorker == null) {
            ToastUtils.showShort(getString(R.string.SubWorkerFinishOrderActivity_no_worker));
            finish();
            // finish() does not end the method, so this return is what keeps the code below from
            // calling getWorkerName on null.
            return;
        }
        // The worker's name fills the title's format string after StringUtils.getStringWithWord
        // with an empty fallback.
        tvTitle.setText(getString(R.string.SubWorkerFinishOrderActivity_title,
                StringUtils.getStringWithWord(subWorker.getWorkerName(), "")));
    }

    @Override
    protected SubWorkerFinishOrderPresenter createPresenter() {
        return new SubWorkerFinishOrderPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
