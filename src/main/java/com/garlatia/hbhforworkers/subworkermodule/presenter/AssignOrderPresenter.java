/*
 * Drives the assign-order screen, which has three tabs of sub-worker orders. The tabs, ViewPager
 * and fragments are built once in initialize. Each page index maps to a service step through
 * getServiceStep. Choosing a worker in the sub-worker dialog stores the worker id in the
 * activity's inflateKey and broadcasts it to all three fragments. getTaskStatus uses that key to
 * fill the three count badges. The verify path runs doVerify, then on a signed result calls arrive
 * and, after a delay, signMsfResult. Every failure is re-posted as an event, not shown here.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskStatNew;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.mainmodule.presenter.adapter.ViewPagerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.AssignOrderModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderAsTimeActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderAsWorkerActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubAppoFragment;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubArriveFragment;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubInstallFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.widget.SubWorkerNameWheelView;
import com.garlatia.hbhforworkers.widget.amap.ToastUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class AssignOrderPresenter extends Presenter<AssignOrderActivity, AssignOrderModel> implements ModelCallBack, View.OnClickListener {
    private Fragment fragmentSubAppo;
    private Fragment fragmentSubArrive;
    private Fragment fragmentSubInstall;
    /**
     * The order of this list must match tabTitleArray and the 0–2 indexes in getServiceStep.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] tabTitleArray = new String[]{"待预约", "待上门", "安装中"};

    private PopupWindow filtratePopupWindow;
    private SubWorkerList subWorkerList;
    private Dialog subWorkerListDialog;
    private SubWorkerNameWheelView swsv;


    @Override
    protected AssignOrderModel createPresenter() {

        return new AssignOrderModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initViews();
    }

    public void modelArrive(String taskId) {
        // Sends the arrive request for the given task id, with an empty trailing argument.
        model.arrive("app.worker.order.arrivemainorder", taskId, "");
    }

    public void doVerify(String outId) {
        model.isVerify("app.worker.order.validitf", outId, "");
    }

    public void signMsfResult(String param, String outId) {
        // Without cached task info there is no task id to send. The failure is reported through
        // fail, with the result and outId in the message.
        if (TaskCache.taskInfoCache == null) {
            fail("天猫回传信息失败\nresult:" + param + ",mainOrderId:" + outId);
            return;
        }
        // The task id comes from TaskCache. "1" is fixed, and the user DTO is read with PreHandler
        // from the activity context.
        model.signResult("app.worker.order.signresult", TaskCache.taskInfoCache.getTaskId(), param, "1", outId, PreHandler.getUserDTO(getView()));
    }

    private void initViews() {
        // With three pages, a limit of 2 keeps every fragment alive whichever tab is current.
        getView().viewPager.setOffscreenPageLimit(2);
        fragmentSubAppo = new SubAppoFragment();
        fragmentSubArrive = new SubArriveFragment();
        fragmentSubInstall = new SubInstallFragment();
        fragmentList.add(fragmentSubAppo);
        fragmentList.add(fragmentSubArrive);
        fragmentList.add(fragmentSubInstall);
        for (int i = 0; i < tabTitleArray.length; i++) {
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }
        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getView().getSupportFragmentManager(), tabTitleArray, fragmentList, getView());
        //给ViewPager设置适配器
        getView().viewPager.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来
        getView().tabLayout.setupWithViewPager(getView().viewPager);
        // Starts on the first tab, index 0, which maps to the APPO step.
        getView().viewPager.setCurrentItem(0);
    }

    public void getSubWorker() {
        showProgressViewDialog();
        // The current tab decides which step's workers are requested. For example, tab 1 sends
        // TaskCode.TASK_STEP_ARRIVE.
        model.getSubWorker(getServiceStep(getView().viewPager.getCurrentItem()) + "");
    }

    public void showFiltratePopupWindow(View parent) {
        // Closes any popup still showing, so repeated taps do not stack popups.
        dismissWarnPopupWindow();
        View popup = LayoutInflater.from(getView()).inflate(R.layout.popup_assign_order, null);
        filtratePopupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.findViewById(R.id.tv_status_0).setOnClickListener(this);
        popup.findViewById(R.id.tv_status_1).setOnClickListener(this);
        filtratePopupWindow.setTouchable(true);
        filtratePopupWindow.setBackgroundDrawable(getView().getResources().getDrawable(R.drawable.bg_rectangle_transparent));
        // Anchors the popup below the parent view, shifted 60dp left and 10dp down, with both
        // values converted to pixels.
        filtratePopupWindow.showAsDropDown(parent, -CommonUtil.convertDipToPx(getView(), 60), CommonUtil.convertDipToPx(getView(), 10));
    }

    public void dismissWarnPopupWindow() {
        if (filtratePopupWindow != null && filtratePopupWindow.isShowing()) {
            filtratePopupWindow.dismiss();
            // Clearing the field lets the next call build a fresh popup.
            filtratePopupWindow = null;
        }
    }

    public void getTaskStatus() {
        // Requests counts for the worker currently chosen in the dialog (inflateKey) and the
        // activity's date.
        model.getTaskStatus(getView().inflateKey, getView().date);
    }

    @Override
    public void success(String action, Object data) {
        if (getView() == null) {
            return;
        }
        // The progress dialog is dismissed for every action that reaches this point, including
        // ones not handled below.
        dismissProgressViewDialog();
        switch (action) {
            case "AssignOrderModelgetSubWorker":
                subWorkerList = null;
                subWorkerList = GsonUtils.fromJson((String) data, SubWorkerList.class);
                // The dialog is rebuilt from the new list on each reply.
                showSubWorkerListDialog();
                break;
            case "AssignOrderModeltaskStatus":
                TaskStatNew taskStat = GsonUtils.fromJson((String) data, TaskStatNew.class);
                if (taskStat != null && taskStat.getData() != null) {
                    if (taskStat.getData().size() > 0) {
                        // Result entries fill the badges by position: entry 0 goes to tvNum1,
                        // entry 1 to tvNum2, and entry 2 to tvNum3.
                        TextView[] taskStatusNum = new TextView[]{getView().tvNum1, getView().tvNum2, getView().tvNum3};
                        for (int i = 0; i < taskStat.getData().size(); i++) {
                            // A zero count hides the badge completely.
                            if (taskStat.getData().get(i).getOrderCount() == 0) {
                                taskStatusNum[i].setVisibility(View.GONE);
                            } else {
                                taskStatusNum[i].setVisibility(View.VISIBLE);
                                // Counts above 999 are capped in the text. For example, 1200 is
                                // shown as "999+".
                                if (taskStat.getData().get(i).getOrderCount() > 999) {
                                    taskStatusNum[i].setText("999+");
                                } else {
                                    taskStatusNum[i].setText(String.valueOf(taskStat.getData().get(i).getOrderCount()));
                                }
                                // Counts from 1 to 9 get 5dp side padding, for example "7". Larger
                                // counts such as 42 or "999+" get 2dp.
                                if (taskStat.getData().get(i).getOrderCount() < 10 && taskStat.getData().get(i).getOrderCount() != 0) {
                                    taskStatusNum[i].setPadding(CommonUtil.convertDipToPx(getView(), 5), 0, CommonUtil.convertDipToPx(getView(), 5), 0);
                                } else {
                                    taskStatusNum[i].setPadding(CommonUtil.convertDipToPx(getView(), 2), 0, CommonUtil.convertDipToPx(getView(), 2), 0);
                                }
                            }
                        }
                    }
                }
                break;
            case "app.worker.order.validitf":
                ValidityResult result = GsonUtils.fromJson((String) data, ValidityResult.class);
                // Only an isSign of 1 triggers the arrive and sign steps. Any other value ends
                // here with no message.
                if (result.getIsSign() == 1) {
                    ToastUtil.show(getView(), "签到成功");
                    //签到成功
                    modelArrive(TaskCache.taskInfoCache.getTaskId());
                    // Waits 3000 ms before sending the sign result. TaskCache.taskInfoCache is
                    // read again when the Runnable runs, not now.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            signMsfResult(String.valueOf(true), TaskCache.taskInfoCache.getOutId());
                        }
                    }, 3000);
                }
                break;
        }
    }

    @Override
    public void fail(String err) {
        dismissProgressViewDialog();
        // Failures are not shown here. They are posted as an event named "Error" followed by the
        // activity's simple class name, for that activity to handle.
        postEvent("Error" + AssignOrderActivity.class.getSimpleName(), err);
    }

    public void showSubWorkerListDialog() {
        // Closes any earlier dialog before building a new one, so only one is open at a time.
        DialogFactory.dismissDialog(subWorkerListDialog);
        subWorkerListDialog = DialogFactory.getSubWorkerNamesDialogNew(true, getView().selectedIndex, getView(), subWorkerList,
                new DialogFactory.OnItemClickedListner() {
                    @Override
                    public void onClicked(SubWorker subWorker, int position) {
                        // Stores the chosen worker's id and list position on the activity. These
                        // are used by getTaskStatus and by the next dialog's pre-selection.
                        getView().inflateKey = subWorker.getWorkerId();
                        getView().selectedIndex = position;
                        // An empty worker id hides the filter bar. Any other id shows the bar with
                        // that worker's name.
                        if ("".equals(subWorker.getWorkerId())) {
                            getView().llFiltrate.setVisibility(View.GONE);
                        } else {
                            getView().llFiltrate.setVisibility(View.VISIBLE);
                            getView().tvFiltrate.setText(subWorker.getWorkerName());
                        }
                        // Each of the three tab fragments gets its own refresh event carrying the
                        // same worker key.
                        postEvent("actionRefreshSubAppoFragment", getView().inflateKey);
                        postEvent("actionRefreshSubArriveFragment", getView().inflateKey);
                        postEvent("actionRefreshSubInstallFragment", getView().inflateKey);
                        DialogFactory.dismissDialog(subWorkerListDialog);
                    }
                });
        //当至少有一个作业者员工时 显示 全选"框
        if (subWorkerList != null && subWorkerList.getWorkers().size() > 0) {
            // Inserts the activity's allWorkers entry at index 0, so every real worker's position
            // shifts up by one.
            subWorkerList.getWorkers().add(0, getView().allWorkers);
            subWorkerListDialog.show();
            subWorkerListDialog.setCanceledOnTouchOutside(false);
        } else {
            // A null or empty list is reported through fail, and the dialog created above is never
            // shown.
            fail("您还没有工人");
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_status_0) {
            // Both popup options open their activity with the current tab's step as the "taskStep"
            // extra and then close the popup.
            getView().startActivity(new Intent(getView(), AssignOrderAsTimeActivity.class).putExtra("taskStep", getServiceStep(getView().viewPager.getCurrentItem())));
            dismissWarnPopupWindow();
        } else if (v.getId() == R.id.tv_status_1) {
            getView().startActivity(new Intent(getView(), AssignOrderAsWorkerActivity.class).putExtra("taskStep", getServiceStep(getView().viewPager.getCurrentItem())));
            dismissWarnPopupWindow();
        }
    }

    /**
     * Maps page indexes 0, 1 and 2 to the APPO, ARRIVE and INSTALL steps. Any other index returns
     * 0.
     */
    private int getServiceStep(int taskSet) {
        int serviceStep = 0;
        switch (taskSet) {
            case 0:
                serviceStep = TaskCode.TASK_STEP_APPO;
                break;
            case 1:
                serviceStep = TaskCode.TASK_STEP_ARRIVE;
                break;
            case 2:
                serviceStep = TaskCode.TASK_STEP_INSTALL;
                break;
        }
        return serviceStep;
    }
}
