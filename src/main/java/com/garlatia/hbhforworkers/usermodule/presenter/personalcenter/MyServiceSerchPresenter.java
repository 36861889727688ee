/*
 * Runs the service-article search screen. initialize builds the no-result row, creates the
 * recycler adapter, registers providers for result rows and the no-data row, and then wires the
 * search box, buttons and pull-to-refresh. The keyboard search action or the search button stores
 * the trimmed text in key and calls getIssuesList, which schedules the request one second later;
 * pull-to-refresh reruns it with the stored key. The reply is parsed into myServiceIssuesList, and
 * updateData turns each issue into a row, or shows the no-result row when there are none. Tapping
 * a row opens its url in an H5 page activity.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.personalcenter;

import android.content.Intent;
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
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyServiceSerchResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.KeyBoardUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.usermodule.model.personalcenter.MyServiceSerchModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.MyServiceSerchListModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.NoDataModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.MyServiceSerchListProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.NoDataProvider;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceSerchActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class MyServiceSerchPresenter extends Presenter<MyServiceSerchActivity, MyServiceSerchModel> implements ModelCallBack, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private Handler handler =  new Handler();
    /**
     * The pending delayed search. It is kept so a newer call can cancel it before it runs.
     */
    private Runnable searchRunnable;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    public final String TAG = "MyServiceSerchActivity";
    /**
     * Row list that is reused: it is cleared and refilled for each non-empty result, then passed
     * to the adapter.
     */
    private List<MyServiceSerchListModel> modelList = new ArrayList<>();
    public NoDataModel noDataModel;
    /**
     * Trimmed search text from the last search action. It is read when the delayed request runs,
     * not when it is scheduled.
     */
    public String key;

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the stored key instead of reading the edit text again, so typed
        // text that has not been submitted is not searched.
        getIssuesList();
    }

    // 请求返回
    @Override
    public void success(String requestName, Object object) {
        if (getView() == null) {
            return;
        }
        // The dialog is closed only after the view check, so a reply that arrives once the
        // activity is gone returns without closing it.
        dismissProgressViewDialog();
        switch (requestName) {
            case "wpm/cmssearchMyServiceSerchActivity":
                MyServiceSerchResponse myServiceSerchResponse = GsonUtils.fromJson((String) object, MyServiceSerchResponse.class);
                // Replaces the previous results. A null or empty issuesUrlList leads updateData to
                // the no-result row.
                myServiceIssuesList = myServiceSerchResponse.issuesUrlList;
                updateData();
                break;
            default:
                break;
        }
    }

    private void updateData() {
        // For example, three issues give three rows with title, contentId and url copied in. An
        // empty or null list adds only noDataModel. The adapter was cleared just before the
        // request was sent, so these rows appear on their own.
        if (myServiceIssuesList != null && myServiceIssuesList.size() > 0) {
            modelList.clear();
            for (int i = 0; i < myServiceIssuesList.size(); i++) {
                MyServiceSerchListModel myServiceSerchListModel = new MyServiceSerchListModel();
                myServiceSerchListModel.title = myServiceIssuesList.get(i).title;
                myServiceSerchListModel.contentId = myServiceIssuesList.get(i).contentId;
                myServiceSerchListModel.url = myServiceIssuesList.get(i).url;
                modelList.add(myServiceSerchListModel);
            }
            mAdapter.addData(modelList);
        } else {
            mAdapter.addData(noDataModel);
        }
    }

    @Override
    public void fail(String error) {
        dismissProgressViewDialog();
        ToastUtils.showShort(error);
    }

    @Override
    protected MyServiceSerchModel createPresenter() {
        return new MyServiceSerchModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // The no-result row is built before the views are set up and before any request can be
        // made, so updateData always has it to show.
        noDataModel = new NoDataModel();
        noDataModel.setIconSrc(R.drawable.pic_no_appeal);
        noDataModel.setMessage("无结果~");
        // initViews creates mAdapter, so it must run before registerModel and initEvent, which
        // both use it.
        initViews();
        registerModel();
        initEvent();
    }

    private void initEvent() {
        getView().mBack.setOnClickListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
        getView().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the box holds at least one character.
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
                // Only the keyboard search action starts a search and consumes the event. Other
                // actions return false, so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = getView().etSearch.getText().toString().trim();
                    getIssuesList();
                    return true;
                } else {
                    return false;
                }
            }
        });
        getView().ibCancel.setOnClickListener(this);
        getView().ibSearch.setOnClickListener(this);
        //弹出软键盘以及设置焦点
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                KeyBoardUtils.openKeyBord(getView().etSearch, getView());
            }
        }, 1000);
    }

    private void registerModel() {
        mAdapter.register(MyServiceSerchListModel.class, new MyServiceSerchListProvider());
        mAdapter.register(NoDataModel.class, new NoDataProvider());
    }

    /**
     * Set by success and read by updateData. It stays null until the first reply.
     */
    List<MyServiceSerchResponse.MyServiceIssues> myServiceIssuesList;
    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue,
                R.color.bg_color_red,
                R.color.bg_color_warn,
                R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    public void getIssuesList() {
        // An empty key stops the refresh spinner and shows a hint through fail, which also closes
        // any dialog. Nothing is scheduled in that case.
        if (CheckUtil.isEmpty(key)) {
            getView().srlSwipeRefreshLayout.setRefreshing(false);
            fail("请输入关键字");
            return;
        }
        // The request is sent one second later, and the key is read when it runs. Each call
        // replaces any request still waiting, so rapid calls send only the last one.
        if (searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
        handler.postDelayed(searchRunnable = new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // When the delayed request runs, it shows progress, stops the pull spinner and
                // clears the old rows before sending, so the reply fills an empty list.
                showProgressViewDialog();
                getView().srlSwipeRefreshLayout.setRefreshing(false);
                mAdapter.clearData();
                model.cmsSearch("wpm/cmssearchMyServiceSerchActivity", key);
            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View view, Object data, int position) {
        // isDoubleClick drops repeated taps on the same view id before any analytics or navigation
        // happen.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(getView(), "MyServiceSerchActivity", view);
        // The row's url is passed to the H5 activity as the goToWhere extra.
        MyServiceSerchListModel listModel = (MyServiceSerchListModel) data;
        Intent serchIntent = new Intent(getView(), H5ForHBHActivity02.class);
        serchIntent.putExtra("goToWhere",
                listModel.url);
        getView().startActivity(serchIntent);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(getView(), "MyServiceSerchActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                getView().finish();
                break;
            case R.id.ib_cancel:
                // Clearing the text also fires afterTextChanged, which hides the clear button. The
                // cursor is then placed at the trimmed text length, which is 0 after clearing.
                getView().etSearch.setText("");
                getView().etSearch.setSelection(getView().etSearch.getText().toString().trim().length());
                getView().ibCancel.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // The search button reads the key the same way as the keyboard search action, then
                // runs the same delayed search.
                key = getView().etSearch.getText().toString().trim();
                getIssuesList();
                break;
            default:
                break;
        }
    }
}
