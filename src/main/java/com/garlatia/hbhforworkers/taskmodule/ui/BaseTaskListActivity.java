package com.garlatia.hbhforworkers.taskmodule.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.MsfSignPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the order list screens opened from the main screen (to-do, within the hour, early
 * warning, search): the back button and the events their presenters post with the screen's name
 * (viewTag) at the end: Error shows its message, actionRefresh reloads the list, gotoTaskDetail
 * opens a row's order and gotoCall calls its customer.
 */
public abstract class BaseTaskListActivity<V, P extends Presenter> extends BaseActivity<V, P> {

    /**
     * The title and the refresh layout of the titled lists (initListViews); the search screen
     * has a search bar instead.
     */
    public TextView tvTitle;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    /**
     * The back button closes the screen.
     */
    protected void initBackButton() {
        genericFindViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The back button, the title, the refresh layout and the list of a titled list screen.
     */
    protected void initListViews() {
        initBackButton();
        tvTitle = genericFindViewById(R.id.tv_titlename);
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * The screen's name: the end of its events' codes and the source its order details are told.
     */
    protected abstract String viewTag();

    /**
     * Reloads the list when another screen asks every list to (actionRefresh).
     */
    protected abstract void refreshList();

    /**
     * The order detail a row opens, told this screen as its source.
     */
    protected Intent taskDetailIntent(TaskInfo detailInfo) {
        Intent intent = new Intent(this, TaskDetailActivity.class);
        intent.putExtra("srcActivity", viewTag());
        intent.putExtra("isDelete", String.valueOf(detailInfo.getIsClosed()));
        intent.putExtra("taskId", detailInfo.getTaskId());
        intent.putExtra("taskStep", detailInfo.getStep());
        return intent;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        String eventCode = eventCenter.getEventCode();
        if (("Error" + viewTag()).equals(eventCode)) {
            showToast((String) eventCenter.getData());
        } else if (("actionRefresh" + viewTag()).equals(eventCode)) {
            refreshList();
        } else if (("gotoTaskDetail" + viewTag()).equals(eventCode)) {
            startActivity(taskDetailIntent((TaskInfo) eventCenter.getData()));
        } else if (("gotoCall" + viewTag()).equals(eventCode)) {
            TaskInfo callInfo = (TaskInfo) eventCenter.getData();
            // Announced before dialling, as the order lists do, so the call can be logged.
            EventBus.getDefault().post(new EventCenter<>("MainAppoContact", callInfo.getTaskId()));
            phoneCall(callInfo.getCustPhone());
        }
    }

    /**
     * Result of the outside sign-in app opened for a Tmall order (request SIGN_MSF_REQUEST) by a
     * list whose presenter is an MsfSignPresenter, handled as the main screen handles it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TaskCode.SIGN_MSF_REQUEST || TaskCache.taskInfoCache == null || !(presenter instanceof MsfSignPresenter)) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        final MsfSignPresenter signPresenter = (MsfSignPresenter) presenter;
        final TaskInfo taskInfo = TaskCache.taskInfoCache;
        if (GlobalCache.getInstance().getOpen()) {
            if (resultCode == RESULT_OK) {
                signPresenter.modelArrive(taskInfo.getTradeDetId());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            signPresenter.signMsfResult(String.valueOf(true), taskInfo.getOutId());
                        }
                    }
                }, 3000);
            } else {
                signPresenter.doVerify(taskInfo.getTradeDetId(), true);
            }
        } else if (resultCode == RESULT_OK && data != null) {
            MsfResult msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
            if (msfResult != null) {
                signPresenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()), msfResult.getOuterId());
            } else {
                signPresenter.doVerify(taskInfo.getTradeDetId(), true);
            }
        }
    }
}
