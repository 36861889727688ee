/*
 * Early-warning screen. initView finds the back button, title, refresh layout and list, initData
 * sets the title, and loading is left to the EarlyWarningPresenter created here. The screen
 * listens on the event bus for two codes: an error code that shows its message as a toast, and a
 * refresh code that asks the presenter for the warnings again.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.taskmodule.presenter.EarlyWarningPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订单预警: the three warning levels with their order counts.
 */
public class EarlyWarningActivity extends BaseActivity<EarlyWarningActivity, EarlyWarningPresenter> {

    /**
     * Found in initView. initData writes tvTitle, so initView must run first.
     */
    public TextView tvTitle;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    @Override
    protected int setLayout() {
        return R.layout.activity_early_warning;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = genericFindViewById(R.id.tv_titlename);
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        tvTitle.setText("订单预警");
    }

    @Override
    protected EarlyWarningPresenter createPresenter() {
        return new EarlyWarningPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Paired with the @Subscribe method below, which only receives events while the screen is
        // on the bus.
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorEarlyWarningActivity":
                showToast((String) eventCenter.getData());
                break;
            // The order lists post this after an order changed, so the counts follow.
            case "actionRefreshTaskListEarlyWarningActivity":
                presenter.getEarlyWarning();
                break;
            default:
                break;
        }
    }
}
