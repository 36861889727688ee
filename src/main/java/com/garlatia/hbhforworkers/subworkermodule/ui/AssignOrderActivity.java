/*
 * Hosts the sub-worker order screen: a tab layout with a view pager, a search box, and a bar that
 * shows the active filter. The filter is either a worker or a date, picked on other screens and
 * received as bus events. The worker id is kept in inflateKey and the date in date; each filter
 * change, and the clear button, forwards inflateKey to three fragment events. The screen also
 * forwards error and status events and contact data to the presenter or the bus. It finishes the
 * sign flow for the result code TaskCode.SIGN_MSF_REQUEST, in one of two ways chosen by a global
 * flag.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.AssignOrderPresenter;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AssignOrderActivity extends BaseActivity<AssignOrderActivity, AssignOrderPresenter> implements View.OnClickListener {

    public static final String VIEW_TAG = "AssignOrderActivity";
    public EditText et_search;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Set to 0 in initData and not changed anywhere in this class.
     */
    public int selectedIndex;
    public LinearLayout llFiltrate;
    public TextView tvFiltrate;
    public TextView tvNum1, tvNum2, tvNum3;
    public ImageView ivFiltrate;
    public TextView tv_clear;
    /**
     * Worker id used as the list filter; an empty string means no worker filter. It is the payload
     * of every fragment refresh event.
     */
    public String inflateKey;
    /**
     * Placeholder worker with an empty id, built in initData. This class does not read it again.
     */
    public SubWorker allWorkers;
    /**
     * Holds call data for the bus: the "cleanContactBean" event empties its phone, and
     * "transmitContactBean" reposts it as "SubmitCallLog".
     */
    public ContactBean contactBean;
    /**
     * Last worker received from the worker-filter event; stays null until one arrives.
     */
    SubWorker subWorker;
    /**
     * Date filter in the form "year-month-day 00:00:00" sent by the time picker; an empty string
     * means no date filter.
     */
    public String date;

    @Override
    protected void initView() {
        et_search = genericFindViewById(R.id.et_search);
        tabLayout = genericFindViewById(R.id.tabLayout);
        viewPager = genericFindViewById(R.id.viewpager);
        llFiltrate = genericFindViewById(R.id.ll_filtrate);
        tvFiltrate = genericFindViewById(R.id.tv_filtrate);
        tv_clear = genericFindViewById(R.id.tv_clear);
        ivFiltrate = genericFindViewById(R.id.iv_filtrate);
        tvNum1 = genericFindViewById(R.id.tv_num_1);
        tvNum2 = genericFindViewById(R.id.tv_num_2);
        tvNum3 = genericFindViewById(R.id.tv_num_3);
    }

    @Override
    protected void initEvent() {
        ivFiltrate.setOnClickListener(this);
        et_search.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        contactBean = new ContactBean();
        // Both filter fields start empty, so the filter bar stays hidden until an event sets one.
        inflateKey = "";
        selectedIndex = 0;
        allWorkers = new SubWorker();
        allWorkers.setWorkerId("");
        allWorkers.setWorkerName("全部工人");
        llFiltrate.setVisibility(View.GONE);

    }

    @Override
    protected AssignOrderPresenter createPresenter() {
        return new AssignOrderPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Handles the screen's bus events on the main thread; codes it does not list are ignored.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "actionRefreshAssignOrderActivity":
                // A worker filter replaces any date filter, so only one filter is active at a
                // time.
                date = "";
                subWorker = (SubWorker) event.getData();
                // A null payload would throw here, since the cast result is used at once. An empty
                // worker id hides the bar, just as clearing does.
                inflateKey = subWorker.getWorkerId();
                if (CheckUtil.isEmpty(inflateKey)) {
                    llFiltrate.setVisibility(View.GONE);
                } else {
                    llFiltrate.setVisibility(View.VISIBLE);
                    tvFiltrate.setText(subWorker.getWorkerName());
                }
                postEvent("actionRefreshSubAppoFragment", inflateKey);
                postEvent("actionRefreshSubArriveFragment", inflateKey);
                postEvent("actionRefreshSubInstallFragment", inflateKey);
                break;
            case "actionRefreshAssignOrderActivityasDate":
                // A date filter clears the worker key, so the three fragments are sent an empty
                // key. The chosen date stays only in the date field and on the bar.
                inflateKey = "";
                date = (String) event.getData();
                if (CheckUtil.isEmpty(date)) {
                    llFiltrate.setVisibility(View.GONE);
                } else {
                    llFiltrate.setVisibility(View.VISIBLE);
                    // Drops the midnight time part for display, so "year-5-3 00:00:00" shows as
                    // "year-5-3".
                    tvFiltrate.setText(!CheckUtil.isEmpty(date) ? date.replace(" 00:00:00", "") : "");
                }
                postEvent("actionRefreshSubAppoFragment", inflateKey);
                postEvent("actionRefreshSubArriveFragment", inflateKey);
                postEvent("actionRefreshSubInstallFragment", inflateKey);

                break;
            case "ErrorAssignOrderActivity":
                showToast((String) event.getData());
                break;
            case "taskStatusAssignOrderActivity":
                // Passes the status request to the presenter.
                presenter.getTaskStatus();
                break;
            case "cleanContactBean":
                contactBean.setCustomerPhone("");
                break;
            case "transmitContactBean":
                EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", contactBean));
                break;
        }
    }

    /**
     * Builds "date worker" text; either part is blank when its field is empty or null, leaving
     * only the separating space.
     */
    private void showFiltrateTxt() {
        String dateText = "";
        if (!CheckUtil.isEmpty(date)) {
            dateText = date.replace(" 00:00:00", "");
        } else {
            dateText = "";
        }
        String workerName = "";
        if (subWorker != null) {
            workerName = subWorker.getWorkerName();
        } else {
            workerName = "";
        }
        tvFiltrate.setText(dateText + " " + workerName);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the base class's interval only show a toast; they
        // open nothing and post no events.
        if (isDoubleClick(v.getId())) {
            ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
            return;
        }
// 统计此类点击事件
        UmengUtil.onEvent(this, VIEW_TAG, v);
        switch (v.getId()) {
            case R.id.et_search:
                // Search opens a separate screen and does not change the filters here.
                startActivity(TaskSearchActivity.class);
                break;
            case R.id.iv_filtrate:
                presenter.showFiltratePopupWindow(v);
                break;
            case R.id.tv_clear:
                // Clearing resets both filters before posting, so the fragments get an empty key.
                inflateKey = "";
                date = "";
                llFiltrate.setVisibility(View.GONE);
                postEvent("actionRefreshSubAppoFragment", inflateKey);
                postEvent("actionRefreshSubArriveFragment", inflateKey);
                postEvent("actionRefreshSubInstallFragment", inflateKey);
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_assign_order;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the margins are applied again after the tabs are rebuilt or the
        // screen returns.
        setTabLine(tabLayout, 18, 18);

    }


    /**
     * Reaches TabLayout's private "mTabStrip" through reflection and gives each tab view equal
     * weight, zero padding and side margins converted from dip. If that field is missing or cannot
     * be read, the error is logged and the tabs keep their default layout.
     */
    public void setTabLine(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayout1 = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout1.getDeclaredField("mTabStrip");

            tabStrip.setAccessible(true);
            LinearLayout llTab = (LinearLayout) tabStrip.get(tabLayout);

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 splits the strip evenly, so the margins shrink each
                // tab instead of overflowing.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = CommonUtil.dip2px(getApplicationContext(), leftDip);
                params.rightMargin = CommonUtil.dip2px(getApplicationContext(), rightDip);
                child.setLayoutParams(params);
                child.invalidate();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            LogUtil.e(TAG, requestCode + "-" + resultCode);
            // The global flag picks how a sign result is read: from presenter calls (flag set) or
            // from the returned intent (flag clear).
            if (GlobalCache.getInstance().getOpen()) {
                if (requestCode == TaskCode.SIGN_MSF_REQUEST) {// 上传msf的状态
                    // Returns without calling super when there is no presenter, so nothing else
                    // handles the result.
                    if (presenter == null)
                        return;
                    if (resultCode == RESULT_OK) {
                        // After a successful return, arrival is reported at once, and "true" with
                        // the cached out id is sent 3000 ms later on the main thread.
                        presenter.modelArrive(TaskCache.taskInfoCache.getTaskId());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                presenter.signMsfResult(String.valueOf(true), TaskCache.taskInfoCache.getOutId());
                            }
                        }, 3000);

                    } else {// 还未获取到msf结果的时候，返回后需要再次查询
                        presenter.doVerify(TaskCache.taskInfoCache.getTaskId());
                    }
                } else {
                    // Any other request code goes to the base class, but only while the flag is
                    // set. With the flag clear, results not matched below are dropped.
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                if (requestCode == TaskCode.SIGN_MSF_REQUEST && resultCode == RESULT_OK) {// 上传msf的状态
                    // This path reads the sign result from the JSON in the "ResultToPartner"
                    // extra. If it is missing or cannot be parsed, the status is queried again.
                    MsfResult msfResult = null;
                    try {
                        // data is not checked for null; a null intent throws, and the outer catch
                        // swallows it before the status is queried.
                        msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (msfResult == null) {
                        // An unreadable or missing result falls back to querying the task status
                        // again, as in the cancelled case above.
                        presenter.doVerify(TaskCache.taskInfoCache.getTaskId());
                        return;
                    }
                    presenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()), msfResult.getOuterId());
                }
            }
        } catch (Exception e) {
            // Any failure in the result handling is only printed, so the activity keeps running.
            e.printStackTrace();
        }
    }
}
