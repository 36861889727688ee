package com.garlatia.hbhforworkers.basemodule.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

/**
 * Base of the presenters that upload pictures to OSS and then submit their object keys. The
 * upload answers on an upload thread, so every answer and failure is handed to the main thread
 * first; an answer is dropped once the screen is gone.
 */
public abstract class UploadPresenter<V extends Activity, M extends BaseRequest> extends Presenter<V, M> implements ModelCallBack {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void success(final String tag, final Object data) {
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
        onSuccess(tag, data);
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
        onFail(message);
    }

    /**
     * An answer, on the main thread while the screen is there.
     */
    protected abstract void onSuccess(String tag, Object data);

    /**
     * A failure, on the main thread.
     */
    protected abstract void onFail(String message);

    /**
     * The object keys of an upload's answer; null when it holds none, after failing with the
     * upload's message.
     */
    protected List<String> uploadedKeys(Object data) {
        ALi aLi = GsonUtils.fromJson((String) data, ALi.class);
        if (aLi == null || aLi.params == null) {
            fail("图片上传OSS失败！");
            return null;
        }
        return aLi.params;
    }
}
