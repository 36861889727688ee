/*
 * Shows a paged list of messages for the type and id passed in the intent, with pull-to-refresh, a
 * load-more footer and an empty-state row. getMsgList resets paging and asks the presenter for
 * page 1 after a one-second delay. onLoadMore, also delayed, reads mMsgModelList, which this class
 * never assigns, together with hasMore to show the empty state, mark the end or request the next
 * page. Tapping a row opens an H5 page for event messages or task details for type "12". initView
 * must create the adapter before initEvent and initData use it.
 */
package com.garlatia.hbhforworkers.usermodule.ui.msg;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessageNew;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.usermodule.presenter.msg.MsgListPresenter;
import com.garlatia.hbhforworkers.usermodule.recycler.model.NoDataModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.RcvMsgModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.NoDataProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.RcvMsgListProvider;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MsgListActivity extends BaseActivity<MsgListActivity, MsgListPresenter> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnClickByViewIdListener, LoadMoreFooterModel.LoadMoreListener {
    private ImageView mBtnBack;
    private TextView mTitleName;
    public SwipeRefreshLayout swlMsgList;
    public RecyclerView rcvMsgList;
    public RecyclerAdapter rcvMsgAdapter;
    /**
     * Latest page of models; nothing in this class assigns it, and onLoadMore does nothing while
     * it is null, otherwise comparing its size with PAGESIZE.
     */
    public List<RcvMsgModel> mMsgModelList;
    public List<HBHMessageNew> mHBHMessageList;
    /**
     * Intent extra keys read in initView.
     */
    public static final String MSG_TYPE = "msgType";
    public static final String MSG_ID = "msgId";
    public static final String MSG_SYSTEM = "1";//表示系统消息
    public static final String MSG_EVENT = "2";//表示活动消息
    public static final String MSG_TASK = "3";//表示任务消息
    public static final String MSG_PAY = "4";//表示支付消息
    private String msgId;
    private String msgType;
    /**
     * Empty-state row that replaces all data when the first page comes back empty.
     */
    public NoDataModel noDataModel = new NoDataModel();
    public LoadMoreFooterModel msgFooterModel;
    /**
     * Page size sent with every request and the threshold onLoadMore uses to judge whether another
     * page may exist.
     */
    private static final int PAGESIZE = 10;
    /**
     * Page number starting at 1; getMsgList resets it to 1 and only a full page increments it.
     */
    private int pageIndex = 1;
    /**
     * True while more pages may exist; getMsgList sets it, and onLoadMore clears it on an empty
     * first page or a short page.
     */
    public boolean hasMore = false;
    /**
     * Built with the no-argument constructor on the thread creating the activity, so both delayed
     * runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    private final String TAG = "MsgListActivity";

    @Override
    protected void initView() {
        noDataModel.setMessage("没有收到任何消息哦~");
        noDataModel.setIconSrc(R.drawable.pic_no_msg);
        // A missing extra leaves null here, and that null is passed unchanged to every presenter
        // request.
        msgId = getIntent().getStringExtra(MSG_ID);
        msgType = getIntent().getStringExtra(MSG_TYPE);
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        /**设置下拉刷新*/
        swlMsgList = this.genericFindViewById(R.id.swl_msg_list);
        swlMsgList.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        initRecyvleView();

    }

    private void initRecyvleView() {
        rcvMsgList = this.genericFindViewById(R.id.rcv_msg_list);
        rcvMsgList.setLayoutManager(new LinearLayoutManager(this));
        rcvMsgAdapter = new RecyclerAdapter(this);
        setAdapter();
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        swlMsgList.setOnRefreshListener(this);
        // getMsgList and onLoadMore both use msgFooterModel, so they need this method to have run
        // first.
        msgFooterModel = new LoadMoreFooterModel();
        msgFooterModel.setLoadMoreListener(this);
        rcvMsgAdapter.setOnClickByViewIdListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("消息详情");
        // Registers a provider for each of the three model types this activity puts into the
        // adapter.
        registerRcvModel();
        getMsgList();
    }

    private void setAdapter() {
        rcvMsgList.setAdapter(rcvMsgAdapter);
    }

    @Override
    protected MsgListPresenter createPresenter() {
        return new MsgListPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_msg_list;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "MsgListActivity", view);
        switch (view.getId()) {
            case R.id.btn_back://返回按钮
                finish();
                break;
        }
    }

    public void getMsgList() {
        // Runs one second later; each refresh schedules its own run, and every run resets paging
        // from scratch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets to a fresh first page: stops the refresh spinner, re-attaches the footer,
                // clears old rows, marks the footer loadable and sets pageIndex back to 1 before
                // the request.
                hasMore = true;
                swlMsgList.setRefreshing(false);
                rcvMsgAdapter.removeFooter(msgFooterModel);
                rcvMsgAdapter.addFooter(msgFooterModel);
                rcvMsgAdapter.clearData();
                msgFooterModel.canLoadMore();
                pageIndex = 1;
                // If the delayed run fires when the presenter is null, the list is still reset but
                // no request is sent.
                if (presenter == null) return;
                presenter.msg(MsgListActivity.this, "app.worker.msg.getPageAllowMsgListMsgListActivity", msgType, msgId, String.valueOf(pageIndex), String.valueOf(PAGESIZE));
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh takes the same path as the first load in initData.
        getMsgList();
    }

    /**
     * 注册列表项目和提供器
     */
    private void registerRcvModel() {
        rcvMsgAdapter.register(RcvMsgModel.class, new RcvMsgListProvider());
        rcvMsgAdapter.register(NoDataModel.class, new NoDataProvider());
        rcvMsgAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }


    @Override
    public void clickByViewId(View view, Object model, int position) {
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "MsgListActivity", view);
        HBHMessageNew hbhMessage = (HBHMessageNew) model;
        // Event messages open the H5 page with the whole message serialized under "hbhMessage" and
        // "msgDetail" as the destination.
        if (MSG_EVENT.equals(hbhMessage.msgType)) {
            //跳转到活动h5页面
            Bundle bundle = new Bundle();
            bundle.putSerializable("hbhMessage", hbhMessage);
            bundle.putString("goToWhere", "msgDetail");
            startActivity(H5ForHBHActivity02.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            // Only type "12" opens task details, passing this activity's TAG as source and
            // business_id as task id; every other non-event type does nothing on tap.
            switch (hbhMessage.msgType) {
                case "12":
                    //跳到任务详情页面
                    bundle.putString("srcActivity", TAG);
                    bundle.putString("taskId", hbhMessage.business_id);
                    startActivity(TaskDetailActivity.class, bundle);
                    break;
            }
        }
    }


    @Override
    public void onLoadMore() {
        // Also delayed one second, then decides from the size of the last page's models in
        // mMsgModelList.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mMsgModelList == null) return;
                if (hasMore) {
                    // Worked with PAGESIZE 10: page 1 with 0 items shows the no-data row and drops
                    // the footer; 7 items marks no more data; exactly 10 advances to the next page
                    // and requests it. An empty later page, such as page 3 with 0 items, takes the
                    // short-page branch, and more than 10 items matches no branch.
                    if (pageIndex == 1 && mMsgModelList.size() <= 0) {
                        hasMore = false;
                        rcvMsgAdapter.clearData();
                        rcvMsgAdapter.addData(noDataModel);
                        rcvMsgAdapter.removeFooter(msgFooterModel);
                    } else if (mMsgModelList.size() < PAGESIZE) {
                        hasMore = false;
                        msgFooterModel.noMoreData();
                    } else if (mMsgModelList.size() == PAGESIZE) {
                        hasMore = true;
                        msgFooterModel.canLoadMore();
                        // pageIndex advances before the request, so the presenter receives the new
                        // page number.
                        pageIndex++;
                        if (presenter == null) return;
                        presenter.msg(MsgListActivity.this, "app.worker.msg.getPageAllowMsgListMsgListActivity", msgType, msgId, String.valueOf(pageIndex), String.valueOf(PAGESIZE));
                    }
                } else {
                    //没有更多数据时直接移除尾部对象
                    rcvMsgAdapter.removeFooter(msgFooterModel);
                }
            }
        }, 1000);
    }
}
