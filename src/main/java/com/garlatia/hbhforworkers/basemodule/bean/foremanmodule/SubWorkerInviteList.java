/*
 * Invite list response whose list sits in a nested instance of this class; getInviteList reads the
 * nested data's list, while setInviteList writes this object's own field, which that getter does
 * not read.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class SubWorkerInviteList extends BaseBean {
    private SubWorkerInviteList data;

    public SubWorkerInviteList getData() {
        return data;
    }

    private List<SubWorkerInvite> inviteList;

    public List<SubWorkerInvite> getInviteList() {
        return getData().inviteList;
    }

    public void setInviteList(@NonNull List<SubWorkerInvite> inviteList) {
        this.inviteList = inviteList;
    }
}
