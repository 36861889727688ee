package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.WorkerManageModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SubWorkerModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker.SubWorkerProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerDetailActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerSearchActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.WorkerManageActivity;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;

import java.util.List;

/**
 * Fills the worker management screen with the foreman's workers, reloads them on a pull, opens
 * a worker's detail on a tap and the search screen from the search box. Errors go to the screen
 * as "ErrorWorkerManageActivity".
 */
public class WorkerManagePresenter extends Presenter<WorkerManageActivity, WorkerManageModel>
        implements ModelCallBack, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerAdapter mAdapter;
    private TNoDataModel mNoDataModel;

    @Override
    protected WorkerManageModel createPresenter() {
        return new WorkerManageModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        mAdapter = new RecyclerAdapter(getView());
        mAdapter.register(SubWorkerModel.class, new SubWorkerProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.setOnClickByViewIdListener(this);
        mNoDataModel = new TNoDataModel();
        mNoDataModel.setMessage("暂无工人");
        getView().rvRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvRecyclerView.setAdapter(mAdapter);
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn,
                R.color.msf_green);
        getView().srlRefresh.setOnRefreshListener(this);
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

    private void showWorkers(SubWorkerList subWorkerList) {
        mAdapter.clearData();
        List<SubWorker> workers = subWorkerList != null && subWorkerList.getData() != null
                ? subWorkerList.getWorkers() : null;
        if (workers == null || workers.isEmpty()) {
            mAdapter.addData(mNoDataModel);
            return;
        }
        for (SubWorker worker : workers) {
            mAdapter.addData(new SubWorkerModel(worker));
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

    @Override
    public void clickByViewId(View view, Object object, int position) {
        if (isDoubleClick(view.getId())) {
            return;
        }
        if (object instanceof SubWorkerModel) {
            LaunchUtil.getInstance(getView())
                    .putExtra("subWorker", ((SubWorkerModel) object).getSubWorker())
                    .startActivity(SubWorkerDetailActivity.class);
        }
    }
}
