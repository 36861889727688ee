/*
 * Drives the early-warning screen. initialize wires the list and pull-to-refresh and makes the
 * first request through the model, whose reply comes back into success or fail. success parses the
 * counts and rebuilds the list as three rows, highest level first. Tapping a row opens the order
 * list for that level, but only if the level has orders. Failures and guard messages are posted as
 * an error event for the activity to show, and the progress dialog is shown before each request
 * and dismissed in both callbacks.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning.EarlyWarningListResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.EarlyWarningModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.EarlyWarningItemModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.EarlyWarningItemProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.EarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListEarlyWarningActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警 Presenter: loads the worker's order counts per warning level and lists the three levels;
 * a level opens its orders.
 */
public class EarlyWarningPresenter extends Presenter<EarlyWarningActivity, EarlyWarningModel> implements ModelCallBack, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerAdapter mAdapter;

    @Override
    protected EarlyWarningModel createPresenter() {
        return new EarlyWarningModel();
    }

    @Override
    public void initialize() {
        // The model's callBack calls mModelCallBack directly, so it must be set before
        // getEarlyWarning runs at the end of this method.
        model.setModelCallBack(this);
        mAdapter = new RecyclerAdapter(getView());
        getView().rvRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvRecyclerView.setAdapter(mAdapter);
        mAdapter.register(EarlyWarningItemModel.class, new EarlyWarningItemProvider());
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        getView().srlRefresh.setOnRefreshListener(this);
        getEarlyWarning();
    }

    public void getEarlyWarning() {
        // The swipe spinner is stopped at once so only the progress dialog shows while the request
        // runs; this covers both the first load and a pull-to-refresh.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        model.getEarlyWarning();
    }

    @Override
    public void success(String tag, Object data) {
        // If getView() is null the screen is gone, so nothing is touched.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        if (EarlyWarningModel.ALARM_COUNT.equals(tag)) {
            EarlyWarningListResponse response = GsonUtils.fromJson((String) data, EarlyWarningListResponse.class);
            if (response == null) {
                fail("获取预警信息失败");
                return;
            }
            // The level number is the rule id the order list asks by: 3 serious, 2 warning, 1 early.
            List itemList = new ArrayList<>();
            itemList.add(new EarlyWarningItemModel(3, "严重预警", response.getLevelThreeCount()));
            itemList.add(new EarlyWarningItemModel(2, "警告", response.getLevelTwoCount()));
            itemList.add(new EarlyWarningItemModel(1, "预警", response.getLevelOneCount()));
            // Clearing first makes a refresh replace the three rows instead of appending three
            // more.
            mAdapter.clearData();
            mAdapter.addData(itemList);
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "EarlyWarningActivity", message);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // Repeated taps on the same view are rejected through fail, which also dismisses any
        // progress dialog and shows the message.
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "EarlyWarningActivity", view);
        if (view.getId() == R.id.layout) {
            EarlyWarningItemModel itemModel = (EarlyWarningItemModel) object;
            // A level with zero or a negative count opens nothing; for example, a count of 0 on 警告
            // shows the message instead of an empty list.
            if (itemModel.getCount() <= 0) {
                fail("该级别暂无预警订单");
                return;
            }
            LaunchUtil.getInstance(getView()).putExtra(TaskCode.EARLY_WARNING_ITEM_MODEL, itemModel)
                    .startActivity(TaskListEarlyWarningActivity.class);
        }
    }

    @Override
    public void onRefresh() {
        getEarlyWarning();
    }
}
