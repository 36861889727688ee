/*
 * Shows a team bill for one month: three summary figures (worker count, finished count, amount
 * payable to workers) above a list with one row per worker. initData sets the month to the current
 * "yyyy-MM" text and asks the presenter for the worker list. A pull-to-refresh repeats the request
 * for the month held in presenter.installTime. Results arrive in updateData, which fills the
 * summary, builds the adapter once and afterwards only swaps its list. In a row, tapping the
 * finished count opens TaskListActivity for that month's date range, and tapping the amount opens
 * MyTeamBillDetailActivity.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.FacilitatorWalletBean;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.timepicker.TimePickerDialog;
import com.garlatia.hbhforworkers.subworkermodule.presenter.MyTeamBillPresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.view.SmartRecyclerview;
import com.whatjay.recyclerview.viewholder.SmarViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyTeamBillActivity extends BaseActivity<MyTeamBillActivity, MyTeamBillPresenter> implements View.OnClickListener, SmartRecyclerview.LoadingListener {


    /**
     * Stays null until updateData first gets a non-null bean, so the empty-result branch only
     * clears a list that has already been shown.
     */
    private BaseSmartAdapter mainAdapter;
    public SmartRecyclerview recyclerview;

    /**
     * Extra key for the BillList row handed to MyTeamBillDetailActivity, which declares the same
     * string to read it back.
     */
    public static final String KEY_TEAM_BILL = "key_team_bill";

    public TextView install_tv;
    private LinearLayout ll_date;

    public TimePickerDialog mDialogYearMonth;
    public FacilitatorWalletBean data;

    public FacilitatorWalletBean.BillList billListIntent;
    public TextView tvTitle;

    public TextView tv_work_name;
    public TextView tv_worker_finish;
    public TextView tv_worker_need_pay;

    @Override
    protected int setLayout() {
        return R.layout.activity_team_bill;
    }

    @Override
    public void onClick(View view) {
        // Only the date row is handled; it opens the year-month picker under the fragment tag
        // "year_month".
        switch (view.getId()) {
            case R.id.ll_date:
                mDialogYearMonth.show(getSupportFragmentManager(), "year_month");
                break;
        }
    }

    @Override
    protected void initView() {
        // Binds the list and the header views that initData and updateData later write to.
        setRecylerView();
        ll_date = genericFindViewById(R.id.ll_date);
        install_tv = genericFindViewById(R.id.install_tv);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tv_work_name = genericFindViewById(R.id.tv_work_name);
        tv_worker_finish = genericFindViewById(R.id.tv_worker_finish);
        tv_worker_need_pay = genericFindViewById(R.id.tv_worker_need_pay);
    }

    @Override
    protected void initEvent() {
        ll_date.setOnClickListener(this);

    }

    private void setRecylerView() {
        recyclerview = (SmartRecyclerview) findViewById(R.id.recycler_view);
        recyclerview.setRefreshProgressStyle(17);//设置下拉刷新的Progress样式
        recyclerview.setLoadingMoreProgressStyle(2);//设置加载更多的Progress样式
        recyclerview.addItemDecoration(new SmartRecyclerview.SpaceItemDecoration(5, 5));
        recyclerview.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);//设置下拉刷新的箭头样式
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        // Registers this activity, so a pull-down calls onRefresh and a scroll to the end calls
        // onLoadMore.
        recyclerview.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        // Sends the same request as initData for whatever month presenter.installTime holds at the
        // time of the pull.
        presenter.getWalletWorkerlist("app.facilitator.wallet.workerlist",presenter.installTime);

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    protected void initData() {
        tvTitle.setText("团队账单");
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        presenter.initDate();
        // installTime holds the month as year-month text; it is shown in install_tv, sent with the
        // list request and later turned into a date range when a row's count is tapped.
        presenter.installTime = TimeUtils.currentTime("yyyy-MM");
        install_tv.setText(presenter.installTime);
        presenter.getWalletWorkerlist("app.facilitator.wallet.workerlist", presenter.installTime);


    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected MyTeamBillPresenter createPresenter() {
        return new MyTeamBillPresenter();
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
     * A null argument is treated as a month without data: the three figures become "0", a toast is
     * shown and an existing adapter gets an empty list. Otherwise the figures come from
     * date.getData(), and the adapter is either created or given the new bill list and refreshed.
     */
    public void updateData(FacilitatorWalletBean date){
        if(date ==null){
            tv_work_name.setText("0");
            tv_worker_finish.setText("0");
            tv_worker_need_pay.setText("0");
            showToast("当前月份没有数据");
            // A fresh empty list rather than null, so the adapter still has a list to count.
            List<FacilitatorWalletBean.BillList> billLists = new ArrayList<>();
            if(mainAdapter!=null){
                mainAdapter.setLists(billLists);
                mainAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Appending "" turns the number into text; TextView.setText(int) would treat the value as
        // a string resource id.
        tv_work_name.setText(date.getData().getWorkerNum() + "");
        tv_worker_finish.setText(date.getData().getFinishNum() + "");
        tv_worker_need_pay.setText(date.getData().getWorkerFinishAmount() + "");

        if (date != null) {
            if (mainAdapter == null) {
                // Created once with the item_team_bill layout; every later result goes through the
                // else branch instead.
                mainAdapter = new BaseSmartAdapter<FacilitatorWalletBean.BillList>(MyTeamBillActivity.this, R.layout.item_team_bill, data.getData().getBillList()) {
                    @Override
                    public void bindData(SmarViewHolder holder, final FacilitatorWalletBean.BillList obj, final int position) {
                        holder.setText(R.id.tv_as_worker_1, obj.getWorkerName());
                        holder.setText(R.id.tv_as_worker_2,  ""+obj.getFinishNum() );
                        holder.setText(R.id.tv_as_worker_3,  ""+obj.getWorkerFinishAmount());

                        // Listeners are set again on every bind, so a recycled row view always
                        // acts for the row it currently shows.
                        holder.getTheViewById(R.id.tv_as_worker_2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("curruntItem", 2);
                                // The first and last day are computed from installTime at tap
                                // time, so they follow whichever month is loaded then.
                                String firstDay = TimeUtils.getStartAndEndDate(true, presenter.installTime);
                                String lastDay = TimeUtils.getStartAndEndDate(false, presenter.installTime);
                                bundle.putString("startDate", firstDay);
                                bundle.putString("endDate", lastDay);
                                bundle.putString("workId", obj.getWorkerId());
                                startActivity(TaskListActivity.class, bundle);
                            }
                        });

                        holder.getTheViewById(R.id.tv_as_worker_3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Takes the row by its bound position from data's bill list and
                                // passes it whole, as a Serializable extra, to the detail screen.
                                FacilitatorWalletBean.BillList billItem = data.getData().getBillList().get(position);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(KEY_TEAM_BILL,billItem);
                                startActivity(MyTeamBillDetailActivity.class, bundle);

                            }
                        });
                    }
                };

                // The adapter is attached only here; later updates reuse it through setLists.
                recyclerview.setAdapter(mainAdapter);
            } else {
                mainAdapter.setLists(date.getData().getBillList());
                mainAdapter.notifyDataSetChanged();

            }
        }
    }

}
