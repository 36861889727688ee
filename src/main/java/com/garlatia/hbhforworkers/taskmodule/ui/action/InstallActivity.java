/*
 * Completion-verification screen for one sub order. initData reads the task id, the sub order and
 * the customer phone from the launching intent, then shows the product and a masked phone. The
 * send-code and commit buttons hand their work to InstallPresenter. Its answers come back as
 * EventBus events on the main thread. A successful verification asks for the install lists to
 * reload, tagged with the source screen, and then closes this screen. Camera results go to the
 * presenter's image picker, so the presenter must exist before a picture returns.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.InstallPresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ImgPickHelper;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 完工核销: the worker uploads the after-install pictures of an order and confirms the work with
 * the code sent to the customer.
 */
public class InstallActivity extends BaseActivity<InstallActivity, InstallPresenter> implements View.OnClickListener {

    /**
     * View fields are filled in initView and used by initData and the handlers.
     */
    public TextView tvTitle, tvProduct, tvCustomerPhone;
    public RecyclerView rvImg;
    public EditText etCode;
    public Button btnSendCode, btnCommit;
    /**
     * Replaced by an empty string after a toast when the intent has no id, so later string use
     * never meets null.
     */
    public String taskId;
    /**
     * Stays null when the intent has no "taskMainOrder" extra. Here only the product label depends
     * on it.
     */
    public SubOrder subOrder;
    /**
     * Tag of the launching screen, defaulting to an empty string. It is passed back with the
     * list-refresh request after a successful verification.
     */
    private String srcActivity;

    @Override
    protected int setLayout() {
        return R.layout.activity_install;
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
        tvProduct = genericFindViewById(R.id.tv_product);
        tvCustomerPhone = genericFindViewById(R.id.tv_customer_phone);
        rvImg = genericFindViewById(R.id.recyclerView_img);
        etCode = genericFindViewById(R.id.et_code);
        btnSendCode = genericFindViewById(R.id.btn_send_code);
        btnCommit = genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {
        btnSendCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("完工核销");
        srcActivity = StringUtils.getStringWithWord(getIntent().getStringExtra("srcActivity"), "");
        taskId = getIntent().getStringExtra("taskId");
        // A missing id does not close the screen. The worker can still press both buttons, and the
        // presenter then works with the empty id.
        if (CheckUtil.isEmpty(taskId)) {
            showToast("获取订单id失败");
            taskId = "";
        }
        subOrder = (SubOrder) getIntent().getSerializableExtra("taskMainOrder");
        if (subOrder != null) {
            tvProduct.setText(StringUtils.getStringWithWord(subOrder.getProductName(), ""));
        }
        // The phone comes straight from its own intent extra, not from subOrder. It passes through
        // PhoneUtil.getHidePhone, so only a masked number is shown.
        tvCustomerPhone.setText("客户电话：" + PhoneUtil.getHidePhone(getIntent().getStringExtra("taskCustomerPhone")));
    }

    @Override
    protected InstallPresenter createPresenter() {
        return new InstallPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Only codes ending in this class's name are acted on. Every other code falls to the
        // default and is ignored, because the bus also carries events meant for other screens.
        switch (eventCenter.getEventCode()) {
            case "ErrorInstallActivity":
                showToast((String) eventCenter.getData());
                break;
            case "app.worker.order.sendconfInstallActivity":
                showToast("验证码已发送给客户");
                break;
            case "app.worker.order.verifTradeDetInstallActivity":
                showToast("核销成功");
                // The lists reload before finish, so the screen underneath shows the order's new
                // state when it comes back.
                postEventRefreshAllInstallList(srcActivity);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // isDoubleClick is keyed on the view id. A fast repeat on the same button is dropped with
        // a toast before any analytics event or request is sent.
        if (isDoubleClick(v.getId())) {
            showToast("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, "InstallActivity", v);
        switch (v.getId()) {
            case R.id.btn_send_code:
                presenter.sendCode();
                break;
            case R.id.btn_commit:
                // The typed code is trimmed but not checked here, so even an empty string reaches
                // the presenter.
                presenter.commit(etCode.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful camera return is consumed here. A cancelled capture and other request
        // codes fall through to the base class.
        if (requestCode == ImgPickHelper.CAMERA_REQUEST && resultCode == RESULT_OK) {
            presenter.imgPickHelper.onCameraResult();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
