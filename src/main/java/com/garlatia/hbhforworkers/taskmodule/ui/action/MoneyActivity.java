/*
 * Fee-detail screen for a main order. initData reads the order from the intent and renders it
 * through showMainOrder, which also decides whether the adjustment text and the revoke button
 * appear. The price-change panel starts hidden. It appears only when a price-type event brings a
 * non-empty list of names, and the same event fills the wheel. Revoke and price-change clicks go
 * to MoneyPresenter, whose answers return as EventBus events. A new adjustment record re-renders
 * the order, and a submitted change clears the amount field. A revoked adjustment asks the task
 * detail screen to reload and closes this one.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.NewFee;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.StringWheelView;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.MoneyPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 金额明细: the fee lines of a main order and its price adjustment, which the worker may revoke;
 * while the order is in service the worker may ask for an adjustment: its kind and amount.
 */
public class MoneyActivity extends BaseActivity<MoneyActivity, MoneyPresenter> implements View.OnClickListener {

    public TextView tvTitle, tvFee, tvTotal, tvAdjustment;
    public Button btnRevoke, btnPriceChange;
    public LinearLayout llPriceChange;
    /**
     * The price-change click sends the wheel's selected index, not the shown text.
     */
    public StringWheelView swvPriceType;
    public EditText etAdjustPrice;
    /**
     * Set only from the intent. Records that arrive later are displayed by showMainOrder but are
     * not stored here.
     */
    public MainOrder mainOrder;
    public String taskId;

    @Override
    protected int setLayout() {
        return R.layout.activity_money;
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
        tvFee = genericFindViewById(R.id.tv_fee);
        tvTotal = genericFindViewById(R.id.tv_total);
        tvAdjustment = genericFindViewById(R.id.tv_adjustment);
        btnRevoke = genericFindViewById(R.id.btn_revoke);
        llPriceChange = genericFindViewById(R.id.ll_price_change);
        swvPriceType = genericFindViewById(R.id.swv_price_type);
        etAdjustPrice = genericFindViewById(R.id.et_adjust_price);
        btnPriceChange = genericFindViewById(R.id.btn_price_change);
    }

    @Override
    protected void initEvent() {
        btnRevoke.setOnClickListener(this);
        btnPriceChange.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("金额明细");
        // An absent id becomes an empty string, so it is never null.
        taskId = StringUtils.getStringWithWord(getIntent().getStringExtra("taskId"), "");
        mainOrder = (MainOrder) getIntent().getSerializableExtra("taskMainOrder");
        // Offered once the server tells the kinds this order may ask for.
        llPriceChange.setVisibility(View.GONE);
        // With no order there is nothing to show or revoke. Both adjustment views are hidden and
        // showMainOrder is skipped, while the click listeners stay attached.
        if (mainOrder == null) {
            showToast("获取订单信息失败");
            btnRevoke.setVisibility(View.GONE);
            tvAdjustment.setVisibility(View.GONE);
            return;
        }
        showMainOrder(mainOrder);
    }

    /**
     * The fee lines, the total and the adjustment of the main order.
     */
    public void showMainOrder(MainOrder mainOrder) {
        StringBuilder fee = new StringBuilder();
        // A null fee list leaves the fee text empty. Each fee adds one line of name, "：" and fee,
        // with missing parts shown as empty strings; for example, name 安装费 and fee 50 give
        // "安装费：50".
        if (mainOrder.getNewFeeList() != null) {
            for (NewFee newFee : mainOrder.getNewFeeList()) {
                fee.append(StringUtils.getStringWithWord(newFee.getFeeName(), "")).append("：")
                        .append(StringUtils.getStringWithWord(newFee.getFee(), "")).append("\n");
            }
        }
        // trim drops the line break that the loop appends after the last fee.
        tvFee.setText(fee.toString().trim());
        tvTotal.setText("合计：￥" + mainOrder.getPay());
        // The revoke button belongs to an adjustment; without one both stay hidden.
        if (mainOrder.getIsExistPriceAdjustment() == 1 || !CheckUtil.isEmpty(mainOrder.getPriceAdjustmentContent())) {
            tvAdjustment.setVisibility(View.VISIBLE);
            tvAdjustment.setText(StringUtils.getStringWithWord(mainOrder.getPriceAdjustmentContent(), "价格已调整"));
            btnRevoke.setVisibility(View.VISIBLE);
        } else {
            tvAdjustment.setVisibility(View.GONE);
            btnRevoke.setVisibility(View.GONE);
        }
    }

    @Override
    protected MoneyPresenter createPresenter() {
        return new MoneyPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorMoneyActivity":
                showToast((String) eventCenter.getData());
                break;
            case "app.worker.order.priceadjustmentrecordMoneyActivity":
                // The payload replaces what is displayed, but the mainOrder field keeps the order
                // from the intent.
                showMainOrder((MainOrder) eventCenter.getData());
                break;
            case "priceTypesMoneyActivity":
                List<String> names = (List<String>) eventCenter.getData();
                // An empty list keeps the panel hidden. Otherwise the wheel gets the names after
                // setOffset(1), and the first name is selected, so index 0 is what a submit sends
                // unless the worker turns the wheel.
                llPriceChange.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
                swvPriceType.setOffset(1);
                swvPriceType.setItems(names);
                swvPriceType.setSelection(0);
                break;
            case "app.worker.order.submitpriceadjustmentMoneyActivity":
                showToast("调价申请已提交");
                // Only the amount is cleared. The chosen kind stays selected for another request.
                etAdjustPrice.setText("");
                break;
            case "app.worker.order.undopriceadjustmentrecordMoneyActivity":
                showToast("已撤销价格调整");
                // The task detail screen is told to reload the order before this screen closes.
                postEvent("actionRefreshTaskDetailActivity");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps repeated too quickly on the same view id are dropped with a toast.
        if (isDoubleClick(v.getId())) {
            showToast("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, "MoneyActivity", v);
        if (v.getId() == R.id.btn_revoke) {
            presenter.revoke();
        } else if (v.getId() == R.id.btn_price_change) {
            // The amount goes out as trimmed text, unparsed, together with the wheel's index.
            presenter.submitPriceChange(swvPriceType.getSelectedIndex(), etAdjustPrice.getText().toString().trim());
        }
    }
}
