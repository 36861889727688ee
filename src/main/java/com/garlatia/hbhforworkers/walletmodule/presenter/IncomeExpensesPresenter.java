/*
 * Drives a wallet screen that lists a worker's income and expense records ten per page and offers
 * a picker to switch between sub-workers. Refresh and load-more each wait one second on a Handler,
 * then reset or advance pageIndex and call model.finance with the view's scope, monthOrWeek and
 * selectDate. The model answers through success or fail, keyed by request name. A good finance
 * reply rebuilds the header from the view's date fields and appends one row per FinanceInfo, and
 * onLoadMore reads that reply's dayFinances count to choose the next step. initialize must run
 * before anything else, because it creates the adapter, the no-data row and the load-more footer.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.Finance;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataHalfModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataHalfProvider;
import com.garlatia.hbhforworkers.walletmodule.model.IncomeExpensesModel;
import com.garlatia.hbhforworkers.walletmodule.recycler.model.IncomeExpensesHeadModel;
import com.garlatia.hbhforworkers.walletmodule.recycler.model.IncomeExpensesListModel;
import com.garlatia.hbhforworkers.walletmodule.recycler.provider.IncomeExpensesHeadProvider;
import com.garlatia.hbhforworkers.walletmodule.recycler.provider.IncomeExpensesListProvider;
import com.garlatia.hbhforworkers.walletmodule.ui.CashDetailActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.IncomeExpensesActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the model callback, the footer's load-more listener, the adapter's click listener and
 * the swipe-refresh listener, and initEvent wires it to the last three.
 */
