/*
 * Presents a paged list of quotation tasks and reacts to taps on their rows. getTaskList resets
 * paging and, after a one second delay, requests page 1. success dispatches each server reply by
 * its action string: list pages flow through inflaterData into updateData and the RecyclerAdapter,
 * while tapped-task replies lead to a confirm dialog, an AppoActivity launch or a cancel.
 * clickByViewId stores the tapped row's position and TaskInfo, and the later reply branches and
 * updateTask read that shared state. The appocondition reply must arrive before the validitf
 * reply, because the validitf branch reads the conditionResult it stored.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FAppoModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.QuotationChildFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TQuotationProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.amap.ToastUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the model callback, the load-more listener, the adapter click listener and the swipe
 * refresh listener, so every request result and user action for the list is routed back into this
 * one object.
 */
public class FQuotationChildPresenter extends FPresenter<QuotationChildFragment, FAppoModel> implements ModelCallBack,
        LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Parsed from the appocondition reply; the validitf branch later reads its type, so it must
     * already be set when that reply arrives.
     */
    private ConditionResult conditionResult;
    /**
     * Adapter index of the last tapped row, or -1 when there is none; updateTask does nothing
     * while it is -1.
     */
    private int currentPosition;

    private String currentTaskId;
    /**
     * One-based page number that is sent with each list request and used to compute row positions.
     */
    private int pageIndex = 1;
    /**
     * Decides whether onLoadMore may fetch another page; updateData sets it from the size of each
     * returned page.
     */
    private boolean hasMore = false;
    private TaskInListNew taskInList;
    private RecyclerAdapter mAdapter;
    private List tModelList;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private LinearLayoutManager layoutManager;
    /**
     * Rows whose urge countdown is decremented once per second by leaveTimeUrge.
     */
    private List<TAppoModel> leaveTimeCountModelList;
    /**
     * Runs the delayed reload, load-more and countdown tasks on the thread that created this
     * presenter.
     */
    private Handler handler = new Handler();
    private boolean isStart;
    private TaskInfo currentTaskInfo;
    private Dialog appoCancelDialog = null;

    @Override
    protected FAppoModel createPresenter() {
        return new FAppoModel();
    }

    /**
     * Order matters: the model callback is set before any request can complete, and initView
     * creates mAdapter before registerModel and initEvent use it.
     */
    @Override
    public void initialize() {
        model.setModelCallBack(this);
        currentPosition = -1;
        initView();
        registerModel();
        initEvent();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        mAdapter.register(TAppoModel.class, new TQuotationProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**
     * The page size of 10 must match the threshold in updateData and the offset in inflaterData.
     */
    private void taskRequest() {
        model.quotationTaskList("app.worker.order.offerTradeList", pageIndex, 10);
    }

    /**
     * A null taskInList, for example when parsing failed, leaves an empty list, so page 1 shows
     * the empty-state row. taskInList is cleared after use so the same page is not added twice.
     */
    private void inflaterData() {
        tModelList = null;
        tModelList = new ArrayList();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TAppoModel tAppoModel = new TAppoModel();
                tAppoModel.setTaskInfo((TaskInfo) taskInList.getTaskList().get(i));
                // Global row position, so page 3 item 4 gets (3 - 1) * 10 + 4 = 24.
                tAppoModel.setPosition((pageIndex - 1) * 10 + i);
                tModelList.add(tAppoModel);
            }
            taskInList = null;
        }
        updateData();
    }

    /**
     * 催单
     */
    private void leaveTimeUrge() {
        // Schedules a tick one second later that updates every listed row and then schedules the
        // next tick. The chain stops when the view is gone or the list is empty.
        isStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isStart = false;
                } else {
                    if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                        for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                            TAppoModel tAppoModel = leaveTimeCountModelList.get(i);
                            long leaveTimeUrge = tAppoModel.getLeaveTimeUrge();
                            // A negative remaining value drops the model from the countdown list.
                            // Otherwise the remaining value is reduced by one and the row is
                            // redrawn at its stored position, with the model passed as payload.
                            if (leaveTimeUrge < 0) {
                                leaveTimeCountModelList.remove(i);
                            } else {
                                tAppoModel.getTaskInfo().setLeaveTimeUrge(leaveTimeUrge - 1);
                                mAdapter.notifyItemChanged(tAppoModel.getPosition(), tAppoModel);
                                LogUtil.i("urgeLeaveTime:" + leaveTimeUrge + ",model.getPosition():" + tAppoModel.getPosition());
                            }
                        }
                        leaveTimeUrge();
                    } else {
                        isStart = false;
                    }
                }
            }
        }, 1000);
    }

    /**
     * Picks one of three cases. Page 1 with 0 entries clears the adapter and shows a no-data row.
     * Fewer than 10 entries, such as 7, are appended with no footer. A full page of 10 appends the
     * footer after removing it, so it appears once, at the end.
     */
    private void updateData() {
        // An empty later page falls into the second branch because 0 < 10, so it stops paging and
        // removes the footer.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < 10) {
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() >= 10) {
            hasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    //展示预约前待确认的数据，（提示框）
    private void showAppoConformDialog() {
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When showQGAppWarn returns true, the dialog stays open and no activity is
                // launched.
                if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                        .putExtra("srcActivity", "QuotationChildFragment")
                        .startActivity(AppoActivity.class);
            }
        });
    }

    private void isVerify() {
        // Takes the trade id from TaskCache.taskInfoCache rather than from currentTaskInfo.
        model.isVerify("app.worker.order.validitf", TaskCache.taskInfoCache.getTradeDetId(), "2343348", "3");
    }

    @Override
    public void success(String action, Object object) {
        // Replies that arrive after the view has been detached are dropped.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (action) {
            case "app.worker.order.offerTradeList"://报价任务列表
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) object, TaskInListNew.class);
                inflaterData();
                break;
            case "app.worker.order.appocondition"://上门前信息展示
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) object, ConditionResult.class);
                // A reply that cannot be parsed is reported through fail. A new-service task first
                // goes through the validitf request. Type -1 launches AppoActivity directly, and
                // any other type shows the confirm dialog first.
                if (conditionResult == null) {
                    fail("获取信息失败" + action);
                } else {
                    if (currentTaskInfo.getIsNewService()) {
                        isVerify();
                    } else if (conditionResult.getType() == -1) {
                        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                            return;
                        }
                        LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                                .putExtra("srcActivity", "QuotationChildFragment")
                                .startActivity(AppoActivity.class);
                    } else {
                        showAppoConformDialog();
                    }
                }
                break;
            case "app.worker.order.validitf":
                ValidityResult validityResult = GsonUtils.fromJson((String) object, ValidityResult.class);
                // A write-off value of 1 shows its message through the fail path and posts refresh
                // events to four other fragments, and nothing is launched.
                if (validityResult.getIsWriteOff() == 1) {
                    fail("操作成功");
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshAppoFragment");
                    postEvent("actionRefreshArriveFragment");
                    postEvent("actionRefreshInstallFragment");
                    return;
                }
                if (conditionResult.getType() == -1) {
                    if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                        return;
                    }
                    LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "QuotationChildFragment")
                            .startActivity(AppoActivity.class);
                } else {
                    showAppoConformDialog();
                }
                break;
            case "app.worker.order.cancelOffer"://取消报价
                ToastUtil.show(getView().getContext(), "取消成功");
                // A successful cancel posts the refresh event for this fragment's own list.
                postEvent("actionRefreshQuotationChildFragment");
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String error) {
        dismissProgressViewDialog();
        postEvent("Error" + "QuotationChildFragment", error);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    pageIndex++;
                    taskRequest();
                }
            }
        }, 1000L);
    }

    //刷新列表局部数据
    public void updateTask(String time) {
        // Assumes the adapter entry at currentPosition is still the TAppoModel that was tapped.
        if (-1 == currentPosition) return;
        TAppoModel tAppoModel = (TAppoModel) mAdapter.getData().get(currentPosition);
        tAppoModel.getTaskInfo().setLeaveTime(time);
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void clickByViewId(View view, Object object, int currentPosition) {
        // A second tap on the same view id within 1000 ms is rejected. Otherwise the position and
        // TaskInfo are recorded before the switch, so later replies can use them.
        if (isDoubleClick(view.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "QuotationChildFragment", view);
        this.currentPosition = currentPosition;
        TaskInfo taskInfo = (TaskInfo) object;
        currentTaskId = taskInfo.getTradeDetId();
        currentTaskInfo = taskInfo;
        switch (view.getId()) {
            case R.id.btn_cancel_order://取消
                showAppoChangeDialog("取消后可重新报价，请确认是否取消？", object);
                break;
            case R.id.layout:
            case R.id.btn_appo://预约
                postEvent("gotoTaskDetailQuotationChildFragment", taskInfo);
                break;
            case R.id.iv_phone://拨打电话
                postEvent("gotoCallAppoFragment", taskInfo);
                break;
            default:
                break;
        }
    }

    /**
     * The right button stores the task in TaskCache, shows progress and sends cancelOffer with its
     * offer id; the left button only closes the dialog.
     */
    private void showAppoChangeDialog(String title, Object object) {
        appoCancelDialog = DialogFactory.getNomalTowButtonDialog(getView()
                .getActivity(), "温馨提示", title, "取消报价", "不取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(appoCancelDialog);
                        TaskCache.taskInfoCache = (TaskInfo) object;
                        showProgressViewDialog();
                        model.cancelOffer("app.worker.order.cancelOffer", TaskCache.taskInfoCache.getOfferId());
                        break;
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(appoCancelDialog);
                        break;
                }
            }
        });
        appoCancelDialog.show();
    }

    @Override
    public void onRefresh() {
        getTaskList();
        getView().mainActivity.refreshNonetAndNoGpsView();
    }

    /**
     * Stops the swipe spinner at once and shows the progress dialog instead. After one second it
     * clears the adapter, the countdown list, the selected position and the paging state, then
     * requests page 1. hasMore is set to true here and is then corrected by updateData from the
     * result.
     */
    public void getTaskList() {
        postEvent("taskStatusQuotationFragment");
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList<>();
                hasMore = true;
                mAdapter.clearData();
                currentPosition = -1;
                pageIndex = 1;
                taskRequest();
            }
        }, 1000L);
    }
}
