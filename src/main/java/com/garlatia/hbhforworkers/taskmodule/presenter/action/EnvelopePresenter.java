/*
 * Opens the reward envelope when the activity calls openEnvelope. The model sends the request with
 * the activity's taskId, and the reply comes back to success or fail, which dismiss the progress
 * dialog and post an event for the activity.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.model.action.EnvelopeModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;

/**
 * 完工红包 Presenter: opens the envelope of the finished order; the server's message tells what
 * it held.
 */
public class EnvelopePresenter extends Presenter<EnvelopeActivity, EnvelopeModel> implements ModelCallBack {

    @Override
    protected EnvelopeModel createPresenter() {
        return new EnvelopeModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void openEnvelope() {
        showProgressViewDialog();
        model.scrathOff(getView().taskId);
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        BaseResponseBean responseBean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
        String msg = responseBean == null ? null : responseBean.getMsg();
        // The event name is the request tag plus the activity name, e.g.
        // odm/scrathOffEnvelopeActivity, and its text comes from the reply's msg, which is null
        // when the reply does not parse.
        postEvent(tag + "EnvelopeActivity", StringUtils.getStringWithWord(msg, "红包已领取"));
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "EnvelopeActivity", message);
    }
}
