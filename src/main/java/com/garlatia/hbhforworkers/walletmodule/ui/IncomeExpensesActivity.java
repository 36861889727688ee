/*
 * Lists wallet income and expense records by month or by week. initData builds an "all workers"
 * placeholder, reads the "wallet" and "key_type" extras, records today and lets the presenter set
 * up the views. calendar holds the selected day. initDate derives from it selectDate plus either
 * the week label and range or the month range, and refreshBillList then asks the presenter to load
 * records. Switching between month and week resets calendar to now. An
 * "actionRefreshIncomeExpensesActivity" event reloads the list for the worker id it carries.
 * refreshBillListSelf opens a new instance of this screen with another key_type.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.walletmodule.presenter.IncomeExpensesPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class IncomeExpensesActivity extends BaseActivity<IncomeExpensesActivity, IncomeExpensesPresenter> implements View.OnClickListener {
    public Calendar calendar;
    public Date today;
    public TextView mDate;
    /**
     * onClick leaves income_btn_left alone while scope is already SCOPE_ALL.
     */
    public int scope = SCOPE_ALL;
    public Date currentDate;
    public String selectDate;
    // 日期格式化
    public static SimpleDateFormat monthDay = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");

    private ImageView mBtnBack;
    private TextView title;
    public SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    private ImageView ivFiltrate;
    public TextView tvIncomeType;
    public TextView tvIncomeMoney;

    public static final int SCOPE_ALL = 0;
    public static final int SCOPE_INCOME = 1;
    public static final int SCOPE_EXPENSES = 2;
    private TextView mMonthWeek;
    /**
     * The screen starts in month mode. The month/week button flips this field.
     */
    public int monthOrWeek=TYPE_MOUTH;
    public static final int TYPE_WEEK = 0;
    public static final int TYPE_MOUTH = 1;
    public String weekEnd;
    public String weekStart;
    public String week;
    public int scopeIntent;
    public String inflateKey;// 找出现在的layout对应的key
    public int selectedIndex;
    public SubWorker allWorkers;// 选择全部
    public String monthOfYear;// 月份范围
    private MyWalletResponse mMyWalletResponse;

    @Override
    protected int setLayout() {
        return R.layout.activity_income_expenses;
    }

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        title = genericFindViewById(R.id.tv_titlename);
        title.setText("收支明细");

        mMonthWeek = genericFindViewById(R.id.income_tv_monthWeek);
        mDate = genericFindViewById(R.id.income_tv_date);
        tvIncomeType = genericFindViewById(R.id.tv_income_type);
        tvIncomeMoney = genericFindViewById(R.id.tv_income_money);
        mRefreshLayout = genericFindViewById(R.id.swipeRefreshLayout);
        mRecyclerView = genericFindViewById(R.id.recyclerView);
        ivFiltrate = genericFindViewById(R.id.iv_filtrate);
        // The filter icon asks the presenter for sub-workers, but initData hides it right after
        // setup.
        ivFiltrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getSubWorker();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
    }

    @Override
    protected void initData() {
        inflateKey = "";
        selectedIndex = 0;
        // allWorkers is a placeholder entry for choosing every worker rather than one sub-worker.
        allWorkers = new SubWorker();
        allWorkers.setWorkerId("");
        allWorkers.setWorkerName("全部工人");
        mMyWalletResponse = (MyWalletResponse) getIntent().getSerializableExtra("wallet");
        // Falls back to SCOPE_ALL when the extra is absent. refreshBillListSelf sets this key.
        scopeIntent = getIntent().getIntExtra("key_type", SCOPE_ALL);
        calendar = Calendar.getInstance(Locale.CHINA);
        today = calendar.getTime();
        // The presenter sets up the views before the filter icon is hidden.
        presenter.initAllView();
        ivFiltrate.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mMonthWeek.setOnClickListener(this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected IncomeExpensesPresenter createPresenter() {
        return new IncomeExpensesPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        String eventCode = eventCenter.getEventCode();
        switch (eventCode) {
            case "actionRefreshIncomeExpensesActivity":
                // The worker id from the event is stored on the presenter and also passed directly
                // to the request.
                presenter.workerId = (String) eventCenter.getData();
                presenter.getFinanceList((String) eventCenter.getData());
                break;
        }
    }

    public void initDate() {
        if (monthOrWeek == TYPE_WEEK) {
            // calendar is moved to Monday and Sunday below. The selected time is saved here so it
            // can be restored once weekStart and weekEnd are built.
            currentDate = calendar.getTime();// 保存当前时间
            selectDate = monthDay.format(calendar.getTime());
            // The week number comes from the selected day before calendar is moved. Its numbering
            // follows the calendar's locale.
            week = "第" + calendar.get(Calendar.WEEK_OF_YEAR) + "周";
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so (d+5)%7 is the number of
            // days back to Monday. Monday gives (2+5)%7=0, Saturday (7+5)%7=5 and Sunday
            // (1+5)%7=6.
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));// 当前周周一
            weekStart = monthDay.format(calendar.getTime());
            // Sunday is taken six days after the Monday above, so the range holds the selected day
            // whether the locale's weeks start on Sunday or Monday.
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            weekEnd = monthDay.format(calendar.getTime());
            calendar.setTime(currentDate);
        } else if (monthOrWeek == TYPE_MOUTH) {
            selectDate = monthDay.format(calendar.getTime());
            // In month mode the range text is the TimeUtils month start and month end of the
            // calendar's month, joined by a separator.
            monthOfYear = monthDay.format(TimeUtils.getMonthStart(calendar)) + "到" + monthDay.format(TimeUtils.getMonthEnd(calendar));
        }
    }

    /**
     * Same as initDate, except that save=true in month mode keeps the previous monthOfYear text.
     * Week mode behaves the same either way.
     */
    public void initDate(boolean save) {
        if (monthOrWeek == TYPE_WEEK) {
            currentDate = calendar.getTime();// 保存当前时间
            selectDate = monthDay.format(calendar.getTime());
            week = "第" + calendar.get(Calendar.WEEK_OF_YEAR) + "周";
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));// 当前周周一
            weekStart = monthDay.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            weekEnd = monthDay.format(calendar.getTime());
            calendar.setTime(currentDate);
        } else if (monthOrWeek == TYPE_MOUTH) {
            selectDate = monthDay.format(calendar.getTime());
            if (!save) {
                monthOfYear = monthDay.format(TimeUtils.getMonthStart(calendar)) + "到" + monthDay.format(TimeUtils.getMonthEnd(calendar));
            }
        }
    }

    /**
     * Dates must be derived before the request so the presenter reads the current range fields.
     */
    public void refreshBillList() {
        initDate();
        presenter.getFinanceList();
    }

    public void refreshBillList(boolean isSave) {
        initDate(isSave);
        presenter.getFinanceList();
    }

    /**
     * Starts a new copy of this activity with the same wallet and the given key_type. The current
     * screen is not finished.
     */
    public void refreshBillListSelf(int dateType) {
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("wallet", mMyWalletResponse);
        bundle2.putInt("key_type", dateType);
        startActivity(IncomeExpensesActivity.class, bundle2);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "IncomeExpensesActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.income_btn_left:
                if (scope == SCOPE_ALL) {
                    return;
                }
                presenter.initAllView();
                break;
            case R.id.income_tv_monthWeek:
                // The label names the mode the button will switch to, not the mode now shown.
                if (monthOrWeek == TYPE_WEEK) {
                    monthOrWeek = TYPE_MOUTH;
                    mMonthWeek.setText("按周查看");
                } else {
                    monthOrWeek = TYPE_WEEK;
                    mMonthWeek.setText("按月查看");
                }
                // A fresh calendar makes every mode switch return to the current week or month.
                calendar = Calendar.getInstance(Locale.CHINA);
                refreshBillList();
                break;
        }
    }
}
