/*
 * Detail screen of one reward or punishment record. initData reads the record id from the launch
 * extras and hides the appeal button and tip. RewardPunishDetailPresenter does the loading and
 * reloads through onRefresh when the refresh event arrives. The appeal button opens AppealActivity
 * with the same id. A gotoTaskDetailRewardPunishDetailActivity event opens TaskDetailActivity for
 * the task in its TaskInfo payload.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish.RewardPunishDetailPresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * @类描述 奖惩详情: one reward or punishment record, its appeal, and the button to appeal it.
 */
public class RewardPunishDetailActivity extends BaseActivity<RewardPunishDetailActivity, RewardPunishDetailPresenter> implements View.OnClickListener {

    /**
     * Used both as the srcActivity extra for the task detail screen and as the analytics page
     * name.
     */
    public static final String VIEW_TAG = "RewardPunishDetailActivity";

    public TextView tvTitle;
    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public RecyclerView rvRecyclerView;
    public TextView tvAppeal;//立即申诉
    public TextView tvTip;//申诉提示
    /**
     * Empty instead of null when the extra is missing, so the appeal screen receives an empty id
     * rather than none.
     */
    public String rewardPunishId;

    @Override
    protected int setLayout() {
        return R.layout.activity_reward_punish_detail;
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
        srlSwipeRefreshLayout = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
        tvAppeal = genericFindViewById(R.id.tv_appeal);
        tvTip = genericFindViewById(R.id.tv_tip);
    }

    @Override
    protected void initEvent() {
        tvAppeal.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("奖惩详情");
        // Read under TaskCode.REWARD_PUNISH_ID, the same key the appeal list uses when it opens
        // this screen.
        rewardPunishId = getIntent().getStringExtra(TaskCode.REWARD_PUNISH_ID);
        // A missing id only shows a toast. The screen stays open and loading goes on with the
        // empty string.
        if (CheckUtil.isEmpty(rewardPunishId)) {
            showToast("获取奖惩id失败");
            rewardPunishId = "";
        }
        // Both stay hidden until the record says whether it may be appealed.
        tvAppeal.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
    }

    @Override
    protected RewardPunishDetailPresenter createPresenter() {
        return new RewardPunishDetailPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorRewardPunishDetailActivity":
                showToast((String) eventCenter.getData());
                break;
            // Posted by the appeal screen after a successful appeal.
            case "actionRefreshRewardPunishDetailActivity":
                // The same event also makes the appeal list reload, so both screens update after
                // one appeal.
                presenter.onRefresh();
                break;
            case "gotoTaskDetailRewardPunishDetailActivity":
                // Unlike the abnormal-task tab, no taskStep extra is sent, only srcActivity, the
                // closed flag and taskId.
                TaskInfo taskInfo = (TaskInfo) eventCenter.getData();
                Intent intent = new Intent(this, TaskDetailActivity.class);
                intent.putExtra("srcActivity", VIEW_TAG);
                intent.putExtra("isDelete", String.valueOf(taskInfo.getIsClosed()));
                intent.putExtra("taskId", taskInfo.getTaskId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped with a toast before analytics or
        // navigation.
        if (isDoubleClick(v.getId())) {
            showToast("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, VIEW_TAG, v);
        if (v.getId() == R.id.tv_appeal) {
            Bundle bundle = new Bundle();
            // The id is passed under the same key this screen was opened with, so AppealActivity
            // can read it the same way.
            bundle.putString(TaskCode.REWARD_PUNISH_ID, rewardPunishId);
            startActivity(AppealActivity.class, bundle);
        }
    }
}
