/*
 * Drives the appointment screen of a task. There the worker either records a successful
 * appointment, with a date, a time slot and optional customer confirmation items, or hangs the
 * task up with one reason and, for some reasons, a hang-up date. Setup builds two reason lists and
 * three wheels, then asks the model for reasons, confirmation items and the date lists. Every
 * answer comes back through success, which parses the JSON string by request name and fills the
 * views. Submitting takes two steps: a contact-condition query runs first, and its result either
 * commits at once or opens a confirm dialog whose confirm button commits. Results and errors reach
 * the activity as posted events.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoConfirmInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoDate;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoDateList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoDateTime;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.AppoResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.action.AppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppoPresenter extends Presenter<AppoActivity, AppoModel> implements ModelCallBack, View.OnClickListener, OnClickByViewIdListener {

    /**
     * The values overlap: APPO_NORMAL and RESERVE_SUCCESS are 0, while RESERVE_HOLD_ON and
     * USE_OLD_TIME are 1. So commit's switch can only tell 0 from 1, and for type 0 the tab is
     * read from reserveType.
     */
    private static final int APPO_NORMAL = 0;//普通预约
    private static final int RESERVE_SUCCESS = 0;//预约成功
    private static final int RESERVE_HOLD_ON = 1;//预约挂起
    private static final int USE_OLD_TIME = 1;//点击保留预约时间
    /**
     * Which tab is shown, RESERVE_SUCCESS or RESERVE_HOLD_ON. The two tab handlers set it, and
     * checkCommit, commit and clickByViewId branch on it.
     */
    private int reserveType;
    /**
     * mAdapter lists the hang-up reasons, with a single choice. conformAdapter lists the customer
     * confirmation items, with multiple choice.
     */
    private RecyclerAdapter mAdapter, conformAdapter;
    private LinearLayoutManager layoutManager, conformLayoutManager;
    /**
     * The picked hang-up reason, whose row index is kept in lastPosition. They are null and -1
     * until the first pick and are kept when the tabs are switched.
     */
    private ItemReasonModel lastReason;
    private AppoConfirmInfo appoConfirmInfo;
    private CodeList codeList;
    private List itemList, confirmItemList;
    private ItemReasonModel confirmItem;
    /**
     * These run parallel to the time wheel. timeList holds the shown texts in wheel order, and
     * timeMap maps each text to the hour used in the condition query. If a text occurs twice, the
     * map keeps the later hour for it.
     */
    private List<String> timeList;
    private Map<String, String> timeMap;
    /**
     * Each list lines up by index with a wheel: appoDateList with swvDateWheel, hungupDateList
     * with swvHoldOnDate, and appoDateTimeList with swvTimeWheel. A wheel's selected index
     * therefore reads the matching bean.
     */
    private List<AppoDate> appoDateList;
    private List<AppoDate> hungupDateList;
    private List<AppoDateTime> appoDateTimeList;
    private AppoDateList AppoDateListBean;
    /**
     * Sets the hold-on tab's text colour in initAppointmentFailedState. It is true after the
     * success tab is clicked and false once the hold-on tab is entered.
     */
    private boolean isSuccessSelected = true;
    /**
     * The confirmation items ticked on the success tab, in tick order. The list is created on the
     * first tick and joined into a comma list on commit.
     */
    private List<ItemReasonModel> confirmList;
    private int leaveNum;
    private String totalTimes;
    private String usedTimes;
    private int lastPosition = -1;
    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    Dialog contactConditionDialog;


    public AppoPresenter() {
        // Both selections start empty; confirmList is created lazily in clickByViewId.
        lastReason = null;
        confirmItem = null;
    }

    @Override
    protected AppoModel createPresenter() {
        // Supplies the object that the base Presenter keeps as model.
        return new AppoModel();
    }

    @Override
    public void initialize() {
        // The callback is set before any request is made, so every model answer reaches success or
        // fail.
        model.setModelCallBack(this);
        initView();
        register();
        initEvent();
        // The progress dialog is closed by the first success or fail callback, even though three
        // requests are in flight: reasons, confirmation items and the date list.
        showProgressViewDialog();
        initReserve();
        // The answer arrives in success under this same name and fills the wheels, the reminder
        // text and the hold-on tab style.
        model.getAppoDateList("app.worker.order.appodatelist", getView().taskId);

    }

    /**
     * 初始化控件
     */
    private void initView() {
        getView().llResult.setVisibility(View.VISIBLE);
        leaveNum = 0;
        // These time lists are created once here; initQuantum only appends to them.
        timeList = new ArrayList<>();
        timeMap = new TreeMap<>();
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().rvReason.setLayoutManager(layoutManager);
        getView().rvReason.setAdapter(mAdapter);

        //客户预约确认信息初始化adapter recyclerView
        conformAdapter = new RecyclerAdapter(getView());
        conformLayoutManager = new LinearLayoutManager(getView());
        getView().rvConformInfo.setLayoutManager(conformLayoutManager);
        getView().rvConformInfo.setAdapter(conformAdapter);
    }


    /**
     * 注册数据提供者
     */
    private void register() {
        // The reason list gets a provider built with true, the confirmation list the default one.
        // Both bind rows from ItemReasonModel.
        mAdapter.register(ItemReasonModel.class, new ItemReasonProvider(true));
        conformAdapter.register(ItemReasonModel.class, new ItemReasonProvider());
    }

    private void initEvent() {
        // Both adapters send row clicks to clickByViewId, which tells them apart by reserveType.
        // The tabs and the commit button go to onClick.
        mAdapter.setOnClickByViewIdListener(this);
        conformAdapter.setOnClickByViewIdListener(this);
        getView().tvSuccess.setOnClickListener(this);
        getView().tvHoldOn.setOnClickListener(this);
        getView().btnCommit.setOnClickListener(this);
    }

    /**
     * 初始化预约选项、加载原因列表并处理滑动冲突
     */
    private void initReserve() {
        // The screen starts on the success tab before any data arrives.
        reserveSuccessTabClick();
        model.getAppoReasons("appoReason");
        model.getAppoConfirmInfoList();

        /*当屏幕滑动时设置wheelView节点不可滚动*/
        getView().svParentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch on the scroll view lets the parents of all three wheels intercept again.
                // Returning false lets the scroll view handle the touch as usual.
                getView().swvDateWheel.getParent().requestDisallowInterceptTouchEvent(false);
                getView().swvTimeWheel.getParent().requestDisallowInterceptTouchEvent(false);
                getView().swvHoldOnDate.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        /*
         当在wheelView节点滑动时屏幕不可滑动
                   */
        getView().swvDateWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting, so the drag scrolls the wheel and not the
                // page. Returning false keeps the wheel's own handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        getView().swvTimeWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        getView().swvHoldOnDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * 预约成功tab页点击事件
     */
    private void reserveSuccessTabClick() {
        reserveType = RESERVE_SUCCESS;//已预约须知信息 0
        getView().tvSuccess.setTextColor(getView().getResources().getColor(R.color.text_color_white));
        getView().tvSuccess.setSelected(true);//选中
        getView().tvHoldOn.setTextColor(getView().getResources().getColor(R.color.main_color_374054));
        getView().tvHoldOn.setSelected(false);//未选中
        // Hides every hold-on part, including the hang-up date row and the hang-up time text, and
        // shows the date and time wheels with the confirmation items.
        getView().llHoldOn.setVisibility(View.GONE);
        getView().llDateTime.setVisibility(View.VISIBLE);
        getView().tvTime.setVisibility(View.GONE);
        getView().llReserveFailure.setVisibility(View.GONE);
        getView().llConformInfo.setVisibility(View.VISIBLE);
        getView().tv_time_hold.setVisibility(View.GONE);

    }

    /**
     * 设置挂起终止tab的可点击样式
     *
     * @param canClicked true 可以点击挂起终止
     */

    private void initAppointmentFailedState(boolean canClicked) {
        //客户预约状态 true  1
        if (canClicked) {
            // Enabled look. The text colour follows isSuccessSelected, so the hold-on tab keeps
            // white text while it is the selected tab.
            getView().tvHoldOn.setBackgroundResource(R.drawable.bg_right_corner_selector);
            if (isSuccessSelected) {
                getView().tvHoldOn.setTextColor(getView().getResources().getColor(R.color.main_color_374054));
            } else {
                getView().tvHoldOn.setTextColor(getView().getResources().getColor(R.color.white));
            }
        } else {//客户预约状态 false 0
            // Disabled look: grey text and the unselected background, whichever tab is selected.
            getView().tvHoldOn.setBackgroundResource(R.drawable.bg_right_corner_unselect);
            getView().tvHoldOn.setTextColor(getView().getResources().getColor(R.color.text_color_gray_text));
        }
    }

    /**
     * 预约挂起tab页点击事件
     */
    private void holdOnTabClick() {
        getView().tvSuccess.setTextColor(getView().getResources().getColor(R.color.main_color_374054));
        getView().tvSuccess.setSelected(false);
        getView().tvHoldOn.setTextColor(getView().getResources().getColor(R.color.text_color_white));
        getView().tvHoldOn.setSelected(true);
        reserveType = RESERVE_HOLD_ON;//挂起终止原因 1
        // Shows or hides the hang-up date row from a reason picked earlier, so coming back to this
        // tab restores that row.
        checkLlDateTimeShow();
        getView().llDateTime.setVisibility(View.GONE);
        getView().llReserveFailure.setVisibility(View.VISIBLE);
        getView().llConformInfo.setVisibility(View.GONE);
    }

    /**
     * 操作成功,更新页面
     *
     * @param requestName 接口方法名
     * @param response    返回对象
     */
    @Override
    public void success(String requestName, Object response) {
        // The progress dialog is closed before the view check, so it is dismissed even when the
        // activity is gone.
        dismissProgressViewDialog();
        if (getView() == null) return;
        switch (requestName) {
            case "app.worker.order.appodatelist":
                // The fields are copied before the init calls because those calls read them.
                // initAppointmentFailedState runs after initTransferOrderTip, so its background
                // and text colour replace the tip's, while the clickable flag set by the tip
                // stays.
                AppoDateListBean = GsonUtils.fromJson((String) response, AppoDateList.class);
                appoDateList = AppoDateListBean.getAppoDateList();
                appoDateTimeList = AppoDateListBean.getAppoDateTimeList();
                hungupDateList = AppoDateListBean.getHungupDateList();
                leaveNum = AppoDateListBean.getData().getLeaveNumber();
                totalTimes = AppoDateListBean.getData().getTotalTimes();
                usedTimes = AppoDateListBean.getData().getUsedTimes();
                initDate();
                initQuantum();
                initTvKindlyReminder();
                initTransferOrderTip();
                initAppointmentFailedState(AppoDateListBean.isAppointmentFailedCanClicked());
                break;
            case "app.worker.order.successfulAppo":
                AppoResult appoResult = GsonUtils.fromJson((String) response, AppoResult.class);
                // The result reaches the activity as app.worker.order.successfulAppoAppoActivity,
                // and a second event with no data is posted as taskStatusTaskFragment.
                postEvent(requestName + "AppoActivity", appoResult);
                postEvent("taskStatusTaskFragment");
                break;
            case "odm/hangup":
                // The hang-up result is posted the same way, as odm/hangupAppoActivity, without
                // the second event.
                AppoResult hangUpResult = GsonUtils.fromJson((String) response, AppoResult.class);
                postEvent(requestName + "AppoActivity", hangUpResult);
                break;
            case "appoReason":
                codeList = GsonUtils.fromJson((String) response, CodeList.class);
                // Appends the parsed reasons to the hang-up reason list.
                updateAppoReason();
                break;
            case "AppoModelgetAppoConfirmInfoList":
                appoConfirmInfo = null;
                appoConfirmInfo = GsonUtils.fromJson((String) response, AppoConfirmInfo.class);
                // Appends the parsed items to the confirmation list.
                initConformInfo();
                break;

            case "AppoModelgetContactCondition":
                ConditionResult conditionResult = GsonUtils.fromJson((String) response, ConditionResult.class);
                // A null parse is reported through fail, and nothing is committed.
                if (conditionResult == null) {
                    fail("获取信息失败" + requestName);
                    return;
                }
                // Type -1 commits at once with RESERVE_SUCCESS. Any other type first shows its
                // title and content in a confirm dialog.
                if (conditionResult.getType() == -1) {
                    commit(RESERVE_SUCCESS);
                } else {
                    showContactConditionDialog(conditionResult, RESERVE_SUCCESS);
                }
                break;
            case "AppoModelgetContactCondition2":
                // Same handling as the case above, but the commit uses USE_OLD_TIME and so keeps
                // the server's follow date.
                ConditionResult conditionResult2 = GsonUtils.fromJson((String) response, ConditionResult.class);
                if (conditionResult2 == null) {
                    fail("获取信息失败" + requestName);
                    return;
                }
                if (conditionResult2.getType() == -1) {
                    //如果无需填写原因，则直接提交
                    commit(USE_OLD_TIME);
                } else {
                    showContactConditionDialog(conditionResult2, USE_OLD_TIME);
                }
                break;
        }

    }


    /**
     * 初始化转单提示
     */
    private void initTransferOrderTip() {
        // Does nothing until the date list has loaded.
        if (AppoDateListBean != null) {
            // When the last time is followed, the tip is shown and the hold-on tab is made
            // unclickable and grey.
            if (AppoDateListBean.isFollowLastTime()) {
                getView().rl_transfer_order_tip.setVisibility(View.VISIBLE);
                getView().tv_transfer_order_tip.setText(AppoDateListBean.getFollowContent());

                getView().tvHoldOn.setClickable(false);
                getView().tvHoldOn.setTextColor(Color.parseColor("#cccccc"));
                getView().tvHoldOn.setBackgroundResource(R.drawable.bg_right_corner_unselect);
            } else {
                getView().rl_transfer_order_tip.setVisibility(View.GONE);

                getView().tvHoldOn.setClickable(true);
                getView().tvHoldOn.setTextColor(Color.parseColor("#38acff"));
                getView().tvHoldOn.setBackgroundResource(R.drawable.bg_right_corner_selector);
            }
        }
    }

    /**
     * 预约仅允许操作总次数、已操作次数
     */
    private void initTvKindlyReminder() {
        // Builds the reminder "only X operations allowed, Y done" across five text views. X and Y
        // are the server strings, shown as given.
        TextView tv_kindly_reminder = (TextView) getView().findViewById(R.id.tv_kindly_reminder);
        tv_kindly_reminder.setText("温馨提示：预约仅允许操作 ");

        TextView tv_kindly_reminder02 = (TextView) getView().findViewById(R.id.tv_kindly_reminder02);
        tv_kindly_reminder02.setText(totalTimes);

        TextView tv_kindly_reminder03 = (TextView) getView().findViewById(R.id.tv_kindly_reminder03);
        tv_kindly_reminder03.setText(" 次，已操作 ");

        TextView tv_kindly_reminder04 = (TextView) getView().findViewById(R.id.tv_kindly_reminder04);
        tv_kindly_reminder04.setText(usedTimes);

        TextView tv_kindly_reminder05 = (TextView) getView().findViewById(R.id.tv_kindly_reminder05);
        tv_kindly_reminder05.setText(" 次");
    }


    @Override
    public void fail(String message) {
        // Every failure, local checks included, closes the progress dialog and posts its message
        // to the activity as ErrorAppoActivity.
        dismissProgressViewDialog();
        postEvent("ErrorAppoActivity", message);
    }

    @Override
    public void onClick(View v) {
        // A second click on the same view id within 1000 ms is rejected with a message.
        if (isDoubleClick(v.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "AppoActivity", v);
        switch (v.getId()) {
            case R.id.tv_success://预约成功
                reserveSuccessTabClick();
                isSuccessSelected = true;
                break;
            case R.id.tv_holdOn://挂起终止
                // The tab is blocked only when the date list has loaded and marks it unclickable.
                // Before the list loads, the tab opens.
                if (AppoDateListBean != null && !AppoDateListBean.isAppointmentFailedCanClicked()) {//还未打电话给客户
                    ToastUtils.showShort("请先拨打上方客户电话预约后再操作");
                    return;
                }
                isSuccessSelected = false;
                holdOnTabClick();
                break;
            case R.id.btn_commit://提交
                // Checks the tab now shown, then asks the contact condition; its answer leads to
                // commit with RESERVE_SUCCESS or to the confirm dialog.
                checkCommit();
                break;
        }
    }

    public void setAppointmentFailedCanClicked(boolean appoCanClick) {
        // Needs the date list loaded, because it writes into that bean. It stores 1 or 0, then
        // restyles the hold-on tab.
        AppoDateListBean.setAppointmentFailedCanClicked(appoCanClick ? 1 : 0);
        initAppointmentFailedState(appoCanClick);
    }

    private void checkCommit() {
        if (reserveType == RESERVE_SUCCESS) {//已预约须知信息 0
            // Success tab: both wheels need a selected item, and the date wheel needs an index of
            // 0 or more.
            if (CheckUtil.isEmpty(getView().swvDateWheel.getSelectedItem())
                    || CheckUtil.isEmpty(getView().swvTimeWheel.getSelectedItem())) {
                fail("请选择预约时间");
                return;
            } else if (getView().swvDateWheel.getSelectedIndex() < 0) {
                fail("请选择有效的预约时间");
                return;
            }
            // The query time is the date's Ymd and the hour mapped from the shown time text,
            // joined by one space: Ymd y and hour h give "y h". The later commit instead reads
            // getAppoDate and getAppoTime from the beans at the same indices.
            String Ymd = appoDateList.get(getView().swvDateWheel.getSelectedIndex()).getYmd();
            String Hour = timeMap.get((timeList.get(getView().swvTimeWheel.getSelectedIndex())));
            String appoTime = Ymd + " " + Hour;
            if (appoTime == null) {
                fail("请选择变更原因");
                return;
            }
            showProgressViewDialog();
            // The answer arrives in success and leads either to commit or to the confirm dialog.
            model.getContactCondition(getView().taskId, appoTime, RESERVE_SUCCESS);

        } else if (reserveType == RESERVE_HOLD_ON) {//挂起终止原因 1
            // Hold-on tab: a reason must be picked. The query sends an empty time and
            // RESERVE_SUCCESS, so commit later branches on reserveType to the hang-up path.
            if (lastReason == null) {
                fail("请选择原因");
                return;
            }
            showProgressViewDialog();
            model.getContactCondition(getView().taskId, "", RESERVE_SUCCESS);

        }
    }

    /**
     * Public entry for keeping the old time. The query carries USE_OLD_TIME, and a commit with
     * that type sends the server's follow date.
     */
    public void confirmOldTime() {
        showProgressViewDialog();
        model.getContactCondition(getView().taskId, "", USE_OLD_TIME);
    }

    /**
     * 是否需要填写变更原因，
     */
    void showContactConditionDialog(ConditionResult conditionResult, final int type) {
        // The left button only closes the dialog. The right button shows progress, closes the
        // dialog and commits with the given type, so one dialog serves both commit paths.
        contactConditionDialog = DialogFactory.getNomalTowButtonDialog(getView(), conditionResult.getTitle(), conditionResult.getContent(), "确认提交", "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(contactConditionDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        showProgressViewDialog();
                        DialogFactory.dismissDialog(contactConditionDialog);
                        commit(type);
                        break;
                }
            }
        });
        contactConditionDialog.show();
    }

    private void commit(int type) {
        switch (type) {
            case RESERVE_SUCCESS://已预约须知信息 0
                if (reserveType == RESERVE_SUCCESS) {
                    // The values sent come from the beans at the wheels' current indices, not from
                    // timeMap.
                    String appoDate = appoDateList.get(getView().swvDateWheel.getSelectedIndex()).getAppoDate();
                    String appoTime = appoDateTimeList.get(getView().swvTimeWheel.getSelectedIndex()).getAppoTime();
                    if (appoDate == null) {
                        fail("请选择变更原因");
                        return;
                    }
                    // Ticked confirmation ids are joined with commas and no trailing comma. Ids a,
                    // b and c give "a,b,c", one id gives "a", and none gives an empty string.
                    if (confirmList != null && confirmList.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < confirmList.size(); i++) {
                            builder.append(confirmList.get(i).getReasonId());
                            if (confirmList.size() > 1 && i < confirmList.size() - 1) {
                                builder.append(",");
                            }
                        }
                        LogUtil.i("confirmList:" + builder.toString());
                        showProgressViewDialog();
                        model.appoSuccess("app.worker.order.successfulAppo", getView().taskId, "", appoDate, appoTime, "", builder.toString());
                    } else {
                        LogUtil.i("confirmList:" + "\"\"");
                        showProgressViewDialog();
                        model.appoSuccess("app.worker.order.successfulAppo", getView().taskId, "", appoDate, appoTime, "", "");
                    }

                } else if (reserveType == RESERVE_HOLD_ON) {//挂起终止 1
                    showProgressViewDialog();
                    // Hang-up commit: the date comes from the hold-on wheel, and the picked reason
                    // id fills two argument slots. It uses the same request name as the success
                    // path.
                    String appoDate = hungupDateList.get(getView().swvHoldOnDate.getSelectedIndex()).getAppoDate();
                    model.appoSuccess("app.worker.order.successfulAppo", getView().taskId, lastReason.getReasonId(), appoDate, "", "", lastReason.getReasonId());

                }
                break;
            case USE_OLD_TIME://点击保留预约时间
                // Keeps the server's follow date. When that date is empty, the progress dialog is
                // closed, a toast is shown and no request is made.
                String appoDate = AppoDateListBean.getFollowDate();
                if (!CheckUtil.isEmpty(appoDate)) {
                    showProgressViewDialog();
                    model.useOldTimeAppoSuccess("app.worker.order.successfulAppo", getView().taskId, "", appoDate, "", "");
                } else {
                    dismissProgressViewDialog();
                    ToastUtils.showShort("获取沿用时间失败,请确保网络正常！！");
                }
                break;
        }
    }

    /**
     * 获取系统时间
     */
    void initDate() {
        List<String> data = new ArrayList<>();//预约时间
        List<String> dataHoldOn = new ArrayList<>();//挂起时间
        if (appoDateList == null || appoDateList.size() <= 0) {
            fail("获取系统时间失败，请确保网络正常！！");
            return;
        }
        // Each wheel shows getAppoDateContent, while commits read getYmd or getAppoDate from the
        // same index.
        for (int i = 0; i < appoDateList.size(); i++) {//循环获取服务器时间
            data.add(appoDateList.get(i).getAppoDateContent());
        }
        for (int j = 0; j < hungupDateList.size(); j++) {//循环获取服务器时间
            dataHoldOn.add(hungupDateList.get(j).getAppoDateContent());
        }

        //预约成功--预约日期滚动组件
        getView().swvDateWheel.setOffset(1);//上下各显示一条
        getView().swvDateWheel.setItems(data);
        // Both date wheels start on their first entry.
        getView().swvDateWheel.setSelection(0);

        //挂起终止---预约日期滚动组件
        getView().swvHoldOnDate.setOffset(1);//上下各显示一条
        getView().swvHoldOnDate.setItems(dataHoldOn);
        getView().swvHoldOnDate.setSelection(0);

    }

    /**
     * 获取预约时间段
     */
    void initQuantum() {
        // The time wheel is filled only when slots exist. Otherwise the failure is reported and
        // timeList stays as it was.
        if (appoDateTimeList == null || appoDateTimeList.size() <= 0) {
            fail("获取系统时间失败，请确保网络正常！！");
            return;
        }
        for (int j = 0; j < appoDateTimeList.size(); j++) {
            AppoDateTime item = appoDateTimeList.get(j);
            // Fills timeList and timeMap in the same pass, so the wheel index and the map key come
            // from the same slot.
            timeList.add(item.getTime());//以键值对的形式获取时间，
            timeMap.put(item.getTime(), item.getHour());
        }
        getView().swvTimeWheel.setOffset(1);//上下各显示一条
        getView().swvTimeWheel.setItems(timeList);
        getView().swvTimeWheel.setSelection(0);
    }

    /**
     * 更新预约原因-----------挂起终止
     */
    private void updateAppoReason() {
        CodeInfo item1;
        ItemReasonModel reasonModel;
        itemList = new ArrayList<>();
        // A null or empty code list still passes an empty list to the adapter, so the reason list
        // just gets no rows.
        if (codeList != null && codeList.getCodeList().size() > 0) {
            for (int i = 0; i < codeList.getCodeList().size(); i++) {
                item1 = (CodeInfo) codeList.getCodeList().get(i);
                reasonModel = new ItemReasonModel();
                reasonModel.setReason(item1.getName());
                reasonModel.setReasonId(item1.getValue());
                reasonModel.setSelected(false);
                // content5 later decides whether the hang-up date row is shown for this reason.
                reasonModel.setContent5(item1.getContent5());
                itemList.add(reasonModel);
            }
        }
        mAdapter.addData(itemList);
    }

    /**
     * 初始化客户预约确认信息
     */
    private void initConformInfo() {

        CodeInfo item2;
        ItemReasonModel reasonModel;
        confirmItemList = new ArrayList<>();

        // A null or empty list adds no confirmation rows. These items carry no content5, because
        // checkLlDateTimeShow reads only the reasons.
        if (appoConfirmInfo != null && appoConfirmInfo.getList().size() > 0) {
            for (int i = 0; i < appoConfirmInfo.getList().size(); i++) {

                item2 = (CodeInfo) appoConfirmInfo.getList().get(i);
                reasonModel = new ItemReasonModel();
                reasonModel.setReason(item2.getName());
                reasonModel.setReasonId(item2.getValue());
                reasonModel.setSelected(false);
                confirmItemList.add(reasonModel);
            }

        }

        conformAdapter.addData(confirmItemList);
    }

    @Override
    public void clickByViewId(View view, Object item, int position) {
        UmengUtil.onEvent(getView(), "AppoActivity", view);
        // Only clicks on a row's layout count. The click comes from the list visible on the
        // current tab, so reserveType decides the handling.
        if (view.getId() == R.id.layout) {
            if (reserveType == RESERVE_SUCCESS) {//已预约须知信息 0

                // Success tab, multiple choice: each click toggles the item's selected flag and
                // whether it is in confirmList, then redraws that row.
                if (confirmList == null) confirmList = new ArrayList<>();
                confirmItem = (ItemReasonModel) item;
                if (confirmItem.isSelected()) {
                    confirmItem.setSelected(false);
                    confirmList.remove(confirmItem);
                } else {
                    confirmItem.setSelected(true);
                    confirmList.add(confirmItem);
                }
                conformAdapter.notifyItemChanged(position);

            } else if (reserveType == RESERVE_HOLD_ON) {//挂起终止 1

                // Hold-on tab, single choice: clicking the selected row again does nothing, so a
                // picked reason cannot be cleared.
                if (lastPosition == position) return;
                //重复点击无效
                if (lastReason != null) {
                    lastReason.setSelected(false);
                    mAdapter.notifyItemChanged(lastPosition);
                }

                lastPosition = position;
                lastReason = (ItemReasonModel) item;
                lastReason.setSelected(true);

                // A reason with a non-empty hang-up time shows it below the list; otherwise that
                // text is hidden.
                String hangUpTime = lastReason.getHangUpTime();
                if (!CheckUtil.isEmpty(hangUpTime)) {
                    getView().tvTime.setVisibility(View.VISIBLE);
                    getView().tvTime.setText(hangUpTime);
                } else {
                    getView().tvTime.setVisibility(View.GONE);
                }
                checkLlDateTimeShow();
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    private void checkLlDateTimeShow() {
        // The hang-up date row is shown only when a reason is picked and its content5 is empty.
        // With no pick it stays hidden.
        if (lastReason != null && CheckUtil.isEmpty(lastReason.getContent5())) {
            getView().llHoldOn.setVisibility(View.VISIBLE);
            getView().tv_time_hold.setVisibility(View.VISIBLE);
        } else {
            getView().tv_time_hold.setVisibility(View.GONE);
            getView().llHoldOn.setVisibility(View.GONE);
        }
    }
}
