/*
 * Drives image uploads for the change-head screen in two stages. requestOSS passes the OSS client,
 * key and picture paths to the model. That reply, named ChangeHeadActivityRequestOSS, is parsed
 * into ALi, and its first params entry is sent on as the head image when fromWhere is 0, or as the
 * work card image when it is 1. When that second request succeeds, a refreshUserInfo event is
 * posted on EventBus, and one second later the activity reloads its image URL from GlobalCache.
 * Progress is shown and hidden by posting events rather than by calling the dialog directly.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.personalcenter;

import android.os.Handler;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.personalcenter.ChangeHeadModel;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.ChangeHeadActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeHeadPresenter extends Presenter<ChangeHeadActivity, ChangeHeadModel> implements ModelCallBack {

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that builds
     * the presenter. It runs the delayed image reloads.
     */
    private Handler handler = new Handler();

    // 请求返回
    @Override
    public void success(String requestName, Object object) {
        // The hide-progress event is posted for every reply, before the view check, so it goes out
        // even when the activity is gone.
        postEvent("ChangeHeadActivityDismissProgress");
        if (getView() == null) {
            return;
        }
        switch (requestName) {
            case "app.worker.usermanager.head":// 修改头像
                // 通知刷新用户信息
                EventBus.getDefault().post("refreshUserInfo");
                // The reload runs one second after refreshUserInfo is posted and reads the head
                // URL from GlobalCache at that moment. The view is checked again because the
                // activity may have been destroyed in that second.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        getView().headUrl = GlobalCache.getInstance().getHeadUrl();
                        getView().initHeadImage();
                    }
                }, 1000);
                break;
            case "ChangeHeadActivityRequestOSS":// OSS 上传返回
                ALi aLi = GsonUtils.fromJson((String) object, ALi.class);
                // A null or empty params list means no path came back. The user is asked to
                // resubmit, and no second request is made.
                if (aLi.params == null || aLi.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                    return;
                }
                // fromWhere picks the target: 0 for the head image and 1 for the work card. Any
                // other value ends here with no upload.
                if (getView().fromWhere == 0) {
                    uploadHead2("app.worker.usermanager.head", aLi.params.get(0));

                } else if (getView().fromWhere == 1) {
                    // 上传 workCard 图片
                    uploadWorkCardImg("sp/workCardImg", aLi.params.get(0));
                }
                break;
            case "sp/workCardImg"://工牌上传
                // 通知刷新用户信息
                EventBus.getDefault().post("refreshUserInfo");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // Same delayed reload as for the head image, but it reads the card image
                        // URL.
                        getView().headUrl = GlobalCache.getInstance().getCardImgHeadUrl();
                        getView().initHeadImage();
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String error) {
        postEvent("ChangeHeadActivityDismissProgress");
        ToastUtils.showShort(error);
    }

    @Override
    protected ChangeHeadModel createPresenter() {
        return new ChangeHeadModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void requestOSS(OSS mOss, String key, List<String> picPathList) {
        // Each request method posts the show-progress event first, and success and fail post the
        // hide event. Between the OSS stage and the upload stage, the progress is therefore hidden
        // and then shown again.
        postEvent("ChangeHeadActivityShowProgress");
        model.requestOSS(mOss, key, picPathList);
    }

    public void uploadHead2(String requestName, String imgPath) {
        postEvent("ChangeHeadActivityShowProgress");
        model.uploadHead2(requestName, imgPath);
    }

    public void uploadWorkCardImg(String requestName, String imgPath) {
        postEvent("ChangeHeadActivityShowProgress");
        model.uploadWorkCardImg(requestName, imgPath);
    }
}
