/*
 * Loads the invitations the foreman has sent through OwnInvitationListModel and lays out one row
 * per invitation with name, mobile, invite time and status. getInvitationList is public so the
 * screen can reload the list, and each load replaces the earlier rows. A missing, unparseable or
 * empty answer shows the no-data text instead.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubWorkerInvite;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubWorkerInviteList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.OwnInvitationListModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.OwnInvitationListActivity;

import java.util.List;

/**
 * Lists the invitations the foreman has sent: who, when, and how each stands.
 */
public class OwnInvitationListPresenter extends Presenter<OwnInvitationListActivity, OwnInvitationListModel> implements ModelCallBack {

    @Override
    protected OwnInvitationListModel createPresenter() {
        return new OwnInvitationListModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // The list loads as soon as the presenter is set up, after the callback is registered.
        getInvitationList();
    }

    /**
     * Each call shows a progress dialog that success or fail dismisses, so reloads are covered by
     * the same dialog.
     */
    public void getInvitationList() {
        showProgressViewDialog();
        model.getInvitationList();
    }

    @Override
    public void success(String action, Object data) {
        if (getView() == null) {
            // An answer that arrives after the screen has closed is dropped before any view is
            // touched.
            return;
        }
        dismissProgressViewDialog();
        if (OwnInvitationListModel.GET_INVITATION_LIST.equals(action)) {
            SubWorkerInviteList inviteList = GsonUtils.fromJson((String) data, SubWorkerInviteList.class);
            // Both a null body and a missing data block give a null list, which showInvites treats
            // as empty.
            List<SubWorkerInvite> invites = inviteList != null && inviteList.getData() != null
                    ? inviteList.getInviteList() : null;
            showInvites(invites);
        }
    }

    private void showInvites(List<SubWorkerInvite> invites) {
        // Rows from the previous load are removed before new ones are added.
        getView().llInvites.removeAllViews();
        boolean empty = invites == null || invites.isEmpty();
        // The no-data text is hidden again when a later load brings invitations.
        getView().tvNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        // The inflater comes from the activity so rows get its theme.
        LayoutInflater inflater = LayoutInflater.from(getView());
        for (SubWorkerInvite invite : invites) {
            // Rows are inflated against the list for layout parameters and added explicitly below.
            View row = inflater.inflate(R.layout.item_own_invitation, getView().llInvites, false);
            ((TextView) row.findViewById(R.id.own_invitation_item_tv_name)).setText(StringUtils.getStringWithWord(invite.getWorkerName(), ""));
            ((TextView) row.findViewById(R.id.own_invitation_item_tv_phone)).setText(StringUtils.getStringWithWord(invite.getMobile(), ""));
            ((TextView) row.findViewById(R.id.own_invitation_item_tv_time)).setText(StringUtils.getStringWithWord(invite.getInviteTime(), ""));
            ((TextView) row.findViewById(R.id.own_invitation_item_tv_status)).setText(StringUtils.getStringWithWord(invite.getStatus(), ""));
            getView().llInvites.addView(row);
        }
    }

    @Override
    public void fail(String err) {
        // A failed reload keeps the rows already shown and only shows a toast.
        dismissProgressViewDialog();
        ToastUtils.showShort(err);
    }
}
