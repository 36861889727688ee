/*
 * Lists tasks ten per page, choosing one of three model queries from the cached user's userType,
 * and shows each task as a closed, done or error row according to the task's own fields. A refresh
 * waits one second, clears the list and asks for page 1. Load-more raises pageIndex and asks for
 * the next page. All queries share one tag, so success parses every answer the same way.
 * updateData decides from the page size whether the load-more footer stays.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.fragment.FErrorModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TCloseModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TDoneModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TErrorModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TCloseProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TDoneProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TErrorProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.ErrorFragment;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The row kind is chosen per task in inflateData, so a provider is registered for each of the
 * three row models as well as for the no-data row and the footer.
 */
public class FErrorPresenter extends FPresenter<ErrorFragment, FErrorModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener ,SwipeRefreshLayout.OnRefreshListener {
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private LinearLayoutManager layoutManager;
    private TaskInListNew taskInList;
    private List tModelList;
    /**
     * 1-based page sent by taskRequest; refresh sets it to 1 and load-more raises it by one before
     * requesting.
     */
    private int pageIndex = 1;
    /**
     * True only after a page of exactly 10 rows, or between a refresh and its answer; load-more
     * does nothing while it is false.
     */
    private boolean hasMore = false;
    /**
     * Runs the one-second delays for both refresh and load-more on the Looper of the thread that
     * builds the presenter.
     */
    private Handler handler = new Handler();

    public FErrorPresenter() {
    }

    @Override
    protected FErrorModel createPresenter() {
        return new FErrorModel();
    }

    @Override
    public void initialize() {
        // The adapter made in initViews must exist before registerModel and initEvent attach
        // providers and listeners to it.
        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();
    }

    private void initViews(){
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red,
                R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel(){
        mAdapter.register(TErrorModel.class, new TErrorProvider(getView().getActivity()));
        mAdapter.register(TDoneModel.class, new TDoneProvider(getView().getActivity()));
        mAdapter.register(TCloseModel.class, new TCloseProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent(){
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    public void getTaskList() {
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        // The reset and the page-1 request run one second later; until then the list keeps its old
        // rows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set true before the answer arrives; updateData settles it from the page size.
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                taskRequest();
            }
        }, 1000);
    }

    private void taskRequest() {

        // userType 2 and 1 each pick their own query, and any other value uses the general one;
        // example: userType 1 calls getLeaderTaskErrorList with the current pageIndex and a page
        // size of 10.
        if (GlobalCache.getInstance().getUserInfo().userType == 2){

            model.getSubTaskErrorList("app.worker.order.workerNotFinishOrderList",pageIndex, 10);

        } else if (GlobalCache.getInstance().getUserInfo().userType == 1){

            model.getLeaderTaskErrorList("app.worker.order.workerNotFinishOrderList",pageIndex, 10);

        } else {
            model.getTaskErrorList("app.worker.order.workerNotFinishOrderList", pageIndex, 10);
        }
    }

    /**
     * 填充数据
     */
    private void inflateData(){
        tModelList = null;
        tModelList = new ArrayList();
        if (taskInList != null){
            for (int i = 0; i < taskInList.getTaskList().size(); i++){
                // Checked in this order: a task with isClosed 1 becomes a closed row even when its
                // status is 1. Only tasks that are not closed and have status 1 become done rows,
                // and every other task becomes an error row.
                if (taskInList.getTaskList().get(i).getIsClosed() == 1){
                    TCloseModel model = new TCloseModel();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    tModelList.add(model);
                } else if (taskInList.getTaskList().get(i).getStatus() == 1){
                    TDoneModel model = new TDoneModel();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    tModelList.add(model);
                } else {
                    TErrorModel model = new TErrorModel();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    tModelList.add(model);
                }
            }
            // Cleared after use so the next answer starts from its own parse result; a null result
            // leaves the row list empty.
            taskInList = null;
        }
        updateData();
    }

    /**
     * 更新数据
     */
    private void updateData(){
        // Example: page 1 with 0 rows shows only the no-data row; page 4 with 3 rows appends them,
        // drops the footer and ends paging; a page of 10 appends them and re-adds the footer after
        // removing it.
        if (pageIndex == 1 && tModelList.size() <= 0){
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < 10){
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() == 10){
            hasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void success(String tag, Object object) {
        // Answers that arrive after the fragment is gone are ignored, and the dialog is left as it
        // is.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case "app.worker.order.workerNotFinishOrderList":
            case "app.worker.order.workerCloseOrderList":
                taskInList = null;
                // Every query in taskRequest uses the first tag, so all of them reach this parse.
                taskInList = GsonUtils.fromJson((String) object, TaskInListNew.class);
                inflateData();
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Closes the dialog and posts the message as an event named "Error" plus the fragment
        // name.
        dismissProgressViewDialog();
        postEvent("Error" + "ErrorFragment", msg);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked after the delay: a view that went away or a short last page cancels the
                // request.
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    // Raised before the request; with pages 1 and 2 shown, the request asks for
                    // page 3.
                    pageIndex++;
                    taskRequest();
                }
            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // A repeated click on the same view id goes through fail and raises the same error event
        // as a failed request.
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        //友盟统计
        UmengUtil.onEvent(getView().getActivity(), "ErrorFragment", view);
        switch (view.getId()) {
            // Only the row layout id is acted on, for any of the three row kinds; the clicked
            // item's object goes out with a gotoTaskDetail event.
            case R.id.layout:
                postEvent("gotoTaskDetail" + "ErrorFragment", object);
                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh takes the same delayed reload path as a direct getTaskList call.
     */
    @Override
    public void onRefresh() {
        getTaskList();
    }
}
