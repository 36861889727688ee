/*
 * Builds the main screen's tab switching and routes its network requests and answers. The model is
 * made in createPresenter with this presenter as its callback, so answers come back through
 * success and fail, which pick the work by the request tag. initialize adds all four tab fragments
 * in one transaction, hides all but home, and wires the bottom labels to onClick, which calls
 * showFragment. Answers are stored in shared fields (home figures, calendar data, the
 * application's request id, the pop-up dialog), and one Handler defers work: the home-figures
 * request and the sign result sent three seconds after a passed identity check.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.darwindeveloper.onecalendar.clases.CalendarShowBean;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.CallLogBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.IndexShowBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInListNew;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.model.MainModel;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.HomeFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.MineFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.QuotationFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.TaskFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Presenter of the main screen. It holds the worker side's four tabs (home, orders, quotations,
 * mine) and switches them from the bottom bar, and serves the screen's requests: version check,
 * message pop-up, request ids, the facilitator's home figures, the order calendar, the customer
 * contact of an order with its call log, and the sign-in after the identity check.
 */
public class MainPresenter extends Presenter<MainActivity, MainModel> implements ModelCallBack, View.OnClickListener {

    /**
     * Null until initialize runs initFragments; public so other code can reach the home tab.
     */
    public HomeFragment fHome;
    private TaskFragment fTask;
    private QuotationFragment fQuotation;
    private MineFragment fMine;
    /**
     * Must always name the fragment that is visible, because showFragment hides this one before
     * showing the chosen one.
     */
    private Fragment currentFragment;

    /**
     * Replaced only by an answer that parses and carries data, so a failed or empty answer leaves
     * the earlier figures in place; getIndexShowBean returns it.
     */
    public IndexShowBean mIndexShowBean;
    /**
     * Overwritten by every calendar answer, and null when the answer does not parse.
     */
    public CalendarShowBean mCalendarShowBean;
    /**
     * The open pop-up, kept so a new pop-up can dismiss the earlier one first.
     */
    private Dialog popupDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter; its
     * posted tasks run on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected MainModel createPresenter() {
        // The screen sends its first requests from initData, before initialize runs.
        MainModel mainModel = new MainModel();
        mainModel.setModelCallBack(this);
        return mainModel;
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initFragments();
        getView().tvHome.setOnClickListener(this);
        getView().tvWorking.setOnClickListener(this);
        getView().tv_quotation.setOnClickListener(this);
        getView().tvMine.setOnClickListener(this);
        // A fresh request id is fetched each time the presenter initializes.
        getRequestId();
        // The flag is cleared before the request, so each time the screen sets it the
        // under-one-hour check runs once; the answer posts an event only when its list is not
        // empty.
        if (getView().isCheckLessOne) {
            getView().isCheckLessOne = false;
            model.appoTaskLessOneHourList(UserInfo.userType);
        }
    }

