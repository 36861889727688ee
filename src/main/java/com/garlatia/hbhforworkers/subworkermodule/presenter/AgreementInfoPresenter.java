/*
 * Loads the foreman's workers through WorkerManageModel when the screen opens and builds one row
 * per worker showing name, phone and service rate. initialize shows a progress dialog that success
 * or fail dismisses. An answer that is empty or does not parse shows the no-data text in place of
 * rows.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.WorkerManageModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.AgreementInfoActivity;

import java.util.List;

/**
 * Lists the foreman's workers with the service rate agreed with each, the share the foreman keeps
 * of the orders handed to that worker.
 */
public class AgreementInfoPresenter extends Presenter<AgreementInfoActivity, WorkerManageModel> implements ModelCallBack {

    @Override
    protected WorkerManageModel createPresenter() {
        return new WorkerManageModel();
    }

    @Override
    public void initialize() {
        // This must come before the request, because getSubWorkerList can call fail immediately
        // when no login is held.
        model.setModelCallBack(this);
        showProgressViewDialog();
        model.getSubWorkerList();
    }

    @Override
    public void success(String action, Object data) {
        // The answer can arrive after the screen has gone; nothing is touched then, not even the
        // dialog.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        if (WorkerManageModel.GET_SUB_WORKER_LIST.equals(action)) {
            SubWorkerList subWorkerList = GsonUtils.fromJson((String) data, SubWorkerList.class);
            // A missing body or data block is treated the same as an empty list.
            List<SubWorker> workers = subWorkerList != null && subWorkerList.getData() != null
                    ? subWorkerList.getWorkers() : null;
            showWorkers(workers);
        }
    }

    private void showWorkers(List<SubWorker> workers) {
        // Old rows are dropped first so a second load replaces them rather than adding to them.
        getView().llWorkers.removeAllViews();
        boolean empty = workers == null || workers.isEmpty();
        // The no-data text and the rows never show together.
        getView().tvNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getView());
        for (SubWorker worker : workers) {
            // The row is inflated against the list for its layout parameters but not attached;
            // addView below adds it.
            View row = inflater.inflate(R.layout.item_agreement_info, getView().llWorkers, false);
            ((TextView) row.findViewById(R.id.agreement_info_item_tv_name)).setText(StringUtils.getStringWithWord(worker.getWorkerName(), ""));
            ((TextView) row.findViewById(R.id.agreement_info_item_tv_phone)).setText(StringUtils.getStringWithWord(worker.getWorkerPhone(), ""));
            ((TextView) row.findViewById(R.id.agreement_info_item_tv_rate)).setText(worker.getServiceTariffing() + "%");
            getView().llWorkers.addView(row);
        }
    }

    @Override
    public void fail(String err) {
        // Failures only show a toast; rows from an earlier load stay on screen.
        dismissProgressViewDialog();
        ToastUtils.showShort(err);
    }
}
