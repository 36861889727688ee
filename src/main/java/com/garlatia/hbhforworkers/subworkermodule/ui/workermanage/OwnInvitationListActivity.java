/*
 * Finds the invitation container and the no-data label and sets the title; it adds no rows and
 * never toggles the label itself. Loading and display fall to the OwnInvitationListPresenter from
 * createPresenter, since this class has no click or EventBus handling.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.OwnInvitationListPresenter;

/**
 * 邀请列表: the invitations the foreman has sent to workers.
 */
public class OwnInvitationListActivity extends BaseActivity<OwnInvitationListActivity, OwnInvitationListPresenter> {

    /**
     * Public and only looked up here; this class never adds rows to llInvites or changes whether
     * tvNoData is visible.
     */
    public LinearLayout llInvites;
    public TextView tvNoData;

    private TextView tvTitle;

    @Override
    protected int setLayout() {
        return R.layout.activity_own_invitation_list;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        llInvites = genericFindViewById(R.id.own_invitation_ll_invites);
        tvNoData = genericFindViewById(R.id.own_invitation_tv_no_data);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.OwnInvitationListActivity_title);
    }

    @Override
    protected OwnInvitationListPresenter createPresenter() {
        return new OwnInvitationListPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false because this activity has no @Subscribe handler.
        return false;
    }
}
