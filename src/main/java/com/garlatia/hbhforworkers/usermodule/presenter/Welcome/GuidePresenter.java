package com.garlatia.hbhforworkers.usermodule.presenter.Welcome;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.usermodule.ui.Welcome.GuideActivity;

/**
 * Presenter of the guide pages. The pages come from the intent and need no request, so it only
 * ties the screen to the base presenter.
 */
public class GuidePresenter extends Presenter<GuideActivity, BaseRequest> {

    @Override
    protected BaseRequest createPresenter() {
        return new BaseRequest();
    }

    @Override
    public void initialize() {
    }
}
