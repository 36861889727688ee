/*
 * Drives the closed-task list: it builds a RecyclerView adapter on the fragment's views, asks the
 * model for pages of ten tasks and turns each parsed page into list rows. A refresh, from a pull
 * or a direct call, waits one second, clears the list and requests page 1. The footer's load-more
 * callback requests the page after the last one that arrived. Model answers come back through
 * success or fail, and both dismiss the progress dialog. Row clicks become events posted for the
 * fragment.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.fragment.FCloseModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TCloseModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TCloseProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.CloseFragment;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关闭任务   Presenter
 */
public class FClosePresenter extends FPresenter<CloseFragment, FCloseModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener ,SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in initViews; initialize must run before the list is loaded, since the delayed
     * runnables and every model answer use it.
     */
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private LinearLayoutManager layoutManager;
    private TaskInListNew taskInList;
    /**
     * Rows built from the latest page only; it is rebuilt on every success and handed to the
     * adapter, which receives it through addData.
     */
    private List tModelList;
    /**
     * Page sent by taskRequest, 1-based; refresh sets it to 1 and load-more sets it to loadedPage
     * + 1.
     */
    private int pageIndex = 1;
    /**
     * True only after a page of exactly 10 rows, or between a refresh and its answer; load-more
     * does nothing while it is false.
     */
    private boolean hasMore = false;
    /**
     * Last page number that came back from the server. onLoadMore asks for the page after it.
     */
    private int loadedPage = 0;
    /**
     * Bound to the Looper of the thread that builds the presenter; both delayed runnables go
     * through it, so getTaskList can cancel whichever one is still waiting.
     */
    private Handler handler = new Handler();

    public FClosePresenter() {
    }

    @Override
    protected FCloseModel createPresenter() {
        return new FCloseModel();
    }

    /**
     * Order matters: the adapter made in initViews must exist before providers are registered on
     * it and before initEvent attaches the click listener.
     */
    @Override
    public void initialize() {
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
        // The pull gesture's own spinner stops at once; the progress dialog takes its place until
        // success or fail dismisses it.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        // Drops a refresh or load-more still waiting out its delay, so it cannot fire after the
        // list is reset.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be gone after the one-second wait; without this check
                // taskRequest would dereference a null view.
                if (getView() == null) {
                    return;
                }
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                loadedPage = 0;
                taskRequest();
            }
        }, 1000);
    }

    /**
     * Every page asks for 10 items, the same count updateData compares against to decide whether
     * more pages exist.
     */
    private void taskRequest() {
        model.getTaskCloseList("app.worker.order.workerCloseOrderList", StringUtils.getStringWithWord(getView().mainActivity.inflateKey, ""),
                pageIndex, 10);
    }

    /**
     * 填充数据
     */
    private void inflateData(){
        // A fresh list for each answer, so rows from an earlier page are not handed to the adapter
        // again.
        tModelList = null;
        tModelList = new ArrayList();
        // If the parse gave null, the row list stays empty; on page 1 that shows the no-data row.
        if (taskInList != null){
            for (int i = 0; i < taskInList.getTaskList().size(); i++){
                TCloseModel model = new TCloseModel();
                model.setTaskInfo(taskInList.getTaskList().get(i));
                tModelList.add(model);
            }
            taskInList = null;
        }
        updateData();
    }

    /**
     * 更新数据
     */
    private void updateData(){
        // Example: page 1 with 0 rows clears the list, shows the no-data row and removes the
        // footer; page 3 with 4 rows appends them, removes the footer and sets hasMore false; a
        // page of 10 appends them and removes the footer before adding it again.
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

    /**
     * Both list tags go through the same parse; any other tag only dismisses the dialog.
     */
    @Override
    public void success(String tag, Object object) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case "app.worker.order.workerNotFinishOrderList":
            case "app.worker.order.workerCloseOrderList":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) object, TaskInListNew.class);
                // Set only here, so loadedPage moves forward only when a page actually arrives.
                loadedPage = pageIndex;
                inflateData();
                break;
            default:
                break;
        }
    }

    /**
     * Leaves pageIndex and loadedPage as they are; the message is posted as an event named "Error"
     * plus the fragment name.
     */
    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("Error" + "CloseFragment", msg);
    }

    /**
     * Fired by the footer; the one-second delay runs through the shared handler, so a refresh
     * started meanwhile cancels it.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    // Taken from the last success, not from pageIndex: with loadedPage 2, page 3
                    // is requested; if page 3 fails, loadedPage is still 2, so the next load-more
                    // asks for page 3 again instead of skipping to 4.
                    pageIndex = loadedPage + 1;
                    taskRequest();
                }
            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // A repeated click on the same view id is turned away through fail, so it raises the same
        // error event as a failed request.
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        //友盟统计
        UmengUtil.onEvent(getView().getActivity(), "CloseFragment", view);
        switch (view.getId()) {
            // Only the row layout id is acted on; the clicked item's object goes out with a
            // gotoTaskDetail event.
            case R.id.layout:
                postEvent("gotoTaskDetail" + "CloseFragment", object);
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
