/*
 * Abstract base that gives subclasses a worker list in a RecyclerView. initWorkerList wires the
 * adapter, the empty row and the refresh listener to views the subclass passes in, and showWorkers
 * fills the list from a parsed SubWorkerList. Subclasses must call initWorkerList before
 * showWorkers, because the adapter is null until then. Subclasses also provide the model,
 * createPresenter, initialize, onRefresh and the callbacks. Tapping a worker row opens
 * SubWorkerDetailActivity with that worker.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SubWorkerModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker.SubWorkerProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;

import java.util.List;

/**
 * Base of the presenters that list the foreman's workers (worker management, worker search): the
 * list with its empty row and pull-to-refresh, and a tap on a worker opening the worker's detail.
 */
public abstract class SubWorkerListPresenter<V extends Activity, M extends BaseRequest> extends Presenter<V, M>
        implements ModelCallBack, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until initWorkerList runs.
     */
    private RecyclerAdapter mAdapter;
    /**
     * A single empty row, reused by every empty load.
     */
    private TNoDataModel mNoDataModel;

    /**
     * Sets the list up on the screen's views; noDataMessage is the empty row's text.
     */
    protected void initWorkerList(RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, String noDataMessage) {
        mAdapter = new RecyclerAdapter(getView());
        // The adapter chooses a row layout by the class of each item added, so worker rows and the
        // empty row each need a provider.
        mAdapter.register(SubWorkerModel.class, new SubWorkerProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.setOnClickByViewIdListener(this);
        mNoDataModel = new TNoDataModel();
        // The empty row's text is set once here, for example a different wording for management
        // and for search.
        mNoDataModel.setMessage(noDataMessage);
        recyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn,
                R.color.msf_green);
        // The listener is this presenter, but onRefresh is left for each subclass to implement.
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Shows the workers of the answer in place of the list's rows, or the empty row when it holds
     * none.
     */
    protected void showWorkers(SubWorkerList subWorkerList) {
        // Clearing first makes each answer replace the list instead of adding to it.
        mAdapter.clearData();
        // A null answer or a missing data block counts as no workers.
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
    public void clickByViewId(View view, Object object, int position) {
        // A second quick tap on the same view is ignored, so the detail screen opens only once.
        if (isDoubleClick(view.getId())) {
            return;
        }
        // Taps on the empty row carry a TNoDataModel and do nothing.
        if (object instanceof SubWorkerModel) {
            // The tapped worker object goes into the intent under the key "subWorker".
            LaunchUtil.getInstance(getView())
                    .putExtra("subWorker", ((SubWorkerModel) object).getSubWorker())
                    .startActivity(SubWorkerDetailActivity.class);
        }
    }
}
