/*
 * Drives the screen that lists the signature form kinds of one order. initialize wires the list
 * and, when the activity holds a task detail, shows a progress dialog and asks the model for the
 * kinds. The model answers through success or fail. success parses the JSON answer and fills the
 * list with the kinds, or with a single no-data row, and keeps the server time. A tap on a kind's
 * row opens the entry screen with that kind, the stored time and the task detail. Because time is
 * stored in the same step that adds the rows, every tappable kind has it.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.FaceSignTypeResponse;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.TypeListBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.signatureorder.SignatureOrderModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.SignatureTypeProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderCenterActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignedEntryActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

/**
 * 面签单 Presenter: loads the kinds of signature form the order may have signed; a kind opens
 * its entries.
 */
public class SignatureOrderCenterPresenter extends Presenter<SignatureOrderCenterActivity, SignatureOrderModel> implements ModelCallBack, OnClickByViewIdListener {

    /**
     * Shared by initialize, success and the click handler; the two registered providers let one
     * list show either the kinds or the empty row.
     */
    private RecyclerAdapter mAdapter;
    /**
     * The server time handed on with a form, so the signed form carries it.
     */
    private long time;

    @Override
    protected SignatureOrderModel createPresenter() {
        return new SignatureOrderModel();
    }

    @Override
    public void initialize() {
        // The callback must be set before the request below, or the answer would not reach success
        // or fail.
        model.setModelCallBack(this);
        mAdapter = new RecyclerAdapter(getView());
        getView().rvRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        getView().rvRecyclerView.setAdapter(mAdapter);
        // Each row class needs its provider registered before data is added; TNoDataModel is
        // needed for the empty answer.
        mAdapter.register(TypeListBean.class, new SignatureTypeProvider());
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.setOnClickByViewIdListener(this);
        // Without a task detail there is no task id to ask with, so the list stays empty and no
        // dialog is opened.
        if (getView().taskDetail == null) {
            return;
        }
        showProgressViewDialog();
        model.getFaceSignType(getView().taskDetail.getTaskId());
    }

    @Override
    public void success(String tag, Object data) {
        // The answer can arrive after the activity is gone; getView is then null and every later
        // line would dereference it.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        // Only the face-sign-type answer fills the list; any other tag just closes the dialog.
        if (!SignatureOrderModel.FACE_SIGN_TYPE.equals(tag)) {
            return;
        }
        // For this tag the data is the raw JSON string.
        FaceSignTypeResponse response = GsonUtils.fromJson((String) data, FaceSignTypeResponse.class);
        // Clearing first keeps a repeated answer from doubling the rows.
        mAdapter.clearData();
        // The kinds and the time sit in the answer's data.
        if (response == null || response.getData() == null || response.getTypeList() == null
                || response.getTypeList().isEmpty()) {
            TNoDataModel noDataModel = new TNoDataModel();
            noDataModel.setMessage("暂无可签署的面签单");
            mAdapter.addData(noDataModel);
            return;
        }
        // Time is only updated when kinds exist, so an empty answer keeps the earlier value.
        time = response.getData().getTime();
        mAdapter.addData(response.getTypeList());
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        // The error is posted under the key "ErrorSignatureOrderCenterActivity" together with the
        // message.
        postEvent("Error" + "SignatureOrderCenterActivity", message);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // A repeated tap on the same view id becomes a fail message, which also closes the dialog
        // and posts the error event.
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "SignatureOrderCenterActivity", view);
        // Only the row's layout id launches; object is the TypeListBean bound to that row, cast
        // before it is put in the intent.
        if (view.getId() == R.id.layout) {
            LaunchUtil.getInstance(getView())
                    .putExtra(TaskCode.SIGNATURE_ORDER_TYPE_BEAN, (TypeListBean) object)
                    .putExtra("time", time)
                    .putExtra("taskDetail", getView().taskDetail)
                    .startActivity(SignedEntryActivity.class);
        }
    }
}
