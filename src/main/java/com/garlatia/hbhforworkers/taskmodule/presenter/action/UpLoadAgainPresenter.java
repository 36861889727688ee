package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.os.Handler;
import android.os.Looper;

import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.model.action.UpLoadAgainModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.UpLoadAgainActivity;
import com.garlatia.hbhforworkers.taskmodule.widget.ImgPickHelper;

import java.util.List;

/**
 * 重新上传图片 Presenter: uploads the newly taken after-install pictures to OSS and submits them in
 * place of the turned-down ones.
 */
public class UpLoadAgainPresenter extends Presenter<UpLoadAgainActivity, UpLoadAgainModel> implements ModelCallBack {

    public ImgPickHelper imgPickHelper;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
        if (getView().mainOrder == null) {
            fail("获取订单信息失败");
            return;
        }
        showProgressViewDialog();
        model.ossFilePathToUrl(getView().oss, paths);
    }

    @Override
    public void success(final String tag, final Object data) {
        // The upload answers on an upload thread; everything is handled on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    success(tag, data);
                }
            });
            return;
        }
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case UpLoadAgainModel.OSS_PATH:
                ALi aLi = GsonUtils.fromJson((String) data, ALi.class);
                if (aLi == null || aLi.params == null) {
                    fail("图片上传OSS失败！");
                    return;
                }
                model.reuploadPicList(getView().taskId, getView().mainOrder.getMainOrderId(), aLi.params);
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
    public void fail(final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    fail(message);
                }
            });
            return;
        }
        dismissProgressViewDialog();
        postEvent("Error" + "UpLoadAgainActivity", message);
    }
}
