package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.NewFee;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.MoneyPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 金额明细: the fee lines of a main order and its price adjustment, which the worker may revoke.
 */
public class MoneyActivity extends BaseActivity<MoneyActivity, MoneyPresenter> implements View.OnClickListener {

    public TextView tvTitle, tvFee, tvTotal, tvAdjustment;
    public Button btnRevoke;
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
    }

    @Override
    protected void initEvent() {
        btnRevoke.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("金额明细");
        taskId = StringUtils.getStringWithWord(getIntent().getStringExtra("taskId"), "");
        mainOrder = (MainOrder) getIntent().getSerializableExtra("taskMainOrder");
        if (mainOrder == null) {
            showToast("获取订单信息失败");
            btnRevoke.setVisibility(View.GONE);
            tvAdjustment.setVisibility(View.GONE);
            return;
        }
        StringBuilder fee = new StringBuilder();
        if (mainOrder.getNewFeeList() != null) {
            for (NewFee newFee : mainOrder.getNewFeeList()) {
                fee.append(StringUtils.getStringWithWord(newFee.getFeeName(), "")).append("：")
                        .append(StringUtils.getStringWithWord(newFee.getFee(), "")).append("\n");
            }
        }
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
            case "app.worker.order.undopriceadjustmentrecordMoneyActivity":
                showToast("已撤销价格调整");
                postEvent("actionRefreshTaskDetailActivity");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            showToast("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, "MoneyActivity", v);
        if (v.getId() == R.id.btn_revoke) {
            presenter.revoke();
        }
    }
}
