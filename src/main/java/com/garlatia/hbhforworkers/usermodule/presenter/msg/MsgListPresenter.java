/*
 * Presents the paged message list. initialize registers this presenter as the model callback and
 * posts the READ_MSG event, and list requests go to the model through msg. When a list reply has
 * flag 1, its messages are stored in the activity's mHBHMessageList, and updateData wraps each one
 * in an RcvMsgModel and hands the batch to the adapter. Any other flag shows the no-data row
 * instead. msgRead marks a message read behind a progress dialog that the reply closes.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.msg;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessageList;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessageNew;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.msg.MsgListModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.RcvMsgModel;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgListActivity;

import java.util.ArrayList;
import java.util.List;

public class MsgListPresenter extends Presenter<MsgListActivity, MsgListModel> implements ModelCallBack {

    // 读取消息
    public static final String READ_MSG = "readMsg";

    // 请求返回
    @Override
    public void success(String requestName, Object object) {
        if (getView() == null) {
            return;
        }
        switch (requestName) {
            case "app.worker.msg.getPageAllowMsgListMsgListActivity":
                HBHMessageList messageListNew = GsonUtils.fromJson((String) object, HBHMessageList.class);
                // A flag of 1 means success. Any other value shows the reply's msg text, clears
                // hasMore, empties the adapter, adds the noDataModel row and removes the footer
                // row.
                if (messageListNew.getFlag() == 1) {
                    // 请求成功
                    List<HBHMessageNew> hbhMessageList = messageListNew.getMsgList();
                    // 加载数据
                    getView().mHBHMessageList = null;
                    // updateData consumes this list and nulls it afterwards, so the field only
                    // carries one reply between these two calls.
                    getView().mHBHMessageList = hbhMessageList;
                    updateData();
                } else {
                    // 请求失败
                    ToastUtils.showShort(messageListNew.getMsg());
                    getView().hasMore = false;
                    getView().rcvMsgAdapter.clearData();
                    getView().rcvMsgAdapter.addData(getView().noDataModel);
                    getView().rcvMsgAdapter.removeFooter(getView().msgFooterModel);
                }
                break;
            // The read-mark reply needs no change on screen beyond closing the dialog that msgRead
            // opened.
            case "wpm/msgreadMsgListActivity":
                dismissProgressViewDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String error) {
        dismissProgressViewDialog();
        ToastUtils.showShort(error);
    }

    @Override
    protected MsgListModel createPresenter() {
        return new MsgListModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // 获取消息
        postEvent(READ_MSG);
    }

    // 加载数据
    public void updateData() {
        // 加载数据
        getView().mMsgModelList = null;
        // A new list is built on each call, so addData only receives this batch. For example, a
        // reply with 3 messages gives 3 RcvMsgModel entries in the same order.
        getView().mMsgModelList = new ArrayList<>();
        if (getView().mHBHMessageList != null) {
            for (int i = 0; i < getView().mHBHMessageList.size(); i++) {
                RcvMsgModel msgModel = new RcvMsgModel();
                msgModel.setHbhMessage(getView().mHBHMessageList.get(i));
                getView().mMsgModelList.add(msgModel);
            }
            // The source list is nulled after copying. A second updateData call without a new
            // reply therefore hands an empty list to the adapter.
            getView().mHBHMessageList = null;
        }
        getView().rcvMsgAdapter.addData(getView().mMsgModelList);
    }

    // 获取消息列表
    public void msg(BaseActivity baseActivity, String requestName, String params, String orderBy, String pageNo, String pageSize){
        // The request name is passed to the model with the page number and page size, and it comes
        // back to success as the switch key.
        model.msg(baseActivity, requestName, params, pageNo, pageSize);
    }

    // 消息已读
    public void msgRead(String msgId, String sourceView) {
        // The dialog opened here is closed when the reply arrives, through either success or fail.
        showProgressViewDialog();
        model.msgRead(msgId, sourceView);
    }
}
