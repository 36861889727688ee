/*
 * Runs the appointment-change screen: it loads selectable dates, time slots and change reasons,
 * lets the user pick one of each, checks a contact condition, then submits the change. initialize
 * builds the reason list, asks the model for reasons and the date list, and shows a progress
 * dialog. Each reply lands in success under its key, which fills the date and time wheels, the
 * reason list and the reminder text. A commit tap runs checkCommit, which asks for the contact
 * condition; the reply either submits directly or shows a confirm dialog whose right button
 * submits. The picked reason is held in lastReason/lastPosition by clickByViewId, and the submit
 * reads the two wheel indices to pick entries from the two lists.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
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
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.action.AppoChangeModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 预约变更界面的业务逻辑
 */

public class AppoChangePresenter extends Presenter<AppoChangeActivity, AppoChangeModel> implements ModelCallBack, View.OnClickListener, OnClickByViewIdListener {
    /**
     * Parallel to the date wheel: the wheel's selected index is used directly as an index into
     * this list.
     */
    private List<AppoDate> appoDateList;
    /**
     * Parallel to the time wheel in the same way; commit reads the slot at the wheel's selected
     * index.
     */
    private List<AppoDateTime> appoDateTimeList; // 时间段列表
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private List itemList;
    private List<String> timeList;
    /**
     * Filled in initQuantum with each slot's time as key and its hour as value; as a TreeMap its
     * keys stay sorted.
     */
    private Map<String, String> timeMap; // 可选预约时间map
    private Map<String, List> appoTimeMap; // 预约时间map
    /**
     * Single-selection state for the reason list: the chosen row model and its adapter position,
     * with null and -1 meaning nothing is chosen yet.
     */
    private ItemReasonModel lastReason = null;
    private int lastPosition = -1;
    private CodeList codeList;
    /**
     * Remaining change count from the date-list reply, shown in the header text built by initDate.
     */
    private int leaveNum;
    private List periodList;
    private String totalTimes;
    private String usedTimes;
    /**
     * Kept as a field so the dialog's own button listener can dismiss it.
     */
    Dialog contactConditionDialog;
    /**
     * Set only when the date-list reply is handled; onClick refuses every tap until both flags are
     * true.
     */
    private boolean isDateInited;
    private boolean isTimeInited;

    @Override
    protected AppoChangeModel createPresenter() {
        return new AppoChangeModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // initView must run first because register and initEvent use the adapter it creates.
        initView();
        register();
        initEvent();
        initReserve();
        showProgressViewDialog();
        model.getAppoDateList("app.worker.order.appodatelist", getView().taskId);
    }

