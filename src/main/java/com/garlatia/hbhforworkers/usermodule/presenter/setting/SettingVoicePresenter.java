/*
 * Drives the sound and notification settings screen. getUserRing loads a Ring object onto the
 * view. Each toggle method sends one setting to SettingVoiceModel. Results return to success by
 * tag: some flip the matching 0/1 field on the view's Ring and redraw it, and others re-post the
 * tag and data as an event for the view to handle. Local state changes only after the server
 * reports success.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.setting;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Ring;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.setting.SettingVoiceModel;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingVoiceActivity;

/**
 * @name：SettingVoicePresenter
 * @function：声音设置主持者实现类
 */

public class SettingVoicePresenter extends Presenter<SettingVoiceActivity, SettingVoiceModel> implements ModelCallBack {

    @Override
    public void success(String tag, Object data) {
        // Results are ignored when the view is gone, so a late reply changes nothing.
        if (getView() == null) return;
        switch (tag) {
            // This branch replaces the view's Ring wholesale and redraws. The flip branches below
            // read getView().ring, so they rely on a Ring having been set.
            case "app.worker.base.getuserringSettingVoiceActivity":
                Ring ring = (Ring) data;
                getView().ring = ring;
                getView().initRing();
                break;
            case "newMsgRequestSettingVoiceActivity":
                // Computing 1 - x swaps a 0/1 flag, so 0 becomes 1 and 1 becomes 0. Any value
                // outside 0 and 1 would not toggle cleanly.
                getView().ring.receiveMsg = 1 - getView().ring.receiveMsg;
                getView().initRing();
                break;
            case "workVoiceClickSettingVoiceActivity":
                getView().ring.receiveWpm = 1 - getView().ring.receiveWpm;
                getView().initRing();
                break;
            case "reserveRequestSettingVoiceActivity":
                getView().ring.appoOrder = 1 - getView().ring.appoOrder;
                getView().initRing();
                break;
            case "arriveRequestSettingVoiceActivity":
                // For these tags the presenter changes no Ring field; it re-posts the tag and
                // result as an event for the view to apply.
                postEvent(tag, data);
                break;
            case "newClassRequestSettingVoiceActivity":
                postEvent(tag, data);
                break;
            case "recommendClassRequestSettingVoiceActivity":
                postEvent(tag, data);
                break;
            case "arriveLateRequestSettingVoiceActivity":
                postEvent(tag, data);
                break;
            case "complainRequestSettingVoiceActivity":
                postEvent(tag, data);
                break;
            case "goodsArrivalRequestSettingVoiceActivity":
                // Goods arrival is the only tag that both flips its Ring field and re-posts the
                // event.
                getView().ring.orderGoodsArrive = 1 - getView().ring.orderGoodsArrive;
                getView().initRing();
                postEvent(tag, data);
                break;
            case "allVoiceRequestSettingVoiceActivity":
                postEvent(tag, data);
                break;
        }
    }


    @Override
    protected SettingVoiceModel createPresenter() {
        return new SettingVoiceModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    public void fail(String errStr) {
        dismissProgressViewDialog();
        ToastUtils.showShort(errStr);
    }

    /**
     * Call this first: its result fills the Ring that the toggle results later modify.
     */
    public void getUserRing(String userid) {
        model.getUserRing(userid);
    }

    /***
     * 新消息请求*/
    public void newMsgRequest(final String userid, String receiveMsg) {
        model.newMsgRequest(userid, receiveMsg);
    }

    /***
     * 接单声音控制*/
    public void workVoiceClick(final String userid, String receiveWpm) {
        model.workVoiceClick(userid, receiveWpm);
    }

    public void reserveRequest(String userid, String appoOrder) {
        model.reserveRequest(userid, appoOrder);
    }

    public void arriveRequest(String userid, String nearbyWorker) {
        model.arriveRequest(userid, nearbyWorker);
    }

    /***
     * 新订单提醒*/
    public void newClassRequest(String userid, String orderUser) {
        model.newClassRequest(userid, orderUser);
    }

    /***
     * 新推荐单*/
    public void recommendClassRequest(String userid, String orderRecommend) {
        model.recommendClassRequest(userid, orderRecommend);
    }

    /***
     * 服务会员*/
    public void arriveLateRequest(String userid, String fasOderStatus) {
        model.arriveLateRequest(userid, fasOderStatus);
    }

    /***
     * 服务会员*/
    public void complainRequest(String userid, String fasComplaint) {
        model.complainRequest(userid, fasComplaint);
    }

    /**
     * 服务会员
     */
    public void goodsArrivalRequest(String userid, String openOrderArrive) {
        model.goodsArrivalRequest(userid, openOrderArrive);
    }

    public void allVoiceRequest(final String userid, String voiceAll) {
        model.allVoiceRequest(userid, voiceAll);
    }
}
