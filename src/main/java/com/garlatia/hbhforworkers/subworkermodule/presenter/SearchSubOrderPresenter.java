/*
 * Presenter for a sub-order search screen. It takes a keyword from the search field, asks the
 * model for pages of tasks, turns each task into a row model chosen by its step, and shows the
 * rows with pull-to-refresh and load-more. A search, a refresh or a finished assignment goes
 * through getTaskList, which resets the paging state and calls taskRequest; the model answers
 * through the tagged success callback, which leads to inflaterData and then updateData. A row
 * click stores the chosen row and task in shared fields. Later, updateTask and the assign flow
 * read those fields: btn_sub, then getSubWorker, then the worker dialog, an optional price
 * confirmation, and finally assignSub.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.KeyBoardUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.SearchSubOrderModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignAppoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignArriveModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TAssignAppoProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TAssignArriveProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.SearchSubOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.SubWorkerListDialogFactory;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchSubOrderPresenter extends Presenter<SearchSubOrderActivity, SearchSubOrderModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Holds the row models built from the latest response page only; updateData then appends them
     * to the adapter.
     */
    private List tModelList;
    private RecyclerAdapter mAdapter;
    private TNoDataModel mNoDataModel;

    /**
     * One-based page number. getTaskList resets it to 1 and onLoadMore increments it before each
     * further request.
     */
    private int pageIndex = 1;
    /**
     * getTaskList sets this to true before the first page; updateData then sets it from the page
     * size, and onLoadMore checks it.
     */
    private boolean hasMore = false;
    private LinearLayoutManager layoutManager;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private Handler handler = new Handler();

    /**
     * -1 means no row is selected. It is set on a row click and reset by every new search, and
     * updateTask does nothing while it is -1.
     */
    private int currentPosition;
    private String currentTaskId;
    private TaskInfo currentTaskInfo;

    /**
     * The trimmed search text, captured only when a search is submitted, so a pull-to-refresh
     * reuses the last submitted keyword and not the text being typed.
     */
    private String key;
    /**
     * Parsed response kept until inflaterData turns it into rows and clears it.
     */
    private TaskInList taskInList;

    /**
     * Kept so that the previous instance can be dismissed before a new dialog replaces it.
     */
    private Dialog subWorkerListDialog;
    private Dialog transferAffirmDialog;

    @Override
    protected SearchSubOrderModel createPresenter() {
        return new SearchSubOrderModel();
    }

    @Override
    public void initialize() {
        // The callback must be set before any request, because all results come back through
        // success and fail.
        model.setModelCallBack(this);

        currentPosition = -1;
        initView();
        registerModel();
        initEvent();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlRefresh.setColorSchemeResources(R.color.blue
                , R.color.bg_color_red
                , R.color.bg_color_warn
                , R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
        getView().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear button while the field has text and hides it when the field is
                // empty.
                if (editable != null && editable.length() > 0) {
                    getView().ibCancel.setVisibility(View.VISIBLE);
                } else if (editable != null && editable.length() <= 0) {
                    getView().ibCancel.setVisibility(View.GONE);
                }
            }
        });
        getView().etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query and consumes the event; other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = getView().etSearch.getText().toString().trim();
                    getTaskList();
                    return true;

                } else {
                    return false;

                }
            }

        });

        getView().ibCancel.setOnClickListener(this);
        getView().tvSearch.setOnClickListener(this);

        /*弹出键盘*/
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null)
                    return;
                KeyBoardUtils.openKeyBord(getView().etSearch, getView());
            }
        }, 1000);
    }

    /**
     * Binds the only four row model classes that this presenter adds to the adapter to their view
     * providers.
     */
    private void registerModel() {
        mAdapter.register(TAssignAppoModel.class, new TAssignAppoProvider(getView()));
        mAdapter.register(TAssignArriveModel.class, new TAssignArriveProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        // The footer and no-data models are created once and reused for every page, so updateData
        // adds and removes the same instances.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mNoDataModel = new TNoDataModel();
        mNoDataModel.setIconSrc(R.drawable.pic_no_sub_order);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    private void taskRequest() {
        model.searchSubOrderList(key, pageIndex);
    }

    private void inflaterData() {
        tModelList = null;
        tModelList = new ArrayList();
        if (taskInList != null) {
            // When a response exists, its task list is expected to be non-null.
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TaskInfo taskInfo = (TaskInfo) taskInList.getTaskList().get(i);
                // assigned task awaiting arrival
                if (TaskCode.TASK_STEP_ARRIVE == taskInfo.getStep()) {
                    TAssignArriveModel model = new TAssignArriveModel();
                    model.setTaskInfo(taskInfo);
                    tModelList.add(model);
                } else {
                    TAssignAppoModel model = new TAssignAppoModel();
                    model.setTaskInfo(taskInfo);
                    tModelList.add(model);
                }
            }
            // Cleared so that the same response is not turned into rows again.
            taskInList = null;
        }
        // Runs even when parsing gave null, in which case the list is empty and page 1 shows the
        // no-data placeholder.
        updateData();
    }

    private void updateData() {
        // A page size of 10 decides the branch. With page 1 and 0 rows, the placeholder replaces
        // everything. With 7 rows, they are appended, the footer is removed and hasMore becomes
        // false. With 10 rows, they are appended, the footer is placed again after them and
        // hasMore stays true. A later empty page takes the second branch and only removes the
        // footer.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(mNoDataModel);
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

    @Override
    public void success(String tag, Object data) {
        // Results that arrive after the screen has gone are ignored; otherwise the progress dialog
        // is dismissed whatever the tag.
        if (getView() == null) return;
        dismissProgressViewDialog();
        switch (tag) {
            // Each tag is the model name joined to the request name.
            case "SearchSubOrderModelsearchSubOrderList":
                taskInList = null;
                // A null parse result is handled by inflaterData as an empty page.
                taskInList = GsonUtils.fromJson((String) data, TaskInList.class);
                inflaterData();
                break;
            case "SearchSubOrderModelgetSubWorker":
                SubAssignInfo subAssignInfo = GsonUtils.fromJson(((String) data), SubAssignInfo.class);
                if (null != subAssignInfo) {
                    showSubWorkerListDialog(subAssignInfo);
                } else {
                    fail("数据解析失败");
                }
                break;
            case "SearchSubOrderModelassign":
                // The assignment message is shown through fail's error event. The other sub-order
                // screen is then told to refresh, and the current search runs again.
                fail("指派成功");
                postEvent("actionRefreshSubOrderActivity");
                getTaskList();
                break;
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        // All messages go to the activity as one event named after this screen; this presenter
        // never shows them itself.
        postEvent("Error" + "SearchSubOrderActivity", message);
    }

    @Override
    public void onLoadMore() {
        // After 1000 ms it requests pageIndex + 1 with the current key, and only if hasMore is
        // still true at that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasMore || getView() == null)
                    return;
                mLoadMoreFooterModel.canLoadMore();
                pageIndex++;
                taskRequest();
            }
        }, 1000);
    }

    public void updateTask(String leaveTime) {
        if (-1 == currentPosition)
            return;
        // currentPosition comes from the last row click; the row at that index is cast to
        // TAppoModel, its leave time is changed in place and only that row is redrawn.
        TAppoModel tAppoModel = (TAppoModel) mAdapter.getData().get(currentPosition);
        tAppoModel.getTaskInfo().setLeaveTime(leaveTime);
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // A second click on the same view id within 1000 ms is rejected with a prompt.
        if (isDoubleClick(view.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        //友盟统计
        UmengUtil.onEvent(getView(), "SearchSubOrderActivity", view);
        // The selection is recorded before the switch, so every branch and the later assign flow
        // act on this row.
        currentPosition = position;
        // The click payload is expected to be the row's TaskInfo.
        TaskInfo taskInfo = (TaskInfo) object;
        currentTaskId = taskInfo.getTradeDetId();
        currentTaskInfo = taskInfo;
        switch (view.getId()) {
            case R.id.iv_phone:
                postEvent("gotoCall" + "SearchSubOrderActivity", taskInfo);
                break;
            case R.id.layout: {
                LaunchUtil.getInstance(getView())
                        .putExtra("srcActivity", "SearchSubOrderActivity")
                        .putExtra("isDelete", String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId", currentTaskId)
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .startActivity(TaskDetailActivity.class);
            }
            break;
            case R.id.btn_sub:
                // The worker list is requested by task id; the result comes back under the
                // getSubWorker tag and opens the selection dialog.
                model.getSubWorker(currentTaskInfo.getTaskId());
                break;
        }
    }

    @Override
    public void onRefresh() {
        getTaskList();
    }

    public void getTaskList() {
        // An empty keyword only shows a prompt; no request is made and the list is left as it is.
        if (CheckUtil.isEmpty(key)) {
            fail("请输入关键字");
            return;
        }
        showProgressViewDialog();
        // The swipe spinner is stopped at once, and the progress dialog shows the wait instead.
        getView().srlRefresh.setRefreshing(false);
        // The reset and the page 1 request run after 1000 ms: hasMore becomes true, rows are
        // cleared, the selection goes back to -1 and the page goes back to 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasMore = true;
                mAdapter.clearData();
                currentPosition = -1;
                pageIndex = 1;
                taskRequest();
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        // Uses the double-click check's default time window.
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "SearchSubOrderActivity", view);
        switch (view.getId()) {
            case R.id.tv_search:
                key = getView().etSearch.getText().toString().trim();
                getTaskList();
                break;
            case R.id.ib_cancel:
                // Clearing the text also fires afterTextChanged; the selection then puts the
                // cursor at position 0.
                getView().etSearch.setText("");
                getView().etSearch.setSelection(getView().etSearch.getText().toString().trim().length());
                getView().ibCancel.setVisibility(View.GONE);
                break;
        }
    }

    public void showSubWorkerListDialog(final SubAssignInfo subAssignInfo) {
        /**
         * 打开派单选择工人的selectSubWorkerDialog
         * */
        DialogFactory.dismissDialog(subWorkerListDialog);
        // The factory is given the logged-in user's price-change permission from the global cache.
        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getSubWorkerListDialog(getView(), subAssignInfo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //处理派单选择工人的selectSubWorkerDialog按钮点击事件和他的listener回调
                if (view.getId() == R.id.dialog_finish) {
                    // If the transfer amount exceeds the order amount, a confirmation comes first
                    // and the list stays open beneath it. Otherwise the assignment is sent and the
                    // list closes at once.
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

    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", "当前派单价格高于原价,请确认", "确认派单", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_right_twobtn_dialog:
                        // Confirming sends the assignment and closes both dialogs; cancelling
                        // closes only the confirmation and returns to the list.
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

    private void assignSub(SubWorkerListDialogFactory factory) {
        TransferInfoBean transferInfoBean = factory.getTransferInfo();
        // If the factory gives no transfer info, nothing is sent, though the callers still close
        // their dialogs.
        if (transferInfoBean != null) {
            transferInfoBean.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            transferInfoBean.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            // The service id comes from the task of the last clicked row, and the user id and
            // token come from shared preferences.
            transferInfoBean.setServiceId(currentTaskInfo.getTaskId());
            model.assignSub(transferInfoBean);
        }
    }
}
