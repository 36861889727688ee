/*
 * Shows a worker's service areas in a list with two tabs. When the view reports base info as
 * finished, initialize builds the recycler and tabs and first fills rows from the view's areaList;
 * the server list is requested either way, using the view's serveAreaShowId and workerId. A
 * response is used only if the adapter exists, and it replaces the rows: grouped by product class
 * with a header row per class when the view's canShowProduct is set, or as a flat area list
 * otherwise, and the total is passed back to the view. Tab changes only update isTabFirst.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkerAreaInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.usermodule.model.authentication.ServeAreaShowModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.ServeAreaShowRecyclerProvider;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeAreaShowActivity;

import java.util.ArrayList;
import java.util.List;

public class ServeAreaShowPresenter extends Presenter<ServeAreaShowActivity, ServeAreaShowModel> implements ModelCallBack {
    private static final String TAG = "ServeAreaShowActivity";
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private ArrayList<ServeAreaRecyclerModel> areaModelList;
    private String[] tabTitleArray = {"安装", "维修"};
    /**
     * True while the first tab is selected; only the tab listener below changes it.
     */
    public boolean isTabFirst = true;

    @Override
    public void success(String API, Object result) {
        dismissProgressViewDialog();
        // mAdapter is created only when initViews ran, so without finished base info every
        // response is dropped.
        if (getView() == null || mAdapter == null) {
            return;
        }
        if (API == "app.worker.area.list") {
            dismissProgressViewDialog();
            WorkerAreaInfo workerAreaInfo = (WorkerAreaInfo) result;
            if (getView().canShowProduct) {
                initData(workerAreaInfo);
            } else {
                initData(workerAreaInfo.getOkWorkerAreaNoList());
            }
        }
    }

    /**
     * Worked example: two product classes with 3 and 2 areas give 7 rows (2 header rows carrying
     * only productName, then 5 area rows) and a total of 5, as header rows are not counted.
     */
    private void initData(WorkerAreaInfo workerAreaInfo) {
        areaModelList = null;
        areaModelList = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < workerAreaInfo.getCityAndProductList().size(); i++) {
            List<AreaBean> areaBeanList = workerAreaInfo.getCityAndProductList().get(i).getOkWorkerAreaNoList();
            ServeAreaRecyclerModel headModel = new ServeAreaRecyclerModel();
            headModel.productName = workerAreaInfo.getCityAndProductList().get(i).getProductClassName();
            areaModelList.add(headModel);
            for (int j = 0; j < areaBeanList.size(); j++) {
                ServeAreaRecyclerModel model = new ServeAreaRecyclerModel();
                model.areaBean = areaBeanList.get(j);
                areaModelList.add(model);
            }
            count += areaBeanList.size();
        }
        // Clearing first replaces the rows added earlier from the view's areaList.
        mAdapter.clearData();
        mAdapter.addData(areaModelList);
        getView().initToatalNum("" + count);
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        ToastUtils.showShort(message);
    }

    @Override
    protected ServeAreaShowModel createPresenter() {
        return new ServeAreaShowModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        if (getView().isBaseInfoFinish) {
            initViews();
            registerModel();
            initData();
        }

        getServeAreaAuthInfo();
    }

    public void getServeAreaAuthInfo() {
        model.getServeAreaAuthInfo("app.worker.area.list", getView().serveAreaShowId, getView().workerId);
    }

    /**
     * Fills rows from the data the view already holds; a null areaList yields no rows, and
     * existing rows are not cleared.
     */
    private void initData() {
        areaModelList = null;
        areaModelList = new ArrayList<>();
        for (int i = 0; getView().areaList != null && i < getView().areaList.size(); i++) {
            ServeAreaRecyclerModel model = new ServeAreaRecyclerModel();
            model.areaBean = getView().areaList.get(i);
            areaModelList.add(model);
        }
        mAdapter.addData(areaModelList);
    }

    /**
     * Flat variant: one row per area and no header rows; the list itself, not a count, goes to the
     * view.
     */
    private void initData(List<AreaBean> okWorkerAreaNoList) {
        areaModelList = null;
        areaModelList = new ArrayList<>();
        for (int j = 0; j < okWorkerAreaNoList.size(); j++) {
            ServeAreaRecyclerModel model = new ServeAreaRecyclerModel();
            model.areaBean = okWorkerAreaNoList.get(j);
            areaModelList.add(model);
        }
        mAdapter.clearData();
        mAdapter.addData(areaModelList);
        getView().initToatalNum(okWorkerAreaNoList);
    }

    private void registerModel() {
        ServeAreaShowRecyclerProvider provider = new ServeAreaShowRecyclerProvider();
        mAdapter.register(ServeAreaRecyclerModel.class, provider);
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
        for (int i = 0; i < tabTitleArray.length; i++) {
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }
        // Fixed mode gives both tabs equal width with no scrolling.
        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        getView().tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    isTabFirst = true;
                } else {
                    isTabFirst = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
