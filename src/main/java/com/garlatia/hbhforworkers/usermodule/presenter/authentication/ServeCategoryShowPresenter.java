package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryShowActivity;

/**
 * Presenter of the read-only serve category screen. The categories come with the intent, so it
 * sends no request.
 */
public class ServeCategoryShowPresenter extends Presenter<ServeCategoryShowActivity, BaseRequest> {

    @Override
    protected BaseRequest createPresenter() {
        return new BaseRequest();
    }

    @Override
    public void initialize() {
    }
}
