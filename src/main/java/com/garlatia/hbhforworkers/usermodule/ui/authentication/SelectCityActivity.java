/*
 * Shows a city list with a letter index bar and, when the caller passes a city under
 * UserCode.FIXED_CITY, a tappable row for that city. Tapping that row hands it back to the caller
 * under UserCode.SELECT_CITY_RESULT with result code 99 and closes the screen. The list and the
 * letter bar are public fields that this class only looks up; SelectCityPresenter is created for
 * the screen.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.SelectCityPresenter;
import com.garlatia.hbhforworkers.usermodule.widget.MyLetterListView;

/**
 * 选择城市: every city by its first letter, with a letter bar to jump; the city handed in as
 * UserCode.FIXED_CITY stands on top. The chosen city goes back under UserCode.SELECT_CITY_RESULT
 * with result code 99.
 */
public class SelectCityActivity extends BaseActivity<SelectCityActivity, SelectCityPresenter> implements View.OnClickListener {

    public ListView personList;
    public MyLetterListView letterListView;
    private TextView mTitleName, tvFixedCity;
    private String fixedCity;

    @Override
    protected int setLayout() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        tvFixedCity = genericFindViewById(R.id.tv_select_city_fixed);
        personList = genericFindViewById(R.id.lv_select_city);
        letterListView = genericFindViewById(R.id.lv_select_city_letter);
    }

    @Override
    protected void initEvent() {
        tvFixedCity.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("选择城市");
        // Only a non-empty city makes the row visible, so a tap on it never returns an empty
        // value.
        fixedCity = getIntent().getStringExtra(UserCode.FIXED_CITY);
        if (!CheckUtil.isEmpty(fixedCity)) {
            tvFixedCity.setVisibility(View.VISIBLE);
            tvFixedCity.setText(fixedCity);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_city_fixed) {
            Intent intent = new Intent();
            intent.putExtra(UserCode.SELECT_CITY_RESULT, fixedCity);
            // Result code 99 is used rather than RESULT_OK, so callers have to check for 99.
            setResult(99, intent);
            finish();
        }
    }

    @Override
    protected SelectCityPresenter createPresenter() {
        return new SelectCityPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // This screen neither posts nor receives events.
        return false;
    }
}
