/*
 * Skeleton presenter linking SampleModel to SampleActivity: initialize registers it as the model
 * callback, then calls the empty initView and initEvent hooks.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.subworkermodule.model.SampleModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.SampleActivity;

public class SamplePresenter extends Presenter<SampleActivity, SampleModel> implements ModelCallBack,OnClickByViewIdListener {

    @Override
    protected SampleModel createPresenter() {
        return new SampleModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initView();
        initEvent();
    }

    /**
     * Failures only show the message as a toast.
     */
    @Override
    public void fail(String message) {
        ToastUtils.showShort(message);

    }

    /**
     * Responses are ignored for every tag.
     */
    @Override
    public void success(String tag, Object response) {
    }

    private void initView() {

    }
    private void initEvent() {

    }

    @Override
    public void clickByViewId(View view, Object data, int position) {

    }
}
