/*
 * Worker management screen with a title, a pull-to-refresh list, a link to the invitation list and
 * an entry for adding a sub worker. initEvent attaches click listeners to views found in initView,
 * and taps are filtered through isDoubleClick before LaunchUtil opens the matching screen.
 * isBindEventBusHere returns true so the screen receives EventCenter events, and an
 * "ErrorWorkerManageActivity" event has its data shown as a toast.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.WorkerManagePresenter;

public class WorkerManageActivity extends BaseActivity<WorkerManageActivity, WorkerManagePresenter> implements View.OnClickListener
{
    /**
     * A public constant holding this screen's tag text.
     */
    public static final String VIEW_TAG = "WorkerManageActivity";
    public SwipeRefreshLayout srlRefresh; //下拉刷新
    public RecyclerView rvRecyclerView;
    public TextView tvTitle;
    public TextView tvInviteList;//邀请列表
    public LinearLayout llAddSubWorker; //添加附属工人

    @Override
    protected void initView()
    {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById(R.id.tv_titlename);
        tvInviteList = genericFindViewById(R.id.tv_invite_list);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llAddSubWorker = genericFindViewById(R.id.ll_add_sub_worker);
    }

    @Override
    protected int setLayout()
    {
        return R.layout.activity_worker_manage;
    }

    @Override
    protected void initEvent()
    {
        //邀请列表
        tvInviteList.setOnClickListener(this);
        llAddSubWorker.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        tvTitle.setText("\u5de5\u4eba\u7ba1\u7406");
    }

    @Override
    protected WorkerManagePresenter createPresenter()
    {
        return new WorkerManagePresenter();
    }


    @Override
    protected boolean isBindEventBusHere()
    {
        // Returning true opts this activity into EventCenter delivery through onEventMainThread.
        return true;
    }

    @Override
    public void onEventMainThread(EventCenter event)
    {
        String eventCode = event.getEventCode();
        switch (eventCode)
        {
            case "ErrorWorkerManageActivity":
                // The event data is cast to String, so any event with this code must carry a
                // String, or the cast throws ClassCastException.
                ToastUtils.showShort((String) event.getData());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // A repeated tap on the same id is ignored, so a second copy of the target screen is not
        // opened.
        if (isDoubleClick(v.getId()))
        {
            return;
        }
        switch (v.getId())
        {
            // Ids other than these two match no case and are ignored.
            case R.id.tv_invite_list:
                LaunchUtil.getInstance(this).startActivity(OwnInvitationListActivity.class);
                break;
            case R.id.ll_add_sub_worker:
                LaunchUtil.getInstance(this).startActivity(AddSubWorkerActivity.class);
                break;

        }
    }
}
