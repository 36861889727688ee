/*
 * Loads the message-center preview and fills four message slots in the activity from one reply.
 * initialize registers this presenter as the model's callback and then calls msgStat, which shows
 * a progress dialog and asks the model for app.worker.msg.getTopMsg. The model answers through
 * success or fail, and both close the dialog. On success the JSON string is parsed into the public
 * response field, and refreshView writes each entry's read marker, content and time into the
 * matching task, pay, event and system views.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.msg;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MsgStatResponseNew;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.msg.MsgCenterModel;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;

public class MsgCenterPresenter extends Presenter<MsgCenterActivity, MsgCenterModel> implements ModelCallBack {

    /**
     * Last parsed preview reply. It is replaced on each successful getTopMsg reply and is kept
     * even when refreshView throws.
     */
    public MsgStatResponseNew response;

    // 消息预览
    public void msgStat(String requestName) {
        // The requestName given here goes to the model and comes back as the key that success
        // switches on, so it must match the case label there.
        showProgressViewDialog();
        model.msgStat(getView(), requestName);
    }

    // 请求返回
    @Override
    public void success(String requestName, Object object) {
        // The dialog is closed first, even when the view is gone. After that, a null view means
        // there are no widgets to update.
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (requestName) {
            case "app.worker.msg.getTopMsg":
                // The reply object is cast to a JSON string. Replies with other request names fall
                // to default and are ignored.
                response = GsonUtils.fromJson((String) object, MsgStatResponseNew.class);
                try {
                    // refreshView reads fixed indexes 0 to 3 of getData(). A list with fewer than
                    // four entries, or a null entry, throws; the catch only logs it, and the slots
                    // before the failing one may already be filled.
                    refreshView(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    // 刷新界面
    private void refreshView(MsgStatResponseNew response) throws Exception {
        // Slots are chosen by position only: index 0 fills the task views, 1 the pay views, 2 the
        // event views and 3 the system views.
        HBHMessage realTaskMessage = response.getData().get(0);
        HBHMessage realCarePayRemainder = response.getData().get(1);
        HBHMessage earlyEarningsMessage = response.getData().get(2);
        HBHMessage noticesMessage = response.getData().get(3);
        /* 任务消息 */
        if (!CheckUtil.isEmpty(realTaskMessage.msgId)) {
            // An isGet of exactly 1 shows the read-status icon, and any other value hides it. For
            // example, isGet 1 gives VISIBLE, while 0 or 2 give GONE.
            if (1 == realTaskMessage.isGet) {
                getView().ivTaskReadStatus.setVisibility(View.VISIBLE);
            } else {
                getView().ivTaskReadStatus.setVisibility(View.GONE);
            }
            // 设置消息内容
            getView().tvTaskContent.setText(realTaskMessage.msgContent);
            // 设置时间
            getView().tvTaskTime.setText(realTaskMessage.upDate);
        } else {
            // An empty msgId means the slot has no message. The status icon and the time view are
            // hidden, and the content shows a fixed placeholder text.
            getView().ivTaskReadStatus.setVisibility(View.GONE);
            getView().tvTaskTime.setVisibility(View.GONE);
            getView().tvTaskContent.setText("没有收到任何消息");
        }
        /* 款项消息 */
        if (!CheckUtil.isEmpty(realCarePayRemainder.msgId)) {
            // Same rule as the task slot, applied to the entry at index 1.
            if (1 == realCarePayRemainder.isGet) {
                getView().ivPayReadStatus.setVisibility(View.VISIBLE);
            } else {
                getView().ivPayReadStatus.setVisibility(View.GONE);
            }
            // 设置消息内容
            getView().tvPayContent.setText(realCarePayRemainder.msgContent);
            // 设置时间
            getView().tvPayTime.setText(realCarePayRemainder.upDate);
        } else {
            getView().ivPayReadStatus.setVisibility(View.GONE);
            getView().tvPayTime.setVisibility(View.GONE);
            getView().tvPayContent.setText("没有收到任何消息");
        }
        /* 活动消息 */
        if (!CheckUtil.isEmpty(earlyEarningsMessage.msgId)) {
            // Same rule again, applied to the entry at index 2 and the event views.
            if (1 == earlyEarningsMessage.isGet) {
                getView().ivEventReadStatus.setVisibility(View.VISIBLE);
            } else {
                getView().ivEventReadStatus.setVisibility(View.GONE);
            }
            // 设置消息内容
            getView().tvEventContent.setText(earlyEarningsMessage.msgContent);
            // 设置时间
            getView().tvEventTime.setText(earlyEarningsMessage.upDate);
        } else {
            getView().ivEventReadStatus.setVisibility(View.GONE);
            getView().tvEventTime.setVisibility(View.GONE);
            getView().tvEventContent.setText("没有收到任何消息");
        }
        /* 系统消息 */
        if (!CheckUtil.isEmpty(noticesMessage.msgId)) {
            // Same rule for the last entry, index 3, and the system views.
            if (1 == noticesMessage.isGet) {
                getView().ivSystemReadStatus.setVisibility(View.VISIBLE);
            } else {
                getView().ivSystemReadStatus.setVisibility(View.GONE);
            }
            // 设置消息内容
            getView().tvSystemContent.setText(noticesMessage.msgContent);
            // 设置时间
            getView().tvSystemTime.setText(noticesMessage.upDate);
        } else {
            getView().ivSystemReadStatus.setVisibility(View.GONE);
            getView().tvSystemTime.setVisibility(View.GONE);
            getView().tvSystemContent.setText("没有收到任何消息");
        }
    }

    @Override
    public void fail(String error) {
        // On failure the dialog is closed and the error text is shown as a short toast. The same
        // text is also posted as an "Error" event for any subscriber.
        dismissProgressViewDialog();
        ToastUtils.showShort(error);
        postEvent("Error", error);
    }

    @Override
    protected MsgCenterModel createPresenter() {
        return new MsgCenterModel();
    }

    @Override
    public void initialize() {
        // The callback is set before the first request so that its reply reaches success or fail.
        model.setModelCallBack(this);
        // 消息预览
        msgStat("app.worker.msg.getTopMsg");
    }
}