    private void register() {
        mAdapter.register(ItemReasonModel.class, new ItemReasonProvider(true));
    }

    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
        getView().btnCommit.setOnClickListener(this);
    }

    private void initView() {
        leaveNum = 0;
        timeList = new ArrayList<>();
        timeMap = new TreeMap<>();
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());
        getView().rvReason.setLayoutManager(layoutManager);
        getView().rvReason.setAdapter(mAdapter);
    }

    private void initReserve() {
        model.getAppoReasons("appoReason");

        // Touching the outer scroll view lets it intercept again, undoing what a wheel touch set.
        getView().svParentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getView().swvDateWheel.getParent().requestDisallowInterceptTouchEvent(false);
                getView().swvTimeWheel.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        getView().swvDateWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A wheel touch stops the parent scroll view from taking the drag, so vertical
                // swipes turn the wheel instead of scrolling the page.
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
    }

    @Override
    public void success(String key, Object object) {
        switch (key) {
            case "app.worker.order.successfulAppo":
                dismissProgressViewDialog();
                    //预约成功，返回答案
                    AppoResult appoResult = GsonUtils.fromJson((String) object, AppoResult.class);
                    //返回事件
                    postEvent(key + "AppoChangeActivity", appoResult);
                break;
            case "app.worker.order.appodatelist":
                dismissProgressViewDialog();
                    //预约时间列表
                    AppoDateList appoDateListResult = GsonUtils.fromJson((String) object, AppoDateList.class);
                    appoDateList = appoDateListResult.getAppoDateList();
                    appoDateTimeList = appoDateListResult.getAppoDateTimeList();
                    // The remaining count must be set before initDate, which writes it into the
                    // header.
                    leaveNum = appoDateListResult.getData().getLeaveNumber();
                    totalTimes = appoDateListResult.getData().getTotalTimes();
                    usedTimes = appoDateListResult.getData().getUsedTimes();
                    // Dates, then slots, then the reminder; the first two also set the flags that
                    // unlock onClick.
                    initDate();
                    initQuantum();
                    initTvKindlyReminder();
                break;
            case "appoReason":
                dismissProgressViewDialog();
                    //预约原因
                    codeList = GsonUtils.fromJson((String) object, CodeList.class);
                    //将预约原因列表数据展示在列表上
                    updateAppoReason();
                break;
                case "AppoChangeModelgetContactCondition":
                    // 检查预约条件
                    ConditionResult conditionResult = GsonUtils.fromJson((String) object, ConditionResult.class);
                    if (conditionResult == null) {
                        fail("获取信息失败" + key);
                        return;
                    }
                    // Type -1 means no confirmation is needed: the progress dialog stays up and
                    // commit submits straight away; any other type hides it and asks the user
                    // first.
                    if (conditionResult.getType() == -1) {
                        // 直接提交预约
                        commit();
                    } else {
                        dismissProgressViewDialog();
                        // 展示预约对话框
                        showContactConditionDialog(conditionResult);
                    }

                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String message) {
        // 通过事件通知界面显示错误
        dismissProgressViewDialog();
        postEvent("Error" + "AppoChangeActivity", message);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        // Both flags are set as soon as the date-list reply is handled, even when a list came back
        // empty, so they mark that the reply arrived rather than that data is valid.
        if (!isDateInited || !isTimeInited) {
            fail("已不在可更改时间范围内，不允许更改");
            return;
        }
        UmengUtil.onEvent(getView(), "AppoChangeActivity", v);
        switch (v.getId()) {
            case R.id.btn_commit:
                checkCommit();
                break;

        }
    }

    private void checkCommit() {
        // Checks run in order: both wheels have a selection, the date index is not negative, a
        // reason is chosen, and the chosen date entry has a date value.
        if (CheckUtil.isEmpty(getView().swvDateWheel.getSelectedItem()) || CheckUtil.isEmpty(getView().swvTimeWheel.getSelectedItem())) {
            fail("请选择预约时间");
        } else if (getView().swvDateWheel.getSelectedIndex() < 0) {
            fail("请选择有效的预约时间");
        } else if (lastReason == null) {
            fail("请选择原因");
        } else {
            String appoDate = appoDateList.get(getView().swvDateWheel.getSelectedIndex()).getAppoDate();
            if (appoDate == null) {
                fail("选择时间出错，请重新选择一遍");
                return;
            }
            showProgressViewDialog();
            // Only the date goes to the condition check; the time slot is read later in commit.
            model.getContactCondition(getView().taskId, appoDate);
        }
    }

    /**
     * 展示预约条件对话框
     *
     * @param conditionResult
     */
    void showContactConditionDialog(final ConditionResult conditionResult) {
        // The left button only closes the dialog; the right one shows progress, closes it and
        // submits.
        contactConditionDialog = DialogFactory.getNomalTowButtonDialog(getView(), conditionResult.getTitle(), conditionResult.getContent(), "确认提交", "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        //返回
                        DialogFactory.dismissDialog(contactConditionDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        // 提交预约
                        showProgressViewDialog();
                        DialogFactory.dismissDialog(contactConditionDialog);
                        commit();
                        break;
                }
            }
        });
        contactConditionDialog.show();
    }

    private void commit() {
        // Both indices come straight from the wheels, so each list must still line up with its
        // wheel.
        String appoDate = appoDateList.get(getView().swvDateWheel.getSelectedIndex()).getAppoDate();
        String appoTime = appoDateTimeList.get(getView().swvTimeWheel.getSelectedIndex()).getAppoTime();
        if (appoDate == null || lastReason == null) {
            fail("请选择变更原因");
            return;
        }
        showProgressViewDialog();
        // The trailing two arguments are always empty strings here.
        model.appoSuccess("app.worker.order.successfulAppo", getView().taskId, lastReason.getReasonId(), appoDate, appoTime, "", "");

    }

    void initDate() {
        try {
            getView().tvTime.setVisibility(View.VISIBLE);
            // Builds one styled text: a gray prompt followed by red text holding leaveNum, e.g. a
            // count of 2 appears inside the red part.
            SpannableStringBuilder spanText = StringUtils.get2SpanText(getView(), R.style.Smaller_Gray, "请选择下次上门时间", R.style.Smaller_Red, "(剩余可变更" + leaveNum + "次)");
            getView().tvTime.setText(spanText);
            // The flag is set before the empty check, so an empty list still unlocks onClick while
            // leaving the wheel unfilled.
            isDateInited = true;
            final List<String> data = new ArrayList<>();
            if (appoDateList == null || appoDateList.size() <= 0) {
                fail("获取系统时间失败，请确保网络正常！！");
                return;
            }
            for (int i = 0; i < appoDateList.size(); i++) {

                data.add(appoDateList.get(i).getAppoDateContent());
            }
            // Offset 1 is applied before the items are set, and selection 0 preselects the first
            // date.
            getView().swvDateWheel.setOffset(1);
            getView().swvDateWheel.setItems(data);
            getView().swvDateWheel.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reminder is split over five text views so the total and used counts sit in their own
     * views between fixed text.
     */
    private void initTvKindlyReminder() {
        ((TextView) getView().findViewById(R.id.tv_kindly_reminder)).setText("温馨提示：预约仅允许操作 ");
        ((TextView) getView().findViewById(R.id.tv_kindly_reminder02)).setText(totalTimes);
        ((TextView) getView().findViewById(R.id.tv_kindly_reminder03)).setText(" 次，已操作 ");
        ((TextView) getView().findViewById(R.id.tv_kindly_reminder04)).setText(usedTimes);
        ((TextView) getView().findViewById(R.id.tv_kindly_reminder05)).setText(" 次");
    }

    void initQuantum() {
        // As with dates, the flag is set before the list is checked.
        isTimeInited = true;
        if (appoDateTimeList != null && appoDateTimeList.size() > 0) {
            for (int i = 0; i < appoDateTimeList.size(); i++) {
                AppoDateTime appoDateTime = appoDateTimeList.get(i);
                // The wheel shows each slot's quantum text, while commit later sends the appoTime
                // of the slot at the same index.
                timeList.add(appoDateTime.getQuantum());
                timeMap.put(appoDateTime.getTime(), appoDateTime.getHour());
            }
            getView().swvTimeWheel.setOffset(1);
            getView().swvTimeWheel.setItems(timeList);
            getView().swvTimeWheel.setSelection(0);
        } else {
            fail("获取系统时间失败，请确保网络正常！！");
        }

    }

    private void updateAppoReason() {
        itemList = new ArrayList<>();
        // A null or empty code list adds nothing, leaving the reason list blank.
        if (codeList != null && codeList.getCodeList().size() > 0) {
            for (int i = 0; i < codeList.getCodeList().size(); i++) {
                CodeInfo codeInfo = (CodeInfo) codeList.getCodeList().get(i);
                ItemReasonModel model = new ItemReasonModel();
                model.setReason(codeInfo.getName());
                model.setReasonId(codeInfo.getValue());
                // Every reason starts unselected; a selection exists only after a row tap.
                model.setSelected(false);
                itemList.add(model);
            }
        }
        // addData is given a new list built on each call.
        mAdapter.addData(itemList);
    }

    @Override
    public void clickByViewId(View v, Object object, int position) {
        // Reason taps use a 1000 ms double-click window instead of the default used for buttons.
        if (isDoubleClick(v.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "AppoChangeActivity", v);
        switch (v.getId()) {
            case R.id.layout:
                // Tapping the already selected row does nothing, so it cannot be deselected by a
                // second tap.
                if (lastPosition == position) {
                    return;
                }
                // Only one reason is selected at a time: picking row 5 after row 2 clears row 2's
                // flag and redraws it, then marks and redraws row 5.
                if (lastReason != null) {
                    lastReason.setSelected(false);
                    mAdapter.notifyItemChanged(lastPosition);
                }
                lastPosition = position;
                lastReason = (ItemReasonModel) object;
                lastReason.setSelected(true);
                mAdapter.notifyItemChanged(position);
                break;
        }
    }
}
