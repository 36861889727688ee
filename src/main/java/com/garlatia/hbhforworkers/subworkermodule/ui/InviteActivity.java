/*
 * Lists the invitations and lets the user answer them. initData reads the extras and then calls
 * showLeaders, which inflates one row per inviting leader. Each row's join button sends that
 * leader's invite code to the presenter under INTO_TEAM_TAG. The other button opens the role
 * agreement screen and passes isFromMain on to it. The screen stays registered on the event bus so
 * that a later "closeInviteActivity" event can finish it.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerLeaderList;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.InvitePresenter;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 工长邀请: the team leaders who invited the worker, from the "invite_leader" extra. Joining one
 * goes through the presenter with that invitation's code; declining them all leads to
 * RoleAgreementActivity, whose success closes this screen too ("closeInviteActivity").
 */
public class InviteActivity extends BaseActivity<InviteActivity, InvitePresenter> implements View.OnClickListener {

    /**
     * The answer tag of the join request; the presenter reacts to this one.
     */
    private static final String INTO_TEAM_TAG = "app.worker.wkm.intoteamInviteActivity";

    /**
     * True when opened from the main screen, which is then still below this one.
     */
    public boolean isFromMain;

    private TextView tvTitle;
    private LinearLayout llLeaders;
    private TextView tvNormalWorker;
    private List<WorkerLeaderList.WorkerLeaderInfo> leaderList;

    @Override
    protected int setLayout() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initView() {
        tvTitle = genericFindViewById(R.id.tv_titlename);
        llLeaders = genericFindViewById(R.id.invite_ll_leaders);
        tvNormalWorker = genericFindViewById(R.id.invite_tv_normal_worker);
    }

    @Override
    protected void initEvent() {
        tvNormalWorker.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        tvTitle.setText(R.string.InviteActivity_title);
        // Defaults to false when the extra is missing.
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        try {
            // The cast is unchecked. If the extra is not a list, the exception is caught and
            // leaderList stays null, so the screen shows no rows.
            leaderList = (List<WorkerLeaderList.WorkerLeaderInfo>) getIntent().getSerializableExtra("invite_leader");
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLeaders();
    }

    private void showLeaders() {
        // Clears earlier rows first, so calling this again does not duplicate them.
        llLeaders.removeAllViews();
        // With no list, the container stays empty.
        if (leaderList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // The leader is final so that each row's click listener keeps its own invitation.
        for (final WorkerLeaderList.WorkerLeaderInfo leader : leaderList) {
            // Inflated against the container so its layout params fit it, but not attached until
            // addView below.
            View row = inflater.inflate(R.layout.item_invite_leader, llLeaders, false);
            ((TextView) row.findViewById(R.id.invite_item_tv_name)).setText(StringUtils.getStringWithWord(leader.workerName, ""));
            ((TextView) row.findViewById(R.id.invite_item_tv_phone)).setText(StringUtils.getStringWithWord(leader.mobile, ""));
            row.findViewById(R.id.invite_item_tv_join).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every join button has the same id, so a tap on a second row right after the
                    // first is dropped as well.
                    if (isDoubleClick(v.getId())) {
                        return;
                    }
                    presenter.intoTeam(INTO_TEAM_TAG, leader.inviteCode);
                }
            });
            llLeaders.addView(row);
        }
    }

    @Override
    protected InvitePresenter createPresenter() {
        return new InvitePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Must be true for onEventMainThread to receive the close event.
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Any other event code is ignored.
        if ("closeInviteActivity".equals(eventCenter.getEventCode())) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.invite_tv_normal_worker) {
            Intent intent = new Intent(this, RoleAgreementActivity.class);
            // Passed on so the next screen knows whether the main screen is still below.
            intent.putExtra("isFromMain", isFromMain);
            startActivity(intent);
        }
    }
}
