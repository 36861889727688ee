/*
 * Lets a worker choose the streets they serve: it loads all areas of the worker's city, shows a
 * header with province and city followed by one row per area, and counts the selected streets.
 * Selections live in two application-wide lists on H8hApplication (street numbers and street
 * beans), which are filled with already-checked streets when data arrives and changed by the row
 * provider. initialize sends the load request, then builds the recycler, registers the header and
 * area row types, and adds the header row. After a confirmation dialog the bean list is submitted,
 * and on success both shared lists are cleared, refresh events are posted and the screen closes.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.StreetBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkerAreaAll;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.usermodule.model.authentication.ServeAreaModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerHeadModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.ServeAreaRecyclerHeadProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.ServeAreaRecyclerProvider;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeAreaActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServeAreaPresenter extends Presenter<ServeAreaActivity, ServeAreaModel> implements ModelCallBack {
    private static final String TAG = "ServeAreaActivity";
    private LinearLayoutManager layoutManager;//布局管理
    private RecyclerAdapter mAdapter;//adapter
    private List<ServeAreaRecyclerHeadModel> headModelList;
    private List<ServeAreaRecyclerModel> modelList;

    /**
     * The progress dialog shown here is dismissed in success or fail.
     */
    public void getAllServeArea() {
        showProgressViewDialog();
        model.getAllServeArea("app.worker.area.alllistServeAreaActivity");
    }

    @Override
    public void success(String API, Object result) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (API) {
            case "app.worker.area.alllistServeAreaActivity":
                refreshAreaData((WorkerAreaAll) result);
                break;
            case "app.worker.area.updateServeAreaActivity":
                // The selection lists belong to the application object and outlive this screen, so
                // they are cleared once the update succeeds.
                H8hApplication.getInstance().selectedStreetNos.clear();
                H8hApplication.getInstance().selectedStreetNosStreetBean.clear();
                postEvent("refreshUserInfo");
                postEvent("submitServeAreaFinished");
                getView().finish();
                break;
        }
    }

    /**
     * An empty or null selection is refused with a toast and no request is sent.
     */
    public void submitServeArea(List<StreetBean> selectedList,WorkAuthStatus workAuthStatus){
        if (selectedList!=null && selectedList.size()>0){
            model.submitServeArea("app.worker.area.updateServeAreaActivity",workAuthStatus,selectedList);
        }else {
            ToastUtils.showShort("您没有选中任何街道");
        }
    }


    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        ToastUtils.showShort(message);
    }

    @Override
    protected ServeAreaModel createPresenter() {
        return new ServeAreaModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        getAllServeArea();
        initViews();
        registerModel();
        initData();
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().mRecyclerView.setLayoutManager(layoutManager);
        getView().mRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        ServeAreaRecyclerHeadProvider headProvider = new ServeAreaRecyclerHeadProvider();
        mAdapter.register(ServeAreaRecyclerHeadModel.class, headProvider);
        ServeAreaRecyclerProvider provider = new ServeAreaRecyclerProvider();
        // Called by the row provider when a street's checked state changes: it marks the view as
        // edited, redraws that row and updates the count.
        provider.setSelectStatusChange(new ServeAreaRecyclerProvider.SelectStatusChange() {
            @Override
            public void statusChange(int position) {
                getView().isChange = true;
                mAdapter.notifyItemChanged(position);
                setNumText();
            }
        });
        mAdapter.register(ServeAreaRecyclerModel.class, provider);
    }

    /**
     * Worked example: with 12 selected, str is "已选中 12 个街道" and the span runs from index 3 to 3 +
     * 1 + 2 = 6, colouring the space at 3 and the digits at 4 and 5 red.
     */
    private void setNumText() {
        count = "" + H8hApplication.getInstance().selectedStreetNos.size();
        int countLengh = count.length();

        String str = "已选中 " + count + " 个街道";
        SpannableString spanString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        spanString.setSpan(span, 3, 3 + 1 + countLengh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getView().num.setText(spanString);
    }
    private String count;

    private void initData() {
        // The cached user info must be non-null here, as province and city are read from it.
        UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
        headModelList = new ArrayList<>();
        ServeAreaRecyclerHeadModel model = new ServeAreaRecyclerHeadModel();
        model.city = "服务城市：" + userInfo.province+userInfo.city;
        headModelList.add(model);
        // Added before any area rows, so the header stays at position 0.
        mAdapter.addData(headModelList);
    }

    /**
     * Each area becomes one row; streets already marked checked are added to both shared lists
     * together, keeping number and bean entries in step.
     */
    private void refreshAreaData(WorkerAreaAll workerAreaAll) {
        modelList = new ArrayList<>();
        ArrayList<AreaBean> list = workerAreaAll.getAreaList();
        for (int i = 0; i < list.size(); i++) {
            AreaBean bean = list.get(i);
            ServeAreaRecyclerModel model = new ServeAreaRecyclerModel();
            model.areaBean = bean;
            modelList.add(model);
            for (int k = 0; k < bean.getWorkerStreetList().size(); k++) {
                if (bean.getWorkerStreetList().get(k).isCheckedChild()) {
                    H8hApplication.getInstance().selectedStreetNos.add(bean.getWorkerStreetList().get(k).getStreetNo());
                    H8hApplication.getInstance().selectedStreetNosStreetBean.add(bean.getWorkerStreetList().get(k));
                }
            }
        }
        // Appends after the header row added in initData.
        mAdapter.addData(modelList);
        setNumText();
    }

    private Dialog serveAreaDialog;

    public void showServeAreaDialog() {
        // Any earlier dialog is dismissed first so repeated taps do not stack dialogs.
        DialogFactory.dismissDialog(serveAreaDialog);
        serveAreaDialog = DialogFactory.getNomalTowButtonDialog(
                getView(), "温馨提示",
                "所选的服务区域将作为派单的区域，区域内的订单无远程费",
                "确认提交", "返回修改", (View.OnClickListener) v -> {
                    int i = v.getId();
                    // A repeated tap only logs an analytics event made from TAG and the view id
                    // and is otherwise ignored.
                    if (isDoubleClick(i)) {
                        MobclickAgent.onEvent(getView(), TAG + v.getId());
                        return;
                    }
                    if (i == R.id.tv_left_twobtn_dialog) {//取消
                        DialogFactory.dismissDialog(serveAreaDialog);
                    } else if (i == R.id.tv_right_twobtn_dialog) {//提交
                        // Submits the bean list, not the street-number list.
                        submitServeArea(H8hApplication.getInstance().selectedStreetNosStreetBean,getView().mWorkAuthStatus);
                        DialogFactory.dismissDialog(serveAreaDialog);
                    }
                });

        serveAreaDialog.show();
    }
}
