/*
 * Runs the within-the-hour appointment list. initialize wires the list and pull-to-refresh and
 * requests the list, and success fills the rows or a single no-data row. Tapping a row's
 * appointment button stores its order in currentTaskInfo and TaskCache.taskInfoCache and asks the
 * server whether it may be appointed. The answer, handled in success, either opens the appointment
 * screen directly or first shows a dialog whose button does so. Both requests report back through
 * success and fail, told apart by the request names kept here, and other row buttons hand the
 * order to the activity through posted events.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.model.TaskLessOneHourModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TAppoProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskLessOneHourActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 一小时内待预约 Presenter: lists the orders whose appointment falls due within the hour and
 * starts an appointment from a row once the server allows it.
 */
public class TaskLessOneHourPresenter extends Presenter<TaskLessOneHourActivity, TaskLessOneHourModel> implements ModelCallBack, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The request names are passed to the model and come back as the tag in success, where the
     * switch routes on them.
     */
    private static final String LESS_ONE_HOUR_LIST = "odm/appoTaskLessOneHourList";
    private static final String APPO_CONDITION = "app.worker.order.appocondition";

    private RecyclerAdapter mAdapter;
    /**
     * Set by each click that passes the double-tap check, and read later by gotoAppo when the
     * condition reply arrives; a newer click in between would replace it.
     */
    private TaskInfo currentTaskInfo;
    private ConditionResult conditionResult;

    @Override
    protected TaskLessOneHourModel createPresenter() {
        return new TaskLessOneHourModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        mAdapter = new RecyclerAdapter(getView());
        getView().rvRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvRecyclerView.setAdapter(mAdapter);
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        getView().srlRefresh.setOnRefreshListener(this);
        getTaskList();
    }

    public void getTaskList() {
        // Stops the swipe spinner at once; the progress dialog covers the request instead.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        model.appoTaskLessOneHourList(LESS_ONE_HOUR_LIST);
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case LESS_ONE_HOUR_LIST:
                // The list comes as a plain array under data, as the day lists read it too.
                TaskInList taskInList = GsonUtils.fromJson((String) data, TaskInList.class);
                List rows = new ArrayList<>();
                if (taskInList != null) {
                    List<TaskInfo> tasks = taskInList.getTaskList();
                    // Position is the row's index in this reply, 0 for the first order.
                    for (int i = 0; i < tasks.size(); i++) {
                        TAppoModel appoModel = new TAppoModel();
                        appoModel.setTaskInfo(tasks.get(i));
                        appoModel.setPosition(i);
                        rows.add(appoModel);
                    }
                }
                // Clearing before adding means a refresh replaces the rows, and an empty reply or
                // one that parses to null leaves exactly one no-data row.
                mAdapter.clearData();
                if (rows.isEmpty()) {
                    TNoDataModel noDataModel = new TNoDataModel();
                    noDataModel.setMessage("暂无一小时内需预约的订单");
                    mAdapter.addData(noDataModel);
                } else {
                    mAdapter.addData(rows);
                }
                break;
            case APPO_CONDITION:
                conditionResult = GsonUtils.fromJson((String) data, ConditionResult.class);
                // A reply that parses to null is reported through fail with the request name
                // appended, so the message shows which call failed.
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                // -1 means the order may be appointed now; anything else shows why first.
                if (conditionResult.getType() == -1) {
                    gotoAppo();
                } else {
                    // The dialog's button both dismisses it and proceeds, so a worker can still
                    // appoint after reading the condition.
                    DialogFactory.getAppoConditionDialog(getView(), conditionResult, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogFactory.dismissAppoConditionDialog();
                            gotoAppo();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void gotoAppo() {
        // showQGAppWarn decides from the stored order whether to stop here; when it returns true
        // the appointment screen is not opened.
        if (showQGAppWarn(getView(), currentTaskInfo)) {
            return;
        }
        LaunchUtil.getInstance(getView()).putExtra("taskInfo", currentTaskInfo)
                .putExtra("srcActivity", "TaskLessOneHourActivity").startActivity(AppoActivity.class);
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "TaskLessOneHourActivity", message);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "TaskLessOneHourActivity", view);
        // The clicked object is cast to TaskInfo before the switch, so every clickable row must
        // pass a TaskInfo.
        currentTaskInfo = (TaskInfo) object;
        switch (view.getId()) {
            case R.id.btn_appo:
                // This dialog is dismissed in success or fail when the condition reply comes back.
                showProgressViewDialog();
                // The order is cached process-wide before the condition request, so later action
                // screens see the order this appointment belongs to.
                TaskCache.taskInfoCache = currentTaskInfo;
                model.appoCondition(APPO_CONDITION, currentTaskInfo.getTaskId());
                break;
            case R.id.iv_phone:
                // Calling is left to the activity, which receives the order with the event.
                postEvent("gotoCall" + "TaskLessOneHourActivity", currentTaskInfo);
                break;
            // Cancelling is done on the order detail, which the row and its cancel button open.
            case R.id.layout:
            case R.id.btn_cancel_order:
                postEvent("gotoTaskDetail" + "TaskLessOneHourActivity", currentTaskInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        getTaskList();
    }
}
