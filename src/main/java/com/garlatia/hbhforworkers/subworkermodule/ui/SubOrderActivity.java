/*
 * Shows a list of tasks waiting to be assigned, with a search button that opens
 * SearchSubOrderActivity. Event bus events reload the list through the presenter, update one entry
 * from a time value, show error toasts, and dial a customer. Dialing also fills a ContactBean that
 * is posted as "SubmitCallLog" when "transmitContactBean" arrives; "cleanContactBean" clears the
 * stored phone.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.SubOrderPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：待指派
 */
public class SubOrderActivity extends BaseActivity<SubOrderActivity,SubOrderPresenter> implements View.OnClickListener  {

    public static final String VIEW_TAG = "SubOrderActivity";

    public TextView tvTitle;
    public RecyclerView rvRecyclerView;
    public TextView tvNum;
    public SwipeRefreshLayout srlRefresh;
    public ImageView ivSearch;

    /**
     * Created in initData; the "gotoCall" event fills it, "transmitContactBean" posts it, and
     * "cleanContactBean" resets only its phone.
     */
    private ContactBean contactBean;//联系人

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_order;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvNum = genericFindViewById(R.id.tv_num);
        ivSearch = genericFindViewById(R.id.iv_search);
    }

    @Override
    protected void initEvent() {
        ivSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("待指派");
        contactBean = new ContactBean();
    }

    @Override
    protected SubOrderPresenter createPresenter() {
        return new SubOrderPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()){
            //刷新数据
            case "actionRefreshSubOrderActivity":
                presenter.getTaskList();
                break;

            //刷新单条数据
            case "updateTaskInListSubOrderActivity":
                // The payload is cast to a boxed Long; any other type throws ClassCastException.
                // TimeUtils.getLeaveTimeM converts it before the presenter receives it.
                long time = (long) eventCenter.getData();
                presenter.updateTask(TimeUtils.getLeaveTimeM(time));
                break;

            case "ErrorSubOrderActivity":
                showToast((String) eventCenter.getData());
                break;

            //跳转拨号页面
            case "gotoCallSubOrderActivity":
                // Posts "MainAppoContact" with the task id and dials the customer. It then stores
                // name, phone and task id, each through StringUtils.getStringWithWord with an
                // empty fallback, along with the step.
                TaskInfo taskInfo = (TaskInfo)eventCenter.getData();
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact",((TaskInfo)eventCenter.getData()).getTaskId()));
                phoneCall(((TaskInfo)eventCenter.getData()).getCustPhone());
                contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(), ""));
                contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(), ""));
                contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(), ""));
                contactBean.setStep(taskInfo.getStep());
                break;

            //传递联系人信息
            case "transmitContactBean":
                // Sends the contact stored by the last dial event; before any dial event it sends
                // a freshly built, empty bean.
                EventBus.getDefault().post(new EventCenter<>("SubmitCallLog",contactBean));
                break;

            //清除联系人信息
            case "cleanContactBean":
                // Clears only the phone; the other contact fields stay as they were.
                contactBean.setCustomerPhone("");
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // When isDoubleClick reports another click on the same view within 1000 ms, a toast is
        // shown and the click is dropped before it is logged or handled.
        if (isDoubleClick(v.getId(), 1000)) {
            //自定义点击时间
            ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(this, "SubOrderActivity", v);
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(this, SearchSubOrderActivity.class));
                break;
            default:
                break;
        }
    }
}
