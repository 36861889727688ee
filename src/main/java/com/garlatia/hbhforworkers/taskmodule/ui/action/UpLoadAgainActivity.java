/*
 * Re-upload screen for the rejected pictures of a main order. initData reads the task id and the
 * order from the intent and shows the order number. The commit button calls
 * UpLoadAgainPresenter.commit with no arguments. Camera results go to the presenter's image picker
 * before the base class sees them. The presenter's answer returns as an EventBus event. Success
 * tells the task detail screen to reload and closes this screen; an error shows its message.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.UpLoadAgainPresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ImgPickHelper;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 重新上传图片: the after-install pictures of a main order were turned down; the worker takes new
 * ones and submits them.
 */
public class UpLoadAgainActivity extends BaseActivity<UpLoadAgainActivity, UpLoadAgainPresenter> implements View.OnClickListener {

    public TextView tvTitle, tvMainOrderNo;
    /**
     * Looked up here but not filled by this class. commit takes no arguments, so the pictures to
     * send are not read from this class's code.
     */
    public RecyclerView rvImg;
    public Button btnCommit;
    public MainOrder mainOrder;
    /**
     * An absent id becomes an empty string, so it is never null.
     */
    public String taskId;

    @Override
    protected int setLayout() {
        return R.layout.activity_up_load_again;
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
        tvMainOrderNo = genericFindViewById(R.id.tv_mainOrderNo);
        rvImg = genericFindViewById(R.id.recyclerView_img);
        btnCommit = genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("重新上传图片");
        taskId = StringUtils.getStringWithWord(getIntent().getStringExtra("taskId"), "");
        mainOrder = (MainOrder) getIntent().getSerializableExtra("taskMainOrder");
        // Without an order, the number label stays empty and the screen stays open. Commit remains
        // clickable.
        if (mainOrder == null) {
            showToast("获取订单信息失败");
            return;
        }
        // A missing order number shows as the prefix followed by nothing.
        tvMainOrderNo.setText("订单编号：" + StringUtils.getStringWithWord(mainOrder.getMainOrderNo(), ""));
    }

    @Override
    protected UpLoadAgainPresenter createPresenter() {
        return new UpLoadAgainPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // An error shows its text. A finished re-upload refreshes the task detail and closes.
        // Codes for other screens are ignored.
        switch (eventCenter.getEventCode()) {
            case "ErrorUpLoadAgainActivity":
                showToast((String) eventCenter.getData());
                break;
            case "odm/reuploadPicListUpLoadAgainActivity":
                showToast("上传成功");
                postEvent("actionRefreshTaskDetailActivity");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped with a toast.
        if (isDoubleClick(v.getId())) {
            showToast("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, "UpLoadAgainActivity", v);
        if (v.getId() == R.id.btn_commit) {
            presenter.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera return is consumed. A cancelled capture and other request codes
        // go to the base class.
        if (requestCode == ImgPickHelper.CAMERA_REQUEST && resultCode == RESULT_OK) {
            presenter.imgPickHelper.onCameraResult();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
