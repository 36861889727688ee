/*
 * Sets up the service-capabilities screen as a tab layout linked to a view pager of
 * ServeCategoryFragment pages. initView builds the fragment list and the tab titles, gives both to
 * a ViewPagerAdapter, and links the tabs to the pager; the model callbacks and click handler do
 * nothing here. With the current arrays there is one title and one fragment, so the screen shows a
 * single page.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.mainmodule.presenter.adapter.ViewPagerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.ServiceCapabilitiesModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.ServiceCapabilitiesActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class ServiceCapabilitiesPresenter extends Presenter<ServiceCapabilitiesActivity, ServiceCapabilitiesModel>
        implements ModelCallBack, OnClickByViewIdListener {

    private List<Fragment> fragmentList = new ArrayList<>();

    private ServeCategoryFragment fragmentDone;
    private ServeCategoryFragment fragmentClose;

    /**
     * Tab titles; each title is passed to the adapter together with the fragment list and lines up
     * with it by index.
     */
    private String[] tabTitleArray = {"安装"};

    @Override
    protected ServiceCapabilitiesModel createPresenter() {
        return new ServiceCapabilitiesModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initView();
        initEvent();
    }

    private void initView() {
        // Keeps up to two pages on each side of the current one alive off screen.
        getView().viewPager.setOffscreenPageLimit(2);
        fragmentDone = new ServeCategoryFragment();

        fragmentList.add(fragmentDone);

        for (int i = 0; i < tabTitleArray.length; i++) {
            // Tabs are added by hand here, but setupWithViewPager below rebuilds the tabs from the
            // adapter's page titles.
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }

        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getView().getSupportFragmentManager(), tabTitleArray, fragmentList, getView());
        getView().viewPager.setAdapter(viewPagerAdapter);
        getView().tabLayout.setupWithViewPager(getView().viewPager);

        // Opens on the first page.
        getView().viewPager.setCurrentItem(0);
    }

    private void initEvent() {

    }

    @Override
    public void success(String tag, Object data) {
    }

    @Override
    public void fail(String message) {
    }

    @Override
    public void clickByViewId(View v, Object data, int position) {
    }
}
