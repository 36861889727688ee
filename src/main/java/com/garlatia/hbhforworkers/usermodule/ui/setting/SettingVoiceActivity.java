/*
 * Voice reminder settings screen: four switches mirror the 0/1 flags of the public ring field
 * (messages, work, waiting reservations and goods arrival). initData asks the presenter for the
 * user's ring settings. initRing paints the switches from ring, and each tap sends the opposite
 * flag through a presenter request tagged with its own request code. Until ring is set, every tap
 * except back is ignored. onResume shows a warning row whenever system notifications are off for
 * the app.
 */
package com.garlatia.hbhforworkers.usermodule.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Ring;
import com.garlatia.hbhforworkers.basemodule.utils.NotificationsUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.setting.SettingVoicePresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class SettingVoiceActivity extends BaseActivity<SettingVoiceActivity,SettingVoicePresenter> implements View.OnClickListener {

    private TextView mTitleName;
    private ImageView mBtnBack;
    private ScrollView scVoice;
    private ImageView ivVoiceMsg,ivVoiceWork,ivVoiceWaitingReserve,ivVoiceGoodsArrival;
    private final String TAG = "SettingVoiceActivity";
    public Ring ring;
    private RelativeLayout rlNotificationWarn;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_setting_voice;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        mTitleName.setText("语音设置");
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        scVoice = genericFindViewById(R.id.sc_voice_setting_voice);
        // Resets the scroll position to the top when the view is set up.
        scVoice.smoothScrollTo(0, 0);
        ivVoiceMsg = genericFindViewById(R.id.iv_voice_msg_setting_voice);
        ivVoiceWork = genericFindViewById(R.id.iv_voice_work_setting_voice);
        ivVoiceWaitingReserve = genericFindViewById(R.id.iv_voice_waiting_reserve_setting_voice);
        ivVoiceGoodsArrival = genericFindViewById(R.id.iv_voice_goods_arrival_setting_voice);
        rlNotificationWarn = genericFindViewById(R.id.rl_notification_warn);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        ivVoiceMsg.setOnClickListener(this);
        ivVoiceWork.setOnClickListener(this);
        ivVoiceWaitingReserve.setOnClickListener(this);
        ivVoiceGoodsArrival.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Checked on every resume, so the warning row updates after the user returns from changing
        // notification permission in system settings.
        super.onResume();
//判断当前是否开启通知
        if (NotificationsUtils.isNotificationEnabled(this)){
            rlNotificationWarn.setVisibility(View.GONE);
        }else{
            rlNotificationWarn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // The request tag joins the API method name with TAG, e.g. "app.worker.base.getuserring" +
        // "SettingVoiceActivity".
        presenter.getUserRing("app.worker.base.getuserring" + TAG);
    }

    @Override
    protected SettingVoicePresenter createPresenter() {
        return new SettingVoicePresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter center) {
        switch (center.getEventCode()) {

        }
    }

    @Override
    public void onClick(View v) {
        if(isDoubleClick(v.getId())) return;
        UmengUtil.onEvent(this, "SettingVoiceActivity", v);
        // The back button is exempt so the screen can still be closed while ring is null.
        if (ring == null && v.getId() != R.id.btn_back) return;
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_voice_msg_setting_voice:
                // 1 - value flips a 0/1 flag, e.g. receiveMsg 1 sends "0". Taps before ring is
                // loaded are ignored above. A value outside 0/1 sends a negative number, e.g. 2
                // sends "-1".
                presenter.newMsgRequest("newMsgRequest" + "SettingVoiceActivity", 1 - ring.receiveMsg + "");
                break;
            case R.id.iv_voice_work_setting_voice:
                // The same 1 - flag flip as the message switch, here for receiveWpm, e.g. 0 sends
                // "1".
                presenter.workVoiceClick("workVoiceClick" + "SettingVoiceActivity", 1 - ring.receiveWpm + "");
                break;
            case R.id.iv_voice_waiting_reserve_setting_voice:
                presenter.reserveRequest("reserveRequest" + "SettingVoiceActivity", 1 - ring.appoOrder + "");
                break;
            case R.id.iv_voice_goods_arrival_setting_voice:
                presenter.goodsArrivalRequest("goodsArrivalRequest" + "SettingVoiceActivity", 1 - ring.orderGoodsArrive + "");
                break;
        }
    }

    /**
     * A flag of exactly 0 shows the closed image and any other value shows open. With ring still
     * null, all four switches show open.
     */
    public void initRing() {
        if (ring != null) {
            if (ring.receiveMsg == 0) {
                ivVoiceMsg.setImageResource(R.drawable.btn_close);
            } else {
                ivVoiceMsg.setImageResource(R.drawable.btn_open);
            }

            if (ring.receiveWpm == 0) {
                ivVoiceWork.setImageResource(R.drawable.btn_close);
            } else {
                ivVoiceWork.setImageResource(R.drawable.btn_open);
            }

            if (ring.appoOrder == 0) {
                ivVoiceWaitingReserve.setImageResource(R.drawable.btn_close);
            } else {
                ivVoiceWaitingReserve.setImageResource(R.drawable.btn_open);
            }

            if (ring.orderGoodsArrive == 0) {
                ivVoiceGoodsArrival.setImageResource(R.drawable.btn_close);
            } else {
                ivVoiceGoodsArrival.setImageResource(R.drawable.btn_open);
            }
        } else {
            ivVoiceMsg.setImageResource(R.drawable.btn_open);
            ivVoiceWork.setImageResource(R.drawable.btn_open);
            ivVoiceWaitingReserve.setImageResource(R.drawable.btn_open);
            ivVoiceGoodsArrival.setImageResource(R.drawable.btn_open);
        }
    }
}
