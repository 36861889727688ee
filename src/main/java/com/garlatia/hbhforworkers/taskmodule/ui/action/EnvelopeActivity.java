/*
 * Reward-envelope screen for a finished order, keyed by the "taskId" extra. The single button has
 * two roles, tracked by opened. Before the envelope is opened, a tap asks EnvelopePresenter to
 * open it. After the scratch-off event arrives, the text shows the returned message, the button
 * reads "完成", and the next tap closes the screen. Errors come back as a bus event and show as a
 * toast.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.EnvelopePresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 完工红包: shown after an order is finished when it comes with a reward envelope; the worker
 * opens it here.
 */
public class EnvelopeActivity extends BaseActivity<EnvelopeActivity, EnvelopePresenter> implements View.OnClickListener {

    public TextView tvTitle;
    public TextView tvEnvelope;
    public Button btnOpen;
    public String taskId;
    /**
     * Set only by the scratch-off event. After an error event it stays false, so the next tap asks
     * to open again.
     */
    private boolean opened;

    @Override
    protected int setLayout() {
        return R.layout.activity_envelope;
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
        tvEnvelope = genericFindViewById(R.id.tv_envelope);
        btnOpen = genericFindViewById(R.id.btn_open);
    }

    @Override
    protected void initEvent() {
        // initEvent routes the open button to this activity's onClick.
        btnOpen.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("完工红包");
        tvEnvelope.setText("恭喜完工，您获得一个红包");
        taskId = getIntent().getStringExtra("taskId");
        if (CheckUtil.isEmpty(taskId)) {
            showToast("获取订单id失败");
            // Set to an empty string, not left null, so later reads of taskId do not meet null.
            taskId = "";
        }
    }

    @Override
    protected EnvelopePresenter createPresenter() {
        return new EnvelopePresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorEnvelopeActivity":
                showToast((String) eventCenter.getData());
                break;
            // The code is the server path followed by this screen's name. The event's data is the
            // text shown in place of the greeting.
            case "odm/scrathOffEnvelopeActivity":
                opened = true;
                tvEnvelope.setText((String) eventCenter.getData());
                btnOpen.setText("完成");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that isDoubleClick rejects for this view id returns before logging or opening, so
        // it cannot trigger a second open.
        if (isDoubleClick(v.getId())) {
            showToast("点击太过频繁，请稍等片刻！！");
            return;
        }
        // Each accepted tap is reported through UmengUtil with this screen's name and the tapped
        // view.
        UmengUtil.onEvent(this, "EnvelopeActivity", v);
        if (v.getId() == R.id.btn_open) {
            if (opened) {
                finish();
            } else {
                presenter.openEnvelope();
            }
        }
    }
}
