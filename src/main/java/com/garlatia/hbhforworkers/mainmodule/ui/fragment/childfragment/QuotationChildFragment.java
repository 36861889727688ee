/*
 * Shows the pending-quotation task list inside MainActivity and answers EventBus events whose
 * codes end in "QuotationChildFragment". It shares the list layout and visibility-driven loading
 * of the other tabs, using FQuotationChildPresenter. After the first load it may show a one-time
 * image dialog, controlled by a flag in GlobalCache. Its detail event opens
 * QuotationDetailActivity keyed by the trade detail id instead of TaskDetailActivity keyed by the
 * task id.
 */
package com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FQuotationChildPresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.ui.QuotationDetailActivity;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 待报价
 *
 */
public class QuotationChildFragment extends BaseFragment<QuotationChildFragment, FQuotationChildPresenter> {

    public static final String VIEW_TAG = "QuotationChildFragment";

    public SwipeRefreshLayout srlRefresh;

    public RecyclerView rvRecyclerView;

    public MainActivity mainActivity;

    /**
     * This builds the image dialog shown by showImageDialog.
     */
    private DialogFactory dialogFactory = new DialogFactory();

    /**
     * Holds the last dialog shown, so it can be dismissed before a new one replaces it and again
     * from its own click listener.
     */
    private Dialog mDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fetches only when the hint is true and isVisible() confirms the fragment's view is
        // showing.
        if (isVisibleToUser && isVisible()) {
            // 只有在fragment可见时才会执行
            // 在这里就不会产生空指针
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FQuotationChildPresenter createPresenter() {
        return new FQuotationChildPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        try {
            mainActivity = (MainActivity) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }

        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setUserVisibleHint(true);
        // Called after the visibility-driven load, so the dialog appears on creation whether or
        // not the list was fetched.
        showImageDialog();
    }

    public void showImageDialog() {
        // The flag is cleared after the dialog is shown. Later calls, including from a recreated
        // fragment, show nothing once it is cleared.
        if (GlobalCache.getInstance().isFirstShowQuotationDialog()) {
            // Dismisses any earlier dialog first, so two dialogs are never left open at once.
            dismissDialog(mDialog);
            mDialog = dialogFactory.getImageInfoDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the field when clicked, so it dismisses whichever dialog
                    // mDialog holds at that moment.
                    dismissDialog(mDialog);
                }
            });
            mDialog.show();
            GlobalCache.getInstance().setFirstShowQuotationDialog();
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        Intent intent;
        switch (eventCenter.getEventCode()) {
            case "actionRefreshQuotationChildFragment":
                presenter.getTaskList();
                break;
            case "gotoCallQuotationChildFragment":
                String phoneNumber = ((TaskInfo) eventCenter.getData()).getCustPhone();
                TaskInfo taskInfo = (TaskInfo) eventCenter.getData();
                EventBus.getDefault().post(new EventCenter("MainAppoContact", taskInfo.getTaskId()));
                phoneCall(phoneNumber);
                // 记录当前联系的客户信息
                MainActivity act = (MainActivity)QuotationChildFragment .this.activity;
                act.contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(),""));
                act.contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(),""));
                act.contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(),""));
                // Name, phone and task id pass through StringUtils.getStringWithWord, while the
                // step is copied unchanged.
                act.contactBean.setStep(taskInfo.getStep());
                break;
            case "gotoMapQuotationChildFragment":
                TaskInfo tb = (TaskInfo) eventCenter.getData();
                // Both positions go as city, longitude, latitude: the origin from TaskCache and
                // the destination from the task.
                startRouteActivity(RouteActivity.class, TaskCache.currentCity, tb.getCity(), TaskCache.LNG, TaskCache.LAT,
                        tb.getLng(), tb.getLat());
                break;
            case "ErrorQuotationChildFragment":
                showToast((String) eventCenter.getData());
                break;
            case "gotoTaskDetailQuotationChildFragment":
                // This opens a different screen from the other tabs' TaskDetailActivity, though
                // with the same extra keys.
                intent = new Intent(getActivity(), QuotationDetailActivity.class);
                intent.putExtra("srcActivity", "QuotationChildFragment");
                intent.putExtra("isDelete", String.valueOf(((TaskInfo) eventCenter.getData()).getIsClosed()));
                // The "taskId" extra carries getTradeDetId, not getTaskId, so
                // QuotationDetailActivity receives the trade detail id under that key.
                intent.putExtra("taskId", ((TaskInfo) eventCenter.getData()).getTradeDetId());
                intent.putExtra("taskStep", ((TaskInfo) eventCenter.getData()).getStep());
                startActivity(intent);
                break;
            case "updateTaskInListQuotationChildFragment":
                // The payload must be a Long. TimeUtils.getLeaveTimeM converts it before
                // updateTask runs.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long)eventCenter.getData()));
                break;
            default:
                break;
        }
    }

    /**
     * 是否注册事件分发
     *
     * @return true，绑定EventBus事件分发
     */
    @Override
    protected boolean isBindEventBusHere() {
        // The @Subscribe handler above depends on this returning true for the EventBus binding.
        return true;
    }

}
