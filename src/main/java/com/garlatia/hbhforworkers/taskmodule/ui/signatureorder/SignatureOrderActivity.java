/*
 * Shows a signature form passed in through the intent and lets the customer sign on the pad
 * beneath it. The presenter does the saving. initData reads the SignatureOrderBean extra and fills
 * the title and text views. The clear button wipes the pad and the commit button calls
 * presenter.commit. The outcome comes back only over the event bus: an error event shows its
 * message, and the save-finished event asks the task detail screen to refresh, then closes this
 * screen.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.signatureorder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.SignatureOrderBean;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder.SignatureOrderPresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.SignatureView;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 签署面签单: the form built from the chosen entries, which the customer signs on the pad under
 * it; the signed form is saved with the order.
 */
public class SignatureOrderActivity extends BaseActivity<SignatureOrderActivity, SignatureOrderPresenter> implements View.OnClickListener {

    public TextView tvTitle;
    public LinearLayout llSignatureOrder;
    public SignatureView signatureView;
    public Button btnClear, btnCommit;
    /**
     * Stays null when the intent carries no bean; initData then shows a generic title and a toast
     * and leaves every form text unset.
     */
    public SignatureOrderBean signatureOrderBean;

    @Override
    protected int setLayout() {
        return R.layout.activity_signature_order;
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
        llSignatureOrder = genericFindViewById(R.id.ll_signature_order);
        signatureView = genericFindViewById(R.id.signature_view);
        btnClear = genericFindViewById(R.id.btn_clear);
        btnCommit = genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {
        btnClear.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The starting screen must put the bean as a Serializable extra under
        // TaskCode.SIGNATURE_ORDER_BEAN, or this cast yields null.
        signatureOrderBean = (SignatureOrderBean) getIntent().getSerializableExtra(TaskCode.SIGNATURE_ORDER_BEAN);
        if (signatureOrderBean == null) {
            tvTitle.setText("面签单");
            showToast("获取面签单信息失败");
            return;
        }
        // Each value goes through StringUtils.getStringWithWord with a second word: the generic
        // form name for the title and an empty word for the body texts below.
        tvTitle.setText(StringUtils.getStringWithWord(signatureOrderBean.getSignatureOrderName(), "面签单"));
        ((TextView) genericFindViewById(R.id.tv_signature_title)).setText(StringUtils.getStringWithWord(signatureOrderBean.getSignatureOrderTitle(), ""));
        ((TextView) genericFindViewById(R.id.tv_custom_info)).setText(StringUtils.getStringWithWord(signatureOrderBean.getCustomInfoStr(), ""));
        ((TextView) genericFindViewById(R.id.tv_entry_info)).setText(StringUtils.getStringWithWord(signatureOrderBean.getSignedEntryInfoStr(), ""));
        ((TextView) genericFindViewById(R.id.tv_declare)).setText(StringUtils.getStringWithWord(signatureOrderBean.getDeclareStr(), ""));
        ((TextView) genericFindViewById(R.id.tv_sign_time)).setText("签署日期：" + StringUtils.getStringWithWord(signatureOrderBean.getSignTime(), ""));
    }

    @Override
    protected SignatureOrderPresenter createPresenter() {
        return new SignatureOrderPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Event codes are plain strings that must match, character for character, the codes the
        // presenter posts.
        switch (eventCenter.getEventCode()) {
            case "ErrorSignatureOrderActivity":
                // The data of an error event is cast to String, so whoever posts it must attach
                // the message text.
                showToast((String) eventCenter.getData());
                break;
            // SignatureOrderCenterActivity also closes on this code, so one save closes both
            // screens while both are subscribed.
            case "saveFaceSignFinish":
                showToast("面签单已保存");
                // Posted before finish so the task detail screen reloads the order that now holds
                // the saved form.
                postEvent("actionRefreshTaskDetailActivity");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the isDoubleClick window are dropped with a
        // toast, so one commit cannot be sent twice in a row.
        if (isDoubleClick(v.getId())) {
            showToast("点击太过频繁，请稍等片刻！！");
            return;
        }
        // The analytics event is logged for every accepted tap, before the action runs.
        UmengUtil.onEvent(this, "SignatureOrderActivity", v);
        switch (v.getId()) {
            case R.id.btn_clear:
                signatureView.clear();
                break;
            case R.id.btn_commit:
                // commit returns nothing; success or failure arrives later in onEventMainThread.
                presenter.commit();
                break;
            default:
                break;
        }
    }
}
