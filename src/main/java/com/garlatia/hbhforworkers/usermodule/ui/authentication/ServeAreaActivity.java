package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.ServeAreaPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

/**
 * 服务区域: the streets of the worker's city by area, to pick the ones served; the choice is
 * submitted after a confirmation. "mWorkAuthStatus" carries the authentication state when the
 * authentication centre opens the screen.
 */
public class ServeAreaActivity extends BaseActivity<ServeAreaActivity, ServeAreaPresenter> implements View.OnClickListener {

    public RecyclerView mRecyclerView;
    public TextView num;
    public boolean isChange = false;
    public WorkAuthStatus mWorkAuthStatus;
    private TextView mTitleName;

    @Override
    protected int setLayout() {
        return R.layout.activity_serve_area;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mRecyclerView = genericFindViewById(R.id.rv_serve_area);
        num = genericFindViewById(R.id.tv_serve_area_num);
        // The title-bar back button asks first when the choice changed.
        genericFindViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        genericFindViewById(R.id.btn_serve_area_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("服务区域");
        mWorkAuthStatus = (WorkAuthStatus) getIntent().getSerializableExtra("mWorkAuthStatus");
        // The choice starts from the streets the server marks; a choice left unsent before is
        // dropped.
        H8hApplication.getInstance().selectedStreetNos.clear();
        H8hApplication.getInstance().selectedStreetNosStreetBean.clear();
    }

    @Override
    protected ServeAreaPresenter createPresenter() {
        return new ServeAreaPresenter();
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
        UmengUtil.onEvent(this, "ServeAreaActivity", v);
        int id = v.getId();
        if (id == R.id.btn_back) {
            leave();
        } else if (id == R.id.btn_serve_area_submit) {
            presenter.showServeAreaDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void leave() {
        if (isChange) {
            doFinish();
        } else {
            finish();
        }
    }
}
