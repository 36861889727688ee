/*
 * Lists sub-workers so one can be picked as the order filter. A pull-to-refresh asks the presenter
 * for the workers. updateData then binds the presenter's rows into a new adapter showing each
 * worker's name, phone and unfinished count. Tapping a row's ll_back view closes the screen and
 * posts the chosen worker, which the order screen uses as its worker filter.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.subworkermodule.presenter.AssignOrderAsWorkerPresenter;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.view.SmartRecyclerview;
import com.whatjay.recyclerview.viewholder.SmarViewHolder;

public class AssignOrderAsWorkerActivity extends BaseActivity<AssignOrderAsWorkerActivity, AssignOrderAsWorkerPresenter> implements SmartRecyclerview.LoadingListener, BaseSmartAdapter.OnRecyclerViewItemClickListener {
    public final String TAG = "AssignOrderAsWorkerActivity";

    public SmartRecyclerview recyclerview;

    private BaseSmartAdapter mainAdapter;
    private TextView mTitleName;
    private ImageView mBtnBack;

    @Override
    protected void initView() {

        // The list is set up before the title views are looked up, so its loading listener is
        // already in place when initView returns.
        setRecylerView();
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mTitleName.setText("按工人查询");
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
    }


    /**
     * Builds a fresh adapter on every call, replacing the last one. Nothing happens while the
     * presenter's list is null; a null getData() or rows would throw here.
     */
    public void updateData() {
        if (presenter.subWorkerList != null) {
            mainAdapter = new BaseSmartAdapter<SubWorker>(this, R.layout.item_as_worker, presenter.subWorkerList.getData().getRows()) {
                @Override
                public void bindData(SmarViewHolder holder, SubWorker obj, int position) {

                    holder.setText(R.id.tv_as_worker_1, obj.getWorkerName());
                    holder.setText(R.id.tv_as_worker_2, obj.getWorkerPhone());
                    holder.setText(R.id.tv_as_worker_3, obj.getUnFinishNum());

                    holder.getTheViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click closes this screen and then sends the whole SubWorker
                            // object, not just its id, so the receiver can read the name and id.
                            finish();
                            postEvent("actionRefreshAssignOrderActivity", obj);
                        }
                    });

                }
            };
            recyclerview.setAdapter(mainAdapter);
            // The item listener is this activity, whose onItemClick does nothing; selection works
            // only through ll_back.
            mainAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    protected AssignOrderAsWorkerPresenter createPresenter() {
        return new AssignOrderAsWorkerPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Not registered on the bus, so onEventMainThread is never reached through it.
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_as_worker;
    }

    /**
     * Sets the list's refresh and load-more styles, one-pixel spacing and a vertical layout. This
     * activity is the loading listener.
     */
    private void setRecylerView() {
        recyclerview = (SmartRecyclerview) findViewById(R.id.recycler_view);
        recyclerview.setRefreshProgressStyle(17);
        recyclerview.setLoadingMoreProgressStyle(2);
        recyclerview.addItemDecoration(new SmartRecyclerview.SpaceItemDecoration(1, 1));
        recyclerview.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setLoadingListener(this);

    }

    @Override
    public void onRefresh() {
        // Each pull asks the presenter for the worker list again.
        presenter.getSubWorker();
    }

    @Override
    public void onLoadMore() {
        // Load-more ends at once; there is no paging.
        recyclerview.loadMoreComplete();
    }

    @Override
    public void onEventMainThread(EventCenter event) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
