/*
 * Bar-code entry screen for one sub order. initData shows the product name, the scan hint and the
 * count of products still to scan, all taken from the sub order in the intent. The commit button
 * sends the trimmed code to ScanPresenter.commitCode. The presenter's result returns as an
 * EventBus event. Success asks the task detail screen to reload and closes this screen. An error
 * shows its message.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.ScanPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 扫码: records a product bar code of a sub order. There is no camera decoder here, so the worker
 * types the code printed under the bars.
 */
public class ScanActivity extends BaseActivity<ScanActivity, ScanPresenter> implements View.OnClickListener {

    public TextView tvTitle, tvProduct, tvScanTips;
    public EditText etCode;
    public Button btnCommit;
    /**
     * Read from the "taskSubOrder" extra. When it is null, the product and hint labels stay empty,
     * but the commit button is still clickable.
     */
    public SubOrder subOrder;

    @Override
    protected int setLayout() {
        return R.layout.activity_scan;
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
        tvScanTips = genericFindViewById(R.id.tv_scan_tips);
        etCode = genericFindViewById(R.id.et_code);
        btnCommit = genericFindViewById(R.id.btn_commit);
    }

    @Override
    protected void initEvent() {
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("商品扫码");
        subOrder = (SubOrder) getIntent().getSerializableExtra("taskSubOrder");
        // A missing sub order only shows a toast. The screen stays open.
        if (subOrder == null) {
            showToast("获取订单信息失败");
            return;
        }
        tvProduct.setText(StringUtils.getStringWithWord(subOrder.getProductName(), ""));
        // The hint and the remaining count share one label, split by a line break. For example,
        // hint 扫描机身条码 with 2 left shows that hint, and then 剩余待扫码商品：2 on the second line.
        tvScanTips.setText(StringUtils.getStringWithWord(subOrder.getScanTips(), "")
                + "\n剩余待扫码商品：" + subOrder.getLeftProduct());
    }

    @Override
    protected ScanPresenter createPresenter() {
        return new ScanPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // An error shows the text payload, success refreshes and closes, and codes for other
        // screens are ignored.
        switch (eventCenter.getEventCode()) {
            case "ErrorScanActivity":
                showToast((String) eventCenter.getData());
                break;
            case "odm/scancodeScanActivity":
                showToast("扫码成功");
                // The order detail reloads, so its scan count follows.
                postEvent("actionRefreshTaskDetailActivity");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped with a toast before analytics or the
        // request.
        if (isDoubleClick(v.getId())) {
            showToast("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, "ScanActivity", v);
        if (v.getId() == R.id.btn_commit) {
            // The code is trimmed but not checked, so an empty entry also reaches the presenter.
            presenter.commitCode(etCode.getText().toString().trim());
        }
    }
}
