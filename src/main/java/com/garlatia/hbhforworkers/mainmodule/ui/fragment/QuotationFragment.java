package com.garlatia.hbhforworkers.mainmodule.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.FQuotationPresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的报价
 */

public class QuotationFragment extends BaseFragment<QuotationFragment, FQuotationPresenter> {
    public static final String VIEW_TAG = "QuotationFragment";
    private MainActivity mainActivity;

    @Override
    protected FQuotationPresenter createPresenter() {
        return new FQuotationPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_task_quotation, null);
    }

    @Override
    protected void initViewsAndEvents() {
        tabLayout = genericFindViewById(R.id.tabLayout);
        viewPager = genericFindViewById(R.id.viewpager);
        ivNews = genericFindViewById(R.id.iv_news);
        btn_calendar = genericFindViewById(R.id.btn_calendar);
        ivSearch = genericFindViewById(R.id.iv_search);
        et_search = genericFindViewById(R.id.et_search);
        msgReadStatus = genericFindViewById(R.id.iv_main_msg_read_status);
        tv_num_news = genericFindViewById(R.id.tv_num_news);
        tvNum1 = genericFindViewById(R.id.tv_num_1);
        tvNum2 = genericFindViewById(R.id.tv_num_2);
        tvNum3 = genericFindViewById(R.id.tv_num_3);
        // If the host is not MainActivity, mainActivity stays null, and refreshMsgRead and the
        // news count then do nothing.
        try {
            mainActivity = (MainActivity) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageView msgReadStatus;
    public ViewPager viewPager;
    public TabLayout tabLayout;


    public ImageView ivNews; //资讯
    public ImageView btn_calendar; //日历
    public ImageView ivSearch; //搜索
    public EditText et_search;
    public TextView tvNum1;
    public TextView tvNum2;
    public TextView tvNum3;
    public TextView tvNum4;
    public TextView tv_num_news;

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshMsgRead();
        // The news count is copied from the host only once, when the data is first set up.
        if (mainActivity!=null){
            setNewsNum(mainActivity.numbers);
        }
    }

    private void refreshMsgRead() {
        // With no MainActivity host, the dot keeps whatever visibility the layout gave it.
        if (mainActivity != null) {
            if (mainActivity.msgNum > 0) {
                msgReadStatus.setVisibility(View.VISIBLE);
            } else {
                msgReadStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // Switching on a String throws NullPointerException for a null code. Codes not listed are
        // ignored.
        switch (eventCenter.getEventCode()) {
            case "ErrorQuotationFragment": /*错误事件*/
                // The data must be a String, or the cast throws ClassCastException.
                showToast((String) eventCenter.getData());
                break;
            case "refreshMsgRead": /*刷新消息已读未读*/
                refreshMsgRead();
                break;
            case "gotoTaskSearchQuotationFragment":
                startActivity(new Intent(getActivity(), TaskSearchActivity.class));
                break;
            case "taskStatusQuotationFragment": /*通知任务数状态发生变化*/
                presenter.getTaskStatus();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including on return from TaskSearchActivity.
        EventBus.getDefault().post(new EventCenter<>("readMsg"));
    }

    /**
     * Same reflection as in the other tab fragments. The field "mTabStrip" must be declared on
     * tabLine's own class. The strip is read from tabLine, and failures are only
     * logged.
     */
    public void setTabLine(TabLayout tabLine, int leftDip, int rightDip) {
        Class<?> tabLayout = tabLine.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout layout = null;
            layout = (LinearLayout) tabStrip.get(tabLine);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View tabView = layout.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 shares the strip's width equally between the tabs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(CommonUtil.dip2px(context, leftDip), 0, CommonUtil.dip2px(context, rightDip), 0);
                // Centres each tab vertically inside the strip.
                params.gravity = Gravity.CENTER;
                tabView.setLayoutParams(params);
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }

    public void setNewsNum(String numbers) {
        // Any exception, such as a null view before binding, is swallowed and the text stays
        // unchanged.
        try {
            tv_num_news.setText(numbers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

}
