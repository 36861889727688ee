package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.BaseWorkerInfoShowActivity;

/**
 * Presenter of the read-only base info screen. What it shows comes with the intent, so it sends
 * no request.
 */
public class BaseWorkerInfoShowPresenter extends Presenter<BaseWorkerInfoShowActivity, BaseRequest> {

    @Override
    protected BaseRequest createPresenter() {
        return new BaseRequest();
    }

    @Override
    public void initialize() {
    }
}
