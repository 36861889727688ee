/*
 * Sets up the split-detail screen: a visible back button, the title, a container for one entry per
 * worker and a text for when there is none. It does not listen to the event bus.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.subworkermodule.presenter.AgreementInfoPresenter;

/**
 * 分账明细: how the money of handed-on orders is split with each of the foreman's workers, as the
 * service rate agreed with that worker.
 */
public class AgreementInfoActivity extends BaseActivity<AgreementInfoActivity, AgreementInfoPresenter> {

    /**
     * Public so that code outside the activity can add the worker rows and show or hide the empty
     * text.
     */
    public LinearLayout llWorkers;
    public TextView tvNoData;

    private TextView tvTitle;

    @Override
    protected int setLayout() {
        return R.layout.activity_agreement_info;
    }

    @Override
    protected void initView() {
        // The shared title bar hides its back button unless a screen turns it on, as this one
        // does.
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        llWorkers = genericFindViewById(R.id.agreement_info_ll_workers);
        tvNoData = genericFindViewById(R.id.agreement_info_tv_no_data);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.AgreementInfoActivity_title);
    }

    @Override
    protected AgreementInfoPresenter createPresenter() {
        return new AgreementInfoPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // False, so this screen gets no event bus events.
        return false;
    }
}
