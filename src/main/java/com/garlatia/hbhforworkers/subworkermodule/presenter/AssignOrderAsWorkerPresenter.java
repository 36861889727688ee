/*
 * Loads the sub-workers for one task step and shows them in the activity's refreshable list.
 * initialize registers the callback and calls getSubWorker. getSubWorker shows a progress dialog
 * and sends the step taken from the "taskStep" intent extra. The reply is stored in the public
 * subWorkerList, which the activity reads in updateData.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.subworkermodule.model.AssignOrderAsWorkerModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderAsWorkerActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class AssignOrderAsWorkerPresenter extends Presenter<AssignOrderAsWorkerActivity, AssignOrderAsWorkerModel> implements ModelCallBack, OnClickByViewIdListener {

    public SubWorkerList subWorkerList;


    @Override
    protected AssignOrderAsWorkerModel createPresenter() {

        return new AssignOrderAsWorkerModel();
    }


    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initView();
        initEvent();
        getSubWorker();
    }

    public void getSubWorker() {
        // The progress dialog opened here is closed in success or fail.
        showProgressViewDialog();
        // The step defaults to TaskCode.TASK_STEP_APPO and is sent as a string.
        model.getSubWorker(getView().getIntent().getIntExtra("taskStep", TaskCode.TASK_STEP_APPO) + "");
    }

    @Override
    public void success(String action, Object data) {
        // If the view is gone, this returns before the progress dialog is dismissed.
        if (getView() == null) {
            return;
        }
        // The dialog is dismissed for every action, including ones the switch does not handle.
        dismissProgressViewDialog();
        switch (action) {
            case "AssignOrderAsWorkerModelgetSubOrderList":
                getView().recyclerview.refreshComplete();
                subWorkerList = null;
                // The list is replaced before updateData, so the activity always redraws from the
                // newest reply.
                subWorkerList = GsonUtils.fromJson((String) data, SubWorkerList.class);
                getView().updateData();
                break;
        }
    }

    @Override
    public void fail(String err) {
        // The toast is shown even when the view has already been destroyed. Only the view cleanup
        // below depends on the view.
        ToastUtils.showShort(err);
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        // Ends the pull-to-refresh state so the list does not stay in its loading state after a
        // failed request.
        getView().recyclerview.refreshComplete();
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {

    }

    private void initEvent() {

    }

    private void initView() {
    }


}
