/*
 * Runs a paged receipt list screen: a swipe-to-refresh recycler list filled ten items per page by
 * the model. getReceiptList resets the adapter and paging state after a delay and asks for page 1.
 * The model answers through success, which parses the JSON and appends rows via updateReceiptList.
 * The footer's load-more callback then looks at the last page's rows to decide whether to fetch
 * the next page, show a no-data row, or mark the end. tModelList, hasMore and pageIndex are the
 * state shared by these steps, and row clicks open a dialog or other screens.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptListItemBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptListResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.ReceiptManageModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt.ReceiptHeadModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt.ReceiptListModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.receipt.ReceiptListProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.LookReceiptSimpleActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.MySelfWriteReceiptActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptManageActivity;
import com.garlatia.hbhforworkers.usermodule.recycler.model.NoDataModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.NoDataProvider;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class ReceiptManagePresenter extends Presenter<ReceiptManageActivity, ReceiptManageModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ReceiptManageActivity";
    private Dialog mDialog;
    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * True while another page may exist; set on every reset and cleared once an empty or short
     * page is seen.
     */
    private boolean hasMore;
    //分页加载机制
    private int pageIndex = 1;
    private Handler handler = new Handler();
    /**
     * Rows built from the most recent page only; null while a reset is pending or before the first
     * response, and onLoadMore does nothing while it is null.
     */
    private List tModelList;
    /**
     * Parsed response waiting to be turned into rows; updateReceiptList clears it once used.
     */
    private ReceiptListResponseBean receiptList;
    static final DialogFactory dialogFactory = new DialogFactory();

    /**
     * Placeholder row shown instead of the list when page 1 comes back empty; its message and icon
     * are set in registerModel.
     */
    public NoDataModel noDataModel = new NoDataModel();
    private ReceiptHeadModel receiptHeadModel = new ReceiptHeadModel();

    @Override
    public void success(String tag, Object response) {
        // Progress is dismissed before the view check, so it closes on every response.
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            // Must match the tag passed to model.getReceiptList; responses with any other tag are
            // ignored.
            case "app.facilitator.wallet.invoicelistReceiptManageActivity":
                //清空
                receiptList = null;
                receiptList = GsonUtils.fromJson((String) response, ReceiptListResponseBean.class);
                updateReceiptList();
                break;
        }
    }

    @Override
    public void fail(String message) {
        ToastUtils.showShort(message);
        dismissProgressViewDialog();

    }

    @Override
    protected ReceiptManageModel createPresenter() {
        return new ReceiptManageModel();
    }

    @Override
    public void initialize() {
        // The callback must be set before getReceiptList sends a request, and initViews must run
        // first because registerModel and initEvent use the adapter it creates.
        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();
        getReceiptList(1000);


    }

    private void initEvent() {
        // The footer model is created here but only added to the adapter inside getReceiptList's
        // delayed task.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().mSwipeRefreshLayout.setOnRefreshListener(this);

    }


    private void registerModel() {
        noDataModel.setMessage("暂无发票记录");
        noDataModel.setIconSrc(R.drawable.pic_no_msg);
        // Maps each row model class to the provider that draws it.
        mAdapter.register(ReceiptListModel.class, new ReceiptListProvider(getView()));
        mAdapter.register(NoDataModel.class, new NoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }


    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        getView().mSwipeRefreshLayout.setColorSchemeResources(
                R.color.blue,
                R.color.bg_color_red,
                R.color.bg_color_warn,
                R.color.msf_green
        );
        layoutManager = new LinearLayoutManager(getView());

        getView().mRecyclerView.setLayoutManager(layoutManager);
        getView().mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Resets the list and asks for page 1 after delay milliseconds. tModelList is nulled at once,
     * so a load-more that fires during the delay does nothing.
     */
    public void getReceiptList(int delay) {
        tModelList = null;
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                getView().mSwipeRefreshLayout.setRefreshing(false);
                // The footer is removed and re-added so a refresh starts with it in place,
                // including after the empty-list case in onLoadMore removed it.
                mAdapter.removeFooter(mLoadMoreFooterModel);
                mAdapter.addFooter(mLoadMoreFooterModel);
                hasMore = true;

                mAdapter.clearData();
                mLoadMoreFooterModel.canLoadMore();

                // Paging restarts at 1; the page size of 10 must match the size checks in
                // onLoadMore.
                pageIndex = 1;
                model.getReceiptList("app.facilitator.wallet.invoicelistReceiptManageActivity", pageIndex, 10);

            }
        }, delay);
    }

    /**
     * Turns the pending response's invoices into row models and appends them. tModelList then
     * holds only this page's rows. If no response is pending, an empty list is appended and
     * tModelList becomes empty.
     */
    public void updateReceiptList() {
        tModelList = null;
        tModelList = new ArrayList();
        if (receiptList != null) {
            for (int i = 0; i < receiptList.getInvoiceList().size(); i++) {
                ReceiptListModel model = new ReceiptListModel();
                model.setReceiptListItemBean(receiptList.getInvoiceList().get(i));
                tModelList.add(model);
            }
            // Cleared so the same response is not turned into rows twice.
            receiptList = null;
        }
        mAdapter.addData(tModelList);

    }

    /**
     * Puts the header model at the top of the list, removing it first so it appears once.
     */
    private void initReceiptHead() {

        mAdapter.removeHeader(receiptHeadModel);
        mAdapter.addHeader(receiptHeadModel);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 with the same 1000 ms delay as the first load.
        getReceiptList(1000);

    }

    @Override
    public void onLoadMore() {

        // After one second, decides from the size of the last page. For example, page 1 with 0
        // rows shows the no-data row and drops the footer, 7 rows marks no more data, and exactly
        // 10 rows moves pageIndex to 2 and asks for it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tModelList == null) {
                    return;
                }
                if (hasMore) {
                    if (pageIndex == 1 && tModelList.size() <= 0){
                        hasMore = false;
                        mAdapter.clearData();
                        mAdapter.addData(noDataModel);
                        mAdapter.removeFooter(mLoadMoreFooterModel);
                    }else if (tModelList.size() < 10) {
                        hasMore = false;
                        mLoadMoreFooterModel.noMoreData();
                    } else if (tModelList.size() == 10) {
                        // Only a full page of exactly 10 leads to another request.
                        hasMore = true;
                        mLoadMoreFooterModel.canLoadMore();
                        pageIndex += 1;
                        if (getView() == null) {
                            return;
                        }
                        model.getReceiptList("app.facilitator.wallet.invoicelistReceiptManageActivity", pageIndex, 10);

                    }


                } else {
                    // Once hasMore is false, later calls only remove the footer.
                    mAdapter.removeFooter(mLoadMoreFooterModel);
                }
            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View view, Object data,int position) {
        // Clicks are routed by the id of the clicked view.
        if (view.getId() == R.id.ll_other_write_receipt) {
            mDialog = dialogFactory.getCustomDialog(getView(), "代开发票说明", "返回", "去提现", "代开发票将在提现时，由系统根据提现金额自动计算并发起开票，不再需要另外操作开票。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFactory.dismissDialog(mDialog);
                }
            });
            // Hides the confirm button, so only the back button stays, and it dismisses the
            // dialog.
            mDialog.findViewById(R.id.dialog_confirm).setVisibility(View.GONE);
            mDialog.show();
        } else if (view.getId() == R.id.ll_mySelf_write_receipt) {
            Intent intent = new Intent(getView(), MySelfWriteReceiptActivity.class);
            // Tells the opened screen which screen started it.
            intent.putExtra("fromActivity", "ReceiptManageActivity");
            getView().startActivity(intent);
        }  else if (view.getId() == R.id.ll_look_receipt_example) {
            Bundle bundle = new Bundle();
            bundle.putString("fromActivity", "ReceiptManageActivity");
            getView().startActivity(LookReceiptSimpleActivity.class);
        }else if(view.getId() == R.id.rl_item_receipt_list){
            // For a row click, data is the row's bean, and its invoice id is passed as
            // "ReceiptId".
            ReceiptListItemBean receiptListItemBean = (ReceiptListItemBean)data;
            Intent intent = new Intent(getView(),ReceiptDetailActivity.class);
            intent.putExtra("ReceiptId",receiptListItemBean.getInvoiceId());
            getView().startActivity(intent);


        }
    }
}
