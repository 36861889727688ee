/*
 * Fills the bar-code record screen from the sub order the activity already holds. Its bar codes
 * become rows; a missing sub order, a missing list or an empty list shows a single no-data row
 * instead. No request is sent and no callbacks are registered, so the list is built once in
 * initialize and not refreshed.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.support.v7.widget.LinearLayoutManager;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.BarCode;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.BarCodeProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.BarCodeListActivity;

/**
 * 扫码记录 Presenter: lists the bar codes the sub order came with, so nothing is requested.
 */
public class BarCodeListPresenter extends Presenter<BarCodeListActivity, BaseRequest> {

    @Override
    protected BaseRequest createPresenter() {
        // A plain BaseRequest fills the model slot; nothing in this presenter calls it.
        return new BaseRequest();
    }

    @Override
    public void initialize() {
        RecyclerAdapter adapter = new RecyclerAdapter(getView());
        getView().rvRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvRecyclerView.setAdapter(adapter);
        adapter.register(BarCode.class, new BarCodeProvider());
        adapter.register(TNoDataModel.class, new TNoDataProvider());

        SubOrder subOrder = getView().subOrder;
        // Each check guards the next: the list is read only after the sub order is known to be
        // non-null.
        if (subOrder != null && subOrder.getBarCodeList() != null && !subOrder.getBarCodeList().isEmpty()) {
            adapter.addData(subOrder.getBarCodeList());
        } else {
            TNoDataModel noDataModel = new TNoDataModel();
            noDataModel.setMessage("暂无扫码记录");
            adapter.addData(noDataModel);
        }
    }
}
