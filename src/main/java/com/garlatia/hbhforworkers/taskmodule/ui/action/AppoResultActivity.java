/*
 * Shows the answer to an appointment action, passed as the "appoResult" extra. The title falls
 * back from the answer's title to its message, then to a fixed success text. The content line is
 * hidden when there is no content. The back button and the finish button both close the screen,
 * which has no presenter and stays off the event bus.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoResult;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * 预约结果: what the server answered to an appointment, a changed appointment or a hang-up. It
 * only shows the answer handed over, so it has no presenter.
 */
public class AppoResultActivity extends BaseActivity<AppoResultActivity, Presenter> {

    public TextView tvTitle, tvResultTitle, tvResultContent;
    public Button btnFinish;

    @Override
    protected int setLayout() {
        return R.layout.activity_appo_result;
    }

    @Override
    protected void initView() {
        // One listener is shared by the back button and the finish button.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        genericFindViewById(R.id.btn_back).setOnClickListener(close);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvResultTitle = genericFindViewById(R.id.tv_result_title);
        tvResultContent = genericFindViewById(R.id.tv_result_content);
        btnFinish = genericFindViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(close);
    }

    @Override
    protected void initData() {
        tvTitle.setText("预约结果");
        AppoResult appoResult = (AppoResult) getIntent().getSerializableExtra("appoResult");
        // Without a title in the answer the envelope's message is what there is to show.
        String title = appoResult == null ? null : appoResult.getTitle();
        String content = appoResult == null ? null : appoResult.getContent();
        // For example, with an empty title and a non-empty msg, msg becomes the title. With both
        // empty, or with no extra at all, the title becomes "操作成功".
        if (CheckUtil.isEmpty(title)) {
            title = appoResult != null && !CheckUtil.isEmpty(appoResult.getMsg()) ? appoResult.getMsg() : "操作成功";
        }
        tvResultTitle.setText(title);
        // GONE removes the line's space entirely. The else branch sets VISIBLE explicitly instead
        // of relying on the layout's default.
        if (CheckUtil.isEmpty(content)) {
            tvResultContent.setVisibility(View.GONE);
        } else {
            tvResultContent.setVisibility(View.VISIBLE);
            tvResultContent.setText(content);
        }
    }

    @Override
    protected Presenter createPresenter() {
        // Returning null fits this screen because nothing here uses presenter.
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
