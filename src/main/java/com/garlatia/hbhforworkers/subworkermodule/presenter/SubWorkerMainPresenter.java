/*
 * Presenter for SubWorkerMainActivity: it only creates SubWorkerMainModel and registers itself as
 * the model's callback. Its view, event, click, success and fail hooks are all empty, so model
 * replies and clicks cause no change.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.subworkermodule.model.SubWorkerMainModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubWorkerMainActivity;

public class SubWorkerMainPresenter extends Presenter<SubWorkerMainActivity, SubWorkerMainModel> implements ModelCallBack, OnClickByViewIdListener {

    @Override
    protected SubWorkerMainModel createPresenter() {
        return new SubWorkerMainModel();
    }

    @Override
    public void initialize() {
        // The callback is set before the empty init hooks run.
        model.setModelCallBack(this);
        initView();
        initEvent();
    }

    private void initEvent() {

    }

    private void initView() {

    }

    @Override
    public void clickByViewId(View view, Object o, int currentPosition) {

    }


    @Override
    public void success(String tag, Object data) {

    }

    @Override
    public void fail(String message) {

    }
}
