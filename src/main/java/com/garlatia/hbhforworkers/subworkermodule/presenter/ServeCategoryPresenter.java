/*
 * Loads a worker's service-category data when the fragment starts and hands the first-level
 * product list to the fragment for display. initialize reads productType from the fragment and
 * workerId from its host activity, so the fragment must be attached to a
 * ServiceCapabilitiesActivity. The request name is also the success tag; a matching result is
 * stored in the fragment's secondList before initServeCategoryData is called, and failures are
 * shown as a short toast.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ServeCategoryAuthInfoNew;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.subworkermodule.model.ServeCategoryModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.ServiceCapabilitiesActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryFragment;

import java.util.ArrayList;

public class ServeCategoryPresenter extends FPresenter<ServeCategoryFragment, ServeCategoryModel>
        implements ModelCallBack, OnClickByViewIdListener {

    @Override
    protected ServeCategoryModel createPresenter() {
        return new ServeCategoryModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);

        initView();
        initEvent();
        getServeCategoryAuthInfo(getView().productType, ((ServiceCapabilitiesActivity) getView().getActivity()).workerId);
    }

    public void getServeCategoryAuthInfo(String productType, String workerId) {
        // The same method name string comes back as the tag that success matches on.
        model.getServeCategoryAuthInfo("app.worker.productclass.list", productType, workerId);
    }

    @Override
    public void success(String tag, Object data) {
        switch (tag) {
            case "app.worker.productclass.list":
                // Unlike the JSON strings handled elsewhere, this result arrives already parsed
                // and is only cast.
                final ServeCategoryAuthInfoNew serveCategoryAuthInfoNew = (ServeCategoryAuthInfoNew) data;
                getView().secondList = (ArrayList) serveCategoryAuthInfoNew.getData().getFirstProducts();
                getView().initServeCategoryData();
                break;
        }
    }

    @Override
    public void fail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void clickByViewId(View v, Object data, int position) {
    }

    private void initEvent() {
    }

    private void initView() {
    }
}
