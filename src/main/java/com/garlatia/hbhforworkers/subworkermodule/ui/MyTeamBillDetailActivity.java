/*
 * Shows the payment breakdown of one worker's team-bill row. initData reads the BillList passed
 * under KEY_TEAM_BILL. When the extra is present, it sets the title and calls updateDataDetail,
 * which shows the worker's payable amount and the facilitator amount and lists each Bill entry's
 * type and amount. Without the extra, the totals and the list stay unfilled. Event-bus messages
 * with code "Error" are shown as toasts.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.FacilitatorWalletBean;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.subworkermodule.presenter.MyTeamBillDetailPresenter;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.view.SmartRecyclerview;
import com.whatjay.recyclerview.viewholder.SmarViewHolder;

import org.greenrobot.eventbus.Subscribe;

public class MyTeamBillDetailActivity extends BaseActivity<MyTeamBillDetailActivity, MyTeamBillDetailPresenter> implements View.OnClickListener, SmartRecyclerview.LoadingListener {


    /**
     * Replaced by a new adapter on every updateDataDetail call.
     */
    private BaseSmartAdapter mainAdapter;
    /**
     * Typed as a plain RecyclerView, so here only the spacing decoration from SmartRecyclerview is
     * used, with no refresh styling.
     */
    public RecyclerView recyclerview;

    /**
     * Must equal the key MyTeamBillActivity uses when it starts this screen.
     */
    public static final String KEY_TEAM_BILL = "key_team_bill";


    public TimePickerDialog mDialogYearMonth;
    public FacilitatorWalletBean data;

    public FacilitatorWalletBean.BillList billListIntent;
    public TextView tvTitle;

    public TextView tv_pay_count;
    public TextView tv_bill;
    @Override
    protected int setLayout() {
        return R.layout.activity_team_bill_detail;
    }



    @Override
    protected void initView() {
        setRecylerView();
        tv_pay_count = genericFindViewById(R.id.tv_pay_count);
        tv_bill = genericFindViewById(R.id.tv_bill);
        tvTitle = genericFindViewById(R.id.tv_titlename);
    }

    private void setRecylerView() {
        recyclerview = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerview.addItemDecoration(new SmartRecyclerview.SpaceItemDecoration(5, 5));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
    }

    @Override
    public void onRefresh() {
        // Uses the same presenter method and month field as the team bill screen's refresh.
        presenter.getWalletWorkerlist("app.facilitator.wallet.workerlist",presenter.installTime);

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    protected void initData() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        // getSerializableExtra returns null when the screen is started without the row, and then
        // nothing is filled in.
        if(getIntent().getSerializableExtra(KEY_TEAM_BILL)!=null){
            billListIntent = (FacilitatorWalletBean.BillList) getIntent().getSerializableExtra(KEY_TEAM_BILL);
            tvTitle.setText("工人应付金额统计");
            updateDataDetail(billListIntent);
        }


    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected MyTeamBillDetailPresenter createPresenter() {
        return new MyTeamBillDetailPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "Error":
                // The event data is cast to String, so an "Error" event must carry a String
                // message.
                showToast((String) eventCenter.getData());
                break;
        }
    }

    /**
     * Fills the two totals, then builds an item_team_bill_detail adapter over date.getBill(), with
     * one row per Bill showing its type and amount.
     */
    public void updateDataDetail(FacilitatorWalletBean.BillList date){

        // Appending "" passes text to setText rather than an int, which Android would treat as a
        // resource id.
        tv_pay_count.setText(date.getWorkerFinishAmount()+"");
        tv_bill.setText(date.getFacilitatorFinishAmount()+"");

        if (date != null) {
                mainAdapter = new BaseSmartAdapter<FacilitatorWalletBean.BillList.Bill>(MyTeamBillDetailActivity.this, R.layout.item_team_bill_detail, date.getBill()) {
                    @Override
                    public void bindData(SmarViewHolder holder, FacilitatorWalletBean.BillList.Bill obj, final int position) {
                        holder.setText(R.id.tv_as_worker_1, obj.getType());
                        holder.setText(R.id.tv_as_worker_3,  ""+obj.getAmount());

                    }
                };

                recyclerview.setAdapter(mainAdapter);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the date row id is handled; any other click does nothing.
        switch (v.getId()) {
            case R.id.ll_date:
                mDialogYearMonth.show(getSupportFragmentManager(), "year_month");
                break;
        }
    }
}
