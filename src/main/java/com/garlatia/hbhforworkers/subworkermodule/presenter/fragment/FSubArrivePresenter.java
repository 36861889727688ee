/*
 * Fills a paged RecyclerView with the sub-worker's orders that are waiting for a visit, and turns
 * row taps and server replies into sign-in, rescheduling and assignment steps. initialize builds
 * the adapter, registers a provider for each row type and wires the listeners. getTaskList resets
 * to page 1 and requests data. Each model reply comes back through success, keyed by a method
 * string, which parses the JSON and routes it to list filling, sign-in, verification or
 * assignment. clickByViewId stores the tapped order in shared fields, which later replies and
 * dialogs read, so a tap must come before those steps.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.fragment.FSubArriveModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubArriveModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubArriveProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubArriveFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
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
 * 分工模块，主要做两件事：
 * <p/>
 * 1、管理recyclerView数据源
 * <p/>
 * 2、为每个条目展开网络请求
 */
public class FSubArrivePresenter extends FPresenter<SubArriveFragment, FSubArriveModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds every row shown; it is created in initView, so initView must run before registerModel
     * and initEvent use it.
     */
    private RecyclerAdapter mAdapter;
    /**
     * Footer row that is appended while more pages exist; its listener is this presenter's
     * onLoadMore.
     */
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Rows built from the latest page only; inflaterData replaces it on each reply, so earlier
     * pages are never appended twice.
     */
    private List tModelList;
    /**
     * Last parsed page; inflaterData clears it once it has been turned into rows.
     */
    private TaskInListNew taskInList;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page number: getTaskList resets it to 1 and onLoadMore increments it before each
     * further request.
     */
    private int pageIndex = 1;
    /**
     * Gates onLoadMore; updateData sets it true only after a page of 10 or more rows.
     */
    private boolean hasMore = false;
    private String currentTaskId;
    /**
     * -1 means no row is selected, and updateTask then does nothing.
     */
    private int currentPosition;//当前处于界面的第几个Item（供局部刷新用）
    /**
     * Used only to delay list requests by 1000 ms.
     */
    private Handler handler = new Handler();
    /**
     * Parsed from the signIn or arrive reply and read by the sign-in dialogs and the post-sign-in
     * check.
     */
    private ConditionResult conditionResult;
    private boolean isTmallOrder;
    private TaskInfo currentTaskInfo;
    /**
     * Kept so that each show first dismisses any earlier instance and the click handlers can close
     * both dialogs together.
     */
    private Dialog transferAffirmDialog, subWorkerListDialog;
    private Dialog appoChangeDialog = null;


    /**
     * Right button closes the dialog and opens a chat through UdeskUtil with a fixed group id; the
     * left button only closes it.
     */
    private void showAppoChangeDialog(String msg) {
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", msg, "联系客服", "取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(appoChangeDialog);
                        UdeskUtil.lanuchChatByGroupId(getView().getActivity(), "82123");
                        break;
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(appoChangeDialog);
                        break;
                }
            }
        });
        appoChangeDialog.show();
    }

    @Override
    protected FSubArriveModel createPresenter() {
        return new FSubArriveModel();
    }

    /**
     * 做一些最基础的初始化
     * 例：初始化Model和Provider的对象等
     */
    @Override
    public void initialize() {
        // The callback must be set before any request is made, or replies would have no receiver.
        model.setModelCallBack(this);
        // Start with no selected row so updateTask ignores calls made before any tap.
        currentPosition = -1;
        // Order matters: initView creates mAdapter, which registerModel and initEvent both use.
        initView();
        registerModel();
        initEvent();
    }

    /**
     * 注册条目类型与对应的Provider
     */
    private void registerModel() {
        // 给apdater中的type制定类型
        mAdapter.register(TSubArriveModel.class, new TSubArriveProvider(getView().getActivity()));
        // Placeholder row shown when the first page comes back empty.
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    /**
     * 为控件绑定监听
     */
    private void initEvent() {
        // The footer must exist before updateData can add or remove it.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**初始化控件
     */
    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**获取网络数据
     */
    private void taskRequest() {
        // Sends the current page together with two values from the host activity, with empty text
        // as the fallback for each.
        model.getSubArriveList(pageIndex, StringUtils.getStringWithWord(getView().mainActivity.inflateKey,""), StringUtils.getStringWithWord(getView().mainActivity.date,""));
    }

    /**更新界面数据
     */
    private void inflaterData() {
        // A fresh list on every reply, so updateData appends only this page's rows.
        tModelList = null;
        tModelList = new ArrayList();

        if (taskInList != null) {
            // Wraps each returned task in a TSubArriveModel row.
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TSubArriveModel tModel = new TSubArriveModel();
                tModel.setTaskInfo(taskInList.getTaskList().get(i));
                tModelList.add(tModel);

            }
            // Cleared so that a later call without a new reply does not add the same page again.
            taskInList = null;
        }

        //更新适配器中的数据
        updateData();
    }

    private void updateData() {
        // Example: page 1 with 0 rows shows the placeholder; page 2 with 0 rows falls into the
        // next branch and just drops the footer; a page with 10 rows re-adds the footer.
        if (pageIndex == 1 && tModelList.size() <= 0) {// 当是第一页，并且没有数据，显示无数据的条目

            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            // With the placeholder shown, the footer is dropped so that loading more cannot be
            // triggered.
            mAdapter.removeFooter(mLoadMoreFooterModel);// 移除加载更多的条目
        } else if (tModelList.size() < 10) {
            // 如果返回的数据小于10条，则当页添加完过，便不会在有更过，就更改标志位，并移除加载更多的条目
            hasMore = false;
            // Appends to the rows already in the adapter; only getTaskList clears them.
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() >= 10) {
            hasMore = true;// 代表还有下一页
            mAdapter.addData(tModelList);// 添加已经请求完的数据
            // Removing the footer and then adding it again moves it below the newly added rows.
            mAdapter.removeFooter(mLoadMoreFooterModel);// 每次请求完成，需要从item中移除loading条
            mAdapter.addFooter(mLoadMoreFooterModel);// 重新添加loading条，以来触发加载更多的逻辑
        }
    }


    /**
     * 显示签到的确认的弹窗
     */
    private void showSignInDialog() {
        // Built from conditionResult, so the signIn reply must have set it first.
        DialogFactory.getSignConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rapid repeat taps are refused so the request is not sent twice.
                if(isDoubleClick(v.getId())){
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                // Flagged orders are verified first, and the reply arrives in the validitf case of
                // success; others sign in at once.
                if (isTmallOrder) {
                    model.isVerify("app.worker.order.validitf", currentTaskId, "");
                } else {
                    arrive();
                }
                // The dialog is closed after the request starts, whichever path was taken.
                DialogFactory.dismissSignConditionDialog();
            }
        });
    }

    /**
     * @param method     请求所属方法
     * @param jsonObject 对应的json字符串
     */
    @Override
    public void success(String method, Object jsonObject) {
        // The fragment may be gone by the time a reply lands; the reply is then dropped.
        if (getView() == null) {
            return;
        }
        // Every reply ends the progress dialog that getTaskList opens.
        dismissProgressViewDialog();
        //回调返回的json字符串
        String jsonStr = (String) jsonObject;
        // Parsed here only to read the generic flag in the arrive case.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(jsonStr, BaseResponseBean.class);
        switch (method) {
            case "app.worker.order.validitf": { //校验结果
                ValidityResult validityResult = GsonUtils.fromJson(jsonStr, ValidityResult.class);
                // A nonzero flag means the check passed. isSign 1 signs in through the model
                // directly; otherwise arrive() branches on isTmallOrder again.
                if (validityResult.getFlag() != 0) {
                    if (validityResult.getIsSign() == 1) {
                        model.arrive(currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else {
                    ToastUtils.showShort(validityResult.getMsg());
                }
                break;
            }
            // A page reply; inflaterData turns it into rows and updateData decides on the footer.
            case "FSubArriveModelgetSubArriveList":  //获取到网络数据
                taskInList = null;
                taskInList = GsonUtils.fromJson(jsonStr, TaskInListNew.class);
                inflaterData();//更新数据
                break;
            case "FSubArriveModelarrive":  //主动签到
                // Flag 1 means the sign-in succeeded: the three day-based lists are told to
                // refresh by event, and this list reloads from page 1.
                if (baseResponseBean.getFlag() == 1) {// 签到获取成功
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(jsonStr, ConditionResult.class);
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    getTaskList();
                    DialogFactory.getSignSuccessDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the cancel button reacts, and signMsf runs only when the reply
                            // listed at least one main order.
                            if (R.id.dialog_cancel == v.getId()) {// 签到完成，捕获点击，如果子单不存在就不跳转
                                // 签到成功后取消按钮弹窗监听
                                DialogFactory.dismissSignSuccessDialog();
                                //判断跳转与否
                                if (conditionResult != null && conditionResult.getMainOrderList().size() > 0) {
                                    signMsf();
                                }
                            }
                        }
                    });
                }else {
                    // On failure the server message goes to fail, which posts it to the fragment
                    // as an error event.
                    fail(GsonUtils.fromJson(jsonStr, ConditionResult.class).getMsg());
                }
                break;
            case "FSubArriveModelsignIn":  //签到
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(jsonStr, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + method);
                    return;
                }
                // Type -1 skips the confirmation dialog and sends the verification or sign-in
                // request at once.
                if (conditionResult.getType() == -1) {
                    //直接触发主动签到的网络请求
                    if (isTmallOrder) {
                        model.isVerify("app.worker.order.validitf", currentTaskId, "");
                    } else {
                        model.arrive(currentTaskId, "");
                    }
                }
                // 如果当前订单可以直接开始上门
                else if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                    //显示弹窗
                    showSignInDialog();
                } else {
                    //否则跳转到订单详情页面
                    postEvent("gotoTaskDetail" + "SubArriveFragment", currentTaskInfo);
                }
                break;
            case "FSubArriveModeltmallPhoneCheck": { //判断是否有msf
                MsfCheckInfo msfCheckInfo = GsonUtils.fromJson(jsonStr, MsfCheckInfo.class);
                if (msfCheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                }

                // The literal is compared first, so a missing showDialog value counts as no
                // dialog.
                if ("1".equals(msfCheckInfo.showDialog)) {
                    DialogFactory.showMSFLoginInfoDialog(getView().getActivity(), msfCheckInfo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_confirm:
                                    DialogFactory.dismissCheckMsfDialog();
                                    // Confirm clears the cached user data before signMsf; enter
                                    // calls signMsf with the cache kept; cancel only closes.
                                    PreHandler.clearUserDTOCache(getView().getActivity());
                                    signMsf();
                                    break;
                                case R.id.dialog_cancel:
                                    DialogFactory.dismissCheckMsfDialog();
                                    break;
                                case R.id.dialog_enter: {
                                    DialogFactory.dismissCheckMsfDialog();
                                    signMsf();
                                    break;
                                }
                            }

                        }
                    });
                } else {
                    signMsf();
                }
                break;
            }
            case "FSubArriveModelgetSubWorker": //获取该单可以指派入职人员列表
                SubAssignInfo subAssignInfo = GsonUtils.fromJson(jsonStr, SubAssignInfo.class);
                if (subAssignInfo != null) {
                    // The reply fills the worker picker dialog; a parse that returns null is
                    // reported instead.
                    showSubWorkerListDialog(subAssignInfo);
                } else {
                    fail("数据解析失败");
                }
                break;
            case "FSubArriveModelassign":
                // The success text goes out through fail, which only posts the text to the
                // fragment; the list then reloads.
                fail("指派成功");
                getTaskList();
                break;
        }
    }

    @Override
    public void fail(String method) {
        // The argument is a message text despite its name; it is posted to the fragment as an
        // error event.
        dismissProgressViewDialog();
        postEvent("Error" + "SubArriveFragment", method);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        //延迟1000毫秒执行加载下一页数据的接口。
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a refresh has set hasMore false in the meantime, no page is requested.
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    // Incremented before the request, so taskRequest asks for the next page.
                    pageIndex++;// 当前是第几页
                    taskRequest();
                }
            }
        }, 1000);
    }


    /**
     * 更新某条订单
     */
    public void updateTask(String leaveTime) {
        // Nothing to update after a refresh or before any tap, since both leave -1.
        if (-1 == currentPosition) {
            return;
        }
        // currentPosition is the adapter position stored by the last tap, so the row at that index
        // is the tapped order.
        TArriveModel tModel = (TArriveModel) mAdapter.getData().get(currentPosition);
        tModel.getTaskInfo().setLeaveTime(leaveTime);
        // Only that row is redrawn, not the whole list.
        mAdapter.notifyItemChanged(currentPosition);//更新界面
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // Repeat taps are refused and reported through the fragment's error event.
        if(isDoubleClick(view.getId())){
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "SubArriveFragment", view);
        // The tapped order is stored here because later replies and dialogs act on these fields
        // rather than on the tap arguments.
        this.currentPosition = position;
        TaskInfo taskInfo = (TaskInfo) object;
        isTmallOrder = isTmallOder(taskInfo);
        currentTaskId = taskInfo.getTradeDetId();
        currentTaskInfo = taskInfo;
        switch (view.getId()) {
            case R.id.layout:
                // The detail screen gets the source name, the closed state as text, the task id
                // and the current step.
                LaunchUtil.getInstance(getView().getActivity())
                        .putExtra("srcActivity", "SubArriveFragment")
                        .putExtra("isDelete", String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId", currentTaskInfo.getTaskId())
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .startActivity(TaskDetailActivity.class);
                break;
            case R.id.iv_phone: //打电话
                postEvent("gotoCall" + "SubArriveFragment", object);
                break;
            // Shows the executing worker's name and phone number in a warning dialog.
            case R.id.btn_appo: //提示执行师傅的联系方式
                String workerPhone = taskInfo.getRunWorkerMobile();
                String workerName = taskInfo.getRunWorkerName();
                showWarnDialog(getView().getActivity(), workerPhone, workerName + "\n" + workerPhone);
                break;

            case R.id.btn_sub: //指派给下级
                // The worker list comes back in the getSubWorker case of success, which opens the
                // picker.
                model.getSubWorker(currentTaskInfo.getTaskId());
                break;
            case R.id.btn_changeAppo: //变更上门时间
                // A value of 1 allows a new appointment; otherwise the order's own message is
                // shown, or a default text when that message is empty.
                if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                    LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo).putExtra("srcActivity", "SubArriveFragment").startActivity(AppoChangeActivity.class);
                } else {
                    showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(), "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * SwipeRefreshLayout下拉刷新时被触发
     */
    @Override
    public void onRefresh() {
        getTaskList();
    }

    /**
     * 从服务器请求订单列表
     */
    public void getTaskList() {
        // The refresh spinner stops at once because the progress dialog takes over until success
        // or fail dismisses it.
        postEvent("taskStatusAssignOrderActivity");
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // Paging state is reset inside the delayed task, so the list is cleared and page 1
                // is requested together.
                hasMore = true;
                mAdapter.clearData();
                currentPosition = -1;
                pageIndex = 1;
                taskRequest();// 请求网络数据
            }
        }, 1000);
    }

    /**主动签到
     */
    private void arrive() {
        // Flagged orders sign in through signMsf; others call the model, whose reply lands in the
        // arrive case.
        if (isTmallOrder) {
            signMsf();
        } else {
            model.arrive(currentTaskId, "");
        }
    }

    /**发起msf签到定位
     */
    private void signMsf() {
        // Returns early when showQGAppWarn reports that it handled the order.
        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) return;
        // The order is kept in the shared task cache while another app handles the sign-in.
        TaskCache.taskInfoCache = currentTaskInfo;
        String accountNo = currentTaskInfo.getSrcOrderNo();
        // The configuration code comes from the order's outer ids, and the account number from its
        // source order number.
        String fConfigCode = getOuterIds(currentTaskInfo);
        MSFUtil.openMmasterApp(getView().getActivity(), fConfigCode, TaskCode.TPID, accountNo, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }

    /**展示是否将订单指派给下级的dialog
     */
    public void showSubWorkerListDialog(SubAssignInfo subAssignInfo) {
        // Any earlier picker is closed first, so only one is open at a time.
        DialogFactory.dismissDialog(subWorkerListDialog);
        // The factory is told whether the current user may change the price.
        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getSubWorkerListDialog(getView().getActivity(), subAssignInfo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.dialog_finish) {
                    // Example: an amount of 120 on an order of 100 asks for confirmation first;
                    // 100 on 100 assigns at once.
                    if (factory.getTranceAmount() > subAssignInfo.getOrderAmount()) {
                        showTransferAffirmDialog(factory);
                    } else {
                        assignSub(factory);
                        DialogFactory.dismissDialog(subWorkerListDialog);
                    }
                } else if (view.getId() == R.id.dialog_cancel) {
                    DialogFactory.dismissDialog(subWorkerListDialog);
                }
            }
        });
        subWorkerListDialog.show();
    }

    /**
     * 派单价格高于原价时的确认dialog
     */
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        // An earlier confirmation dialog is closed before a new one is built.
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", "当前派单价格高于原价,请确认", "确认派单", "取消",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_right_twobtn_dialog:
                                // Confirming assigns the order and closes both dialogs; cancel
                                // closes only this one and leaves the picker open.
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

    /**将订单指派给下级
     */
    private void assignSub(SubWorkerListDialogFactory factory) {
        TransferInfoBean transferInfo = factory.getTransferInfo();
        // When the factory has no transfer data, nothing is sent and no message is shown.
        if (transferInfo != null) {
            // The stored user id and token, plus the order's task id, complete the request; the
            // reply arrives in the assign case.
            transferInfo.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            transferInfo.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            transferInfo.setServiceId(currentTaskInfo.getTaskId());
            model.assignSub(transferInfo);
        }
    }
}
