/*
 * Presents the sub-order list waiting for arrival and drives the actions a worker takes on each
 * row. Each page is fetched through SubOrderModel and turned into TArriveModel rows in
 * inflaterData and updateData. Row clicks open the order detail, make a call, assign the order to
 * a sub-worker, change the appointment, or start the arrive and sign-in flow. Every model response
 * comes back through success or fail keyed by a tag string, and each case there starts the next
 * request or dialog. A click stores the chosen task in the current* fields and isTmallOrder, and
 * later callbacks read them, so responses always act on the most recently clicked row.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.SubOrderModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubArriveOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.SubWorkerListDialogFactory;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the model's callback so request results arrive in success or fail by tag; also
 * serves as the list's load-more, row-click and pull-to-refresh listener.
 */
public class SubOrderArrivePresenter extends Presenter<SubArriveOrderActivity, SubOrderModel> implements ModelCallBack
        , LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {


    //控件位置
    private int currentPosition;
    //订单信息
    private String currentTaskId;
    /**
     * Set on every row click and read afterwards by signMsf, assignSub and the sign-in callbacks,
     * so a second click before a response arrives redirects that response to the new row.
     */
    private TaskInfo currentTaskInfo;

    //适配模块
    private List tModelList;
    private RecyclerAdapter mAdapter;
    /**
     * One footer instance is reused for every page; updateData removes it and adds it back so it
     * stays after the newest rows.
     */
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Recomputed on each click from isTmallOder; it chooses between the external-app sign-in path
     * and the direct arrive request.
     */
    private boolean isTmallOrder;
    private TNoDataModel mNoDataModel;


    //RecycleView
    private LinearLayoutManager layoutManager;

    //列表逻辑
    private int pageIndex = 1;
    /**
     * True only after a page returns at least 10 rows; onLoadMore reads it before asking for the
     * next page.
     */
    private boolean hasMore = false;

    /**
     * Written by both the sign-in condition response and the arrive response; the sign-success
     * dialog listener reads this field at click time, not at dialog creation.
     */
    private ConditionResult conditionResult;
    /**
     * Holds the last parsed page only until inflaterData has converted it, then is cleared.
     */
    private TaskInListNew taskInList;
    private Dialog transferAffirmDialog;

    /**
     * Created on the presenter's thread; used for the one-second delays before reloading and
     * loading more.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    private Dialog appoChangeDialog = null;

    @Override
    protected SubOrderModel createPresenter() {
        return new SubOrderModel();
    }

    /**
     * The steps run in order: the callback is set before any request, the adapter exists before
     * providers are registered on it, and listeners are attached before the first page loads.
     */
    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // -1 means no row is selected; updateTask returns early while it holds this value.
        currentPosition = -1;
        initView();
        registerModel();
        initEvent();
        getTaskList();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);//布局管理器
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Maps each row class this presenter adds (data row, empty placeholder, load-more footer) to
     * the provider that builds its view.
     */
    private void registerModel() {
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());

    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mNoDataModel = new TNoDataModel();
        mNoDataModel.setIconSrc(R.drawable.pic_no_sub_order);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }


    /**************列表数据逻辑***************/


    private void taskRequest() {
        // Requests page pageIndex for the date shown in the view's title; the result comes back in
        // success under "SubOrderModelgetSubOrderList".
        model.getSubOrderList(pageIndex, getView().date_title_content);
    }

    /**
     * 数据转化
     */
    private void inflaterData() {
        // A fresh list is built for every page because updateData appends it rather than replacing
        // the adapter contents.
        tModelList = null;
        tModelList = new ArrayList();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TArriveModel model = new TArriveModel();
                model.setTaskInfo((TaskInfo) taskInList.getTaskList().get(i));
                // Absolute position assumes 10 rows per page, matching updateData's thresholds;
                // for example page 3, item 2 gives (3-1)*10+2 = 22.
                model.setPosition((pageIndex - 1) * 10 + i);//记录位置
                tModelList.add(model);
            }
            // When no page was parsed the list stays empty, and updateData then treats it as an
            // empty page.
            taskInList = null;
        }
        updateData();
    }

    /**
     * 更新到UI
     */
    private void updateData() {
        // Empty first page: the adapter shows only the no-data placeholder and the footer is
        // removed so no further loading is offered.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(mNoDataModel);
            mAdapter.removeFooter(mLoadMoreFooterModel);//移除footer
        } else if (tModelList.size() < 10) {
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);//移除footer
        } else if (tModelList.size() >= 10) {
            hasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);//移除footer
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    /************** 联网逻辑***************/
    @Override
    public void success(String tag, Object body) {
        // Responses can arrive after the activity is gone; nothing is touched then.
        if (getView() == null)
            return;
        // The progress dialog is closed for every tag before the tag is handled.
        dismissProgressViewDialog();
        switch (tag) {
            case "SubOrderModelgetSubOrderList":
                taskInList = null;
                // If parsing yields null the list is not updated; getTaskList already cleared it,
                // so it stays empty.
                taskInList = GsonUtils.fromJson((String) body, TaskInListNew.class);
                if (taskInList != null) {
                    inflaterData();
                }
                break;
            case "SubOrderModelgetSubWorker":
                SubAssignInfo subAssignInfo = GsonUtils.fromJson((String) body, SubAssignInfo.class);
                if (subAssignInfo != null) {
                    showSubWorkerListDialog(subAssignInfo);
                } else {
                    fail("数据解析失败");
                }
                break;
            case "SubOrderModelassign":
                // fail only posts a message to the activity, so it is reused here to show the
                // success text before the list reloads.
                fail("指派成功");
                getTaskList();
                break;
            // This tag is requested only for isTmallOrder rows; flag 0 shows the server message
            // and stops; isSign 1 sends the arrive request directly; otherwise arrive() opens the
            // external sign-in app.
            case "app.worker.order.validitf":
                ValidityResult result = GsonUtils.fromJson((String) body, ValidityResult.class);
                if (result.getFlag() == 0) {
                    ToastUtils.showShort(result.getMsg());
                } else {
                    if (result.getIsSign() == 1) {
                        model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
                    } else {
                        arrive();
                    }
                }
                break;
            // Type -1 from getType(true) lets the arrival continue without a dialog; any other
            // type first shows the sign-in condition dialog, whose confirm button continues along
            // the same path.
            case "app.worker.order.signincondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) body, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                switch (conditionResult.getType(true)) {
                    case -1:
                        if (isTmallOrder) {
                            model.isVerify("app.worker.order.validitf", currentTaskId, "");
                        } else {
                            arrive();
                        }
                        break;
                    default:
                        if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                            showSignInDialog();
                        } else {
                            showSignInDialog();
                        }
                        break;
                }
                break;
            case "app.worker.order.arrivemainorder":
                String json = (String) body;
                BaseResponseBean bean = GsonUtils.fromJson(json, BaseResponseBean.class);
                // On flag 1 the three day-list screens are told to refresh and this list reloads
                // before conditionResult is checked, so the refresh happens even if the second
                // parse fails.
                if (bean.getFlag() == 1) {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    getTaskList();
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }
                    // Type -1 only shows the server message; any other type shows the sign-success
                    // dialog, and its cancel button continues to the external sign-in when
                    // mainOrderList is not empty.
                    if (conditionResult.getType() == -1) {
                        fail(bean.getMsg());
                        return;
                    } else {
                        DialogFactory.getSignSuccessDialog(getView(), conditionResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.dialog_cancel:
                                        DialogFactory.dismissSignSuccessDialog();
                                        if (conditionResult != null && conditionResult.getMainOrderList().size() > 0) {
                                            signMsf();
                                        }
                                        break;
                                }
                            }
                        });

                    }
                } else {
                    fail(bean.getMsg());
                }
                break;
        }
    }

    /**
     * Shows the conditions that came with the sign-in response; taps repeated too quickly on the
     * same view id are rejected with a toast before the dialog is closed.
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick(v.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                DialogFactory.dismissSignConditionDialog();
                if (isTmallOrder) {
                    model.isVerify("app.worker.order.validitf", currentTaskId, "");
                } else {
                    arrive();
                }
            }
        });
    }

    /**
     * isTmallOrder rows sign in through the external app; other rows send the arrive request,
     * which is answered under "app.worker.order.arrivemainorder".
     */
    private void arrive() {
        if (isTmallOrder) {
            signMsf();
        } else {
            model.arrive("app.worker.order.arrivemainorder", currentTaskId, "");
        }
    }

    /**
     * Returns early when showQGAppWarn reports a problem; otherwise it puts the task in the static
     * TaskCache so the code handling the external app's result under SIGN_MSF_REQUEST can read it.
     */
    private void signMsf() {
        if (showQGAppWarn(getView(), currentTaskInfo))
            return;
        TaskCache.taskInfoCache = currentTaskInfo;
        String srcOrderNo = currentTaskInfo.getSrcOrderNo();
        String outerIds = getOuterIds(currentTaskInfo);
        MSFUtil.openMmasterApp(getView(), outerIds, "YOUR_MSF_APP_ID",
                srcOrderNo, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }

    /**
     * Besides errors, this also carries informational texts, because it just forwards the message
     * to the activity through an event named for it.
     */
    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "SubArriveOrderActivity", message);
    }


    /**
     * Runs one second after the footer asks; hasMore and the view are checked when the delay ends,
     * and the page number is raised only just before the request.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore) {
                    if (getView() != null) {
                        mLoadMoreFooterModel.canLoadMore();
                        pageIndex++;
                        taskRequest();
                    }
                }

            }
        }, 1000);
    }

    /**************顶层传递***************/

    public void updateTask(String leaveTime) {
        // Uses the last clicked position as the adapter index; does nothing when no row is
        // selected.
        if (-1 == currentPosition)
            return;
        ((TAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        mAdapter.notifyItemChanged(currentPosition);
    }


    /**************提示信息***************/
    /**
     * 预约变更
     */
    private void showAppoChangeDialog(String content) {
        // The right button closes the dialog and opens a support chat for a fixed group id; the
        // left button only closes it.
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", content, "联系客服", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                UdeskUtil.lanuchChatByGroupId(getView(), "82123");
                                break;
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                        }
                    }
                });
        appoChangeDialog.show();
    }

    /**************点击事件***************/
    @Override
    public void clickByViewId(View view, Object item, int currentPosition) {
        // The same view id tapped again within 2000 ms is ignored with a message.
        if (isDoubleClick(view.getId(),2000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "SubArriveOrderActivity", view);
        // The selection is stored before the switch so every branch, and every callback that
        // follows, works on this row; item must be a TaskInfo.
        this.currentPosition = currentPosition;
        TaskInfo info = (TaskInfo) item;
        isTmallOrder = isTmallOder(info);
        currentTaskId = info.getTradeDetId();
        currentTaskInfo = info;
        switch (view.getId()) {
            case R.id.layout:
                LaunchUtil.getInstance(getView()).putExtra("srcActivity", "SubArriveOrderActivity")
                        .putExtra("isDelete", String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId", currentTaskInfo.getTaskId())
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .startActivity(TaskDetailActivity.class);
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + "SubArriveOrderActivity", info);
                break;
            case R.id.btn_sub:
                // The answer arrives as "SubOrderModelgetSubWorker" and opens the sub-worker
                // picker.
                model.getSubWorker(currentTaskInfo.getTaskId());
                break;
            case R.id.btn_changeAppo:
                // Rescheduling opens the change screen only when the flag is 1; otherwise a dialog
                // shows the server text, or the built-in text when the server text is empty.
                if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                    LaunchUtil.getInstance(getView())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "SubArriveOrderActivity")
                            .startActivity(AppoChangeActivity.class);
                } else
                    showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(),"预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                break;
            case R.id.btn_arrive:
                // Sign-in needs a location fix first; the sign-in condition request is sent only
                // after the location callback succeeds.
                if (checkOrders(currentTaskInfo,getView()))
                    return;
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation aMapLocation) {
                        model.signIn("app.worker.order.signincondition", currentTaskId, "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
        }
    }

    @Override
    public void onRefresh() {
        getTaskList();
    }

    /**
     * The swipe spinner stops at once while the progress dialog shows; state is reset only after
     * the one-second delay, so the old rows stay visible until the first page is requested again.
     */
    public void getTaskList() {
        showProgressViewDialog();
        getView().srlRefresh.setRefreshing(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null)
                    return;
                // hasMore is set before the request; updateData corrects it from the size of the
                // returned page.
                hasMore = true;
                mAdapter.clearData();
                currentPosition = -1;
                pageIndex = 1;
                taskRequest();
            }
        }, 1000);
    }

    /**
     * Kept so a picker that is already open is closed before a new one is built, and so the
     * confirm dialog can close it.
     */
    private Dialog subWorkerListDialog;

    /**
     * The picker is built with the user's price-change permission. Finish compares the entered
     * amount with the order amount: for example 120 against 100 asks for confirmation first, while
     * 100 or less assigns at once and closes the picker.
     */
    public void showSubWorkerListDialog(final SubAssignInfo subAssignInfo) {
        DialogFactory.dismissDialog(subWorkerListDialog);
        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getSubWorkerListDialog(getView(), subAssignInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_finish) {
                    if (factory.getTranceAmount() > subAssignInfo.getOrderAmount()) {
                        showTransferAffirmDialog(factory);
                    } else {
                        assignSub(factory);
                        DialogFactory.dismissDialog(subWorkerListDialog);
                    }
                } else if (v.getId() == R.id.dialog_cancel) {
                    DialogFactory.dismissDialog(subWorkerListDialog);
                }
            }
        });
        subWorkerListDialog.show();
    }

    /**
     * Confirm assigns and closes both dialogs; cancel closes only this one, leaving the picker
     * open to change the amount.
     */
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", "当前派单价格高于原价,请确认",
                "确认派单", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_right_twobtn_dialog:
                                assignSub(factory);
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                DialogFactory.dismissDialog(subWorkerListDialog);
                                break;
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                break;
                        }
                    }
                });
        transferAffirmDialog.show();
    }

    /**
     * Nothing is sent when the picker returns no transfer info; otherwise the stored user id and
     * token and the current task's id are added, and the reply "SubOrderModelassign" reloads the
     * list.
     */
    private void assignSub(SubWorkerListDialogFactory factory) {
        TransferInfoBean transfer = factory.getTransferInfo();
        if (transfer != null) {
            transfer.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            transfer.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            transfer.setServiceId(currentTaskInfo.getTaskId());
            model.assignSub(transfer);
        }
    }


}
