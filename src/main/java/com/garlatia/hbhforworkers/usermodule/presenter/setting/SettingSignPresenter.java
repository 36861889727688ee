/*
 * Saves the worker's handwritten signature in two steps. requestOSS shows progress and asks
 * SettingSignModel to upload through Alibaba Cloud OSS. The OSS result then triggers
 * saveWorkerSignImg with the first returned parameter. When the save succeeds, the new image is
 * loaded into the view, user info is refreshed and the activity finishes. Every result and failure
 * posts the dismiss-progress event.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.setting;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerSignSaveResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.setting.SettingSignModel;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingSignActivity;

import java.util.List;

/**
 * @name：SettingSignPresenter
 * @function：设置签名页面主持实现类
 */
public class SettingSignPresenter extends Presenter<SettingSignActivity, SettingSignModel> implements ModelCallBack {

    @Override
    public void success(String tag, Object data) {
        // The progress dialog is dismissed before the null-view check, so it closes even when the
        // view is gone.
        postEvent("SettingSignActivityDismissProgress");

        if (getView() == null) return;

        switch (tag) {
            case "SettingSignActivityRequestOSS":
                ALi v = GsonUtils.fromJson((String) data, ALi.class);
                // A null or empty params list means the upload gave nothing usable, and the user
                // is asked to resubmit. View types 0 and 1 both save the first parameter, and any
                // other type does nothing.
                if (v.params != null && v.params.size() != 0) {
                    switch (getView().type) {
                        case 0:
                            //修改签名图片
                            postEvent("SettingSignActivityDismissProgress");
                            model.saveWorkerSignImg(v.params.get(0));
                            break;
                        case 1:
                            postEvent("SettingSignActivityDismissProgress");
                            model.saveWorkerSignImg(v.params.get(0));
                            break;
                    }
                } else {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                }
                break;
            case "app.worker.wkm.workersignimg":
                //修改签名成功
                String respString = ((String) data);
                // The response is parsed twice: once as BaseResponseBean to read the flag, and
                // again as WorkerSignSaveResponse to get the image URL.
                if (GsonUtils.fromJson(respString, BaseResponseBean.class).getFlag() == 1) {
                    WorkerSignSaveResponse workerSignSaveResponse = GsonUtils.fromJson(respString, WorkerSignSaveResponse.class);
                    //显示图片
                    String workerSignImg = StringUtils.getStringWithWord(workerSignSaveResponse.getWorkerSignImg(), "");
                    GlideUtil.loadSign(workerSignImg, getView().iv_worker_sign);
                    //刷新线上个人信息
                    postEvent("refreshUserInfo");
                    getView().finish();
                } else {
                    // A non-1 flag goes through fail, which dismisses progress and toasts the
                    // server message.
                    fail(GsonUtils.fromJson(respString, BaseResponseBean.class).getMsg());
                }
                break;
        }
    }


    @Override
    protected SettingSignModel createPresenter() {
        return new SettingSignModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    public void fail(String errStr) {
        postEvent("SettingSignActivityDismissProgress");
        ToastUtils.showShort(errStr);
    }

    /**
     * 请求阿里云OSS
     *
     * @param oss
     * @param type
     * @param strings
     */
    public void requestOSS(OSS oss, String type, List<String> strings) {
        //OSS 显示dialog
        postEvent("SettingSignActivityShowProgress");
        ((SettingSignModel) model).requestOSS(oss, type, strings);
    }
}
