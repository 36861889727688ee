/*
 * Drives a task list whose requests carry the main activity's key, start and end dates, worker id
 * and the isAccountedOrder flag, ten items per page. A refresh waits one second, clears the list
 * and requests page 1. Each parsed page becomes TDoneModel rows, and the load-more footer is shown
 * only after a full page. Load-more advances pageIndex before its request and sets isLoadingMore,
 * so fail can step the page back and the same page is requested again. Row clicks are posted as
 * events for the fragment.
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
import com.garlatia.hbhforworkers.taskmodule.model.fragment.FDoneModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TDoneModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TDoneProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.DoneFragment;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理中    Presenter
 */
public class FDonePresenter extends FPresenter<DoneFragment, FDoneModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener,OnClickByViewIdListener ,SwipeRefreshLayout.OnRefreshListener  {
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private LinearLayoutManager layoutManager;
    private TaskInListNew taskInList;
    /**
     * Read in two places: registerModel passes its value at that moment to TDoneProvider, and
     * every request sends it. Set it before initialize; a later change alters requests but not the
     * provider's copy of the boolean.
     */
    public boolean isAccountedOrder;
    private List tModelList;
    /**
     * 1-based page used by taskRequest; refresh resets it to 1, load-more adds one and a failed
     * load-more takes it back.
     */
    private int pageIndex = 1;
    /**
     * True only after a page of exactly 10 rows, or between a refresh and its answer; load-more
     * does nothing while it is false.
     */
    private boolean hasMore = false;
    /**
     * True only while a load-more request is out; it tells fail that pageIndex was raised and must
     * be rolled back.
     */
    private boolean isLoadingMore = false;
    /**
     * Shared by refresh and load-more, so getTaskList can drop either one while it still waits out
     * its delay.
     */
    private Handler handler = new Handler();

    public FDonePresenter() {
    }

    @Override
    protected FDoneModel createPresenter() {
        return new FDoneModel();
    }

    @Override
    public void initialize() {
        // The callback is set first and the adapter made in initViews must exist before providers
        // and listeners are attached to it.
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
        mAdapter.register(TDoneModel.class, new TDoneProvider(getView().getActivity(), isAccountedOrder));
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
        // Clears any queued refresh or load-more so none fires after this reset.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be gone after the one-second wait; taskRequest would otherwise
                // read the main activity from a null view.
                if (getView() == null) {
                    return;
                }
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                // Cleared on refresh so a failing page-1 request is not treated as a load-more,
                // which would drop pageIndex to 0.
                isLoadingMore = false;
                taskRequest();
            }
        }, 1000);
    }

    private void taskRequest() {
        // Dates, worker id and key are read from the main activity on each call, so changes there
        // apply to the next page; the page size of 10 is what updateData compares against.
        model.getLeaderTaskDoneList("app.worker.order.workerNotFinishOrderList", StringUtils.getStringWithWord(getView().mainActivity.inflateKey, ""), getView().mainActivity.startDate, getView().mainActivity.endDate,
                getView().mainActivity.workId, pageIndex, 10, isAccountedOrder);
    }

    /**
     * 填充数据
     */
    private void inflateData(){
        tModelList = null;
        tModelList = new ArrayList();
        // A null parse result leaves the row list empty, which on page 1 shows the no-data row.
        if (taskInList != null){
            for (int i = 0; i < taskInList.getTaskList().size(); i++){
                TDoneModel model = new TDoneModel();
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
        // Example: page 1 with 0 rows shows only the no-data row; page 2 with 7 rows appends them
        // and removes the footer; a page of 10 appends them and re-adds the footer after removing
        // it.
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
        if (getView() == null) {
            return;
        }
        // Cleared before the tag switch, so any answer ends the load-more state.
        isLoadingMore = false;
        dismissProgressViewDialog();
        switch (tag) {
            case "app.worker.order.workerNotFinishOrderList":
            case "app.worker.order.workerCloseOrderList":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) object, TaskInListNew.class);
                inflateData();
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Example: page 2 is shown, load-more raises pageIndex to 3 and the request fails;
        // pageIndex goes back to 2, so the next load-more asks for page 3 again.
        if (isLoadingMore) {
            isLoadingMore = false;
            pageIndex--;
        }
        dismissProgressViewDialog();
        postEvent("Error" + "DoneFragment", msg);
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
                    pageIndex++;
                    isLoadingMore = true;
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
        UmengUtil.onEvent(getView().getActivity(), "DoneFragment", view);
        switch (view.getId()) {
            // Only the row layout id is acted on; the clicked item's object goes out with a
            // gotoTaskDetail event.
            case R.id.layout:
                postEvent("gotoTaskDetail" + "DoneFragment", object);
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
