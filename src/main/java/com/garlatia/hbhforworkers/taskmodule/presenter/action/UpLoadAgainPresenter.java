/*
 * Replaces the pictures of a turned-down order. The local paths chosen through ImgPickHelper are
 * uploaded to OSS, and the object keys that come back are submitted with the task id and main
 * order id. The progress dialog stays up across both requests and closes on the final answer or on
 * a failure, each of which reaches the screen as an event.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.presenter.UploadPresenter;
import com.garlatia.hbhforworkers.taskmodule.model.action.UpLoadAgainModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.UpLoadAgainActivity;
import com.garlatia.hbhforworkers.taskmodule.widget.ImgPickHelper;

import java.util.List;

/**
 * 重新上传图片 Presenter: uploads the newly taken after-install pictures to OSS and submits them in
 * place of the turned-down ones.
 */
public class UpLoadAgainPresenter extends UploadPresenter<UpLoadAgainActivity, UpLoadAgainModel> {

    public ImgPickHelper imgPickHelper;

    @Override
    protected UpLoadAgainModel createPresenter() {
        return new UpLoadAgainModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        imgPickHelper = new ImgPickHelper(getView(), getView().rvImg, 4);
    }

    public void commit() {
        List<String> paths = imgPickHelper.getPaths();
        if (paths.isEmpty()) {
            fail("请添加图片");
            return;
        }
        // The main order id is only needed once the upload answer arrives, so a missing order is
        // caught here, before anything is uploaded.
        if (getView().mainOrder == null) {
            fail("获取订单信息失败");
            return;
        }
        showProgressViewDialog();
        model.ossFilePathToUrl(getView().oss, paths);
    }

    @Override
    protected void onSuccess(String tag, Object data) {
        switch (tag) {
            case UpLoadAgainModel.OSS_PATH:
                List<String> keys = uploadedKeys(data);
                // When uploadedKeys gives null, nothing is submitted.
                if (keys != null) {
                    model.reuploadPicList(getView().taskId, getView().mainOrder.getMainOrderId(), keys);
                }
                break;
            case UpLoadAgainModel.REUPLOAD_PIC_LIST:
                dismissProgressViewDialog();
                postEvent(tag + "UpLoadAgainActivity");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFail(String message) {
        dismissProgressViewDialog();
        postEvent("Error" + "UpLoadAgainActivity", message);
    }
}
