package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;

/**
 * 评价二维码: the code the customer scans to rate the service. The server hands the code's picture
 * with the order, so the screen only shows it and the hint under it.
 */
public class QRCodeActivity extends BaseActivity<QRCodeActivity, Presenter> {

    public TextView tvTitle, tvQrCodeContent;
    public ImageView ivQrCode;

    @Override
    protected int setLayout() {
        return R.layout.activity_qr_code;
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
        ivQrCode = genericFindViewById(R.id.iv_qr_code);
        tvQrCodeContent = genericFindViewById(R.id.tv_qr_code_content);
    }

    @Override
    protected void initData() {
        tvTitle.setText("评价二维码");
        TaskDetail taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetail");
        // The order's own fields sit in the answer's data.
        TaskDetail data = taskDetail == null ? null : taskDetail.getData();
        if (data == null || CheckUtil.isEmpty(data.getQrCodeUrl())) {
            showToast("获取二维码失败");
            return;
        }
        GlideUtil.loadImage(data.getQrCodeUrl(), ivQrCode);
        tvQrCodeContent.setText(data.getQrCodeContent());
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
