package com.garlatia.hbhforworkers.mainmodule.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.FHomePresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.mainmodule.widget.NoScrollViewPager;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;

/**
 * Home tab fragment. It binds the header views and shows red dots from the message count and the
 * reward flag. It reacts to the EventCenter codes below.
 */
public class HomeFragment extends BaseFragment<HomeFragment, FHomePresenter> {
    public static final String VIEW_TAG = "HomeFragment";
    public ImageView iv_cancel;
    public TextView btn_confirm_auth_dialog;
    private MainActivity mainActivity;

    @Override
    protected FHomePresenter createPresenter() {
        return new FHomePresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initViewsAndEvents() {
        // This is a snapshot taken once. refreshNewReward reads this field, not the cache, so a
        // later cache change shows only after the views are bound again.
        userInfo = GlobalCache.getInstance().getUserInfo();
        tabLayout = genericFindViewById(R.id.tabLayout);
        msgReadStatus = genericFindViewById(R.id.iv_main_msg_read_status);
        evilReadStatus = genericFindViewById(R.id.iv_main_evil_read_status);
        viewPager = genericFindViewById(R.id.viewpager);
        ivNews = genericFindViewById(R.id.iv_news);
        btn_calendar = genericFindViewById(R.id.btn_calendar);
        ivSearch = genericFindViewById(R.id.iv_search);
        btn_confirm_auth_dialog = genericFindViewById(R.id.btn_confirm_auth_dialog);
        iv_cancel = genericFindViewById(R.id.iv_cancel);
        et_search = genericFindViewById(R.id.et_search);
        tvEvil = genericFindViewById(R.id.tv_evil);
        // The host must be MainActivity: the cast throws otherwise. Unlike the other tab
        // fragments, nothing catches it, and refreshMsgRead reads msgNum with no null check.
        mainActivity = (MainActivity) activity;
        tvNum1 = genericFindViewById(R.id.tv_num_1);
        tvNum2 = genericFindViewById(R.id.tv_num_2);
        tvNum3 = genericFindViewById(R.id.tv_num_3);
        tv_num_news = genericFindViewById(R.id.tv_num_news);
    }

    public ImageView msgReadStatus;
    public ImageView evilReadStatus;
    public NoScrollViewPager viewPager;
    public TabLayout tabLayout;

    public ImageView ivNews; //资讯
    public ImageView btn_calendar; //日历
    public ImageView ivSearch; //搜索
    public EditText et_search;
    public ImageView tvEvil; //红黑名单
    public UserInfo userInfo;
    public TextView tvNum1;
    public TextView tvNum2;
    public TextView tvNum3;
    public TextView tv_num_news;

    public void setNewsNum(String numbers) {
        tv_num_news.setText(numbers);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs the views and mainActivity assigned in initViewsAndEvents.
        refreshMsgRead();
        // Gives every tab a 16dp margin on the left and on the right.
        setTabLine(tabLayout, 16, 16);
        refreshNewReward();
    }

    private void refreshMsgRead() {
        // A count of zero or less hides the dot with GONE, so it takes no layout space.
        if (mainActivity.msgNum > 0) {
            msgReadStatus.setVisibility(View.VISIBLE);
        } else {
            msgReadStatus.setVisibility(View.GONE);
        }
    }

    public void refreshNewReward() {
        // The dot shows only for the exact string "1". A null user, an empty flag or any other
        // value hides it.
        if (userInfo != null && !CheckUtil.isEmpty(userInfo.hasNewRewardPunish) && userInfo.hasNewRewardPunish.equals("1")) {
            evilReadStatus.setVisibility(View.VISIBLE);
        } else {
            evilReadStatus.setVisibility(View.GONE);
        }
    }


    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // Switching on a String throws NullPointerException for a null code. Unknown codes are
        // ignored.
        switch (eventCenter.getEventCode()) {
            case "ErrorHomeFragment": /*错误事件*/
                // The data must be a String, or the cast throws ClassCastException.
                showToast((String) eventCenter.getData());
                break;
            case "gotoTaskSearchHomeFragment":
                startActivity(new Intent(getActivity(), TaskSearchActivity.class));
                break;
            case "refreshMsgRead": /*刷新消息已读未读*/
                refreshMsgRead();
                break;
            case "taskStatusHomeFragment": /*获取任务数事件*/
                presenter.getTaskStatus();
                break;
            case "refreshNewReward":
                presenter.getUserInfo(mainActivity, "app.worker.my.showHomeFragment");
                break;
            // Accepted but deliberately does nothing here.
            case "RealNameAuthSucceed": /*实名认证成功事件*/
                break;
        }

    }

    public void btn_calendar(View view) {
        LogUtil.e(VIEW_TAG, "btn_calendar");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reflects on the field "mTabStrip" declared on tabLine's runtime class. getDeclaredField does
     * not search superclasses, so a TabLayout subclass ends in NoSuchFieldException. The strip is
     * read from tabLine.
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
                // Clears the padding so that the margins alone set the spacing between tabs.
                tabView.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip's width equally among all tabs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // dip2px converts the dip margins to pixels for this device.
                params.setMargins(CommonUtil.dip2px(context, leftDip), 0, CommonUtil.dip2px(context, rightDip), 0);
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

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
