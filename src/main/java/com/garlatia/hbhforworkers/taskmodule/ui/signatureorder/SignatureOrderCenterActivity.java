/*
 * Holds the order's TaskDetail from the intent and a recycler view for the list of form kinds,
 * under a fixed title. It listens on the event bus: an error event shows its text, and the
 * save-finished event closes this screen together with the signing screen.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.signatureorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder.SignatureOrderCenterPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 面签单: the kinds of face-to-face signature form the order may have signed by the customer.
 */
public class SignatureOrderCenterActivity extends BaseActivity<SignatureOrderCenterActivity, SignatureOrderCenterPresenter> {

    public TextView tvTitle;
    public RecyclerView rvRecyclerView;
    /**
     * Null when the intent has no "taskDetail" extra; the screen still stays open after the toast,
     * so anything reading it must handle null.
     */
    public TaskDetail taskDetail;

    @Override
    protected int setLayout() {
        return R.layout.activity_signature_order_center;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = genericFindViewById(R.id.tv_titlename);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        tvTitle.setText("面签单");
        // The key "taskDetail" must match the one the starting screen uses.
        taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetail");
        if (taskDetail == null) {
            showToast("获取订单信息失败");
        }
    }

    @Override
    protected SignatureOrderCenterPresenter createPresenter() {
        return new SignatureOrderCenterPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorSignatureOrderCenterActivity":
                // The poster must attach the message as a String, because of this cast.
                showToast((String) eventCenter.getData());
                break;
            // A form was signed and saved; signing is done.
            case "saveFaceSignFinish":
                finish();
                break;
            default:
                break;
        }
    }
}
