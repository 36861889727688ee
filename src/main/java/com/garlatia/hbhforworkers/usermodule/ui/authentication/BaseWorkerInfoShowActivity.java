/*
 * Shows the worker's basic information read-only, from the UserInfo passed under BASE_AUTH_INFO. A
 * button opens BaseWorkerInfoChangeActivity with that same object. The screen closes itself when a
 * submitBaseInfoSuccess event arrives.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.BaseWorkerInfoShowPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息
 */

public class BaseWorkerInfoShowActivity extends BaseActivity<BaseWorkerInfoShowActivity, BaseWorkerInfoShowPresenter>
        implements View.OnClickListener {
    public ImageView mBtnBack;
    public TextView mTvTitle;
    private TextView install_tv_show, address_tv_show, street_tv_show, company_tv_show;
    private RelativeLayout company_rl_show;
    private Button btSubmit;
    public UserInfo baseAuthInfo;

    @Override
    protected int setLayout() {
        return R.layout.activity_base_worker_info_show;
    }

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = genericFindViewById(R.id.tv_titlename);
        install_tv_show = genericFindViewById(R.id.tv_installation_experience_base_info_show);
        address_tv_show = genericFindViewById(R.id.tv_resident_address_base_info_show);
        street_tv_show = genericFindViewById(R.id.tv_street_base_info_show);

        company_rl_show = genericFindViewById(R.id.rl_company_base_info_show);
        company_tv_show = genericFindViewById(R.id.tv_company_base_info_show);
        btSubmit = genericFindViewById(R.id.bt_submit_base_info_show);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
    }

    @Override
    protected BaseWorkerInfoShowPresenter createPresenter() {
        return new BaseWorkerInfoShowPresenter();
    }

    @Override
    protected void initData() {
        // The extra is cast to UserInfo. A missing extra leaves baseAuthInfo null and the screen
        // shows the layout defaults; a different serializable type would throw a
        // ClassCastException.
        baseAuthInfo = (UserInfo) getIntent().getSerializableExtra(UserCode.BASE_AUTH_INFO);
        mTvTitle.setText("个人信息");
        initPersonData();
    }

    private void initPersonData() {
        // Only non-empty values overwrite the layout text, except addrTag, which is explicitly
        // cleared to "" when empty. The company row is made visible only for a non-empty company;
        // otherwise it keeps its layout visibility.
        if (baseAuthInfo != null) {
            if (!CheckUtil.isEmpty(baseAuthInfo.workStartDate)) {
                install_tv_show.setText(baseAuthInfo.workStartDate);
            }
            if (CheckUtil.isEmpty(baseAuthInfo.addrTag)) {
                address_tv_show.setText("");
            } else {
                address_tv_show.setText(baseAuthInfo.addrTag);
            }
            if (!CheckUtil.isEmpty(baseAuthInfo.addr)) {
                street_tv_show.setText(baseAuthInfo.addr);
            }
            if (!CheckUtil.isEmpty(baseAuthInfo.company)) {
                company_rl_show.setVisibility(View.VISIBLE);
                company_tv_show.setText(baseAuthInfo.company);
            }
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "submitBaseInfoSuccess":
                // Finishes on submitBaseInfoSuccess; every other event code is ignored.
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {

        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "BaseWorkerInfoShowActivity", v);
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.bt_submit_base_info_show) {    //去修改
            Bundle bundle = new Bundle();
            // Passes the same object that was received, which may be null, to the edit screen
            // under the same key.
            bundle.putSerializable(UserCode.BASE_AUTH_INFO, baseAuthInfo);
            startActivity(BaseWorkerInfoChangeActivity.class, bundle);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
