/*
 * Shows the details of one wallet bill entry. initData reads a Finance.FinanceInfo from the
 * "financeInfo" extra and asks the presenter for details by its finNo. Pull-to-refresh sends the
 * same request again, and load-more only ends the loading indicator. The public fields
 * financeDetail and financeDetailNew are read by refreshView and updateFacilitatorShow. Neither
 * method is called inside this class, so whoever fills those fields must call the matching method
 * afterwards. The help link opens the task page for the presenter's service id.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.Finance;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.FinanceDetail;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.FinanceDetailNew;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.walletmodule.presenter.CashDetailPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.view.SmartRecyclerview;
import com.whatjay.recyclerview.viewholder.SmarViewHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CashDetailActivity extends BaseActivity<CashDetailActivity, CashDetailPresenter> implements View.OnClickListener, SmartRecyclerview.LoadingListener {
    public final String TAG = "CashDetailActivity";
    public FinanceDetail financeDetail;
    private TextView mTitleName;
    private ImageView mBtnBack;
    private LinearLayout mLayoutStatus;
    private TextView mWithdrawStatus;
    private TextView mFailureReason;
    private Finance.FinanceInfo financeInfo;
    public SmartRecyclerview recyclerview;
    private BaseSmartAdapter mainAdapter;
    public TextView tvHelp;
    public FinanceDetailNew financeDetailNew;

    @Override
    protected int setLayout() {
        return R.layout.activity_cash_detail;
    }

    @Override
    protected void initView() {
        // The list is set up before the other views so recyclerview already exists by the time
        // updateFacilitatorShow attaches an adapter.
        setRecylerView();
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mTitleName.setText("账单详情");
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);

        tvHelp = genericFindViewById(R.id.cashDetail_tv_help);
        mLayoutStatus = genericFindViewById(R.id.cashDetail_layout_status);
        mWithdrawStatus = genericFindViewById(R.id.cashDetail_tv_status);
        mFailureReason = genericFindViewById(R.id.cashDetail_tv_failure_reason);
    }

    private void setRecylerView() {
        recyclerview = (SmartRecyclerview) findViewById(R.id.recycler_view);
        recyclerview.setRefreshProgressStyle(17);
        recyclerview.setLoadingMoreProgressStyle(2);
        recyclerview.addItemDecoration(new SmartRecyclerview.SpaceItemDecoration(5, 5));
        recyclerview.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        // This activity is the loading listener, so pull-to-refresh lands in onRefresh and
        // load-more lands in onLoadMore below.
        recyclerview.setLoadingListener(this);
    }

    /**
     * Builds a new adapter over financeDetailNew.getData() on every call, replacing any earlier
     * one. When financeDetailNew is null it does nothing and leaves the current list as it was.
     */
    public void updateFacilitatorShow() {
        if (financeDetailNew != null) {
            mainAdapter = new BaseSmartAdapter<FinanceDetailNew.Data>(this, R.layout.item_cash_detail, financeDetailNew.getData()) {
                @Override
                public void bindData(SmarViewHolder holder, FinanceDetailNew.Data itemBean, int position) {
                    // Concatenating with an empty string turns the amount into text for the view.
                    holder.setText(R.id.cashDetail_tv_money, itemBean.getMoney() + "");
                    List<String> string = itemBean.getString();
                    StringBuffer sb = new StringBuffer();
                    // The content starts with a newline, and each line is followed by one. For
                    // example, ["a","b"] becomes "\na\nb\n".
                    sb.append("\n");
                    for (String s : string) {
                        sb.append(s).append("\n");
                    }
                    holder.setText(R.id.cashDetail_tv_content, sb.toString());
                }
            };
            recyclerview.setAdapter(mainAdapter);
        }
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // financeInfo is kept in a field because onRefresh needs its finNo again.
        financeInfo = (Finance.FinanceInfo) intent.getSerializableExtra("financeInfo");
        // The same request key and finNo are used in onRefresh, so a refresh reloads exactly this
        // entry.
        presenter.financeDetail2("app.worker.wallet.findetailCashDetailActivity", financeInfo.finNo);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected CashDetailPresenter createPresenter() {
        return new CashDetailPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()){

        }
    }

    public void refreshView() {
        // The default title is set first. The type switch below overrides it only for types 0, 1
        // and 2; any other type keeps this title and leaves the status layout as it was.
        mTitleName.setText("账单详情");
        List<String> info = financeDetail.getInfo();
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        for (String s : info) {
            sb.append(s).append("\n");
        }

        switch (financeDetail.getType()) {
            // 收入
            case 1:
                mTitleName.setText("收入详情");
                mLayoutStatus.setVisibility(View.GONE);
                break;
            // 支出
            case 2:
                mTitleName.setText("支出详情");
                mLayoutStatus.setVisibility(View.GONE);
                break;
            // 提现
            case 0:
                mTitleName.setText("收支详情");
                mLayoutStatus.setVisibility(View.VISIBLE);
                // In type 0, getWithDrawStatus must be non-null because equals is called on it.
                // The status text is matched against two literal strings.
                if (financeDetail.getWithDrawStatus().equals("提现失败")) {
                    mWithdrawStatus.setText(CommonUtil.getDialogSpanString("提现状态：",
                            financeDetail.getWithDrawStatus(), "", Color.parseColor("#ff4444")));
                    // The failure reason is shown only when it is non-empty. Otherwise
                    // mFailureReason keeps its current visibility.
                    if (!CheckUtil.isEmpty(financeDetail.getDrawFailureReason())) {
                        mFailureReason.setText(financeDetail.getDrawFailureReason());
                        mFailureReason.setVisibility(View.VISIBLE);
                    }

                } else if (financeDetail.getWithDrawStatus().equals("提现成功")) {
                    mWithdrawStatus.setText(CommonUtil.getDialogSpanString("提现状态：",
                            financeDetail.getWithDrawStatus(), "", Color.parseColor("#38acff")));
                } else {
                    // Any status other than the two literals shows a fixed in-progress text
                    // instead of the server's value.
                    mWithdrawStatus.setText(CommonUtil.getDialogSpanString("提现状态：",
                            "提现处理中...", "", Color.parseColor("#38acff")));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id return here, before the analytics event is sent.
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, TAG, v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.cashDetail_tv_help:
                Intent intent = new Intent(getApplicationContext(), TaskDetailActivity.class);
                // When the presenter has no dataInfo yet, an empty taskId is passed.
                intent.putExtra("taskId", presenter.dataInfo == null ? "" : presenter.dataInfo.getServiceId());
                startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        presenter.financeDetail2("app.worker.wallet.findetailCashDetailActivity", financeInfo.finNo);
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so load-more is finished at once.
        recyclerview.loadMoreComplete();
    }
}
