/*
 * Shows the subcontractor's profile menu with two rows: basic details and service capabilities. A
 * "refresh" event makes the presenter load facilitator details, and an "Error" event shows its
 * text as a toast. The basic-details row passes the presenter's loaded bean to
 * SubWorkerBaseInfoDetailActivity under the SUBWORKERBASEINFO key. The capabilities row opens
 * ServiceCapabilitiesActivity with fixed flags.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.garlatia.hbhforworkers.subworkermodule.presenter.SubWorkerBaseInfoPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * @description :分包商基本信息
 */
public class SubWorkerBaseInfoActivity extends BaseActivity<SubWorkerBaseInfoActivity, SubWorkerBaseInfoPresenter> implements View.OnClickListener {

    /**
     * Bundle key shared with SubWorkerBaseInfoDetailActivity, which reads the bean back under this
     * same name.
     */
    public static final String SUBWORKERBASEINFO = "subWorkerBaseInfo";

    public TextView tvTitle;
    public TextView tv_name;
    public RoundImageView riv_head;
    private RelativeLayout rl_base_info;
    private RelativeLayout rl_service_capabilities;


    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_base_info;
    }

    @Override
    protected void initView() {
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tv_name = genericFindViewById(R.id.tv_name);
        riv_head = genericFindViewById(R.id.riv_head);
        rl_base_info = genericFindViewById(R.id.rl_base_info);
        rl_service_capabilities = genericFindViewById(R.id.rl_service_capabilities);
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        tvTitle.setText("基本信息");

    }

    @Override
    protected void initEvent() {
        rl_base_info.setOnClickListener(this);
        rl_service_capabilities.setOnClickListener(this);
    }

    /**
     * Nothing is loaded here; data arrives only when a "refresh" event makes the presenter fetch
     * it.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected SubWorkerBaseInfoPresenter createPresenter() {
        return new SubWorkerBaseInfoPresenter();
    }


    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "refresh":
                presenter.getFacilitatorDetail();
                break;
            //错误提示
            case "Error":
                showToast((String) eventCenter.getData());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_base_info:
                // Passes the presenter's bean as it is at click time. If no "refresh" has loaded
                // it yet, this is null and the detail screen leaves its fields empty.
                bundle.putSerializable(SUBWORKERBASEINFO, presenter.mSubWorkerBaseInfoBean);
                startActivity(SubWorkerBaseInfoDetailActivity.class, bundle);
                break;
            case R.id.rl_service_capabilities:
                // Stored through putSerializable as a boxed Boolean, while "openArea" uses
                // putBoolean; a receiver reading the value as a boolean sees false in both cases.
                bundle.putSerializable("canModifyType", false);
                bundle.putBoolean("openArea", true);
                startActivity(ServiceCapabilitiesActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
