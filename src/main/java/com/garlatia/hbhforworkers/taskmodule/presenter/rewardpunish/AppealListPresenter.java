/*
 * Shows the worker's appeals in a recycler list, one page at a time. initialize registers the row,
 * empty and load-more footer providers, then loads page 1. getAppealList, which pull-to-refresh
 * also runs, resets the paging state and clears the list. Each answer appends rows and uses the
 * row count to decide whether a footer stays for more. onLoadMore fetches the next page after a
 * delay, fail rolls the page number back when a next-page request failed, and tapping an appeal
 * row posts an event with its reward or punishment id.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.AppealRecord;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.AppealRecordInList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.rewardpunish.AppealListModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemAppealModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemAppealProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.AppealListActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 申诉列表 Presenter: the worker's appeals, a page at a time; an appeal opens its record.
 */
public class AppealListPresenter extends Presenter<AppealListActivity, AppealListModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String APPEAL_LIST = "app.worker.wkm.appeallist";

    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Tied to the looper of the thread that creates the presenter; onLoadMore uses it to delay the
     * next-page request.
     */
    private Handler handler = new Handler();
    /**
     * Page number of the last request. It starts at 1, rises only in onLoadMore, and goes back
     * down only in fail.
     */
    private int pageIndex = 1;
    /**
     * False once a page comes back short or page 1 is empty; onLoadMore then requests nothing.
     */
    private boolean hasMore;
    /**
     * True while a next-page request is out, so fail knows to undo its page number; page-1 loads
     * keep it false.
     */
    private boolean loadingMore;

    @Override
    protected AppealListModel createPresenter() {
        return new AppealListModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        mAdapter = new RecyclerAdapter(getView());
        getView().rvRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvRecyclerView.setAdapter(mAdapter);
        mAdapter.register(ItemAppealModel.class, new ItemAppealProvider());
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
        mAdapter.setOnClickByViewIdListener(this);
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        getView().srlRefresh.setOnRefreshListener(this);
        getAppealList();
    }

    public void getAppealList() {
        // The swipe spinner stops at once because the progress dialog stands in for it.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        hasMore = true;
        pageIndex = 1;
        loadingMore = false;
        // Rows and footer are cleared before the request, so the page-1 answer fills an empty
        // list.
        mAdapter.clearData();
        mAdapter.removeFooter(mLoadMoreFooterModel);
        // No status filter: every appeal is listed.
        model.appealList(APPEAL_LIST, pageIndex, "");
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        // The dialog is dismissed for any tag, but only the appeal list answer changes the rows.
        if (!APPEAL_LIST.equals(tag)) {
            return;
        }
        loadingMore = false;
        AppealRecordInList recordInList = GsonUtils.fromJson((String) data, AppealRecordInList.class);
        List rows = new ArrayList<>();
        // A missing body, data or list counts as zero rows.
        if (recordInList != null && recordInList.getData() != null && recordInList.getAppealList() != null) {
            for (AppealRecord record : recordInList.getAppealList()) {
                ItemAppealModel itemModel = new ItemAppealModel();
                itemModel.setAppealRecord(record);
                rows.add(itemModel);
            }
        }
        // The page size is kept as a string constant and parsed here for the comparison.
        int pageSize = Integer.parseInt(TaskCode.PAGE_SIZE);
        // An empty first page shows the no-data row in place of the list and ends paging.
        if (pageIndex == 1 && rows.isEmpty()) {
            hasMore = false;
            TNoDataModel noDataModel = new TNoDataModel();
            noDataModel.setIconSrc(R.drawable.pic_no_appeal);
            noDataModel.setMessage("暂无申诉记录");
            mAdapter.addData(noDataModel);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (rows.size() < pageSize) {
            hasMore = false;
            mAdapter.addData(rows);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else {
            hasMore = true;
            mAdapter.addData(rows);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        // Only a failed next page is undone. If page 3 fails, pageIndex goes back to 2, so the
        // next load-more asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            pageIndex--;
        }
        postEvent("Error" + "AppealListActivity", message);
    }

    @Override
    public void onLoadMore() {
        // The request waits one second. hasMore and the view are checked when it runs, since a
        // refresh or a closed screen may come in between.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    pageIndex++;
                    loadingMore = true;
                    model.appealList(APPEAL_LIST, pageIndex, "");
                }
            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // A repeated tap on the same view id shows a message instead of opening anything.
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "AppealListActivity", view);
        if (view.getId() == R.id.rl_layout) {
            // The object handed with a tap on the row layout is taken as an AppealRecord, and its
            // reward or punishment id is sent with the event.
            postEvent("gotoRewardPunishDetail" + "AppealListActivity", ((AppealRecord) object).getRewardPunishId());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1.
        getAppealList();
    }
}
