/*
 * Shows a sub order's product name above a list of its scanned bar codes. The SubOrder arrives as
 * the "taskSubOrder" extra and is kept in the public subOrder field. The screen only finds
 * rvRecyclerView and never fills it itself. It does not subscribe to the event bus.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.SubOrder;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.BarCodeListPresenter;

/**
 * 扫码记录: the bar codes recorded for a sub order.
 */
public class BarCodeListActivity extends BaseActivity<BarCodeListActivity, BarCodeListPresenter> {

    public TextView tvTitle, tvProduct;
    public RecyclerView rvRecyclerView;
    public SubOrder subOrder;

    @Override
    protected int setLayout() {
        return R.layout.activity_bar_code_list;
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
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        tvTitle.setText("扫码记录");
        subOrder = (SubOrder) getIntent().getSerializableExtra("taskSubOrder");
        // If the extra is missing, subOrder stays null and the product line stays empty, so
        // anything reading subOrder must check it for null.
        if (subOrder == null) {
            showToast("获取订单信息失败");
            return;
        }
        tvProduct.setText(StringUtils.getStringWithWord(subOrder.getProductName(), ""));
    }

    @Override
    protected BarCodeListPresenter createPresenter() {
        return new BarCodeListPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
