package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.subworkermodule.presenter.RoleAgreementPresenter;

/**
 * 成为普通工人: says what taking no team means and, once confirmed in the presenter's dialog,
 * makes the user a normal worker.
 */
public class RoleAgreementActivity extends BaseActivity<RoleAgreementActivity, RoleAgreementPresenter> implements View.OnClickListener {

    /**
     * True when the flow started on the main screen, which is then still below.
     */
    public boolean isFromMain;

    private TextView tvTitle;
    private TextView tvConfirm;

    @Override
    protected int setLayout() {
        return R.layout.activity_role_agreement;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvConfirm = genericFindViewById(R.id.role_agreement_tv_confirm);
    }

    @Override
    protected void initEvent() {
        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.RoleAgreementActivity_title);
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
    }

    @Override
    protected RoleAgreementPresenter createPresenter() {
        return new RoleAgreementPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.role_agreement_tv_confirm) {
            presenter.becomeNormalWorker();
        }
    }
}
