/*
 * Shows an order check-in list, each group row holding a button and a nested list of item names.
 * It has no presenter. The data comes from a fixed string array that onRefresh loads into groups
 * after a short delay. The outer adapter is built once over datasGoods, and each bind sets a new
 * inner adapter on that row's nested list. Clicks on rows and buttons are only logged.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.CategoryBean;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.view.SmartRecyclerview;
import com.whatjay.recyclerview.viewholder.SmarViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CheckInTransitionActivity extends BaseActivity implements View.OnClickListener, SmartRecyclerview.LoadingListener, BaseSmartAdapter.OnRecyclerViewItemClickListener {


    private SmartRecyclerview recyclerview;
    private BaseSmartAdapter mainAdapter;
    private TextView title;
    /**
     * Backing list of the outer adapter; onRefresh clears it before refilling.
     */
    private List<CategoryBean.Data> datasGoods = new ArrayList<>();
    private String[] resString = new String[]{"智能坐便器x1", "浴室柜x2", "浴室柜x2", "浴室柜x1", };
    /**
     * Grows by one string per loop step in initDatas, and each group is built from it at that
     * point.
     */
    private List<String> resStrings = new ArrayList<>();

    @Override
    protected void initView() {
        title = (TextView) genericFindViewById(R.id.tv_titlename);
        View mBtnBack = this.genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        title.setText("订单签到");
        setRecylerView();

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {


    }

    private void setRecylerView() {
        recyclerview = (SmartRecyclerview) findViewById(R.id.recycler_view);
        recyclerview.setRefreshProgressStyle(17);//设置下拉刷新的样式
        recyclerview.setLoadingMoreProgressStyle(2);//设置上拉加载的样式
        recyclerview.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);//设置下拉刷新的旋转箭头的样式
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setLoadingListener(this);
        // The adapter holds datasGoods by reference, so initDatas can fill that list and then
        // notify.
        mainAdapter = new BaseSmartAdapter<CategoryBean.Data>(this, R.layout.item_checkin_tra_group, datasGoods) {

            @Override
            public void bindData(SmarViewHolder holder, CategoryBean.Data obj, int position) {
                // The button only logs how many items its group has.
                Button button = (Button) holder.getTheViewById(R.id.button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e(TAG, obj.getOrderItems().size() + "");
                    }
                });
                RecyclerView recyclerView = (RecyclerView) holder.getTheViewById(R.id.recycler_view);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                // Each bind sets a new inner adapter over the group's items; its bindData shows
                // each item string as the row title.
                recyclerView.setAdapter(new BaseSmartAdapter<String>(getApplicationContext(), R.layout.item_checkin_tra_child, obj.getOrderItems()) {
                    @Override
                    public void bindData(SmarViewHolder holder, String obj, int position) {
                        holder.setText(R.id.tv_title, obj);
                    }
                });

            }
        };
        recyclerview.setAdapter(mainAdapter);
        mainAdapter.setOnItemClickListener(this);

        // Starts a refresh once setup is done; the loading listener set above is this activity,
        // whose onRefresh fills the list.
        recyclerview.refresh();

    }

    @Override
    protected Presenter createPresenter() {
        // No presenter, so presenter calls would have nothing to use here.
        return null;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {

            case "Error":
                showToast((String) event.getData());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        LogUtil.e(TAG, "onItemClick " + position);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Runs 300 ms later on the main thread. Both lists are cleared first; otherwise each
        // refresh would add the four groups and strings again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                datasGoods.clear();
                resStrings.clear();
                initDatas();
                recyclerview.refreshComplete();
            }
        }, 300);
    }

    /**
     * With four strings the loop builds four groups, each made from resStrings after one more
     * string is added. Any exception is printed, and the adapter is then not notified.
     */
    private void initDatas() {
        try {
            for (int i = 0; i < resString.length; i++) {
                resStrings.add(resString[i]);
                datasGoods.add(new CategoryBean.Data(resStrings));
            }
            mainAdapter.setLists(datasGoods);
            mainAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more ends at once; the list is fixed.
        recyclerview.loadMoreComplete();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_category_new;
    }
}
