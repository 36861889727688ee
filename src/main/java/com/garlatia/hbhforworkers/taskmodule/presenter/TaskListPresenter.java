/*
 * Builds the task list screen as a tabbed pager of three fragments and lets the user filter it by
 * a sub-worker chosen from a dialog. initialize wires the model callback, then sets up the tabs
 * and the search button click. getSubWorker asks the model for workers using a code derived from
 * the current page; the reply arrives in success, which parses it and opens the picker dialog.
 * Choosing a worker writes the filter into fields on the activity and posts refresh events to the
 * fragments. Errors from any step go through fail, which posts an error event to the activity.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.mainmodule.presenter.adapter.ViewPagerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.TaskListModel;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.CloseFragment;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.DoneFragment;
import com.garlatia.hbhforworkers.widget.SubWorkerNameWheelView;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class TaskListPresenter extends Presenter<TaskListActivity, TaskListModel> implements ModelCallBack, View.OnClickListener {
    /**
     * Done and accounted pages are both DoneFragment instances; only the accounted one gets
     * arguments, which set isAccountedOrder and carry the optional intent filters.
     */
    private Fragment fragmentDone;
    private Fragment fragmentClose;
    private Fragment fragmentAccounted;
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] tabTitleArray = {"完工单", "关闭单", "已出账"};
    private SubWorkerList subWorkerList;
    private Dialog subWorkerListDialog;
    /**
     * Public so other code can read it; the picker list prepends the activity's own allWorkers
     * entry, not this field.
     */
    public SubWorker allWorkers;
    private SubWorkerNameWheelView swsv;
    @Override
    protected TaskListModel createPresenter() {
        return new TaskListModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initViews();
        initEvent();
    }

    private void initViews() {
        // Date and worker filters are copied only when the intent carries a non-empty value, so
        // the accounted fragment sees a missing key rather than an empty one.
        Bundle bundle=new Bundle();
        bundle.putBoolean("isAccountedOrder",true);
        if (!CheckUtil.isEmpty(getView().getIntent().getStringExtra("startDate"))) {
            bundle.putString("startDate",getView().getIntent().getStringExtra("startDate"));
        }
        if (!CheckUtil.isEmpty(getView().getIntent().getStringExtra("endDate"))) {
            bundle.putString("endDate",getView().getIntent().getStringExtra("endDate"));
        }
        if (!CheckUtil.isEmpty(getView().getIntent().getStringExtra("workId"))) {
            bundle.putString("workId",getView().getIntent().getStringExtra("workId"));
        }


        // With three pages, a limit of two keeps every fragment alive while swiping, so none is
        // rebuilt and loses its state.
        getView().viewPager.setOffscreenPageLimit(2);
        fragmentDone = new DoneFragment();
        fragmentClose = new CloseFragment();
        fragmentAccounted = new DoneFragment();
        fragmentAccounted.setArguments(bundle);
        fragmentList.add(fragmentDone);
        fragmentList.add(fragmentClose);
        fragmentList.add(fragmentAccounted);

        for (int i = 0; i < tabTitleArray.length; i++) {
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }
        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getView().getSupportFragmentManager(),tabTitleArray,fragmentList,getView());
        getView().viewPager.setAdapter(adapter);
        getView().tabLayout.setupWithViewPager(getView().viewPager);
        // The starting tab comes from the intent extra "curruntItem" (spelled as shown) and
        // defaults to 0, the done page.
        getView().viewPager.setCurrentItem(getView().getIntent().getIntExtra("curruntItem",0));
    }

    private void initEvent() {
        getView().ivSearch.setOnClickListener(this);
    }


    @Override
    public void success(String key, Object object) {
        // The reply can arrive after the activity has gone; returning early avoids touching a null
        // view, at the cost of leaving the progress dialog undismissed.
        if(getView()==null){
            return;
        }
        dismissProgressViewDialog();
        switch (key) {
            // Matches the key "TaskListModelgetSubWorker" built from two literals; the model must
            // send exactly this string.
            case   "TaskListModel" + "getSubWorker":
                subWorkerList=null;
                subWorkerList = GsonUtils.fromJson((String) object, SubWorkerList.class);
                showSubWorkerListDialog();
                break;
        }
    }
    public void showSubWorkerListDialog(){
        // Any earlier picker is dismissed first so repeated requests never stack two dialogs.
        DialogFactory.dismissDialog(subWorkerListDialog);
        subWorkerListDialog = DialogFactory.getSubWorkerNamesDialogNew(true,getView().selectedIndex, getView(), subWorkerList,
                new DialogFactory.OnItemClickedListner() {
                    @Override
                    public void onClicked(SubWorker subWorker,int selectedIndex) {
                        // Picking a worker clears the date and worker-id filters so the refresh
                        // uses only the new worker id.
                        getView().workId = "";
                        getView().startDate= "";
                        getView().endDate = "";

                        getView().inflateKey = subWorker.getWorkerId();
                        getView().selectedIndex=selectedIndex;
                        // An empty worker id hides the filter bar; any other id shows it with the
                        // worker's name.
                        if ("".equals(subWorker.getWorkerId())) {
                            getView().llFiltrate.setVisibility(View.GONE);
                        } else {
                            getView().llFiltrate.setVisibility(View.VISIBLE);
                            getView().tvFiltrate.setText(subWorker.getWorkerName());
                        }

                        // Refresh events go only to the done and close fragments, each carrying
                        // the new worker id as payload.
                        postEvent("actionRefreshDoneFragment", getView().inflateKey);
                        postEvent("actionRefreshCloseFragment", getView().inflateKey);
                        DialogFactory.dismissDialog(subWorkerListDialog);

                    }
                });

        // The combined entry is inserted at index 0 only when the server returned at least one
        // worker; a null or empty list reports an error instead of opening the dialog.
        if (subWorkerList != null && subWorkerList.getWorkers().size()>0) {
            subWorkerList.getWorkers().add(0, getView().allWorkers);
            subWorkerListDialog.show();
            subWorkerListDialog.setCanceledOnTouchOutside(false);
        }  else {
            fail("您还没有工人");
        }
    }

    public void getSubWorker() {
        showProgressViewDialog();
        // Page 0 sends "16", page 1 an empty string and page 2 "17"; see getServiceStep.
        model.getSubWorker(getServiceStep(getView().viewPager.getCurrentItem()));
    }

    @Override
    public void fail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "TaskListActivity", message);
    }


    @Override
    public void onClick(View v) {
        // A repeated tap within the base class's double-click window is reported as an error and
        // ignored.
        if (isDoubleClick(v.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "TaskListActivity", v);
        switch (v.getId()) {
            case R.id.iv_search:
                postEvent("gotoTaskSearch"+ "TaskListActivity");
                break;
        }
    }
    /**
     * Positions outside 0 to 2 fall through the switch and return null.
     */
    private String getServiceStep(int pagerPosion) {
        String serviceStep = null;
        switch (pagerPosion) {
            case 0:
                serviceStep = "16";
                break;
            case 1:
                serviceStep = "";
                break;
            case 2:
                serviceStep = "17";
                break;

        }
        return serviceStep;
    }
}
