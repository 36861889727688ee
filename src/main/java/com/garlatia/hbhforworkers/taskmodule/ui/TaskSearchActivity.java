package com.garlatia.hbhforworkers.taskmodule.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskSearchPresenter;

/**
 * 描述：订单搜索界面。The worker types a key and searches; the result rows act like the rows of
 * the order lists.
 */
public class TaskSearchActivity extends BaseTaskListActivity<TaskSearchActivity, TaskSearchPresenter> {

    /**
     * Suffix of this screen's event codes and the source name handed to the screens it opens.
     */
    public final String TAG = "TaskSearchActivity";

    public EditText etSearch;
    public View ibCancel;
    public TextView tvSearch;
    public SwipeRefreshLayout srlSwipeRefreshLayout;
    /**
     * The key of the last search.
     */
    public String key;
    /**
     * True when the search was opened from the closed-order tab, so it searches closed orders.
     */
    public boolean isClosedOrderList;

    @Override
    protected int setLayout() {
        return R.layout.activity_task_search;
    }

    @Override
    protected void initView() {
        initBackButton();
        etSearch = genericFindViewById(R.id.et_search);
        ibCancel = genericFindViewById(R.id.ib_cancel);
        tvSearch = genericFindViewById(R.id.tv_search);
        srlSwipeRefreshLayout = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        key = "";
        // The key carries a trailing space, as the order list writes it (TaskCode.IS_CLOSED_ORDERLIST).
        isClosedOrderList = getIntent().getBooleanExtra(TaskCode.IS_CLOSED_ORDERLIST, false);
        ibCancel.setVisibility(View.GONE);
    }

    @Override
    protected TaskSearchPresenter createPresenter() {
        return new TaskSearchPresenter();
    }

    /**
     * Hides the keyboard before a search runs.
     */
    public void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && etSearch != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    @Override
    protected String viewTag() {
        return TAG;
    }

    /**
     * Other screens ask every list to reload; without a key there is nothing to reload.
     */
    @Override
    protected void refreshList() {
        if (!CheckUtil.isEmpty(key)) {
            presenter.getTaskList();
        }
    }
}
