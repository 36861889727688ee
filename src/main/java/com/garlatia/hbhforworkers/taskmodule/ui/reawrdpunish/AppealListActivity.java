/*
 * Appeal-record list. The activity only sets its title and finds the refresh layout and list.
 * Loading is left to AppealListPresenter, whose getAppealList is called again when a reward-punish
 * refresh event arrives. A gotoRewardPunishDetailAppealListActivity event opens
 * RewardPunishDetailActivity for the record id it carries.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish.AppealListPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * @类描述 申诉列表
 */
public class AppealListActivity extends BaseActivity<AppealListActivity, AppealListPresenter> {

    public TextView tvTitle;
    /**
     * Found here and used only by the presenter side. This class sets no listener on it.
     */
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    @Override
    protected int setLayout() {
        return R.layout.activity_appeal_list;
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
        tvTitle.setText("申诉记录");
    }

    @Override
    protected AppealListPresenter createPresenter() {
        return new AppealListPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorAppealListActivity":
                showToast((String) eventCenter.getData());
                break;
            // An appeal made from a record changes this list too.
            case "actionRefreshRewardPunishDetailActivity":
                presenter.getAppealList();
                break;
            case "gotoRewardPunishDetailAppealListActivity":
                Bundle bundle = new Bundle();
                // The id is stored under TaskCode.REWARD_PUNISH_ID, the key
                // RewardPunishDetailActivity reads in initData.
                bundle.putString(TaskCode.REWARD_PUNISH_ID, (String) eventCenter.getData());
                startActivity(RewardPunishDetailActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
