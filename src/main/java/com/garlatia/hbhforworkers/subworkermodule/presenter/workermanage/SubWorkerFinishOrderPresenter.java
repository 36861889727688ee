/*
 * Lists one worker's finished orders page by page in a RecyclerView with pull-to-refresh and a
 * load-more footer, and opens an order's detail when its row is tapped. getOrderList resets to the
 * first page, and request sends whatever page pageIndex holds. onLoadMore advances the page, and
 * success or fail clears the loading flag. showPage replaces the list on page 1 and appends on
 * later pages, and a full page is what keeps the footer. fail steps the page back so the page that
 * failed is asked for again.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.SubWorkerFinishOrderModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerFinishOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TDoneModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TDoneProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;

import java.util.List;

/**
 * Lists the orders a worker of the foreman has finished, page by page; a tap opens the order.
 */
public class SubWorkerFinishOrderPresenter extends Presenter<SubWorkerFinishOrderActivity, SubWorkerFinishOrderModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the order rows, the single no-data row and the footer; it is created in initialize.
     */
    private RecyclerAdapter mAdapter;
    /**
     * A single footer instance that is taken off and put back as pages arrive.
     */
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private TNoDataModel mNoDataModel;
    /**
     * The page asked for last, counting from 1; showPage reads it to choose between replacing and
     * appending.
     */
    private int pageIndex = 1;
    /**
     * True only when the last page came back full.
     */
    private boolean hasMore = false;
    /**
     * Set while a request is out, so a second load-more cannot skip a page.
     */
    private boolean loading = false;

    @Override
    protected SubWorkerFinishOrderModel createPresenter() {
        return new SubWorkerFinishOrderModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        mAdapter = new RecyclerAdapter(getView());
        // The adapter picks a row layout by the class of each item added, so every item class used
        // below is registered here.
        mAdapter.register(TDoneModel.class, new TDoneProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
        mAdapter.setOnClickByViewIdListener(this);
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mNoDataModel = new TNoDataModel();
        getView().rvRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvRecyclerView.setAdapter(mAdapter);
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn,
                R.color.msf_green);
        getView().srlRefresh.setOnRefreshListener(this);
        // Without a worker there is no id to ask with, so nothing loads.
        if (getView().subWorker != null) {
            getOrderList();
        }
    }

    /**
     * Loads the list again from the first page.
     */
    public void getOrderList() {
        // Only a full reload shows the dialog; pages fetched by load-more load under the footer.
        showProgressViewDialog();
        pageIndex = 1;
        request();
    }

    private void request() {
        loading = true;
        model.getFinishOrder(getView().subWorker.getWorkerId(), pageIndex);
    }

    @Override
    public void onRefresh() {
        // The pull spinner is stopped at once, and the progress dialog stands in for it.
        getView().srlRefresh.setRefreshing(false);
        if (getView().subWorker != null) {
            getOrderList();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is ignored after a short page, while a request is out, or after the screen has
        // gone.
        if (!hasMore || loading || getView() == null) {
            return;
        }
        // The page is advanced before the request; fail undoes this if the request fails.
        pageIndex++;
        request();
    }

    @Override
    public void success(String action, Object data) {
        // The flag is cleared before the view check, so a late answer cannot leave load-more
        // blocked.
        loading = false;
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        if (SubWorkerFinishOrderModel.GET_FINISH_ORDER.equals(action)) {
            TaskInListNew taskInList = GsonUtils.fromJson((String) data, TaskInListNew.class);
            List<TaskInfo> tasks = taskInList != null ? taskInList.getTaskList() : null;
            showPage(tasks);
        }
    }

    private void showPage(List<TaskInfo> tasks) {
        int size = tasks == null ? 0 : tasks.size();
        if (pageIndex == 1) {
            // A first page replaces everything, including the no-data row from an earlier empty
            // load.
            mAdapter.clearData();
        }
        // The footer is taken off before rows are appended, so it can be put back as the last
        // item.
        mAdapter.removeFooter(mLoadMoreFooterModel);
        // Only an empty first page shows the no-data row; an empty later page just leaves the
        // footer off.
        if (pageIndex == 1 && size == 0) {
            hasMore = false;
            mAdapter.addData(mNoDataModel);
            return;
        }
        for (int i = 0; i < size; i++) {
            TDoneModel doneModel = new TDoneModel();
            doneModel.setTaskInfo(tasks.get(i));
            // Step 17 is an order whose money has been booked.
            doneModel.setAccountedOrder(tasks.get(i).getStep() == TaskCode.TASK_STEP_FINISH_2);
            mAdapter.addData(doneModel);
        }
        // A page of exactly PAGE_SIZE rows keeps the footer and a shorter one ends the list; if
        // the last page happens to be full, one more request comes back empty and removes the
        // footer.
        hasMore = size >= Integer.parseInt(TaskCode.PAGE_SIZE);
        if (hasMore) {
            mLoadMoreFooterModel.canLoadMore();
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void fail(String err) {
        // loading is cleared here too, so a failure does not block further loads.
        loading = false;
        dismissProgressViewDialog();
        // A page that failed is asked for again on the next load.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShort(err);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // A repeated tap on the same view is ignored, so the detail screen does not open twice.
        if (isDoubleClick(view.getId())) {
            return;
        }
        // Only the row's layout view opens the order; other clickable views in the row fall
        // through.
        if (view.getId() == R.id.layout && object instanceof TaskInfo) {
            TaskInfo taskInfo = (TaskInfo) object;
            // The detail screen receives the source screen, the closed flag as text, the task id
            // and the step.
            LaunchUtil.getInstance(getView())
                    .putExtra("srcActivity", "SubWorkerFinishOrderActivity")
                    .putExtra("isDelete", String.valueOf(taskInfo.getIsClosed()))
                    .putExtra("taskId", taskInfo.getTaskId())
                    .putExtra("taskStep", taskInfo.getStep())
                    .startActivity(TaskDetailActivity.class);
        }
    }
}
