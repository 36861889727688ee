/*
 * Shows reward and punishment statistics in a refreshable list. Event-bus events whose codes end
 * in this class's name are routed to a detail screen, the appeal list, a rules web page, or a
 * reload filtered by worker. Facilitator accounts also get a filter button that asks the presenter
 * for the sub-worker list. The chosen worker id is stored on the presenter before each filtered
 * reload.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish.RewardPunishPresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ScheduleRecyclerView;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;

import org.greenrobot.eventbus.Subscribe;

/**
 * @类描述 奖惩主界面
 */
public class RewardPunishActivity extends BaseActivity<RewardPunishActivity, RewardPunishPresenter> {

	public static final String VIEW_TAG = "RewardPunishActivity";

	public SwipeRefreshLayout srlSwipeRefreshLayout;// 下拉刷新
	public ScheduleRecyclerView rvRecyclerView;
	public String inflateKey;
	public int selectedIndex;// 被选中的position
	/**
	 * A pseudo-entry for every worker, built in initData with an empty id and the label "全部工人".
	 */
	public SubWorker allWorkers;
	private ImageView ivFiltrate;

	@Override
	protected void initView() {
		View view = findViewById(R.id.btn_back);
		view.setVisibility(View.VISIBLE);
		TextView mTitle = (TextView) findViewById(R.id.tv_titlename);
		mTitle.setText("奖惩统计");
		srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		rvRecyclerView = (ScheduleRecyclerView) findViewById(R.id.recyclerView);
		ivFiltrate = genericFindViewById(R.id.iv_filtrate);
		ivFiltrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.getSubWorker();
			}
		});
	}

	@Override
	protected void initData() {
		inflateKey = "";
		// Each run of initData resets the selection to the first position and clears the inflate
		// key.
		selectedIndex = 0;
		allWorkers = new SubWorker();
		allWorkers.setWorkerId("");
		allWorkers.setWorkerName("全部工人");

		// The filter button is shown only when cached user info exists and marks the current user
		// as a facilitator. Null user info hides it.
		if (GlobalCache.getInstance().getUserInfo() != null
				&& GlobalCache.getInstance().getUserInfo().curruntIsFacilitator) {
			ivFiltrate.setVisibility(View.VISIBLE);
		} else {
			ivFiltrate.setVisibility(View.GONE);
		}
	}

	@Override
	protected RewardPunishPresenter createPresenter() {
		return new RewardPunishPresenter();
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_reward_punish;
	}

	@Override
	@Subscribe
	public void onEventMainThread(EventCenter eventCenter) {

		switch (eventCenter.getEventCode()) {
		/**
		 * 请求失败
		 */
		case "ErrorRewardPunishActivity":
			this.showToast((String) eventCenter.getData());
			break;

		/**
		 * 跳转详情
		 */
		case "gotoRewardPunishDetailRewardPunishActivity":
			Bundle bundle = new Bundle();
			// The detail id travels under "rewardPunishDetailId", the same key AppealActivity
			// reads from its own intent.
			bundle.putString("rewardPunishDetailId", (String) eventCenter.getData());
			this.startActivity(RewardPunishDetailActivity.class, bundle);
			break;

		/**
		 * 跳转申述列表
		 */
		case "gotoAppealListRewardPunishActivity":
			this.startActivity(AppealListActivity.class);
			break;

		/**
		 * 跳转规则
		 */
		case "gotoRewardPunishRuleRewardPunishActivity":
			Bundle bundle2 = new Bundle();
			// UrlUtils.getUrl builds the rules page address from a relative path, and the web
			// activity receives it under "goToWhere".
			bundle2.putString("goToWhere", UrlUtils.getUrl("wkm/rewardPunishRule.do"));
			this.startActivity(H5ForHBHActivity02.class, bundle2);
			break;

		/**
		 * 按工人刷新
		 */
		case "actionRefreshRewardPunishActivity":
			// The worker id is stored on the presenter before the fetch so the presenter keeps the
			// current filter. The empty id of allWorkers is the entry labelled as all workers.
			presenter.workerId = (String) eventCenter.getData();
			presenter.getData((String) eventCenter.getData());
			break;
		}
	}

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

}