public class IncomeExpensesPresenter extends Presenter<IncomeExpensesActivity, IncomeExpensesModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used only as the log tag.
     */
    private static final String TAG = "IncomeExpensesActivity";

    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private TNoDataHalfModel noDataModel;
    private IncomeExpensesHeadModel incomeExpensesHeadModel;

    /**
     * Holds the last finance reply, which initIncomeExpensesHead hands to the header row.
     */
    private Finance finance;
    /**
     * Day entries from the last good reply, and onLoadMore compares their count with the page size
     * of 10.
     */
    private List<Finance.DayFinance> dayFinances;
    /**
     * Filled from a reply and set back to null by updateData once its rows are built.
     */
    private List<Finance.FinanceInfo> financeInfoList;
    /**
     * Stays null until the first good reply, and onLoadMore does nothing while it is null.
     */
    private List<IncomeExpensesListModel> financeInfoModelList;
    /**
     * A Handler made this way posts to the Looper of the thread that builds the presenter, so
     * every delayed refresh and load-more runs there.
     */
    private Handler handler = new Handler();
    /**
     * Read by finance and financefForMore, but getFinanceList(String) sends its own argument and
     * does not update this field.
     */
    public String workerId;
    /**
     * Starts at 1, is reset to 1 by both getFinanceList methods and is raised only in onLoadMore.
     */
    private int pageIndex = 1;
    /**
     * Set true by the no-argument getFinanceList and by a full page in onLoadMore, and set false
     * by an empty, short or failed reply.
     */
    private boolean hasMore = false;


    private SubWorkerList subWorkerList;
    private Dialog subWorkerListDialog;


    @Override
    public void success(String requestName, Object result) {
        // The progress dialog is closed before the view check, so it is closed even when the view
        // is gone.
        dismissProgressViewDialog();
        if (getView() == null) return;
        switch (requestName) {

            case "getSubWorker":
                subWorkerList = null;
                // This request hands back raw JSON, which is parsed here. The finance request
                // hands back a ready Finance object.
                subWorkerList = GsonUtils.fromJson((String) result, SubWorkerList.class);
                showSubWorkerListDialog();
                break;


            case "app.worker.wallet.financeIncomeExpensesActivity":
                finance = (Finance) result;
                financeInfoList = new ArrayList<>();
                // Only a flag of 1 counts as data. Any other flag clears the list, shows the
                // single no-data row, drops the footer and toasts the reply's message.
                if (finance.getFlag() == 1) {
                    financeInfoList = finance.financeInfos;
                    dayFinances = finance.dayFinances;
                    updateData();
                } else {
                    mAdapter.clearData();
                    hasMore = false;
                    mAdapter.addData(noDataModel);
                    mAdapter.removeFooter(mLoadMoreFooterModel);
                    ToastUtils.showShort(finance.getMsg());

                }
                break;

        }

    }

    public void showSubWorkerListDialog() {
        // Any earlier picker is dismissed before a new one is built, so two picker dialogs are
        // never open at once.
        DialogFactory.dismissDialog(subWorkerListDialog);
        // The view's selectedIndex marks the current choice. A click stores the chosen index and
        // worker id on the view and posts a refresh event carrying that id.
        subWorkerListDialog = DialogFactory.getSubWorkerNamesDialogNew(getView().selectedIndex, getView(), subWorkerList, new DialogFactory.OnItemClickedListner() {
            @Override
            public void onClicked(SubWorker subWorker, int index) {
                getView().inflateKey = subWorker.getWorkerId();
                getView().selectedIndex = index;
                postEvent("actionRefreshIncomeExpensesActivity", subWorker.getWorkerId());
                DialogFactory.dismissDialog(subWorkerListDialog);
            }
        });
        if (subWorkerList != null && subWorkerList.getWorkers().size() > 0) {
            // Puts the view's allWorkers entry at index 0 of the parsed list before the dialog is
            // shown.
            subWorkerList.getWorkers().add(0, getView().allWorkers);
            subWorkerListDialog.show();
            subWorkerListDialog.setCanceledOnTouchOutside(false);
        } else {
            // An empty list or failed parse goes through fail, which shows this fixed text as a
            // toast.
            fail("您还没有工人");
        }
    }

    public void getSubWorker() {
        showProgressViewDialog();
        // The answer arrives in success under the name getSubWorker.
        model.getSubWorker("1");
    }

    @Override
    public void fail(String errorMessage) {
        // Every request shares this handler, which gets no request name and leaves the list as it
        // was.
        dismissProgressViewDialog();
        ToastUtils.showShort(errorMessage);
    }

    @Override
    protected IncomeExpensesModel createPresenter() {
        return new IncomeExpensesModel();
    }


    @Override
    public void initialize() {
        // The callback is set first so that replies reach this presenter. initViews must come
        // before registerModel, which needs mAdapter, and initEvent creates the footer that the
        // refresh methods use.
        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();
    }


    /**
     * Loads the first page for the workerId field. After one second it stops the spinner, removes
     * and re-adds the footer, clears the rows, sets the footer back to can-load, resets pageIndex
     * to 1 and sends the request.
     */
    public void getFinanceList() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                hasMore = true;
                getView().mRefreshLayout.setRefreshing(false);
                mAdapter.removeFooter(mLoadMoreFooterModel);
                mAdapter.addFooter(mLoadMoreFooterModel);
                mAdapter.clearData();
                mLoadMoreFooterModel.canLoadMore();
                pageIndex = 1;
                if (getView() == null) return;
                finance();
            }
        }, 1000);
    }


    /**
     * Works like the no-argument version but queries the given worker and leaves hasMore
     * unchanged.
     */
    public void getFinanceList(final String workerId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                getView().mRefreshLayout.setRefreshing(false);
                mAdapter.removeFooter(mLoadMoreFooterModel);
                mAdapter.addFooter(mLoadMoreFooterModel);
                mAdapter.clearData();
                mLoadMoreFooterModel.canLoadMore();
                pageIndex = 1;
                if (getView() == null) return;
                finance(workerId);
            }
        }, 1000);
    }


    private void initViews() {
        incomeExpensesHeadModel = new IncomeExpensesHeadModel();
        // One no-data row is built here and reused wherever the list is found empty.
        noDataModel = new TNoDataHalfModel();
        noDataModel.setMessage("暂无收支信息");
        noDataModel.setIconSrc(R.drawable.pic_no_task);
        getView().mRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        getView().mRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        mAdapter = new RecyclerAdapter(getView());
        getView().mRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        // Maps each row model class to the provider that draws it, and the head provider also gets
        // the view's scopeIntent.
        mAdapter.register(IncomeExpensesHeadModel.class, new IncomeExpensesHeadProvider(getView(), getView().scopeIntent));
        mAdapter.register(IncomeExpensesListModel.class, new IncomeExpensesListProvider(getView()));
        mAdapter.register(TNoDataHalfModel.class, new TNoDataHalfProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Replaces the header first and then appends this page's rows without clearing, so later pages
     * add to earlier ones.
     */
    private void updateData() {
        initIncomeExpensesHead();
        financeInfoModelList = null;
        financeInfoModelList = new ArrayList<>();
        if (financeInfoList != null) {
            for (int i = 0; i < financeInfoList.size(); i++) {
                IncomeExpensesListModel incomeExpensesListModel = new IncomeExpensesListModel();
                incomeExpensesListModel.setFinanceInfo(financeInfoList.get(i));
                financeInfoModelList.add(incomeExpensesListModel);
            }
            financeInfoList = null;
        }
        mAdapter.addData(financeInfoModelList);

    }

    /**
     * Copies the view's scope and date fields as they are when the reply arrives, so the header
     * matches the request just answered.
     */
    private void initIncomeExpensesHead() {
        incomeExpensesHeadModel.today = getView().today;
        incomeExpensesHeadModel.scope = getView().scope;
        incomeExpensesHeadModel.calendar = getView().calendar;
        incomeExpensesHeadModel.finance = finance;
        incomeExpensesHeadModel.monthOfYear = getView().monthOfYear;
        incomeExpensesHeadModel.monthOrWeek = getView().monthOrWeek;
        incomeExpensesHeadModel.weekEnd = getView().weekEnd;
        incomeExpensesHeadModel.weekStart = getView().weekStart;
        mAdapter.removeHeader(incomeExpensesHeadModel);
        mAdapter.addHeader(incomeExpensesHeadModel);
    }


    /**
     * The page size is fixed at 10, the same number onLoadMore checks. For example, pageIndex 2
     * asks for records 11 to 20.
     */
    private void finance(String workerId) {
        showProgressViewDialog();
        model.finance("app.worker.wallet.financeIncomeExpensesActivity", workerId, String.valueOf(getView().scope),
                String.valueOf(getView().monthOrWeek), getView().selectDate, String.valueOf(pageIndex), String.valueOf(10));
    }

    private void finance() {
        LogUtil.e(TAG, "finance");
        showProgressViewDialog();
        model.finance("app.worker.wallet.financeIncomeExpensesActivity", workerId, String.valueOf(getView().scope),
                String.valueOf(getView().monthOrWeek), getView().selectDate, String.valueOf(pageIndex), String.valueOf(10));

    }

    /**
     * Returns on page 1 so load-more never asks for the first page again. onLoadMore raises
     * pageIndex before calling, so the value is normally 2 or more.
     */
    private void financefForMore() {
        if (pageIndex == 1) {
            return;
        }
        showProgressViewDialog();
        model.finance("app.worker.wallet.financeIncomeExpensesActivity", workerId, String.valueOf(getView().scope),
                String.valueOf(getView().monthOrWeek), getView().selectDate, String.valueOf(pageIndex), String.valueOf(10));
    }

    @Override
    public void onRefresh() {
        LogUtil.e(TAG, "onRefresh");
        // A swipe reloads from page 1 for the workerId field.
        getFinanceList();
    }

    @Override
    public void onLoadMore() {
        LogUtil.e(TAG, "onLoadMore");
        // Runs one second later against the last reply. For example, page 1 with 0 days shows the
        // no-data row, 10 days moves to pageIndex 2 and sends a request, and a later page with 4
        // days shows no-more-data. A count above 10 matches no branch and changes nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (financeInfoModelList == null) return;
                if (hasMore) {
                    if (pageIndex == 1 && dayFinances.size() <= 0) {
                        hasMore = false;
                        mAdapter.clearData();
                        mAdapter.addData(noDataModel);
                        mAdapter.removeFooter(mLoadMoreFooterModel);
                    } else if (dayFinances.size() < 10) {
                        hasMore = false;
                        mLoadMoreFooterModel.noMoreData();
                    } else if (dayFinances.size() == 10) {
                        hasMore = true;
                        mLoadMoreFooterModel.canLoadMore();
                        pageIndex++;
                        if (getView() == null) return;
                        financefForMore();
                    }
                } else {
                    mAdapter.removeFooter(mLoadMoreFooterModel);
                }
            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View view, Object data, int position) {
        // A fast second tap on the same view id is ignored.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(getView(), "IncomeExpensesActivity", view);
        // A bill row opens the detail screen and passes the tapped FinanceInfo as a Serializable
        // extra under the key financeInfo.
        if (view.getId() == R.id.itemBill_rl_bill) {
            Finance.FinanceInfo financeInfo = (Finance.FinanceInfo) data;
            Intent intent = new Intent(getView(), CashDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("financeInfo", financeInfo);
            intent.putExtras(bundle);
            getView().startActivity(intent);
        } else if (view.getId() == R.id.ll_income) {
            getView().scope = IncomeExpensesActivity.SCOPE_INCOME;
            getView().refreshBillListSelf(IncomeExpensesActivity.SCOPE_INCOME);
        } else if (view.getId() == R.id.ll_income_expenditure) {
            getView().scope = IncomeExpensesActivity.SCOPE_EXPENSES;
            getView().refreshBillListSelf(IncomeExpensesActivity.SCOPE_EXPENSES);
        } else if (view.getId() == R.id.income_btn_left && getView().scope != IncomeExpensesActivity.SCOPE_ALL) {
            initAllView();
        } else if (view.getId() == R.id.income_btn_center && getView().scope != IncomeExpensesActivity.SCOPE_INCOME) {
            getView().scope = IncomeExpensesActivity.SCOPE_INCOME;
            getView().refreshBillList(true);
        } else if (view.getId() == R.id.income_btn_right && getView().scope != IncomeExpensesActivity.SCOPE_EXPENSES) {
            getView().scope = IncomeExpensesActivity.SCOPE_EXPENSES;
            getView().refreshBillList(true);
        } else if (view.getId() == R.id.income_ib_last) {
            // In month mode, selectDate is read from the calendar before TimeUtils.getStAndEdDate
            // is called. The flag is false here for the previous month and true below for the
            // next.
            if (getView().monthOrWeek == IncomeExpensesActivity.TYPE_WEEK) {
                // refreshBillList(true) below reads the selected day, the week number and the
                // week's Monday to Sunday from the calendar (IncomeExpensesActivity.initDate).
                getView().calendar.add(Calendar.WEEK_OF_MONTH, -1);
            } else if (getView().monthOrWeek == IncomeExpensesActivity.TYPE_MOUTH) {
                getView().selectDate = getView().monthDay.format(getView().calendar.getTime());
                getView().monthOfYear = TimeUtils.getStAndEdDate(getView().calendar, false);
            }
            getView().refreshBillList(true);
        } else if (view.getId() == R.id.income_ib_next) {
            if (getView().monthOrWeek == IncomeExpensesActivity.TYPE_WEEK) {
                // Same as the previous button, but one week forward.
                getView().calendar.add(Calendar.WEEK_OF_MONTH, 1);
            } else if (getView().monthOrWeek == IncomeExpensesActivity.TYPE_MOUTH) {
                getView().selectDate = getView().monthDay.format(getView().calendar.getTime());
                getView().monthOfYear = TimeUtils.getStAndEdDate(getView().calendar, true);
            }
            getView().refreshBillList(true);
        }
    }


    /**
     * Resets the scope from the screen's launch value and calls refreshBillList without the true
     * argument that the other buttons pass.
     */
    public void initAllView() {
        // scopeIntent SCOPE_INCOME or SCOPE_EXPENSES fixes the scope. Any other value falls back
        // to SCOPE_ALL.
        if (getView().scopeIntent == IncomeExpensesActivity.SCOPE_INCOME) {
            getView().scope = IncomeExpensesActivity.SCOPE_INCOME;
        } else if (getView().scopeIntent == IncomeExpensesActivity.SCOPE_EXPENSES) {
            getView().scope = IncomeExpensesActivity.SCOPE_EXPENSES;
        } else {
            getView().scope = IncomeExpensesActivity.SCOPE_ALL;
        }
        getView().refreshBillList();
    }


}
