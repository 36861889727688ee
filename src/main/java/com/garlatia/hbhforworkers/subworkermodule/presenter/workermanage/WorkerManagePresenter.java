package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.WorkerManageModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerSearchActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;

/**
 * Fills the worker management screen with the foreman's workers, reloads them on a pull, opens
 * a worker's detail on a tap and the search screen from the search box. Errors go to the screen
 * as "ErrorWorkerManageActivity".
 */
public class WorkerManagePresenter extends SubWorkerListPresenter<WorkerManageActivity, WorkerManageModel> {

    @Override
    protected WorkerManageModel createPresenter() {
        return new WorkerManageModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initWorkerList(getView().rvRecyclerView, getView().srlRefresh, "暂无工人");
        // The search box above the list opens the search screen.
        getView().findViewById(R.id.tv_search_worker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtil.getInstance(getView()).startActivity(SubWorkerSearchActivity.class);
            }
        });
        getSubWorkerList();
    }

    public void getSubWorkerList() {
        showProgressViewDialog();
        model.getSubWorkerList();
    }

    @Override
    public void onRefresh() {
        getSubWorkerList();
    }

    @Override
    public void success(String action, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        getView().srlRefresh.setRefreshing(false);
        if (WorkerManageModel.GET_SUB_WORKER_LIST.equals(action)) {
            SubWorkerList subWorkerList = GsonUtils.fromJson((String) data, SubWorkerList.class);
            showWorkers(subWorkerList);
        }
    }

    @Override
    public void fail(String err) {
        dismissProgressViewDialog();
        if (getView() != null) {
            getView().srlRefresh.setRefreshing(false);
        }
        postEvent("Error" + WorkerManageActivity.VIEW_TAG, err);
    }
}
