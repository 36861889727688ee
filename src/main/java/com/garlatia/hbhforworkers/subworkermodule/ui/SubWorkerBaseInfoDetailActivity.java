/*
 * Edits the subcontractor's basic details in seven text fields, filled from the bean that
 * SubWorkerBaseInfoActivity passes in. Both the city row and the city field open
 * SelectCityActivity with a fixed city, and the chosen city is written back into the city field.
 * Save hands the work to the presenter's submitBaseAuthInfo; errors posted as "Error" events
 * appear as toasts.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerBaseInfoBean;
import com.garlatia.hbhforworkers.subworkermodule.presenter.SubWorkerBaseInfoDetailPresenter;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.SelectCityActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * @description :分包商基本信息详情
 */
public class SubWorkerBaseInfoDetailActivity extends BaseActivity<SubWorkerBaseInfoDetailActivity, SubWorkerBaseInfoDetailPresenter> implements View.OnClickListener {
    public TextView tvTitle;
    /**
     * initDataInfo fills tv_a to tv_g in this order: facilitator name, facilitator mobile,
     * principal name, principal mobile, ID number, city and address.
     */
    public EditText tv_a;
    public EditText tv_b;
    public EditText tv_c;
    public EditText tv_d;
    public EditText tv_e;
    public EditText tv_f;
    public EditText tv_g;

    /**
     * Read from the intent under SubWorkerBaseInfoActivity.SUBWORKERBASEINFO; it stays null when
     * the sender had no bean loaded.
     */
    public SubWorkerBaseInfoBean mSubWorkerBaseInfoBean;

    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_base_info_detail;
    }

    @Override
    protected void initView() {
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tv_a = genericFindViewById(R.id.tv_a);
        tv_b = genericFindViewById(R.id.tv_b);
        tv_c = genericFindViewById(R.id.tv_c);
        tv_d = genericFindViewById(R.id.tv_d);
        tv_e = genericFindViewById(R.id.tv_e);
        tv_f = genericFindViewById(R.id.tv_f);
        tv_g = genericFindViewById(R.id.tv_g);
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        genericFindViewById(R.id.btn_save).setVisibility(View.VISIBLE);
        genericFindViewById(R.id.btn_save).setOnClickListener(this);
        genericFindViewById(R.id.rl_select_city).setOnClickListener(this);
        // The city field and the city row both open the same picker with request code 99.
        genericFindViewById(R.id.tv_f).setOnClickListener(this);

        tvTitle.setText("基本资料");
        // Runs inside initView, right after the fields are found, so they already exist when it
        // fills them.
        initDataInfo();

    }

    private void initDataInfo() {
        mSubWorkerBaseInfoBean = (SubWorkerBaseInfoBean) getIntent().getSerializableExtra(SubWorkerBaseInfoActivity.SUBWORKERBASEINFO);
        // With no bean, every field stays empty and the screen still opens.
        if (mSubWorkerBaseInfoBean == null) {
            return;
        }
        // Every field reads through getFacilitatorInfo(), so a bean must carry a non-null
        // facilitator info.
        tv_a.setText(mSubWorkerBaseInfoBean.getFacilitatorInfo().getFacilitatorName());
        tv_b.setText(mSubWorkerBaseInfoBean.getFacilitatorInfo().getFacilitatorMobile());
        tv_c.setText(mSubWorkerBaseInfoBean.getFacilitatorInfo().getPrincipalName());
        tv_d.setText(mSubWorkerBaseInfoBean.getFacilitatorInfo().getPrincipalMobile());
        tv_e.setText(mSubWorkerBaseInfoBean.getFacilitatorInfo().getIdenNo());
        tv_f.setText(mSubWorkerBaseInfoBean.getFacilitatorInfo().getFacilitatorCity());
        tv_g.setText(mSubWorkerBaseInfoBean.getFacilitatorInfo().getAddr());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected SubWorkerBaseInfoDetailPresenter createPresenter() {
        return new SubWorkerBaseInfoDetailPresenter();
    }


    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            //错误提示
            case "Error":
                showToast((String) eventCenter.getData());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_city:
                Intent intent = new Intent(SubWorkerBaseInfoDetailActivity.this, SelectCityActivity.class);
                // The picker is given the fixed city "杭州" under UserCode.FIXED_CITY.
                intent.putExtra(UserCode.FIXED_CITY, "杭州");
                startActivityForResult(intent, 99);
                break;
            case R.id.btn_save:
                // Submission is left to the presenter; this activity does not read or check the
                // fields itself.
                presenter.submitBaseAuthInfo();
                break;
            case R.id.tv_f:
                Intent intent2 = new Intent(SubWorkerBaseInfoDetailActivity.this, SelectCityActivity.class);
                intent2.putExtra(UserCode.FIXED_CITY, "杭州");
                startActivityForResult(intent2, 99);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, so only a picker that finishes with result
        // code 99 updates the field. The catch also absorbs the case where data is null.
        if (resultCode == 99) {
            try {
                tv_f.setText(data.getStringExtra(UserCode.SELECT_CITY_RESULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
