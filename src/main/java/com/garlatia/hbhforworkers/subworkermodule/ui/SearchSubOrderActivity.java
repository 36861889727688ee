/*
 * A keyword search screen whose only handling is of EventBus events with codes ending in
 * "SearchSubOrderActivity", the VIEW_TAG value. Error events become toasts. Refresh events rerun
 * the search only when the box holds a non-blank keyword. Time updates go through
 * TimeUtils.getLeaveTimeM before the presenter patches the list. Call events post
 * "MainAppoContact" and then dial. No click listener is set here.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.SearchSubOrderPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索待指派订单: a keyword search over the orders the foreman still has to hand on. The presenter
 * runs the search, the list and the assigning; this screen shows its messages and dials.
 */
public class SearchSubOrderActivity extends BaseActivity<SearchSubOrderActivity, SearchSubOrderPresenter> {

    /**
     * Every case below is a prefix followed by this value, written out as a literal, so renaming
     * the tag without changing those strings stops those events from matching.
     */
    public static final String VIEW_TAG = "SearchSubOrderActivity";

    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    public EditText etSearch;
    public ImageButton ibCancel;
    public TextView tvSearch;

    @Override
    protected int setLayout() {
        return R.layout.activity_search_sub_order;
    }

    @Override
    protected void initView() {
        // These two are found with findViewById and an explicit cast; the others use
        // genericFindViewById.
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        etSearch = genericFindViewById(R.id.et_search);
        ibCancel = genericFindViewById(R.id.ib_cancel);
        tvSearch = genericFindViewById(R.id.tv_search);
    }

    @Override
    protected void initData() {
        // The clear button starts hidden, because the search box starts empty.
        ibCancel.setVisibility(View.GONE);
    }

    @Override
    protected SearchSubOrderPresenter createPresenter() {
        return new SearchSubOrderPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // The event code must not be null, because a switch on a null String throws
        // NullPointerException; codes that match no case fall through to default and are ignored.
        switch (eventCenter.getEventCode()) {
            case "ErrorSearchSubOrderActivity":
                // The event data must be a String; any other type throws ClassCastException here.
                showToast((String) eventCenter.getData());
                break;
            case "actionRefreshSearchSubOrderActivity":
                // Other screens ask every list to reload; without a keyword there is nothing to
                // reload.
                if (!CheckUtil.isEmpty(etSearch.getText().toString().trim())) {
                    presenter.getTaskList();
                }
                break;
            case "updateTaskInListSearchSubOrderActivity":
                // The data must be a non-null Long, which is unboxed for getLeaveTimeM; the
                // resulting string is what the presenter receives.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) eventCenter.getData()));
                break;
            case "gotoCallSearchSubOrderActivity":
                TaskInfo taskInfo = (TaskInfo) eventCenter.getData();
                // The task id is posted as "MainAppoContact" before the dialer opens, so listeners
                // hear of the contact even when the call is not completed.
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", taskInfo.getTaskId()));
                phoneCall(taskInfo.getCustPhone());
                break;
            default:
                break;
        }
    }
}
