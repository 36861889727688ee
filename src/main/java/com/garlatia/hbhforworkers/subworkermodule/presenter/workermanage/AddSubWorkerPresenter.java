/*
 * Validates the name and mobile number typed into the screen, then asks AddSubWorkerModel to add
 * the worker. initialize only registers the callback, and the request starts from addSubWorker. A
 * successful answer shows a toast and finishes the activity.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.AddSubWorkerModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.AddSubWorkerActivity;

/**
 * Checks the name and mobile typed for a new worker, adds the worker, and closes the screen once
 * the server took it.
 */
public class AddSubWorkerPresenter extends Presenter<AddSubWorkerActivity, AddSubWorkerModel> implements ModelCallBack {

    @Override
    protected AddSubWorkerModel createPresenter() {
        return new AddSubWorkerModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void addSubWorker() {
        // Both inputs are trimmed, so a name made only of spaces counts as empty.
        String name = getView().etName.getText().toString().trim();
        String phone = getView().etPhone.getText().toString().trim();
        if (CheckUtil.isEmpty(name)) {
            ToastUtils.showShort("请输入工人姓名");
            return;
        }
        // checkPhone returns the message to show when the number is rejected, or null when it
        // passes.
        String phoneError = CheckUtil.checkPhone(phone);
        if (phoneError != null) {
            ToastUtils.showShort(phoneError);
            return;
        }
        // The dialog is shown only after both checks pass, so a rejected input leaves no dialog
        // open.
        showProgressViewDialog();
        model.addSubWorker(name, phone);
    }

    @Override
    public void success(String action, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        if (AddSubWorkerModel.ADD_SUB_WORKER.equals(action)) {
            // The server's text is shown when there is one; otherwise a default success message is
            // shown.
            ToastUtils.showShort(StringUtils.getStringWithWord((String) data, "添加成功"));
            // Finishing the activity hands control back to the screen that opened it.
            getView().finish();
        }
    }

    @Override
    public void fail(String err) {
        // On failure the screen stays open with its inputs, so the user can correct them and try
        // again.
        dismissProgressViewDialog();
        ToastUtils.showShort(err);
    }
}
