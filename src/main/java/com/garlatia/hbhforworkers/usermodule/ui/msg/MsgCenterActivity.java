/*
 * Shows a message center with four category rows (task, pay, event, system), each holding a
 * read-status icon, time and content view, plus a banner asking the user to turn notifications on.
 * On every resume the activity shows or hides that banner by the current notification setting,
 * asks the presenter for the top messages and posts a "readMsg" event on the default event bus. A
 * row click opens MsgListActivity with the entry at a fixed index of the presenter's response
 * data. initEvent needs initView to have run first, since it attaches listeners to the views found
 * there.
 */
package com.garlatia.hbhforworkers.usermodule.ui.msg;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.NotificationsUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.msg.MsgCenterPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MsgCenterActivity extends BaseActivity<MsgCenterActivity,MsgCenterPresenter> implements View.OnClickListener {

    private ImageView mBtnBack;
    private TextView mTitleName;
    /**
     * Public row containers and their status, time and content views; this class only finds them
     * and listens to the rows, never writing their contents, so whatever fills them reaches them
     * through these public fields.
     */
    public RelativeLayout rlTaskMsg;
    public RelativeLayout rlPayMsg;
    public RelativeLayout rlEventMsg;
    public RelativeLayout rlSystemMsg;
    public ImageView ivTaskReadStatus;
    public TextView tvTaskTime;
    public TextView tvTaskContent;
    public ImageView ivPayReadStatus;
    public TextView tvPayTime;
    public TextView tvPayContent;
    public ImageView ivEventReadStatus;
    public TextView tvEventTime;
    public TextView tvEventContent;
    public ImageView ivSystemReadStatus;
    public TextView tvSystemTime;
    public TextView tvSystemContent;
    /**
     * Banner asking for notifications; onResume decides its visibility, and the close icon hides
     * it only until the next resume.
     */
    private RelativeLayout rlNotificationWarn;
    private ImageView ivClose;


    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        rlTaskMsg = this.genericFindViewById(R.id.rl_task_msg);
        rlPayMsg = this.genericFindViewById(R.id.rl_pay_msg);
        rlEventMsg = this.genericFindViewById(R.id.rl_event_msg);
        rlSystemMsg = this.genericFindViewById(R.id.rl_system_msg);
        ivTaskReadStatus = this.genericFindViewById(R.id.iv_task_msg_read_status);
        tvTaskTime = this.genericFindViewById(R.id.tv_task_msg_time);
        tvTaskContent = this.genericFindViewById(R.id.tv_task_msg_content);
        ivPayReadStatus = this.genericFindViewById(R.id.iv_pay_msg_read_status);
        tvPayTime = this.genericFindViewById(R.id.tv_pay_msg_time);
        tvPayContent = this.genericFindViewById(R.id.tv_pay_msg_content);
        ivEventReadStatus = this.genericFindViewById(R.id.iv_event_msg_read_status);
        tvEventTime = this.genericFindViewById(R.id.tv_event_msg_time);
        tvEventContent = this.genericFindViewById(R.id.tv_event_msg_content);
        ivSystemReadStatus = this.genericFindViewById(R.id.iv_system_msg_read_status);
        tvSystemTime = this.genericFindViewById(R.id.tv_system_msg_time);
        tvSystemContent = this.genericFindViewById(R.id.tv_system_msg_content);
        ivClose = this.genericFindViewById(R.id.iv_close);
        rlNotificationWarn = this.genericFindViewById(R.id.rl_notification_warn);
    }

    @Override
    protected void initEvent() {
        // Every clickable view shares this activity as listener, and onClick tells them apart by
        // view id.
        mBtnBack.setOnClickListener(this);
        rlTaskMsg.setOnClickListener(this);
        rlPayMsg.setOnClickListener(this);
        rlEventMsg.setOnClickListener(this);
        rlSystemMsg.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlNotificationWarn.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mTitleName.setText("消息中心");

    }

    @Override
    protected MsgCenterPresenter createPresenter() {
        return new MsgCenterPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true asks the base class to bind this activity to the event bus; the
        // subscriber below receives EventCenter posts but does nothing with them.
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    protected int  setLayout() {
        return R.layout.activity_msg_center;
    }

    @Override
    public void onClick(View view) {
        // A click that isDoubleClick reports as a repeat for this view id returns before both the
        // analytics call and any navigation.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "MsgCenterActivity", view);
        switch (view.getId()) {
            case R.id.btn_back://返回按钮
                finish();
                break;
            case R.id.rl_task_msg://任务消息
                // Each row maps to a fixed position in the response data: task 0, pay 1, event 2,
                // system 3. The size check keeps get in range, e.g. with two entries only task and
                // pay open a list, and while response is still null all four rows do nothing.
                if (presenter.response != null && presenter.response.getData().size() > 0) {
                    startActivity(MsgListActivity.class, MsgListActivity.MSG_TYPE, presenter.response.getData().get(0).msgId);
                }
                break;
            case R.id.rl_pay_msg://支付消息
                if (presenter.response != null && presenter.response.getData().size() > 1) {
                    startActivity(MsgListActivity.class, MsgListActivity.MSG_TYPE, presenter.response.getData().get(1).msgId);
                }
                break;
            case R.id.rl_event_msg://活动消息
                if (presenter.response != null && presenter.response.getData().size() > 2) {
                    startActivity(MsgListActivity.class, MsgListActivity.MSG_TYPE, presenter.response.getData().get(2).msgId);
                }
                break;
            case R.id.rl_system_msg://系统消息
                if (presenter.response != null && presenter.response.getData().size() > 3) {
                    startActivity(MsgListActivity.class, MsgListActivity.MSG_TYPE, presenter.response.getData().get(3).msgId);
                }
                break;

            case R.id.rl_notification_warn://去设置开启通知
                // Opens the device's general settings screen, not an app-specific notification
                // page.
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
            case R.id.iv_close://关闭通知提醒行
                rlNotificationWarn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so coming back from settings with notifications enabled hides
        // the banner, and a banner closed with iv_close shows again while they are still off.
        if(NotificationsUtils.isNotificationEnabled(this)){
            rlNotificationWarn.setVisibility(View.GONE);
        }else{
            rlNotificationWarn.setVisibility(View.VISIBLE);
        }
        // Requested on each resume; a row clicked before the presenter updates its response uses
        // whatever response it already held, or none.
        presenter.msgStat("app.worker.msg.getTopMsg");

        // Posted to the default bus on every resume, not only the first one.
        EventBus.getDefault().post(new EventCenter<>("readMsg"));
    }

}
