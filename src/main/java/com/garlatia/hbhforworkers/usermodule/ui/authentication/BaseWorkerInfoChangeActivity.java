/*
 * Edits the worker's basic information: installation start date, resident address with its
 * coordinates, street and company. When called with a BaseAuthInfoResponse, initPersonData fills
 * the labels and text fields from it. Address picks arrive as event-bus results that write
 * longitude and latitude into presenter.jd and presenter.wd. Both the submit button and the
 * toolbar save button call presenter.submitBaseAuthInfo. Leaving by the toolbar back button or the
 * hardware back key goes through presenter.checkChange, which chooses between doFinish and finish.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter2;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.BaseWorkerInfoChangePresenter;
import com.garlatia.hbhforworkers.usermodule.recycler.model.HeadSelectedPositionModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.SelectedPositionModel;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 修改个人信息
 */

public class BaseWorkerInfoChangeActivity extends BaseActivity<BaseWorkerInfoChangeActivity, BaseWorkerInfoChangePresenter>
        implements View.OnClickListener {
    public ImageView mBtnBack;
    public TextView mTvTitle;
    public RelativeLayout install_rl, address_rl;
    public TextView install_tv, address_tv;
    public EditText street_et, company_et;
    public Button mBtnSubmit;
    public boolean isChange = false;
    /**
     * Only shown from onClick, and nothing in this class assigns it. It must be set before the
     * installation-experience row is tapped, or show() throws a NullPointerException.
     */
    public TimePickerDialog mDialogYearMonth;

    @Override
    protected int setLayout() {
        return R.layout.activity_base_worker_info_change;
    }

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = genericFindViewById(R.id.tv_titlename);
        install_rl = genericFindViewById(R.id.rl_installation_experience_base_info_change);
        address_rl = genericFindViewById(R.id.rl_resident_address_base_info_change);
        install_tv = genericFindViewById(R.id.tv_installation_experience_base_info_change);
        address_tv = genericFindViewById(R.id.tv_resident_address_base_info_change);
        street_et = genericFindViewById(R.id.et_street_base_info_change);
        company_et = genericFindViewById(R.id.et_company_base_info_change);

        // setFilters replaces the whole filter array, so EmojiFilter2 becomes the only filter on
        // each field and any filter set in the layout is dropped.
        company_et.setFilters(new InputFilter[]{new EmojiFilter2()});
        street_et.setFilters(new InputFilter[]{new EmojiFilter2()});

        mBtnSubmit = genericFindViewById(R.id.bt_submit_base_info_change);
        // The toolbar save button is made visible and routed through onClick, where it triggers
        // the same submit as mBtnSubmit.
        genericFindViewById(R.id.btn_save).setVisibility(View.VISIBLE);
        genericFindViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        install_rl.setOnClickListener(this);
        address_rl.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    protected BaseWorkerInfoChangePresenter createPresenter() {
        return new BaseWorkerInfoChangePresenter();
    }

    @Override
    protected void initData() {
        mTvTitle.setText("个人信息");
        presenter.initDate();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            // Both result codes carry a picked place and differ only in model type. Each copies
            // longitude to jd, latitude to wd, and shows titleName. The cast throws a
            // ClassCastException if the data is of the other type, and unknown codes are ignored.
            case "residentAddressResult_1":
                final SelectedPositionModel model = (SelectedPositionModel) event.getData();
                presenter.jd = model.getPoint().getLongitude();
                presenter.wd = model.getPoint().getLatitude();
                address_tv.setText(model.titleName);
                break;
            case "residentAddressResult_2":
                final HeadSelectedPositionModel head_model = (HeadSelectedPositionModel) event.getData();
                presenter.jd = head_model.getPoint().getLongitude();
                presenter.wd = head_model.getPoint().getLatitude();
                address_tv.setText(head_model.titleName);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "BaseWorkerInfoChangeActivity", v);
        int id = v.getId();
        if (id == R.id.btn_back) {
            // checkChange returning true leads to doFinish, false to a plain finish; onKeyDown
            // repeats the same choice for the hardware back key.
            if (presenter.checkChange()) {
                doFinish();
            } else {
                finish();
            }
        } else if (id == R.id.rl_installation_experience_base_info_change) {   //安装经历
            mDialogYearMonth.show(getSupportFragmentManager(), "year_month");
        } else if (id == R.id.rl_resident_address_base_info_change) {    //居住地址
            startActivity(ResidentAddressActivity.class);
        } else if (id == R.id.bt_submit_base_info_change) { //提交
            presenter.submitBaseAuthInfo();
        }else if (id == R.id.btn_save) { //保存
            presenter.submitBaseAuthInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (presenter.checkChange()) {
                doFinish();
            } else {
                finish();
            }
            // Returning true consumes the back key so the default back handling does not also run;
            // other keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Empty fields are written back into baseAuthInfo as "", so the caller's object holds no null
     * for these four fields afterwards. Date and address then show a "请选择" hint, while street and
     * company stay blank. A null response sets only the two hints.
     */
    public void initPersonData(BaseAuthInfoResponse baseAuthInfo) {
        if (baseAuthInfo != null) {
            if (CheckUtil.isEmpty(baseAuthInfo.workStartDate)) {
                baseAuthInfo.workStartDate = "";
                install_tv.setHint("请选择");
            } else {
                install_tv.setText(baseAuthInfo.workStartDate);
            }

            if (CheckUtil.isEmpty(baseAuthInfo.addrTag)) {
                baseAuthInfo.addrTag = "";
                address_tv.setHint("请选择");
            } else {
                address_tv.setText(baseAuthInfo.addrTag);
            }

            if (CheckUtil.isEmpty(baseAuthInfo.addr)) {
                baseAuthInfo.addr = "";
            } else {
                street_et.setText(baseAuthInfo.addr);
                // Puts the cursor after the last character; for example, an addr of length 3
                // places it at index 3.
                street_et.setSelection(baseAuthInfo.addr.length());
            }

            if (CheckUtil.isEmpty(baseAuthInfo.company)) {
                baseAuthInfo.company = "";
            } else {
                company_et.setText(baseAuthInfo.company);
                company_et.setSelection(baseAuthInfo.company.length());
            }
        } else {
            install_tv.setHint("请选择");
            address_tv.setHint("请选择");
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