    private void initFragments() {
        fHome = new HomeFragment();
        fTask = new TaskFragment();
        fQuotation = new QuotationFragment();
        fMine = new MineFragment();
        // All four fragments are added at once and three are hidden, so later tab switches only
        // hide and show and each fragment keeps its views; commitAllowingStateLoss does not throw
        // if the activity's state is already saved.
        FragmentTransaction transaction = getView().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rl_childFragments, fHome)
                .add(R.id.rl_childFragments, fTask)
                .add(R.id.rl_childFragments, fQuotation)
                .add(R.id.rl_childFragments, fMine)
                .hide(fTask)
                .hide(fQuotation)
                .hide(fMine)
                .commitAllowingStateLoss();
        // Matches the transaction above, which leaves only home visible.
        currentFragment = fHome;
        selectTab(getView().tvHome);
    }

    /**
     * Shows the tab's fragment and marks its label.
     */
    private void showFragment(Fragment fragment, TextView tab) {
        // Tapping the tab already shown skips the transaction but still recolours the labels and
        // refreshes the warnings below.
        if (fragment != currentFragment) {
            getView().getSupportFragmentManager().beginTransaction()
                    .hide(currentFragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
            currentFragment = fragment;
        }
        selectTab(tab);
        // The network and GPS warning and the customer-service dot belong to every tab but Mine.
        getView().isMineFragment = fragment == fMine;
        getView().refreshNonetAndNoGpsView();
        getView().initUdeskReadStatus();
    }

    /**
     * Colours one label blue and the other three gray; selecting tvMine, for example, turns Home,
     * Orders and Quotations gray.
     */
    private void selectTab(TextView selected) {
        int normal = getView().getResources().getColor(R.color.text_color_gray);
        int checked = getView().getResources().getColor(R.color.blue);
        TextView[] tabs = {getView().tvHome, getView().tvWorking, getView().tv_quotation, getView().tvMine};
        for (TextView tab : tabs) {
            tab.setTextColor(tab == selected ? checked : normal);
        }
    }

    @Override
    public void onClick(View v) {
        // A click arriving after the screen is gone is ignored.
        if (getView() == null) return;
        int id = v.getId();
        if (id == R.id.tv_bottom_home) {
            showFragment(fHome, getView().tvHome);
        } else if (id == R.id.tv_bottom_working) {
            showFragment(fTask, getView().tvWorking);
        } else if (id == R.id.tv_quotation) {
            showFragment(fQuotation, getView().tv_quotation);
        } else if (id == R.id.tv_bottom_mine) {
            showFragment(fMine, getView().tvMine);
        }
    }

    public void chkVer(String tag, String version) {
        model.chkVer(tag, version);
    }

    /**
     * Asks for the pop-up message of the day; a picture comes up over the screen when there is one.
     */
    public void mainEvent(String tag) {
        model.msgPopup(tag);
    }

    /**
     * Fetches a new id for the next request that submits something.
     */
    public void getRequestId() {
        model.getRequestId();
    }

    public IndexShowBean getIndexShowBean() {
        return mIndexShowBean;
    }

    /**
     * Sent once the screen's set-up is over, so the request goes out under the role the screen
     * has just taken.
     */
    public void getFacilitatorShow(final String url) {
        // Posting runs the request after the current message has finished; the view is checked
        // again because the screen may be gone by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    model.getIndexShow(url);
                }
            }
        });
    }

    /**
     * The order counts per day of the month the calendar shows.
     */
    public void getcalendarShow(String url) {
        // Built from the calendar's current year and its month label with the character 月 removed,
        // joined by "-".
        String monthDate = getView().calendarView.getCurrentYear() + "-"
                + getView().calendarView.getStringMonth(getView().calendarView.getCurrentMonth()).replace("月", "");
        // The calendar always asks with the appointment service step.
        model.getcalendarShow(url, TaskCode.TASK_STEP_APPO, monthDate);
    }

    /**
     * Tells the server the worker is contacting the customer of the order; the screen that
     * started the call has already dialled and noted the contact for the call log.
     */
    public void appoContact(String serviceId) {
        // An empty service id never reaches the model.
        if (CheckUtil.isEmpty(serviceId)) return;
        model.appoContact(serviceId);
    }

    public void submitCallLog(List<CallLogBean> callLogList) {
        model.submitCallLog(callLogList);
    }

    public void modelArrive(String mainOrderId) {
        model.arrive(mainOrderId);
    }

    /**
     * Asks whether the identity check of the order passed.
     */
    public void doVerify(String tradeDetId) {
        model.isVerify(MainModel.VALIDITY, tradeDetId, "");
    }

    /**
     * Reports the identity check's result for the cached order.
     */
    public void signMsfResult(String result, String mainOrderId) {
        // Without a cached order there is no task id to send, so the result and order id go out as
        // an error event instead.
        if (TaskCache.taskInfoCache == null) {
            fail("天猫回传信息失败" + "\n" + "result:" + result + ",mainOrderId:" + mainOrderId);
            return;
        }
        model.signResult(MainModel.SIGN_RESULT, TaskCache.taskInfoCache.getTaskId(), result, "1", mainOrderId,
                PreHandler.getUserDTO(getView()));
    }

    @Override
    public void success(String tag, Object data) {
        // The progress dialog is dismissed even when the screen is gone and the answer is dropped.
        dismissProgressViewDialog();
        if (getView() == null) return;
        switch (tag) {
            case MainModel.CHK_VER:
                // The model hands on a Version only when its flag is 1, otherwise null, and the
                // event carries that as it is.
                postEvent(tag, data);
                break;
            case MainModel.MSG_POPUP:
                // The data text goes to showPopup, which shows nothing unless it reads a banner
                // with an icon.
                showPopup(readData((String) data));
                break;
            case MainModel.REQUEST_ID:
                String requestId = readData((String) data);
                if (!CheckUtil.isEmpty(requestId)) {
                    // The shared id holder is emptied and refilled in place, so code holding the
                    // same object sees the new id; an empty answer keeps the old id.
                    H8hApplication.getInstance().requestID.setLength(0);
                    H8hApplication.getInstance().requestID.append(requestId);
                }
                break;
            case MainModel.LESS_ONE_HOUR:
                TaskInListNew lessOneHour = GsonUtils.fromJson((String) data, TaskInListNew.class);
                if (lessOneHour != null && lessOneHour.getTaskList() != null && !lessOneHour.getTaskList().isEmpty()) {
                    postEvent(tag);
                }
                break;
            case MainModel.INDEX_SHOW:
                IndexShowBean indexShowBean = GsonUtils.fromJson((String) data, IndexShowBean.class);
                // refreshComplete runs whether or not the figures parsed, so the pull-to-refresh
                // always ends.
                if (indexShowBean != null && indexShowBean.getData() != null) {
                    mIndexShowBean = indexShowBean;
                    getView().updateFacilitatorShow();
                }
                getView().recyclerview.refreshComplete();
                break;
            case MainModel.CALENDAR_SHOW:
                mCalendarShowBean = GsonUtils.fromJson((String) data, CalendarShowBean.class);
                // The calendar gets data only when the answer parsed and the screen has a calendar
                // view.
                if (mCalendarShowBean != null && getView().calendarView != null) {
                    getView().calendarView.setData(mCalendarShowBean.getData());
                }
                break;
            case MainModel.ARRIVE:
                ToastUtils.showShort("签到成功");
                postEventRefreshAllList();
                break;
            case MainModel.VALIDITY:
                ValidityResult validityResult = GsonUtils.fromJson((String) data, ValidityResult.class);
                // A passed check with a cached order leads to arrival now and the sign result
                // three seconds later; outId is captured now, while signMsfResult reads the task
                // id from the cache only when the delayed task runs.
                if (validityResult != null && validityResult.getIsSign() == 1 && TaskCache.taskInfoCache != null) {
                    final String tradeDetId = TaskCache.taskInfoCache.getTradeDetId();
                    final String outId = TaskCache.taskInfoCache.getOutId();
                    modelArrive(tradeDetId);
                    // The delayed sign result is skipped if the screen is gone when it fires.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                signMsfResult(String.valueOf(true), outId);
                            }
                        }
                    }, 3000);
                } else if (validityResult != null && !CheckUtil.isEmpty(validityResult.getMsg())) {
                    ToastUtils.showShort(validityResult.getMsg());
                }
                break;
            case MainModel.SIGN_RESULT:
                postEventRefreshAllList();
                break;
            default:
                break;
        }
    }

    /**
     * The answer's data as text: a plain value, or the object itself as JSON.
     */
    private String readData(String json) {
        // optString returns an empty string when "data" is absent and an object's JSON text when
        // data is an object; text that is not JSON also gives an empty string.
        try {
            return new JSONObject(json).optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows the pop-up picture; a tap on it opens its page.
     */
    private void showPopup(String data) {
        final Banner banner = GsonUtils.fromJson(data, Banner.class);
        // A banner without an icon shows no dialog.
        if (banner == null || CheckUtil.isEmpty(banner.icon)) {
            return;
        }
        // Only one pop-up is open at a time.
        DialogFactory.dismissDialog(popupDialog);
        popupDialog = DialogFactory.getPicDialog(getView(), banner.icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click closes the dialog; only a click on the picture with a link opens the
                // page.
                DialogFactory.dismissDialog(popupDialog);
                if (v.getId() == R.id.iv_pic && !CheckUtil.isEmpty(banner.linkUrl)) {
                    LaunchUtil.getInstance(getView()).putExtra("goToWhere", banner.linkUrl)
                            .startActivity(H5ForHBHActivity02.class);
                }
            }
        });
        popupDialog.show();
    }

    @Override
    public void fail(String message) {
        // The refresh is ended only while the screen exists, but the error event is posted either
        // way.
        dismissProgressViewDialog();
        if (getView() != null) {
            getView().recyclerview.refreshComplete();
        }
        postEvent("ErrorMainActivity", message);
    }
}
