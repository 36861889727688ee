/*
 * Submits a signed signature form in a chain of model callbacks. commit checks the form and the
 * drawn signature, renders the form view to a PNG in the cache and asks the model to upload that
 * path to OSS. The OSS_PATH answer gives the uploaded key, which saveFaceSign sends with the
 * form's task id, type and option. The SAVE_FACE_SIGN answer closes the progress dialog and posts
 * the finish event. The dialog stays open across both requests, and onFail closes it.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.SignatureOrderBean;
import com.garlatia.hbhforworkers.basemodule.presenter.UploadPresenter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.signatureorder.SignatureOrderModel;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 签署面签单 Presenter: turns the signed form, texts and signature together, into a picture,
 * uploads it to OSS and saves it as the order's signed form.
 */
public class SignatureOrderPresenter extends UploadPresenter<SignatureOrderActivity, SignatureOrderModel> {

    @Override
    protected SignatureOrderModel createPresenter() {
        return new SignatureOrderModel();
    }

    @Override
    public void initialize() {
        // Routes the upload and save answers from the model to onSuccess and onFail.
        model.setModelCallBack(this);
    }

    public void commit() {
        if (getView().signatureOrderBean == null) {
            fail("获取面签单信息失败");
            return;
        }
        // The signature is checked before rendering, so an unsigned form is never drawn or
        // uploaded.
        if (getView().signatureView.isEmpty()) {
            fail("请客户在签名区签字");
            return;
        }
        // The form is drawn on the calling thread; a null path means the PNG could not be written.
        String path = saveFormPicture(getView().llSignatureOrder);
        if (path == null) {
            fail("保存签名失败");
            return;
        }
        // The dialog opens only after the local checks and the file write have passed.
        showProgressViewDialog();
        model.ossFilePathToUrl(getView().oss, Collections.singletonList(path));
    }

    /**
     * Draws the form as it is shown into a PNG in the app's cache; null when it cannot be written.
     */
    private String saveFormPicture(View form) {
        // createBitmap rejects a zero width or height, so a view that is not yet laid out (0 by 0)
        // still yields a 1 by 1 picture instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(form.getWidth(), 1), Math.max(form.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An ARGB_8888 bitmap starts transparent and PNG keeps that, so without this fill any area
        // the form does not paint would come out see-through.
        canvas.drawColor(Color.WHITE);
        form.draw(canvas);
        // The timestamp gives every commit a new file name.
        File file = new File(getView().getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled on every path once compress is done; the written file stays
            // in the cache.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onSuccess(String tag, Object data) {
        switch (tag) {
            case SignatureOrderModel.OSS_PATH:
                // A null result gets no action here, while an empty list counts as a failed
                // upload.
                List<String> keys = uploadedKeys(data);
                if (keys == null) {
                    break;
                }
                if (keys.isEmpty()) {
                    fail("图片上传OSS失败！");
                    break;
                }
                SignatureOrderBean bean = getView().signatureOrderBean;
                // Only one path was uploaded, so the first key is the signed form's picture.
                model.saveFaceSign(bean.getTaskId(), bean.getType(), bean.getOption(), keys.get(0));
                break;
            case SignatureOrderModel.SAVE_FACE_SIGN:
                dismissProgressViewDialog();
                postEvent(TaskCode.SAVE_FACE_SIGN_FINISH);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFail(String message) {
        // The error is posted under the key "ErrorSignatureOrderActivity" with the message.
        dismissProgressViewDialog();
        postEvent("Error" + "SignatureOrderActivity", message);
    }
}
